/*
 * Builds the map screen with Compose around a Baidu map control. MapViewScreen creates five
 * bottom-sheet states that share one drag state, installs a back handler, and passes everything to
 * MapViewScreenContent. InitMapView places the control's map view in an AndroidView and applies
 * the stored preferences once, through initPreferences and getIsLight. InitDataSite fills
 * IconsCache, asks the model to load the sites and adds them to the map. AddDataSiteToMapForState
 * adds a single pending site each time model.updateIconsState changes. DataSiteEditContent opens
 * the editor for a new or an existing site and, after a save, updates model.dataSiteWithExtendsAll
 * and clears currentData.
 */
package com.milelio.bdcamera.ui.maps

import android.content.Context
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.baidu.mapapi.map.BaiduMap
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.IconsCache
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.SimplifiedDataSite
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.project.DataSiteEditScreen
import com.milelio.components.ui.DragValue
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * 地图主界面Composable函数，负责地图显示、交互及底部面板管理。
 *
 * @param onBack 返回导航回调
 * @param model 地图视图模型，管理地图状态和数据
 * @param mainModel 主视图模型，用于主题管理
 * @param context 上下文，默认为当前上下文
 * @param control 百度地图控制器实例
 * @param density 密度信息，默认为当前密度
 * @param onTraceBeginStop 停止线路追踪回调
 * @param onTraceBegin 开始线路追踪回调
 * @param onShowEdit 打开数据编辑面板回调
 * @param onResumeTrace 数据点绘制完成后, 恢复线路追踪回调
 * @param onNavToTag 底部导航标签回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapViewScreen(
    onBack: () -> Unit,        // 返回导航回调，用于处理页面返回逻辑
    model: MapViewModel = viewModel(), // 地图视图模型，管理地图相关状态和数据
    mainModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()), // 主视图模型，用于管理主题等全局状态
    context: Context = LocalContext.current,   // 上下文对象，默认为当前组合上下文
    control: BDMapControl,             // 百度地图控制器，负责地图的初始化和控制
    density: Density = LocalDensity.current,   // 密度信息，用于像素与dp的转换
    onTraceBeginStop: () -> Unit = {},    // 停止线路追踪回调，默认为空实现
    onTraceBegin: (DataSite) -> Unit = {},   // 开始线路追踪回调，默认为空实现
    onShowEdit: () -> Unit = {},     // 打开数据编辑面板回调，默认为空实现
    onResumeTrace: () -> Unit = {},         // 数据点绘制完成后的回调，默认为空实现
    onNavToTag: (Int) -> Unit = {} // 底部导航标签回调，默认为空实现
) {
    // region 状态管理和UI控制

    // 获取组合作用域的协程作用域，用于执行挂起函数
    val scope = rememberCoroutineScope()

    // 收集数据点的扩展信息状态，用于显示地图上的数据点
    val dataSiteWithExtendsAllState = model.dataSiteWithExtendsAll.collectAsState()

    // 收集图标名称到颜色映射的状态，用于管理地图上的图标显示
    val iconsNameColorState = model.iconsNameColor.collectAsState()

    // 地图是否已加载完成, 完成后才绘制数据点
    val isMapInit = remember { mutableStateOf(false) }

    // 定义搜索面板的显示状态
    val isShowSearchPanel = remember { mutableStateOf(false) }

    // 创建可拖动状态对象，初始状态为起始位置
    val dragState = remember { AnchoredDraggableState(DragValue.Start) }

    // 创建底部面板脚手架状态，用于管理可拖动底部面板的展开/折叠状态
    val lineScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,  // 初始状态为隐藏
            // 定义状态变化的确认回调，当隐藏时重置底部面板
            confirmValueChange = remember(scope) { { sheetState ->
                if (sheetState == SheetValue.Hidden) {
                    // When the line sheet is about to hide, the shared dragState is animated back
                    // to its start. The animation runs in a launched coroutine because
                    // confirmValueChange is not a suspend callback.
                    scope.launch {animateBottomLineToStart(dragState)}
                }
                // Returning true accepts every proposed value. The callback therefore only adds a
                // side effect and never blocks the sheet from hiding or expanding.
                true
            }},
            // 不跳过隐藏状态，面板可以被隐藏
            skipHiddenState = false
        )
    )

    // 底图缓存面板状态
    val mapLayerScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            confirmValueChange = remember(scope) { { sheetState ->
                if (sheetState == SheetValue.Hidden) {
                    // The map layer sheet follows the same pattern with
                    // animateBottomMapLayerToStart on the same dragState, so closing any sheet
                    // resets the one drag position they share.
                    scope.launch {animateBottomMapLayerToStart(dragState)}
                }
                true
            }},
            skipHiddenState = false
        )
    )

    // The area sheet state is kept in a separate value and then wrapped by areaScaffoldState. Like
    // the others, it starts hidden and resets dragState, here through animateToStart, whenever it
    // hides.
    val areaSheetState = rememberStandardBottomSheetState(
        initialValue = SheetValue.Hidden,  // 初始状态为隐藏
        // 定义状态变化的确认回调，当隐藏时重置底部面板
        confirmValueChange = remember(scope) { { sheetState ->
            if (sheetState == SheetValue.Hidden) {
                scope.launch {animateToStart(dragState)}
            }
            // Every change is accepted here as well. The reset is only a side effect of the Hidden
            // case.
            true
        }},
        // 不跳过隐藏状态，面板可以被隐藏
        skipHiddenState = false
    )
    // 区域面板状态
    val areaScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = areaSheetState
    )

    // 自由面板状态
    val freeScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            confirmValueChange = { true },
            skipHiddenState = false
        )
    )
    //属性面板状态
    val dataSiteInfoScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberStandardBottomSheetState(
            initialValue = SheetValue.Hidden,
            confirmValueChange = remember(scope, model) { { sheetState ->
                Log.d("BottomSheetDataSiteInfoState", "confirmValueChange:$sheetState")
                // Every proposed value is logged. Only hiding launches
                // resetBottomSheetDataSiteInfo with the model, so expanding or partially opening
                // the info sheet leaves the model as it is.
                if (sheetState == SheetValue.Hidden) {
                    scope.launch {resetBottomSheetDataSiteInfo(model)}
                }
                true
            }},
            skipHiddenState = false
        )
    )

    // 定义返回键处理逻辑，根据不同面板状态决定返回行为
    val backAction: () -> Unit = remember(
        lineScaffoldState, scope, areaScaffoldState, mapLayerScaffoldState,
        freeScaffoldState, dataSiteInfoScaffoldState, onBack
    ) { {
            // The sheets are checked in a fixed order: line, area, map layer, free, then site
            // info. Each back press closes only the first open sheet it finds. For example, with
            // the area and info sheets both open, the first press hides area, the second hides
            // info, and the third calls onBack. Because onBack is a remember key, a new onBack
            // builds a new lambda.
            if (lineScaffoldState.bottomSheetState.currentValue != SheetValue.Hidden) {
                // 如果线条面板打开，则关闭它
                scope.launch {MapViewScreenHideLineSheet(lineScaffoldState)}
            } else if (areaScaffoldState.bottomSheetState.currentValue != SheetValue.Hidden) {
                // 如果区域面板打开，则关闭它
                scope.launch {MapViewScreenHideAreaSheet(areaScaffoldState)}
            } else if (mapLayerScaffoldState.bottomSheetState.currentValue != SheetValue.Hidden) {
                // 如果底图面板打开，则关闭它
                scope.launch {MapViewScreenHideMapLayerSheet(mapLayerScaffoldState)}
            } else if (freeScaffoldState.bottomSheetState.currentValue != SheetValue.Hidden) {
                // 如果自由面板打开，则关闭它
                scope.launch {MapViewScreenHideTraceBeginSheet(freeScaffoldState)}
            } else if (dataSiteInfoScaffoldState.bottomSheetState.currentValue != SheetValue.Hidden) {
                // 如果属性面板打开，则关闭它
                scope.launch {MapViewScreenHideDataSiteInfoSheet(dataSiteInfoScaffoldState)}
            } else {
                // 如果所有面板都已关闭，则执行默认的返回导航
                onBack()
            }
        }}

    // 注册返回键处理器，使用自定义的返回行为
    BackHandler(onBack = backAction)
    // endregion

    // region 主题设置和UI内容
    // 使用自定义主题包装整个UI内容，支持动态配色方案
    AppTheme(
        colorScheme = mainModel.colorScheme.value
    ) {
        // 显示地图视图的核心组件
        MapViewScreenContent(
            isShowSearchPanel,      // 搜索面板显示状态
            scope,                  // 协程作用域
            model,                  // 地图视图模型
            dataSiteWithExtendsAllState, // 数据点扩展信息状态
            dataSiteInfoScaffoldState, // 数据点属性画面状态
            density,                // 密度信息，用于UI适配
            control,                // 地图控制实例
            mapLayerScaffoldState,        // 底图面板状态
            isMapInit,        // 地图加载完成状态
            onResumeTrace,               // 数据点绘制完成回调
            lineScaffoldState,            // 线条面板状态
            onShowEdit,           // 打开编辑面板回调
            areaScaffoldState,            // 区域面板状态
            freeScaffoldState,            // 线路追踪面板状态
            onTraceBegin,     // 开始线路追踪回调
            mainModel,              // 主视图模型
            dragState,              // 拖动状态
            onTraceBeginStop,          // 停止线路追踪回调
            onNavToTag,         // 底部导航标签回调
            iconsNameColorState     // 图标名称颜色状态
        )()
    }
}

