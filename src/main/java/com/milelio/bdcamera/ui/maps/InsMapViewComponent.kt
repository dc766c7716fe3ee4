/*
 * Shows one data site on a Baidu map inside Compose and, on the NORMAL map type, adds an info
 * bottom sheet. The composable takes its DataSiteWithExtends from the caller, or loads it by uid
 * from ProjectViewModel, and takes the marker bitmap from IconsCache. It then hosts the
 * BDMapControl's MapView in an AndroidView. When the map has loaded, setData draws the site and
 * fits the camera to its points. A later change of dataSiteWE goes through resetData, which clears
 * the map and draws the site again. Camera padding depends on the map type, and only NORMAL keeps
 * a large margin on the side where the sheet sits.
 */
package com.milelio.bdcamera.ui.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.baidu.mapapi.model.LatLng
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.IconsCache
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.getIconByName
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.components.ui.toBitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

const val sheetPeekHeight = 380
/**
 * The default control and dataSiteWithExtends are remembered, so recompositions reuse the same map
 * control and state. The state is seeded from dataSiteWE only on the first composition; after
 * that, the LaunchedEffect below keeps it in step.
 */
@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun InsMapViewComponent(
    modifier: Modifier = Modifier,
    viewModel: ProjectViewModel = viewModel(),
    mapViewModel: MapViewModel = viewModel(),
    dataSiteParam: DataSite,
    dataSiteWE: DataSiteWithExtends? = null,
    context: Context = LocalContext.current,
    myMapType: MapControlManager.MyMapType = MapControlManager.MyMapType.NORMAL,
    control: BDMapControl = LocalDensity.current.let { remember { BDMapControl.getInstance(context, myMapType, it) } },
    dataSiteWithExtends: MutableState<DataSiteWithExtends?> = remember { mutableStateOf(dataSiteWE) },
    onDataSiteChange: (DataSiteWithExtends) -> Unit = {},
    onDismiss: () -> Unit = {},
    onControlReady: (BDMapControl) -> Unit = {},
) {
    val density = LocalDensity.current
    val scope = rememberCoroutineScope()
    val isDarkTheme = isSystemInDarkTheme()
    Log.d(
       "InsMapViewComponent",
        "InsMapViewComponent dataSiteWE:$dataSiteWE",
    )
    // icon is a captured var, so the effect and the map-loaded callback read it when they run.
    // They therefore see the value the branch below assigns in the same composition.
    var icon: Bitmap? = if (dataSiteWE != null) {
        initIconCache(dataSiteWE.dataSite)
    } else {
        null
    }
    // Keyed on dataSiteWE, this runs on the first composition and again whenever the caller passes
    // a different value. On the first run the control is usually not initialized yet, so resetData
    // only clears the map, and drawing is left to the map-loaded callback.
    LaunchedEffect(dataSiteWE) {
        dataSiteWithExtends.value = dataSiteWE
        delay(100)
        resetData(control, dataSiteWE, dataSiteWithExtends, icon, myMapType, scope, density)
    }
    // While the state is null, the site is loaded by uid. When the result arrives, the state
    // change recomposes this function into the else branch, which takes the icon from the loaded
    // site.
    if (dataSiteWithExtends.value == null) {
        icon = initIconCache(dataSiteParam)
        // Only the site is known here, so its full data is loaded by uid
        LaunchedEffect(Unit) {
            dataSiteWithExtends.value =
                viewModel.getDataSiteWithExtends(dataSiteParam.uid)
        }
    } else {
        icon = initIconCache(dataSiteWithExtends.value!!.dataSite)
    }
    // Nothing is drawn until the data is known, so the MapView is not attached and initControl
    // does not run before then.
    if (dataSiteWithExtends.value == null) {
        return
    }
    Box(modifier = modifier.fillMaxSize()) {
        AndroidView(
            factory = { control.mapView },
            modifier = Modifier.fillMaxSize(),
            onRelease = {
                control.onDestroy()
                Log.d("InsMapViewComponent", "AndroidView onRelease..................")
            },
            update = { view ->
                // Set up once, as InitMapView does: a later update would reset the camera and
                // start another location timer.
                if (!control.isInitialized) {
                    // The callback reads dataSiteWithExtends.value at map-load time, not at
                    // composition time, so data that arrives in between is still drawn.
                    control.initControl(view) {
                        Log.d("InsMapViewComponent", "onMapLoadedCallback...")
                        setData(
                            dataSiteWithExtends.value,
                            icon, control, myMapType, scope, density
                        )
                        onControlReady(control)
                    }
                    // POI visibility and light or dark style are read from mapViewModel only here,
                    // inside the one-time setup, so changes made to them after initialization are
                    // not applied by this composable.
                    control.loadMapStyle(
                        isShowPoi = mapViewModel.isBasemapPoiShown.value,
                        isLight = getIsLight(mapViewModel.mapStyle.intValue, isDarkTheme)
                    )
                    // This resume is paired with the onDestroy in onRelease, which runs when the
                    // AndroidView leaves the composition.
                    control.onResume()
                }
            })
        // The sheet appears only for NORMAL, which is also the only type for which setData
        // reserves the 390 dp padding.
        if (myMapType == MapControlManager.MyMapType.NORMAL) {
            BottomSheetDataSiteInfo(
                dataSiteWithExtends = dataSiteWithExtends,
                model = viewModel,
                onClickEditToolbar = onDismiss,
                onClickEdit = onDataSiteChange
            )
        }
    }


}

/**
 * Always clears every overlay first. It redraws only when the control is initialized and the new
 * value is non-null. It draws from dataSiteState.value, which the calling effect has just set to
 * the same value.
 */
