/*
 * Logs a debug message, then performs the action of any snackbar that is showing. If none is
 * showing, only the log is written.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log

import androidx.compose.material3.SnackbarHostState

suspend fun showNextTips(snackBarHostState: SnackbarHostState) {
    Log.d("MapBottomSheetLine", "onMapScrolledEvent: showNextTips")
    snackBarHostState.currentSnackbarData?.performAction()
}