/**
 * 初始化地图视图的Composable函数，负责将数据点渲染到地图上。
 *
 * 此函数会在数据加载完成后，将图标缓存初始化并添加到地图控制对象中，
 * 并触发初始化完成回调。
 */
@Composable
internal fun InitDataSite( // 初始化地图视图的Composable函数
    iconsNameColor: List<SimplifiedDataSite>,             // 图标名称与颜色简化对象列表
    dataSiteWithExtendsAll: List<DataSiteWithExtends>,    // 完整数据点列表，包含图标名称、颜色等附加信息
    model: MapViewModel,                                 // 地图ViewModel，用于管理地图数据与状态
    iconsSetMapShown: MutableState<Boolean>,                        // 控制是否将数据点绘制到地图的状态变量
    ctl: BDMapControl,                                   // 百度地图控制对象，用于添加数据点到地图
    onPoisLoad: () -> Unit = {}                             // 初始化完成后调用的回调函数
) {
    // Cache setup and data loading wait until the icon name and color list is non-empty. The
    // pending-site handler further down is registered whatever this list holds.
    if (iconsNameColor.isNotEmpty()) {
        // 如果图标缓存为空，则进行初始化
        if (IconsCache.iconCache.isEmpty()) {
            Log.d("MapViewScreen", "2.MapViewScreen 初始化图标缓存 iconsNameColor: $iconsNameColor")
            // The cache is filled only while it is empty, so a later recomposition with a longer
            // list does not add entries here. Each entry becomes a DataSite with two empty leading
            // arguments that only carries iconName and styleColor into initIconCache.
            iconsNameColor.forEach {
                val dataSite = DataSite("", "", iconName = it.iconName, styleColor = it.styleColor)
                initIconCache(dataSite)   // 将数据点对应的图标加载到缓存中
            }
        }
        // Keyed on Unit, this effect runs once for as long as the branch stays in composition. It
        // checks the list captured on that first run, so the default project is loaded only if no
        // sites were present at that moment.
        LaunchedEffect(Unit) {
            if (dataSiteWithExtendsAll.isEmpty()) {
                Log.d(
                    "MapViewScreen",
                    "3.MapViewScreen 加载项目数据 pid: ${AppApplication.APP_DEFAULT_PROJECT_UID}"
                )
                // 加载所有数据点及其扩展信息
                model.loadDataSiteWithExtendsAll(AppApplication.APP_DEFAULT_PROJECT_UID)
            }
        }
    }

    // 数据列表非空且允许显示时，将数据点绘制到地图上
    if (dataSiteWithExtendsAll.isNotEmpty() && iconsSetMapShown.value) {
        // This also runs once per entry into the branch. If the list later grows while the branch
        // is still active, this effect does not run again. If the branch leaves composition
        // because the flag turns false or the list empties, and then returns, the effect runs
        // again and adds the whole list again.
        LaunchedEffect(Unit) {
            Log.d("MapViewScreen", "4.MapViewScreen 绘制地图标记 size: ${dataSiteWithExtendsAll.size}")
            dataSiteWithExtendsAll.forEach {
                // The cache key joins the enum name of iconName with styleColor. For example, an
                // icon named PIN with a styleColor printed as 3 is looked up as "PIN3".
                val dataSite = it.dataSite
                // 初始化图标缓存，为已读取的数据点在地图上显示图标
                dataSite.iconBitmap =
                    IconsCache.getIcon("${dataSite.iconName.name}${dataSite.styleColor}")
            }
            // 将数据点添加到地图上
            ctl.addDataSites(dataSiteWithExtendsAll)
            Log.d("MapViewScreen", "5.MapViewScreen 项目数据初始化完成. pid:${AppApplication.APP_DEFAULT_PROJECT_UID}")
            // onPoisLoad is called only after addDataSites has returned, so callers are told the
            // markers were handed to the control.
            onPoisLoad()
        }
    }

    // 在可组合函数内部定义局部函数，避免重复创建
    val onReady: (DataSiteWithExtends) -> Unit = remember(ctl, model) {
        { data ->
            ctl.addDataSite(data)
            // Clearing the pending site after it is added means the next updateIconsState trigger
            // finds null and does not add the same site a second time.
            model.awaitDataSiteWithExtends.value = null
        }
    }
    // This is registered on every composition, separate from the load and draw branches. A single
    // saved site can therefore reach the map before the bulk drawing has happened.
    AddDataSiteToMapForState(onReady = onReady)

}

