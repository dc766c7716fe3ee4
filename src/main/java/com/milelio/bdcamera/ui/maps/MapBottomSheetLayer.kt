/*
 * Shows a bottom sheet where the user picks the map's base type, overlays, collected-data layers,
 * theme and POI labels. MapLayerBottomSheet hosts the sheet and its header, and puts all controls
 * inside it through MapLayerContent. Each control follows the same path: it flips or sets a value
 * in MapViewModel, then reads that value back and passes it to BDMapControl. The model is
 * therefore the source of truth for what each control shows as selected. A LaunchedEffect at the
 * end also copies the four collected-data flags onto the control's fields whenever they change.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CarCrash
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.SsidChart
import androidx.compose.material.icons.filled.Traffic
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.baidu.mapapi.map.BaiduMap
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import kotlinx.coroutines.launch

/**
 * The sheet is used only as an overlay: its container is transparent and the scaffold's main
 * content is empty. The caller can pass its own state so that it can open or hide the sheet from
 * outside.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun MapLayerBottomSheet(
    ctl: BDMapControl,
    state: BottomSheetScaffoldState = rememberBottomSheetScaffoldState()
) {
    // This scope is tied to this composable and runs the hide call, which must run in a coroutine.
    val scope = rememberCoroutineScope()
    // With a peek height of 525.dp, the sheet opens at that height when collapsed. The drag-handle
    // slot is replaced by a full-width header.
    BottomSheetScaffold(
        sheetContent = {
            // Sheet content
            LazyColumn {
                // All the sections are placed in one lazy item, so they are laid out together as a
                // single block that scrolls as one.
                item {
                    MapLayerContent(ctl = ctl)
                }
            }
        },
        scaffoldState = state,
        sheetPeekHeight = 525.dp,
        sheetDragHandle = {
            // The bottom sheet header title.
            Box(modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp, start = 22.dp)) {
                Text(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterStart)
                        .padding(top = 8.dp, end = 0.dp, start = 0.dp, bottom = 0.dp),
                    text = "图层选择",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                // The title sits at the start, the standard handle in the centre and the close
                // icon at the end, all in the same Box, so they overlap only if the row is very
                // narrow.
                BottomSheetDefaults.DragHandle(modifier = Modifier.align(alignment = Alignment.Center))
                Icon(
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .clickable {
                            // The click handler is not a coroutine, so it launches
                            // MapViewScreenHideMapLayerSheet in the remembered scope and passes it
                            // the same state the scaffold uses.
                            scope.launch { MapViewScreenHideMapLayerSheet(state) }
                        },
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Close",
                )
            }
        },
        containerColor = Color.Transparent,
    ) {
        // Main screen content
    }
}

/**
 * 地图图层
 */
