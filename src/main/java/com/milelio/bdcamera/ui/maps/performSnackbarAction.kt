/*
 * Performs the action of the snackbar that is showing now, if there is one.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.SnackbarHostState

suspend fun performSnackbarAction(snackBarHostState: SnackbarHostState) {
    snackBarHostState.currentSnackbarData?.performAction()
}