/**
 * 初始化并显示百度地图视图的Composable函数。
 *
 * @param modifier Box的修饰符，可传入额外的Modifier进行样式调整
 * @param ctl BDMapControl实例，用于控制地图的行为
 * @param model MapViewModel实例，用于管理地图相关的数据和状态
 * @param initOK 地图初始化完成时的回调函数，在地图初始化成功后被调用
 */
@Composable
fun InitMapView(
    modifier: Modifier = Modifier,
    control: BDMapControl,                  // 百度地图控制实例，管理地图的行为
    model: MapViewModel = viewModel(),   // 地图视图ViewModel实例，管理地图状态
    initOK: () -> Unit = {}             // 地图初始化完成回调函数，默认为空操作
) {
    val ctl = control
    // 获取当前是否为暗黑模式
    val isDarkTheme = isSystemInDarkTheme()
    // This is the model's own mutable state, not a local copy. The scroll callback below writes
    // into the model, and the icon reads that same value.
    val isShowCenterIcon = model.isShowCenterIcon
    // 创建AndroidView视图
    AndroidView(
        factory = remember(ctl){{ctl.mapView}},
        modifier = modifier,
        onRelease = remember(ctl) { { _ ->
            ctl.onDestroy()
            // When Compose releases the view, the control is destroyed. The same control instance
            // also produced the view in factory.
            Log.d("MapViewScreen", "AndroidView onRelease...")
        } },
        update = remember(ctl, initOK, model, isDarkTheme) { { asView ->
            Log.d("MapViewScreen", "AndroidView InitMapView update...")
            // 如果地图未初始化，则进行初始化
            if (!ctl.isInitialized) {
                // update can run again whenever its keys change, including a switch of the dark
                // theme. The isInitialized guard limits initialization, the preference setup and
                // onResume to one pass per control. A later theme switch does not reload the map
                // style through this path. initControl runs first so that the preferences are
                // applied to an initialized map.
                ctl.initControl(asView, initOK)
                initPreferences(ctl, model, isDarkTheme)
                ctl.onResume()
            }
        } }
    )
    // The Box uses the same modifier as the map, so its centered children line up with the map's
    // center.
    Box(modifier) {
        // The callback is passed to the control on every composition of the Box. remember keeps
        // the lambda the same while isShowCenterIcon is the same object. Scrolling only ever sets
        // the flag to true, and nothing in this function sets it back to false.
        ctl.addOnMapScrollingCallback(remember(isShowCenterIcon) {{
            isShowCenterIcon.value = true
        }})

        // The recenter icon fades in and out at the center of the map whenever the model flag
        // changes.
        AnimatedVisibility(
            visible = isShowCenterIcon.value,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Icon(
                painter = painterResource(R.drawable.recenter_24px),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                tint = MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)  // 使用主题色并调整透明度
            )
        }
    }

}

