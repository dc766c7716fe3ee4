/*
 * Shows the row of buttons for editing the current map line: start or add a point, delete the last
 * point, remove the line, and cancel. Each edit button first calls a MapViewModel method. It then
 * reads currentDataLine again and copies its segment count and length into the caller's mutable
 * states, so whatever shows those states follows the view model. The first button also ends any
 * snackbar that is showing. Its label comes from StartOrAddLabel.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.location.BDMapControl

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/* ---------- 主布局 ---------- */
@Composable
fun RowScope.BottomSheetLineButtons(
    mapViewModel: MapViewModel,
    ctl: BDMapControl,
    scope: CoroutineScope,
    onCancel: () -> Unit,
    linePointCount: MutableIntState,
    lineLengthMi: MutableDoubleState,
    snackBarHostState: SnackbarHostState
) {


    // Each onClick lambda is wrapped in remember, so the same instance is reused across
    // recompositions until a listed key changes.
    TextButton(
        onClick = remember(mapViewModel, ctl,scope) {
            {
                // This runs before the reads below, so the counts already include the point or
                // line it creates.
                mapViewModel.newCurrentLine(ctl)
                // Segment count is point count minus one, e.g. 3 points give 2. A null line or a
                // line without points falls back to 1 point, so 0.
                linePointCount.intValue = (mapViewModel.currentDataLine.value?.dataPoints?.size ?: 1) - 1
                // The length falls back to 0.0 when there is no line or it has no dataSite.
                lineLengthMi.doubleValue = mapViewModel.currentDataLine.value?.dataSite?.lineLengthMi ?: 0.0
                // performSnackbarAction suspends, so it needs a coroutine from scope. It does
                // nothing if no snackbar is showing.
                scope.launch {performSnackbarAction(snackBarHostState)  }
            }
        },
    ) { StartOrAddLabel(mapViewModel) }

    // 删除
    TextButton(
        onClick = remember(mapViewModel) {
            {
                // The counts are read back the same way as for the add button.
                mapViewModel.delCurrentLineLastPoint()
                // Recomputed after the delete; undo stops at the line's start, so it stays at 1 or more.
                linePointCount.intValue =  (mapViewModel.currentDataLine.value?.dataPoints?.size ?: 1) - 1
                lineLengthMi.doubleValue =  mapViewModel.currentDataLine.value?.dataSite?.lineLengthMi ?: 0.0
            }
        },
    ) { Text("删除") }
    // 移除
    TextButton(
        onClick = remember(mapViewModel) {
            {
                // If no current line is left after removal, the fallbacks give 0 segments and a
                // length of 0.0.
                mapViewModel.removeCurrentLine()
                linePointCount.intValue =  (mapViewModel.currentDataLine.value?.dataPoints?.size ?: 1) - 1
                lineLengthMi.doubleValue =  mapViewModel.currentDataLine.value?.dataSite?.lineLengthMi ?: 0.0
            }
        },
    ) { Text("移除") }

    // 取消
    TextButton(
        onClick = remember(onCancel) { { onCancel() } },
        modifier = Modifier.offset(x = 6.dp),
    ) { Text("取消") }
}