@Composable
fun MapLayerContent(
    model: MapViewModel = viewModel(),
    ctl: BDMapControl
) {

    // This is read as a state object, and `.value` is read inside each item. Changing the display
    // type in the model therefore recomposes the row and moves the selection highlight.
    val mapDisplayTypeState = model.mapDisplayType
    //地图图层
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
            )
            .padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The four base types are exclusive because each compares its own constant with the single
        // stored display type. Each click records the type in the model first, then reconfigures
        // the map through the control.
        MapTypeItem(
            iconRes = R.drawable.ic_map_normal,
            text = "标准地图",
            selected = mapDisplayTypeState.value == MapControlManager.MapDisplayType.STANDARD_MAP,
        ) {
            // Standard and 3D City both use the normal map type. They differ only in the 3D flag,
            // which is set explicitly in each branch.
            model.updateMapDisplayType(MapControlManager.MapDisplayType.STANDARD_MAP)
            ctl.setMapType(BaiduMap.MAP_TYPE_NORMAL)
            ctl.set3DEnable(false)
            ctl.showMapPoi(true)
        }
        MapTypeItem(
            iconRes = R.drawable.ic_map_3d,
            text = "3D城市",
            selected = mapDisplayTypeState.value == MapControlManager.MapDisplayType.CITY_3D,
        ) {
            model.updateMapDisplayType(MapControlManager.MapDisplayType.CITY_3D)
            ctl.setMapType(BaiduMap.MAP_TYPE_NORMAL)
            ctl.set3DEnable(true)
            ctl.showMapPoi(true)
        }
        MapTypeItem(
            iconRes = R.drawable.ic_map_still,
            text = "卫星图",
            selected = mapDisplayTypeState.value == MapControlManager.MapDisplayType.SATELLITE_MAP,
        ) {
            model.updateMapDisplayType(MapControlManager.MapDisplayType.SATELLITE_MAP)
            ctl.setMapType(BaiduMap.MAP_TYPE_SATELLITE)

            // Satellite keeps POIs shown, like the other visible base types.
            ctl.showMapPoi(true)
        }
        MapTypeItem(
            iconRes = R.drawable.ic_blank,
            text = "空白图",
            selected = mapDisplayTypeState.value == MapControlManager.MapDisplayType.MAP_TYPE_NONE,
        ) {
            // The blank type is the only option that turns off POI display, because there are no
            // map tiles to label.
            model.updateMapDisplayType(MapControlManager.MapDisplayType.MAP_TYPE_NONE)
            ctl.setMapType(BaiduMap.MAP_TYPE_NONE)
            ctl.showMapPoi(false)
        }
        // The heat map is a separate on/off overlay and not part of the display type. It can
        // appear selected together with any of the base types above.
        MapTypeItem(
            iconRes = R.drawable.ic_heat_map,
            text = "人口热力图",
            selected = model.isHeatMapShown.value,
        ) {
            // The new value is read back from the model after the update and passed to the
            // control. This assumes the update takes effect before the next line runs; otherwise
            // the control would receive the old value.
            model.updateIsHeatMapShown(!model.isHeatMapShown.value)
            ctl.setBaiduHeatMapEnabled(model.isHeatMapShown.value)
        }

    }

    //底部按钮
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("地图显示", style = MaterialTheme.typography.titleMedium)

        Row(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 6.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each of these five buttons is an independent toggle. It negates its model flag, then
            // pushes the new flag to the matching control call.
            ButtonWithText(
                icon = Icons.Filled.Traffic,
                text = "路况",
                selected = model.isTrafficEnabled.value,
            ) {
                model.updateIsTrafficEnabled(!model.isTrafficEnabled.value)
                ctl.setTrafficEnabled(model.isTrafficEnabled.value)
            }


            //路况事件
            ButtonWithText(
                icon = Icons.Filled.CarCrash,
                text = "路况事件",
                selected = model.isTrafficEventsEnabled.value,
            ) {
                model.updateIsTrafficEventsEnabled(!model.isTrafficEventsEnabled.value)
                ctl.setTrafficEventEnabled(model.isTrafficEventsEnabled.value)
            }

            ButtonWithText(
                icon = Icons.Filled.LocationOn,
                text = "采集点",
                selected = model.isLocationPointShown.value,
            ) {
                model.updateIsLocationPointShown(!model.isLocationPointShown.value)
                // Points, lines and polygons share one visibility call, and the SiteDataType
                // argument tells them apart. The same flags are also copied onto the control by
                // the LaunchedEffect below.
                ctl.setVisible(MapControlManager.SiteDataType.POINT, model.isLocationPointShown.value)
            }

            ButtonWithText(
                icon = Icons.Filled.SsidChart,
                text = "采集线",
                selected = model.isCollectionLineShown.value,
            ) {
                model.updateIsCollectionLineShown(!model.isCollectionLineShown.value)
                ctl.setVisible(MapControlManager.SiteDataType.LINE, model.isCollectionLineShown.value)
            }

            ButtonWithText(
                icon = painterResource(R.drawable.stroke_full),
                text = "采集面",
                selected = model.isCollectionAreaShown.value,
            ) {
                model.updateIsCollectionAreaShown(!model.isCollectionAreaShown.value)
                ctl.setVisible(MapControlManager.SiteDataType.POLYGON, model.isCollectionAreaShown.value)
            }
        }
    }

    //外观设置
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        // The list position is the value stored in the model: 0 = follow system, 1 = light, 2 =
        // dark. Reordering this list would change what each stored value means.
        val options = listOf("跟随系统", "亮色", "暗色")
        // This is read during composition, so a click uses the system theme as it was at the last
        // recomposition.
        val isDarkTheme = isSystemInDarkTheme()

        Text("外观设置", style = MaterialTheme.typography.titleMedium)
        SingleChoiceSegmentedButtonRow(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Each segment is selected, and shows its check icon, when its index equals the stored
            // style. A click stores the index, then reloads the map style with the current POI
            // setting and the light flag that getIsLight derives from the index and the system
            // theme.
            options.forEachIndexed { index, label ->
                SegmentedButton(
                    selected = index == model.mapStyle.value,
                    onClick = {
                        model.updateMapStyle(index)
                        //加载地图的主题， 更新为设置的主题
                        val isLight = getIsLight(index, isDarkTheme)
                        ctl.loadMapStyle(model.isBasemapPoiShown.value, isLight, true)
                    },
                    shape = SegmentedButtonDefaults.itemShape(index = index, count = options.size),
                    icon = {
                        SegmentedButtonDefaults.Icon(active = index == model.mapStyle.value) {}
                    },
                    label = {
                        Text(text = label, style = MaterialTheme.typography.bodyLarge)
                    }
                )
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        //显示采集点名称
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("显示采集点名称", style = MaterialTheme.typography.titleMedium)
                Text("在地图标记右侧显示采集点名称", style = MaterialTheme.typography.bodyMedium)
            }
            // The switch ignores the checked value it is given and negates the model flag instead.
            // The result is the same, because `checked` always reflects that flag.
            Switch(
                checked = model.isLocationPointNameShown.value,
                onCheckedChange = {
                    model.updateIsLocationPointNameShown(!model.isLocationPointNameShown.value)
                    ctl.setTitleVisible(model.isLocationPointNameShown.value)
                }
            )
        }
    }


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, top = 6.dp, end = 8.dp, bottom = 6.dp)
            .clip(shape = RoundedCornerShape(8.dp))
            .background(
                color = MaterialTheme.colorScheme.surfaceContainerLowest,
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        //显示地图自带POI
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text("显示地图默认POI标注", style = MaterialTheme.typography.titleMedium)
                Text("开启显示商店、银行、餐饮等默认标注", style = MaterialTheme.typography.bodyMedium)
            }

            // This is captured here for the same reason as in the appearance section. The POI
            // switch must reload the style with a matching light flag.
            val isDarkTheme = isSystemInDarkTheme()
            // Basemap POIs are not a separate layer toggle. Changing them reloads the whole map
            // style, using the new POI flag and the light flag derived from the stored style
            // index.
            Switch(
                checked = model.isBasemapPoiShown.value,
                onCheckedChange = {
                    model.updateIsBasemapPoiShown( !model.isBasemapPoiShown.value)

                    ctl.loadMapStyle(model.isBasemapPoiShown.value, getIsLight(
                        model.mapStyle.intValue, isDarkTheme
                    ), true)
                }
            )
        }
    }

    // The keys are the four collected-data flags. The effect runs once on first composition, which
    // seeds the control from the model, and again whenever any of these flags changes.
    LaunchedEffect(
        model.isCollectionLineShown.value,
        model.isLocationPointShown.value,
        model.isLocationPointNameShown.value,
        model.isCollectionAreaShown.value,
    ) {
        // These fields are set in addition to the direct calls made in the click handlers. After a
        // toggle, the control ends up with both the immediate call and these copied values.
        ctl.isShowLine = model.isCollectionLineShown.value
        ctl.isShowPoint = model.isLocationPointShown.value
        ctl.isShowName = model.isLocationPointNameShown.value
        ctl.isShowPolygon = model.isCollectionAreaShown.value

        Log.d("MapLayerContent", "LaunchedEffect isShowLine:${ctl.isShowLine} isShowPoint:${ctl.isShowPoint} isShowPolygon:${ctl.isShowPolygon}")
    }
}
