/*
 * Builds the map's bottom bar. Three click callbacks are built here, and onNavToTag is passed
 * straight through to MapBottomBar. The line and area callbacks launch coroutines in scope that
 * toggle their sheet together with the shared mainBottomState. The trace callback checks
 * traceLineUid to choose between showing the trace-begin sheet and calling onTraceStop. The
 * callbacks are remembered, so MapBottomBar keeps the same lambdas while their keys are unchanged.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.components.ui.DragValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun MapViewBottomBarContent(
    mainBottomState: AnchoredDraggableState<DragValue>,
    control: BDMapControl,
    scope: CoroutineScope,
    bottomSheetLineState: BottomSheetScaffoldState,
    bottomSheetAreaState: BottomSheetScaffoldState,
    mapViewModel: MapViewModel,
    traceBeginBottomSheetState: BottomSheetScaffoldState,
    onTraceStop: () -> Unit,
    onNavToTag: (Int) -> Unit,
){
    // Toggling suspends on sheet animations, so it is launched here because MapBottomBar expects a
    // plain () -> Unit.
    val clickLineSheet: () -> Unit = remember(scope, bottomSheetLineState) {{
        scope.launch {
            toggleLineSheet(mainBottomState, bottomSheetLineState)
        }
    }}
    val clickAreaSheet: () -> Unit = remember(scope, bottomSheetAreaState) {{
        scope.launch {
            toggleAreaSheet(mainBottomState, bottomSheetAreaState)
        }
    }}
    // Starts a new trace when none is running, otherwise stops the current one
    val clickTrace: () -> Unit = remember(mapViewModel,scope,traceBeginBottomSheetState,onTraceStop){{
        // Showing the sheet suspends, so it is launched in scope, while onTraceStop is called
        // directly.
        if(mapViewModel.traceLineUid.value.isEmpty()){
            scope.launch {
                traceBeginBottomSheetState.bottomSheetState.show()
            }
        }else{
            onTraceStop()
        }
    }}
    // The numbered parameters are the line-sheet, trace and area clicks in that order, and
    // function3 forwards tag ids unchanged.
    MapBottomBar(
        state = mainBottomState,
        control = control,
        function = clickLineSheet,
        function1 = clickTrace,
        function2 = clickAreaSheet,
        function3 = onNavToTag
    )
}

/**
 * Shows the line sheet (the bar first settles at End) while it is hidden, otherwise hides it and
 * returns the bar to Start.
 */
private suspend fun toggleLineSheet(
    mainBottomState: AnchoredDraggableState<DragValue>,
    bottomSheetLineState: BottomSheetScaffoldState
) {
    // Any state other than Hidden, partial or expanded, takes the hide branch.
    if (bottomSheetLineState.bottomSheetState.currentValue == SheetValue.Hidden) {
        MapViewScreenExpandLineSheet(mainBottomState, bottomSheetLineState)
    } else {
        hideLineSheetAndCollapse(bottomSheetLineState, mainBottomState)
    }
}

/**
 * The area sheet's counterpart of toggleLineSheet.
 */
private suspend fun toggleAreaSheet(
    mainBottomState: AnchoredDraggableState<DragValue>,
    bottomSheetAreaState: BottomSheetScaffoldState
) {
    // Same rule as the line sheet: only Hidden opens it.
    if (bottomSheetAreaState.bottomSheetState.currentValue == SheetValue.Hidden) {
        MapViewScreenExpandAreaSheet(mainBottomState, bottomSheetAreaState)
    } else {
        hideAreaSheetAndCollapse(bottomSheetAreaState, mainBottomState)
    }
}