/**
 * 初始化地图的相关设置，包括地图类型、交通状态和地图样式。
 *
 * @param ctl BDMapControl对象，用于控制地图的显示和功能。
 * @param mapViewModel MapViewModel对象，包含地图运行所需的数据和状态。
 * @param isDark Boolean类型，指示当前应用是否处于暗黑主题。
 */
fun initPreferences(ctl: BDMapControl, mapViewModel: MapViewModel, isDark: Boolean = false) {
    // The when covers every MapDisplayType. SATELLITE_MAP does not touch the 3D setting.
    // MAP_TYPE_NONE sets the blank map type and hides POIs, leaving 3D as it is.
    when (mapViewModel.mapDisplayType.value) {
        // STANDARD_MAP and CITY_3D both use MAP_TYPE_NORMAL and differ only in the 3D flag. For
        // that reason the standard case turns 3D off explicitly, so leaving CITY_3D does not keep
        // 3D active.
        MapControlManager.MapDisplayType.STANDARD_MAP -> {
            ctl.setMapType(BaiduMap.MAP_TYPE_NORMAL)
            ctl.set3DEnable(false)
            ctl.showMapPoi(true)
        }

        MapControlManager.MapDisplayType.SATELLITE_MAP -> {
            ctl.setMapType(BaiduMap.MAP_TYPE_SATELLITE)
            ctl.showMapPoi(true)
        }

        MapControlManager.MapDisplayType.CITY_3D -> {
            ctl.setMapType(BaiduMap.MAP_TYPE_NORMAL)
            ctl.set3DEnable(true)
            ctl.showMapPoi(true)
        }

        MapControlManager.MapDisplayType.MAP_TYPE_NONE -> {
            ctl.setMapType(BaiduMap.MAP_TYPE_NONE)
            ctl.showMapPoi(false)
        }
    }


    // These layer toggles are applied after the map type has been chosen. Each reads the model's
    // current boolean state, which is checked only when initPreferences runs.
    ctl.setBaiduHeatMapEnabled(mapViewModel.isHeatMapShown.value)
    ctl.setTrafficEnabled(mapViewModel.isTrafficEnabled.value)
    ctl.setTrafficEventEnabled(mapViewModel.isTrafficEventsEnabled.value)
    // The style takes the POI flag and the light flag. For example, mapStyle 0 with the system in
    // dark mode gives getIsLight false, so the dark style is loaded. mapStyle 1 always gives the
    // light style.
    ctl.loadMapStyle(
        mapViewModel.isBasemapPoiShown.value,
        getIsLight(mapViewModel.mapStyle.intValue, isDark)
    )
    // The four overlay visibility flags are copied from the model onto the control, and their
    // final values are then logged.
    ctl.isShowLine = mapViewModel.isCollectionLineShown.value
    ctl.isShowPoint = mapViewModel.isLocationPointShown.value
    ctl.isShowName = mapViewModel.isLocationPointNameShown.value
    ctl.isShowPolygon = mapViewModel.isCollectionAreaShown.value
    Log.d(
        "MapViewScreen", "initPreferences is OK." +
                "isShowLine: ${ctl.isShowLine}, " +
                "isShowPoint: ${ctl.isShowPoint}, " +
                "isShowName: ${ctl.isShowName}, " +
                "isShowPolygon: ${ctl.isShowPolygon}"
    )
}

