/*
 * Ends line editing in order: it closes any shown snackbar, has the view model save the current
 * line, zeroes the caller's count and length, and then calls onEdit.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState

suspend fun saveLineAndReset(
    snackBarHostState: SnackbarHostState,
    mapViewModel: MapViewModel,
    linePointCount: MutableIntState,
    lineLengthMi: MutableDoubleState,
    onEdit: () -> Unit
) {
    // 关闭提示气泡
    snackBarHostState.currentSnackbarData?.performAction()
    mapViewModel.saveCurrentLine()
    // These are set to zero directly rather than read back from currentDataLine.
    linePointCount.intValue = 0
    lineLengthMi.doubleValue = 0.0
    onEdit()
}
