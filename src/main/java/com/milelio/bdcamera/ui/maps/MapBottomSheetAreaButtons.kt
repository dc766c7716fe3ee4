/*
 * Builds the row of drawing controls in the map's bottom sheet: start a new shape, delete its last
 * point, remove the shape, or cancel. Each button calls into MapViewModel. It then copies length,
 * area and point count from currentDataPolygon into the MutableState holders it was given, so the
 * caller's display recomposes. The start button also passes a callback to newCurrentPolygon that
 * fills in length and area for a finished shape and switches the button back to its first label.
 * In this row, selectedType is read only to enable or disable the delete-last-point button.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Circle
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.baidu.mapapi.model.LatLng
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 地图下面，由编辑状态变出来的，选择地图绘制状态的抽屉
 */
class MapBottomSheetAreaButtons(private val mapViewModel: MapViewModel, private val ctl: BDMapControl,
                            private val scope: CoroutineScope, private var selectedType: MutableState<MapControlManager.PolygonType>,
                            private var onCancel: () -> Unit, private var lineLengthMi: MutableDoubleState,
                            private var polygonArea: MutableDoubleState, private var pointCount: MutableIntState,
                            private var snackBarHostState: SnackbarHostState,) {
    /**
     * Renders four TextButtons in a fixed order; isArcsVisible and the update callback are
     * remembered, so they survive recomposition instead of being reset on every redraw.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
            // When true, the first button shows the Timeline icon and the route label; the first
            // button sets it to false and updatePolygonState sets it back to true.
            var isArcsVisible by remember { mutableStateOf(true)}
            // 记录完成后绘图区域的线长和面积
            val updatePolygonState = remember {
                { points: List<LatLng>, polygonType: MapControlManager.PolygonType ->
                    val data = when (polygonType) {
                        // The radius is taken from points[0].latitude, so the list must hold at
                        // least one point or the lookup throws; a radius of 10.0 gives a length of
                        // about 62.83 and an area of about 314.16.
                        MapControlManager.PolygonType.CIRCLE -> {
                            //周长
                            val lengthMi = 2 * Math.PI * points[0].latitude
                            //面积
                            val areaMi2 = Math.PI * points[0].latitude * points[0].latitude
                            doubleArrayOf(lengthMi, areaMi2)
                        }
                        // An arc reports zero for both length and area.
                        MapControlManager.PolygonType.ARC -> doubleArrayOf(0.0,0.0)
                        else ->MapControlManager. calculateLengthAndArea(points)
                    }
                    // Every branch yields length as the first element and area as the last;
                    // isArcsVisible is set only after both values are written.
                    lineLengthMi.value = data.first()
                    polygonArea.value = data.last()
                    isArcsVisible = true
                }
            }

            // newCurrentPolygon is called before the counters are read back, so the display shows
            // the new current polygon, or zeros if there is none.
            TextButton(
                onClick = {
                    mapViewModel.newCurrentPolygon(ctl, updatePolygonState)
                    lineLengthMi.doubleValue = mapViewModel.currentDataPolygon.value?.dataSite?.lineLengthMi ?: 0.0
                    polygonArea.doubleValue = mapViewModel.currentDataPolygon.value?.dataSite?.polygonArea ?: 0.0
                    pointCount.intValue = mapViewModel.currentDataPolygon.value?.dataSite?.pointCount ?: 0
                    isArcsVisible = false
                    scope.launch {
                        // showSnackbar suspends until the message is dismissed or times out, so it
                        // runs in scope rather than inside the click handler; the save button can
                        // close it early through performAction.
                        snackBarHostState.showSnackbar(
                            message = "拖动点到合适位置,点或拖图框结束绘图",
                            duration = SnackbarDuration.Short,
                            withDismissAction = true
                        )
                    }
                },
                interactionSource = null,
                modifier = Modifier
            ) {
                Row {
                    // Icon and label switch together on the same flag, so the button never shows
                    // the Circle icon next to the route label.
                    if (isArcsVisible) {
                        Icon(Icons.Filled.Timeline, contentDescription = null)
                    } else {
                        Icon(Icons.Filled.Circle, contentDescription = null)
                    }
                    // Spacer with custom width
                    Spacer(modifier = Modifier.width(8.dp))
                    if (isArcsVisible) {
                        Text(text = "添加联测路线")
                    } else {
                        Text(text = "添加采样点")
                    }
                }
            }
            // This is read during composition, so the button is enabled or disabled again each
            // time selectedType changes; only POLYGON allows removing single points.
            val isDeleteVisible = selectedType.value == MapControlManager.PolygonType.POLYGON
            // The counters are read back from the current polygon, as after the first button. With
            // no current polygon they show 0.
            TextButton(
                onClick = {
                    mapViewModel.delCurrentPolygonLastPoint()
                    //刷新屏幕
                    pointCount.intValue = mapViewModel.currentDataPolygon.value?.dataSite?.pointCount ?: 0
                    lineLengthMi.doubleValue = mapViewModel.currentDataPolygon.value?.dataSite?.lineLengthMi ?: 0.0
                    polygonArea.doubleValue = mapViewModel.currentDataPolygon.value?.dataSite?.polygonArea ?: 0.0
                },
                interactionSource = null,
                modifier = Modifier,
                enabled = isDeleteVisible
            ) {
                Text(text = "删除最后1点")
            }
            // Counters are refreshed from currentDataPolygon the same way as in the delete-last-point
            // button.
            TextButton(
                onClick = {
                    mapViewModel.removeCurrentPolygon()
                    //刷新屏幕
                    pointCount.intValue = mapViewModel.currentDataPolygon.value?.dataSite?.pointCount ?: 0
                    lineLengthMi.doubleValue = mapViewModel.currentDataPolygon.value?.dataSite?.lineLengthMi ?: 0.0
                    polygonArea.doubleValue = mapViewModel.currentDataPolygon.value?.dataSite?.polygonArea ?: 0.0
                },
                interactionSource = null,
                modifier = Modifier
            ) {
                Text(text = "删除线")
            }
            // Leaves the counters and the current polygon untouched; whatever cancelling does is
            // left to the onCancel passed in by the caller.
            TextButton(
                onClick = { onCancel() },
                interactionSource = null,
                modifier = Modifier.offset(x = 6.dp)
            ) {
                Text(text = "取消")
            }
    }
}