/**
 * 根据指定的地图样式和主题，返回当前是否应使用亮色模式。
 *
 * @param mapStyle 地图样式的整数值：
 *                 - 0：跟随系统设置，返回系统是否为暗黑模式的反值。
 *                 - 1：强制亮色模式。
 *                 - 2：强制暗色模式。
 * @param isDark 当前系统是否为暗黑模式。
 * @return 返回布尔值，表示是否应使用亮色模式。
 */
fun getIsLight(mapStyle: Int, isDark: Boolean): Boolean {
    // Only 0, 1 and 2 are accepted. Any other stored value throws IllegalArgumentException, which
    // propagates out of initPreferences and out of the AndroidView update that called it.
    return when (mapStyle) {
        0 -> !isDark
        1 -> true
        2 -> false
        else -> throw IllegalArgumentException("Invalid mapStyle value: $mapStyle")
    }
}

/**
 * 数据编辑界面的可组合函数，用于创建或编辑数据点。
 *
 * @param isShow 控制界面可见性的状态变量
 * @param ctl 百度地图控制实例
 * @param model 地图视图模型
 */
@Composable
fun DataSiteEditContent(
    isShow: MutableState<Boolean>,
    ctl: BDMapControl,  // 百度地图控制实例
    model: MapViewModel = viewModel() // 地图视图模型
) {
    // The offset lambda returns the full height, so the editor slides in from fully below the
    // screen and back out again, taking 300 ms each way. The editor for a new site is used when
    // currentData is null. Otherwise the one for the existing site is used.
    AnimatedVisibility(
        visible = isShow.value,
        enter = slideInVertically(
            animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing)
        ) { it }, // 从底部进入
        exit = slideOutVertically(animationSpec = tween(300)) { it } // 统一时间参数
    ) {
        // 检查编辑数据状态，决定创建新数据还是编辑现有数据
        if (model.currentData.value == null) {
            // 创建新数据的情况
            // 根据定位模式确定数据点
            val dataPoint: DataPoint = if (ctl.locationModeIsNormal()) {
                // 正常模式下以地图中心创建数据点
                DataPoint(
                    "",
                    "",
                    latitude = ctl.center.latitude,
                    longitude = ctl.center.longitude,
                )
            } else {
                // 否则使用最近的位置报告
                LocationService.nowDataPoint
            }
            // A new site takes its name from the first nearby POI and its memo from the last
            // address. Either falls back to "" when null. Closing without saving clears
            // currentData.
            DataSiteEditScreen(
                onClose = { isSaved ->
                    isShow.value = false
                    if (!isSaved) model.currentData.value = null
                },
                dataSite = DataSite(
                    uid = "",
                    projectUid = AppApplication.APP_DEFAULT_PROJECT_UID,
                    name = LocationService.nowPoiList?.firstOrNull()?.name ?: "",
                    memo = LocationService.nowAddress?.addrStr ?: "",
                    type = MapControlManager.SiteDataType.POINT,
                ),
                locationDataPoint = dataPoint,
                isEdit = false,
                onDataSiteSaved = { dswe ->
                    // 日志记录数据保存操作
                    Log.d("MapViewScreen", "DataSiteEditContent onSaved:$dswe")
                    // 将保存的数据点添加到地图上
                    model.addDataSiteToMap(dswe)
                    val preDTwithEs = model.dataSiteWithExtendsAll.value.find {
                        // Sites are matched by uid. Removing the old entry and then appending the
                        // saved one keeps a single entry per uid, but the saved site moves to the
                        // end of the list. The list object is changed in place through value.
                        it.dataSite.uid == dswe.dataSite.uid
                    }
                    if (null != preDTwithEs) {
                        // 更新内存中的数据状态
                        model.dataSiteWithExtendsAll.value.remove(preDTwithEs)
                    }
                    model.dataSiteWithExtendsAll.value.add(dswe)
                    model.currentData.value = null
                    ctl.showParticleEffect()
                },
            )
        } else {
            // 编辑现有数据的情况
            DataSiteEditScreen(
                onClose = { isShow.value = false },
                dataSite = model.currentData.value!!.dataSite,
                onDataSiteSaved = { dswe ->
                    // 重新加载地图上的数据点，以反映更改
                    model.reloadMapOverlay(ctl, dswe)
                    // 更新预览图标为空，清除预览状态
                    ctl.updatePreIcon(null)
                    // 找到要更新的数据点单元
                    val preDTwithEs = model.dataSiteWithExtendsAll.value.find {
                        // Unlike the new-site branch, this save reloads the site's overlay, clears
                        // the preview icon and selects the saved site. currentData is cleared
                        // last, after selectedData has been updated.
                        it.dataSite.uid == dswe.dataSite.uid
                    }
                    if (preDTwithEs != null) {
                        // 更新内存中的数据状态
                        model.dataSiteWithExtendsAll.value.remove(preDTwithEs)
                    }
                    model.dataSiteWithExtendsAll.value.add(dswe)
                    // 更新选择数据点
                    model.selectedData.value = dswe
                    model.currentData.value = null
                    ctl.showParticleEffect()
                },
            )
        }
    }
}

