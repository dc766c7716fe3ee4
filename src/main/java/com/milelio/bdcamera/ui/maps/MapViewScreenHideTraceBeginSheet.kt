/*
 * Hides the trace begin bottom sheet and suspends until it is gone, so callers can chain further
 * steps after it.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
suspend fun MapViewScreenHideTraceBeginSheet(
    traceBeginBottomSheetState: BottomSheetScaffoldState
) {
    traceBeginBottomSheetState.bottomSheetState.apply {
        hide()
    }
}