private fun resetData(
    control: BDMapControl,
    dataSiteWithExtends: DataSiteWithExtends?,
    dataSiteState: MutableState<DataSiteWithExtends?>,
    icon: Bitmap?,
    mapType: MapControlManager.MyMapType,
    scope: CoroutineScope,
    density: Density
) {
    control.removeAll()
    if (control.isInitialized) {
        if (dataSiteWithExtends != null) {
            setData(dataSiteState.value, icon, control,mapType, scope, density)
        }
    }
}

/**
 * Puts the cached icon on the site, adds the site to the map, then moves the camera based on the
 * number of points. With two or more points it fits all of them. With one point it fits a circle's
 * extent or centres on the point. With no points the site is added and the camera stays where it
 * is, and with a null argument nothing happens.
 */
private fun setData(
    it: DataSiteWithExtends?,
    icon: Bitmap?,
    control: BDMapControl,
    mapType: MapControlManager.MyMapType = MapControlManager.MyMapType.NORMAL,
    scope: CoroutineScope,
    density: Density,
) {
    it?.let { dataSiteWithExtends ->
        dataSiteWithExtends.dataSite.iconBitmap = icon
        control.addDataSite(dataSiteWithExtends)
        // Converts the dp values to pixels for the current density; for example, at density 2.0,
        // 60 dp becomes 120 px and 390 dp becomes 780 px.
        val padding60 = with(density) { 60.dp.roundToPx() }
        val padding390 = with(density) { 390.dp.roundToPx() }
        if (dataSiteWithExtends.dataPoints.isNotEmpty()) {
            if (dataSiteWithExtends.dataPoints.size > 1) {
                Log.d(
                    "InsMapViewComponent",
                    "setData targetBounds it.dataPoints:${dataSiteWithExtends.dataPoints.size}",
                )
                // On NORMAL the 390 dp padding goes in the last position. Other types pass 0 in
                // both the second and last positions, keeping 60 dp only in the first and third.
                if(mapType== MapControlManager.MyMapType.NORMAL)
                    control.targetBounds(dataSiteWithExtends.dataPoints, false, padding60, padding60, padding60, padding390)
                else
                    control.targetBounds(dataSiteWithExtends.dataPoints, false, padding60, 0, padding60, 0)
            } else {
                val dataPoint = dataSiteWithExtends.dataPoints.first()
                // A single circle point would fit to a zero-size area. Four points offset from the
                // centre by the radius at 0, 90, 180 and 270 degrees give bounds that cover the
                // whole circle.
                if (dataSiteWithExtends.dataSite.polygonType == MapControlManager.PolygonType.CIRCLE) {
                    val radiusKm = dataPoint.radius
                    val boundPoints = listOf(
                        control.calculateOffsetCoordinates(
                            LatLng(dataPoint.latitude, dataPoint.longitude),
                            0.0,
                            radiusKm.toDouble()
                        ).let {
                            // These points exist only to fit the camera, so uid and dataSiteUid
                            // stay empty.
                            DataPoint(
                                uid = "",
                                dataSiteUid = "",
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        },
                        control.calculateOffsetCoordinates(
                            LatLng(dataPoint.latitude, dataPoint.longitude),
                            90.0,
                            radiusKm.toDouble()
                        ).let {
                            DataPoint(
                                uid = "",
                                dataSiteUid = "",
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        },
                        control.calculateOffsetCoordinates(
                            LatLng(dataPoint.latitude, dataPoint.longitude),
                            180.0,
                            radiusKm.toDouble()
                        ).let {
                            DataPoint(
                                uid = "",
                                dataSiteUid = "",
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        },
                        control.calculateOffsetCoordinates(
                            LatLng(dataPoint.latitude, dataPoint.longitude),
                            270.0,
                            radiusKm.toDouble()
                        ).let {
                            DataPoint(
                                uid = "",
                                dataSiteUid = "",
                                latitude = it.latitude,
                                longitude = it.longitude
                            )
                        }
                    )
                    if(mapType== MapControlManager.MyMapType.NORMAL)
                        control.targetBounds(boundPoints, false, padding60, padding60, padding60, padding390)
                    else
                        control.targetBounds(boundPoints, false, padding60, 0, padding60, 0)

                } else {
                    // For a non-circle single point, the camera centres on it without animation.
                    // On NORMAL it then scrolls by 100 dp in y (200 px at density 2.0) after 50
                    // ms, on the composition's scope.
                    control.target(LatLng(dataPoint.latitude, dataPoint.longitude), false)
                    if(mapType== MapControlManager.MyMapType.NORMAL) {
                        scope.launch {
                            delay(50)
                            control.targetScrollBy(0, with(density) { 100.dp.roundToPx() })
                        }
                    }
                }
            }
        }
    }
}

@SuppressLint("StateFlowValueCalledInComposition")
@Composable
fun initIconCache(dataSite: DataSite): Bitmap? {
    // The cache key joins the icon name and the colour int. For example, the name "Pin" with
    // colour -65536 gives "Pin-65536", so each name and colour pair keeps its own bitmap.
    var icon = IconsCache.getIcon(dataSite.iconName.name + dataSite.styleColor)
    if (icon == null) {
        // Names containing "Center" are drawn at scale 0.8 and all others at 1.4.
        val iconAspectRatio = with(dataSite.iconName) {
            if (name.contains("Center")) 0.8f else 1.4f

        }
        icon =
            getIconByName(dataSite.iconName.name)?.toBitmap(
                color = androidx.compose.ui.graphics.Color(dataSite.styleColor),
                outlineColor = Color.White,
                scale = iconAspectRatio
            )
        // The result is stored even when getIconByName finds nothing. In that case the cached
        // value is null, so a later lookup misses and tries to build the icon again.
        IconsCache.putIcon(dataSite.iconName.name + dataSite.styleColor, icon)
    }
    return icon
}