/**
 * AddDataSiteToMapForState 是一个 Composable 函数，用于将等待中的数据点添加到地图上。
 * 该函数使用状态管理来控制数据点的添加过程，并在数据准备完成后触发回调。
 *
 * @param model 地图视图模型，提供数据状态和操作
 * @param onReady 当数据点准备就绪时的回调函数，接收数据点信息作为参数
 */
@Composable
fun AddDataSiteToMapForState(
    model: MapViewModel = viewModel(),
    onReady: (data: DataSiteWithExtends) -> Unit
) {
    // doTo connects the effect to the composable body. The effect can only set state, so the
    // actual processing happens in the recomposition that follows.
    val doTo = remember { mutableStateOf(false) }

    // Reading longValue here subscribes this composable, so each new value restarts the effect
    // below.
    val updateState = model.updateIconsState.longValue

    // The effect runs on the first composition and again for each new updateIconsState value. Each
    // run sets doTo, which triggers one processing pass.
    LaunchedEffect(updateState) {
        doTo.value = true
    }
    if (doTo.value) {
        // The icon bitmap is set on the pending site before it is handed over. If nothing is
        // pending, both steps are skipped and only the flag is reset.
        val data = model.awaitDataSiteWithExtends.value?.dataSite
        if (data != null) data.iconBitmap = initIconCache(data)
        model.awaitDataSiteWithExtends.value?.let { onReady(it) }
        // Resetting the flag in the same pass means later recompositions skip this block until
        // updateIconsState changes again.
        doTo.value = false
    }
}
// endregion
