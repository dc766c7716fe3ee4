/*
 * Shows the floating save button for the shape being drawn. A click launches a coroutine in scope
 * that dismisses any visible snackbar and, for circles and squares, first builds the shape through
 * MapViewModel. The coroutine then saves the current polygon, zeroes the shared point count,
 * length and area states, and calls onEdit last. A circle or square is therefore generated before
 * saveCurrentPolygon runs.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapBottomSheetAreaSaveButton(private val scope: CoroutineScope, private var selectedType: MutableState<MapControlManager.PolygonType>,
                            private val mapViewModel: MapViewModel, private val ctl: BDMapControl,
                            private var onEdit: () -> Unit,
                            private var snackBarHostState: SnackbarHostState, private var pointCount: MutableIntState,
                            private var lineLengthMi: MutableDoubleState, private var polygonArea: MutableDoubleState
)
{
    @Composable
    operator fun invoke() {
            // A plain lambda rather than a remembered one, so it is rebuilt on each recomposition;
            // it reads the state holders only when clicked, so it sees their current values.
            val onClick: () -> Unit = {
                scope.launch {
                    (snackBarHostState.currentSnackbarData)?.let {
                        // Reports the action as performed, which ends the pending showSnackbar
                        // call and removes the drawing hint before saving.
                        it.performAction()
                    }
                    // 圆形和方形在保存前先生成图形
                    if (selectedType.value == MapControlManager.PolygonType.CIRCLE || selectedType.value == MapControlManager.PolygonType.SQUARE) {
                        // Called without the update callback, so length and area are not computed
                        // here; other shape types are saved as they stand.
                        mapViewModel.newCurrentPolygon(ctl)
                    }
                    mapViewModel.saveCurrentPolygon()
                    //刷新屏幕
                    pointCount.intValue = 0
                    // The counters are cleared without reading currentDataPolygon, so the display
                    // shows zeros whatever the save left as current.
                    lineLengthMi.doubleValue = 0.0
                    polygonArea.doubleValue = 0.0
                    // Runs last, after saving and clearing the display.
                    onEdit()
                }
            }
            FloatingActionButton(
                onClick = onClick,
                modifier = Modifier,
                containerColor = FloatingActionButtonDefaults.containerColor,
               contentColor = contentColorFor(FloatingActionButtonDefaults.containerColor),
                interactionSource = null,
                content = {
                    Icon(Icons.Filled.Save, contentDescription = "保存图形")
                }
            )
    }
}
