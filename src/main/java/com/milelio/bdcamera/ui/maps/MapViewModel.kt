/*
 * Keeps the map screen's state. It mirrors display settings stored in SharedPreferences into
 * Compose states, loads a project's collected sites from ProjectRepository, and drives the drawing
 * and tracing of lines and polygons through a BDMapControl. Drawing works in three steps. The
 * first newCurrentLine or newCurrentPolygon call builds a DataSiteWithExtends seeded at the map
 * center and hands it to the control. Each later call appends a vertex, updates length or area,
 * and pushes the change to the map. A save persists the object, copies it into currentData for
 * editing and clears the working state. GPS tracing runs beginTraceLine, then addPointTraceLine in
 * batches, then saveTraceLine, and the trace uid is stored in preferences between those calls.
 */
package com.milelio.bdcamera.ui.maps

import android.content.SharedPreferences
import android.util.Log

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.LineRouteType
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.location.MapControlManager.PolygonType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.IconType
import com.milelio.bdcamera.model.SimplifiedDataSite

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt injects the repository and the SharedPreferences. The preferences back every setting state
 * below, the trace uid and the two tip flags.
 */
@HiltViewModel
class MapViewModel @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {
    /**
     * Created once per view model, so it lives as long as the view model does, across
     * recompositions and configuration changes.
     */
    val snackbarHostState = SnackbarHostState()

    /**
     * Holds whatever getDataSiteByNameAndColor last returned. It stays empty until
     * loadDataSiteByNameAndColor completes.
     */
    private val _iconsNameColor = MutableStateFlow<List<SimplifiedDataSite>>(emptyList())
    val iconsNameColor: StateFlow<List<SimplifiedDataSite>> = _iconsNameColor.asStateFlow()

    // 线面操作
    private lateinit var control: BDMapControl
    val isShowCenterIcon = mutableStateOf(false)
    /**
     * The line being drawn or traced. Null means none is in progress, so the next newCurrentLine
     * call starts a new one. Most methods change its dataPoints list in place; only the route-plan
     * path in addCurrentLinePoint assigns a new copy.
     */
    var currentDataLine: MutableState<DataSiteWithExtends?> = mutableStateOf(null)
    /**
     * The polygon being drawn. Null means the next newCurrentPolygon call creates one; otherwise
     * each call adds a vertex through addCurrentPolygonPoint.
     */
    val currentDataPolygon: MutableState<DataSiteWithExtends?> = mutableStateOf(null)
    val isShowDataSiteEditView = mutableStateOf(false)
    /**
     * Set by openEditDataSiteView and by each save method, which stores a copy of the object just
     * saved, so the edit view opens on the latest item.
     */
    val currentData = mutableStateOf<DataSiteWithExtends?>(null)
    val selectedData = mutableStateOf<DataSiteWithExtends?>(null)
    /**
     * With LINE, each new point is joined by a straight segment. Any other value makes
     * addCurrentLinePoint ask control.getRoutePlan for the path, and the points arrive later in a
     * callback.
     */
    val currentLineRouteType = mutableStateOf(LineRouteType.LINE)
    /**
     * Read only when a new polygon is created, to choose its icon and seed points. It is also
     * passed to the control on every vertex update.
     */
    val currentPolygonType = mutableStateOf(MapControlManager.PolygonType.POLYGON)

    /**
     * A fresh copy is assigned on every update. Assigning the same mutated instance again would
     * compare equal under the default structural policy and would not trigger recomposition.
     */
    val traceLineInfo = mutableStateOf<DataSite?>(null)
    // 线路追踪的当前速度, 取最新追踪点的速度
    val traceSpeed = mutableFloatStateOf(0f)

    // 配置信息
    val mapDisplayType = mutableStateOf(get_mapDisplayType())
    val isTrafficEnabled = mutableStateOf(get_isTrafficEnabled())
    val isTrafficEventsEnabled = mutableStateOf(get_isTrafficEventsEnabled())
    val isLocationPointShown = mutableStateOf(get_isLocationPointShown())
    val isLocationPointNameShown = mutableStateOf(get_isLocationPointNameShown())
    val isCollectionLineShown = mutableStateOf(get_isCollectionLineShown())
    val isCollectionAreaShown = mutableStateOf(get_isCollectionAreaShown())
    val isBasemapPoiShown = mutableStateOf(get_isBasemapPoiShown())
    val mapStyle = mutableIntStateOf(get_mapStyle())
    val isHeatMapShown = mutableStateOf(get_isHeatMapShown())

    // 从项目中获取采集数据
    private val _dataSiteWithExtends =
        MutableStateFlow<MutableList<DataSiteWithExtends>>(mutableListOf())
    /**
     * Only reassigning the value emits to collectors. beginTraceLine adds to the list in place,
     * which changes the contents without emitting a new value.
     */
    val dataSiteWithExtendsAll: StateFlow<MutableList<DataSiteWithExtends>> =
        _dataSiteWithExtends.asStateFlow() // 私有可变状态流; 列表本身可由界面增删

    // 待添加到地图上的 DataSiteWithExtends
    val awaitDataSiteWithExtends = mutableStateOf<DataSiteWithExtends?>(null)
    /**
     * A timestamp bumped whenever a site is queued. Because the value changes each time, observers
     * can react even when the same object is queued twice and awaitDataSiteWithExtends itself
     * would not change.
     */
    val updateIconsState = mutableLongStateOf(System.currentTimeMillis())
    /**
     * 向地图上添加数据
     */
    fun addDataSiteToMap(dataSiteWithExtends: DataSiteWithExtends) {
        // The object is queued before the timestamp changes, so an observer woken by the timestamp
        // already finds the new object.
        awaitDataSiteWithExtends.value = dataSiteWithExtends
        // 更新时间戳时间
        updateIconsState.longValue = System.currentTimeMillis()
    }

    /**
     * 加载项目中的全部采集数据
     */
    fun loadDataSiteWithExtendsAll(projectUid: String) {
        // The repository's result replaces the whole list and is converted with toMutableList, so
        // beginTraceLine can later append to it. The job belongs to viewModelScope and is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            _dataSiteWithExtends.value =
                projectRepository.getDataSiteWithExtendsAll(projectUid).toMutableList()
        }
    }

    /**
     * Takes no project uid and replaces the whole list with the repository's result.
     */
    fun loadDataSiteByNameAndColor() {
        viewModelScope.launch {
            _iconsNameColor.value = projectRepository.getDataSiteByNameAndColor()
        }
    }


    /**
     * The data is set before the flag, so the edit view finds currentData already filled when it
     * appears.
     */
    fun openEditDataSiteView(dataSite: DataSiteWithExtends) {
        currentData.value = dataSite
        isShowDataSiteEditView.value = true
    }
    /**
     * Either this or a method that receives a ctl must run first. Any method that uses control
     * throws if the lateinit property has not been set yet.
     */
    fun initMapControl(ctl: BDMapControl) {
        this.control = ctl
    }

    /**
     * 开始绘制新线路
     */
    fun newCurrentLine(ctl: BDMapControl) {
        // Each call adds the current map center. The first call seeds two copies of that point,
        // giving the map a two-point polyline right away, while pointCount is set to 1. Example:
        // first call at C gives [C, C'] with count 1; a second call at D in LINE mode gives [C,
        // C', D], count 2, and adds the distance C'–D to lineLengthMi.
        this.control = ctl
        val dataPoint =
            ctl.center.let { center ->
                DataPoint(
                    uid = "",
                    dataSiteUid = "",
                    latitude = center.latitude,
                    longitude = center.longitude
                )
            }

        //是否是新线路
        if (currentDataLine.value == null) {
            currentDataLine.value = DataSiteWithExtends(
                dataSite = DataSite(
                    uid = "",
                    projectUid = AppApplication.APP_DEFAULT_PROJECT_UID,
                    type = MapControlManager.SiteDataType.LINE,
                    pointCount = 1
                ),
                dataPoints = mutableListOf(dataPoint, dataPoint.copy()),
                emptyList(),
                emptyList()
            )
            // Only this first call creates the overlay on the map. Every later call goes to
            // addCurrentLinePoint, which extends it.
            this.control.newCurrentLine(currentDataLine.value!!)
        } else {
            addCurrentLinePoint(dataPoint)
        }
    }

    /**
     * 开始绘制新线路
     */
    suspend fun beginTraceLine(dataSite: DataSite, ctl: BDMapControl): DataSiteWithExtends? {
        // A non-empty uid resumes a stored trace, for example after a restart. An empty uid starts
        // a new trace at the current location.
        this.control = ctl
        if (dataSite.uid.isNotEmpty()) {
            // A line still held in memory is kept as it is and not reloaded, so points gathered
            // since the last save are not lost.
            if (currentDataLine.value == null) {
                // 获取线路
                currentDataLine.value = projectRepository.getDataSiteWithExtends(dataSite.uid)
            }
            // Length and point count are recomputed from the stored points and copied onto the
            // caller's dataSite, so the caller sees the same totals. Example: 12 stored points
            // give pointCount 12 on both objects.
            currentDataLine.value?.dataPoints?.let { points ->
                currentDataLine.value?.dataSite?.lineLengthMi =
                    MapControlManager.calculateLens(points)
                currentDataLine.value?.dataSite?.pointCount = points.size
                dataSite.lineLengthMi = currentDataLine.value?.dataSite?.lineLengthMi ?: 0.0
                dataSite.pointCount = currentDataLine.value?.dataSite?.pointCount ?: 0
            }
            // If the repository found no line, createTime and intervalSeconds fall back to 0. The
            // null check below then ends the call.
            dataSite.createTime = currentDataLine.value?.dataSite?.createTime ?: 0
            dataSite.intervalSeconds = currentDataLine.value?.dataSite?.intervalSeconds ?: 0
            Log.d("MapViewModel", "beginTraceLine uid.isNotEmpty:${dataSite.uid}, restore line: ${currentDataLine.value.toString()}")
        } else {

            // 获取当前位置
            val dataPoint = LocationService.nowDataPoint
            // The new trace starts with two copies of the current location, the same two-point
            // start that newCurrentLine uses for drawn lines.
            currentDataLine.value = DataSiteWithExtends(
                dataSite = dataSite,
                dataPoints = mutableListOf(dataPoint, dataPoint.copy()),
                emptyList(),
                emptyList()
            )
            // 保存线
            projectRepository.saveDataSiteWithExtends(currentDataLine.value!!)
            // 添加到列表
            _dataSiteWithExtends.value.add(currentDataLine.value!!)
            Log.d("MapViewModel", "beginTraceLine new line, saveDataSiteWithExtends:${currentDataLine.toString()}")
        }

        // This covers a resume whose uid is not in the repository, and a line with no points. In
        // both cases nothing is stored in preferences and nothing is drawn.
        if (currentDataLine.value == null) {
            Log.e("MapViewModel", "beginTraceLine: currentDataLine is null, start fail!")
            return null
        }else if (currentDataLine.value?.dataPoints == null || currentDataLine.value?.dataPoints?.isEmpty() == true) {
            Log.e("MapViewModel", "beginTraceLine: currentDataLine.dataPoints is empty, return")
            return null
        }
        // 保存线的状态
        updateTraceLineUid(currentDataLine.value?.dataSite?.uid!!)
        // 启动地图开始绘制
        Log.d("MapViewModel", "beginTraceLine: currentDataLine is not null, 启动地图绘制")
        // The trace uid is already stored at this point, so a restart can find the line. The call
        // passes false as the second argument, which the drawing path in newCurrentLine does not
        // pass.
        this.control.newCurrentLine(currentDataLine.value!!, false)

        // 获取线路信息,给UI显示使用
        traceLineInfo.value = currentDataLine.value?.dataSite?.copy()

        // Returns the same object held in currentDataLine. Later addPointTraceLine calls mutate
        // it, and the caller sees those changes.
        return currentDataLine.value!!
    }

    // 添加线管轨迹的点集合
    fun addPointTraceLine(dataPoints: List<DataPoint>) {
        // With no line in progress the batch is dropped, apart from a log entry.
        if (currentDataLine.value == null) {
            Log.e("MapViewModel", "addPointTraceLine: currentDataLine is null, return")
            return
        }

        currentDataLine.value?.let {
            // Only the new stretch is added to the length: the last stored point is put before the
            // batch, so the gap between batches is counted. Example: stored points ending at P and
            // a batch [A, B] add calculateLens over [P, A, B].
            var latestDataPoint = currentDataLine.value?.dataPoints?.last()
            if (latestDataPoint != null) {
                it.dataSite.lineLengthMi =
                    it.dataSite.lineLengthMi + MapControlManager.calculateLens(
                        listOf(latestDataPoint) + dataPoints
                    )
            }
            it.dataPoints.addAll(dataPoints)
            // Here the count is the full list size, including the two seed copies. Drawn lines
            // instead count up from 1.
            it.dataSite.pointCount = it.dataPoints.size
            control.addCurrentLinePoints(dataPoints)

            // 更新线的基本信息
            traceLineInfo.value = it.dataSite.copy()
            // The batch must not be empty, because last() throws NoSuchElementException on an
            // empty list.
            traceSpeed.floatValue = dataPoints.last().speed
        }
    }

    // 保存线路
    fun saveTraceLine(dataSiteUid: String = "", onEdit: () -> Unit = {}) {
        viewModelScope.launch {
            // With a uid, the line is read back from the repository, which holds every recorded
            // point, whether or not a line is in memory (after a restart it is not). If the
            // repository returns null, this acts as a cancel. The stored trace uid is cleared
            // before the null check, so even a cancel ends the resumable trace.
            if (dataSiteUid.isNotEmpty()) {
                // 获取线路
                currentDataLine.value = projectRepository.getDataSiteWithExtends(dataSiteUid)
            }
            // 更新点线的状态
            updateTraceLineUid("")
            if (currentDataLine.value == null) {
                //取消添加线 清除 currentDataLine.value
                currentDataLine.value = null
                return@launch
            }
            // 使用局部变量解决空安全问题
            val localVal = currentDataLine.value
            // The final totals are recomputed over every point, not taken from the running sums.
            // The data site is saved and the map object saved next. currentData then gets a copy,
            // and onEdit runs before currentDataLine is cleared, so the callback can still read
            // the line.
            val dataSite = localVal!!.dataSite
            dataSite.isRunning = false // 是否正在采集 false:采集完成
            dataSite.updateTime = System.currentTimeMillis()
            dataSite.pointCount = localVal.dataPoints.size
            dataSite.lineLengthMi = MapControlManager.calculateLens(localVal.dataPoints)
            // Whole seconds, because integer division drops the remainder. Example: createTime
            // 1000 and updateTime 62500 give 61.
            dataSite.durationSeconds = (dataSite.updateTime - dataSite.createTime) / 1000 //完成时长
            projectRepository.saveDataSite(dataSite)

            // 地图上对象持久化修改
            control.saveCurrentLine(localVal)

            // 修改默认要编辑的数据
            currentData.value = localVal.copy()
            Log.d("MapViewModel", "currentData.value: ${currentData.value}")
            Log.i("MapViewModel", "saveTraceLine is OK line trace is stopped. saveDataSite:${dataSite}")

            // 确定完成打开属性编辑框
            onEdit()

            // 置空 添加下一个线
            currentDataLine.value = null
        }
    }

    // 多边形
    /**
     * 开始绘制新多边形
     * 地图上添加新多边形
     * @param ctl 地图控制对象
     * @param polygonUpdateCallBack 回调函数 更新多边形对象 list 是面顶点点数据
     */
    fun newCurrentPolygon(
        ctl: BDMapControl,
        polygonUpdateCallBack: (points: List<LatLng>, polygonType: PolygonType) -> Unit = { _, _ -> },
    ) {
        // As with lines, the first call seeds points at the map center and later calls add
        // vertices. The number of seed points depends on the type: three copies for POLYGON,
        // SQUARE and RECTANGLE, and two for CIRCLE.
        this.control = ctl
        val latitude = ctl.center.latitude
        val longitude = ctl.center.longitude
        // The seed point starts with radius 1.5f. addCurrentPolygonPoint later overwrites the
        // radius of the list's last point with a measured distance.
        val dataPoint = DataPoint(uid = "", dataSiteUid = "", latitude = latitude, longitude = longitude, radius = 1.5f)
        //是否是新多边形
        if (currentDataPolygon.value == null) {
            currentDataPolygon.value = DataSiteWithExtends(
                dataSite = DataSite(
                    uid = "",
                    projectUid = AppApplication.APP_DEFAULT_PROJECT_UID,
                    type = MapControlManager.SiteDataType.POLYGON,
                    polygonType = currentPolygonType.value,
                    iconName = when (currentPolygonType.value) {
                        // Both when expressions have no else branch, so a new PolygonType value
                        // will not compile until it is handled here.
                        PolygonType.POLYGON -> {
                            IconType.PolygonCenter
                        }
                        PolygonType.CIRCLE -> {
                            IconType.CircleCenter
                        }
                        PolygonType.SQUARE -> {
                            IconType.SquareCenter
                        }
                        PolygonType.RECTANGLE -> {
                            IconType.RectangleCenter
                        }
                        PolygonType.ARC -> {
                            IconType.ArcCenter
                        }
                    },
                    pointCount = 1,
                ),
                dataPoints = when (currentPolygonType.value) {
                    PolygonType.POLYGON -> {
                        mutableListOf(dataPoint, dataPoint.copy(), dataPoint.copy())
                    }
                    PolygonType.CIRCLE -> {
                        mutableListOf(dataPoint, dataPoint.copy())
                    }
                    PolygonType.SQUARE -> {
                        mutableListOf(dataPoint, dataPoint.copy(), dataPoint.copy())
                    }
                    PolygonType.RECTANGLE -> {
                        mutableListOf(dataPoint, dataPoint.copy(), dataPoint.copy())
                    }
                    PolygonType.ARC -> {
                        // ARC seeds four points: the center, two with small fixed offsets so the
                        // seeds do not all coincide, and a plain copy. addCurrentPolygonPoint
                        // tests for this fourth point.
                        mutableListOf(dataPoint, dataPoint.copy(latitude = latitude + 0.00001, longitude = longitude + 0.00001), dataPoint.copy(latitude = latitude+0.00002, longitude = longitude - 0.00002), dataPoint.copy())
                    }
                },
                emptyList(),
                emptyList()
            )
            // Only the first call creates the polygon on the map. The callback goes to the control
            // unchanged.
            this.control.newCurrentPolygon(currentDataPolygon.value!!, polygonUpdateCallBack)
        } else {
            addCurrentPolygonPoint(dataPoint)
        }
    }

    // 线
    /**
     * 地图上添加新线点
     */
    private fun addCurrentLinePoint(dataPoint: DataPoint) {
        // Reads the previous endpoint before anything else. In LINE mode it is used for the added
        // distance; in routed mode it becomes the route's start.
        val latestDataPoint = currentDataLine.value?.dataPoints?.last()
        // LINE mode changes the list in place and returns at once. Routed mode updates only inside
        // the getRoutePlan callback and assigns a new copy.
        if (currentLineRouteType.value == LineRouteType.LINE) {
            currentDataLine.value?.let {
                if (latestDataPoint != null) {
                    it.dataSite.lineLengthMi =
                        it.dataSite.lineLengthMi + DistanceUtil.getDistance(
                            LatLng(latestDataPoint.latitude, latestDataPoint.longitude),
                            LatLng(dataPoint.latitude, dataPoint.longitude)
                        ).toFloat()

                }
                it.dataPoints.add(dataPoint)
                it.dataSite.pointCount = it.dataSite.pointCount + 1
            }
            control.addCurrentLinePoints(listOf(dataPoint))
        } else {
            // Routed mode expects a line already in progress, because the previous endpoint is
            // dereferenced with !!.
            val latLngs = arrayOf(
                LatLng(latestDataPoint!!.latitude, latestDataPoint.longitude),
                LatLng(dataPoint.latitude, dataPoint.longitude)
            )
            control.getRoutePlan(
                latLngs.asList(),
                currentLineRouteType.value
            ) { pointList ->
                // 检查bd路径规划路径信息
                if (pointList.size > 1) {
                    // A result with fewer than two points leaves the line and the map unchanged.
                    // Each returned coordinate becomes a DataPoint with empty uids.
                    val dataPoints = pointList.map { point ->
                        DataPoint(
                            uid = "",
                            dataSiteUid = "",
                            latitude = point.latitude,
                            longitude = point.longitude,
                        )
                    }
                    currentDataLine.value?.let {
                        val newDataPoints = it.dataPoints.toMutableList()
                        newDataPoints.addAll(dataPoints)
                        // The whole length is recomputed over the extended list. The count grows
                        // by the number of route points. Assigning a copy, rather than mutating,
                        // makes the state change visible to observers.
                        currentDataLine.value = it.copy(
                            dataSite = it.dataSite.copy(
                                lineLengthMi = MapControlManager.calculateLens(newDataPoints),
                                pointCount = it.dataSite.pointCount + dataPoints.size
                            ),
                            dataPoints = newDataPoints,
                        )
                    }
                    Log.d(
                        "MapViewModel",
                        "currentLineAddPoint: ${currentDataLine.value?.dataPoints?.size}, ${currentDataLine.value?.dataSite?.lineLengthMi}"
                    )
                    // Only the new route points go to the control, which already holds the earlier
                    // ones.
                    control.addCurrentLinePoints(dataPoints)
                }
            }
        }
    }

    /**
     * Before the type-specific step, the distance from the current last point to the new point is
     * stored as that point's radius and added to lineLengthMi. POLYGON, SQUARE, RECTANGLE, CIRCLE
     * and ARC then overwrite lineLengthMi with their own value.
     */
    private fun addCurrentPolygonPoint(dataPoint: DataPoint) {
        val latestDataPoint = currentDataPolygon.value?.dataPoints?.last()
        //添加距离
        currentDataPolygon.value?.let {
            if (latestDataPoint != null) {
                val distance = DistanceUtil.getDistance(
                    LatLng(latestDataPoint.latitude, latestDataPoint.longitude),
                    LatLng(dataPoint.latitude, dataPoint.longitude)
                ).toFloat()
                latestDataPoint.radius = distance
                it.dataSite.lineLengthMi += distance
            }
            // The branch follows the type fixed when the polygon was created. The control call
            // after it passes currentPolygonType.value instead.
            when (it.dataSite.polygonType) {
                PolygonType.POLYGON -> {
                    it.dataPoints.add(dataPoint)
                    val ds =
                        MapControlManager.calculateLengthAndArea(it.dataPoints.map { point ->
                            LatLng(
                                point.latitude,
                                point.longitude
                            )
                        })
                    it.dataSite.lineLengthMi = ds.first()
                    it.dataSite.polygonArea = ds.last()
                    // Subtracting 2 leaves out the two seed copies. Example: the seed [C, C', C'']
                    // has count 1; adding D gives four points and count 2.
                    it.dataSite.pointCount = it.dataPoints.size - 2
                }
                PolygonType.CIRCLE -> {
                    // A circle collapses to one point, the previous last point, whose radius was
                    // just set to the tap distance. Example: a tap 10 m from the seed gives an
                    // area of about 314.16 and a perimeter of about 62.83. Later taps measure from
                    // that same center.
                    it.dataPoints = mutableListOf(latestDataPoint!!)
                    it.dataSite.polygonArea = Math.PI * latestDataPoint.radius * latestDataPoint.radius
                    it.dataSite.lineLengthMi = 2 * Math.PI * latestDataPoint.radius
                    it.dataSite.pointCount = 1
                }
                PolygonType.SQUARE, PolygonType.RECTANGLE ->{
                    // The first point is the fixed corner. createSquareByDiagonal builds the
                    // vertices from the diagonal between it and the tapped point.
                    val firstDataPoint = it.dataPoints.first()
                    val latLngs = control.createSquareByDiagonal(
                        LatLng(firstDataPoint.latitude, firstDataPoint.longitude),
                        LatLng(dataPoint.latitude, dataPoint.longitude),
                        it.dataSite.polygonType
                    )
                    // 将顶点转换为点数据
                    val dataPoints = latLngs.map { point ->
                        DataPoint(
                            uid = "",
                            dataSiteUid = "",
                            latitude = point.latitude,
                            longitude = point.longitude
                        )
                    }
                    // The first generated vertex is replaced by the original first DataPoint, so
                    // that point's object and radius survive every redraw.
                    it.dataPoints = dataPoints.toMutableList().apply {
                        removeAt(0)
                        add(0, firstDataPoint)  // 保持第一个点不变
                    }

                    val ds = MapControlManager.calculateLengthAndArea(it.dataPoints.map { point ->
                        LatLng(point.latitude, point.longitude)
                    })
                    it.dataSite.lineLengthMi = ds.first()
                    it.dataSite.polygonArea = ds.last()
                    it.dataSite.pointCount = it.dataPoints.size
                    Log.d("MapViewModel", "dataPoints: $dataPoints")
                }
                PolygonType.ARC -> {
                    // 弧一个中心点，一个半径点，一个角度点，一个角度点，三个确定一个弧
                    if (it.dataPoints.size > 3){
                        it.dataPoints[2] = dataPoint
                        // 第二个点改变为第一个点和第三个点的中点
                        val middleLatLng = LatLng(
                            (it.dataPoints[0].latitude + it.dataPoints[2].latitude) / 2,
                            (it.dataPoints[0].longitude + it.dataPoints[2].longitude) / 2
                        )
                        it.dataPoints[1] = it.dataPoints[1].copy(
                            latitude = middleLatLng.latitude,
                            longitude = middleLatLng.longitude
                        )
                        // 移除第四个点
                        it.dataPoints.removeAt(3)
                    }else{
                        it.dataPoints[1] = dataPoint
                    }
                    it.dataSite.pointCount = 3
                    // The arc's length is the straight-line distance from the center to the end
                    // point, not the length along the arc.
                    it.dataSite.lineLengthMi = DistanceUtil.getDistance(
                        LatLng(it.dataPoints[0].latitude, it.dataPoints[0].longitude),
                        LatLng(it.dataPoints[2].latitude, it.dataPoints[2].longitude)
                    )
                }
            }
            // 地图上绘制多边形
            control.addCurrentPolygonPoints(dataPoint = it.dataPoints, type = currentPolygonType.value)
        }
    }

    /**
     * 地图上删除点集合中的做以后一个
     */
    fun delCurrentLineLastPoint() {
        // At least two points always remain, the seed pair. Example: [C, C', D] becomes [C, C']
        // with count 1, and the length is recomputed over what is left.
        currentDataLine.value?.let {
            val points = it.dataPoints
            if (points.size > 2) {
                points.removeAt(points.size - 1)
                it.dataSite.lineLengthMi = MapControlManager.calculateLens(points)
                it.dataSite.pointCount = it.dataSite.pointCount - 1
                control.delCurrentLineLastPoint()
            }
        }
    }

    /**
     * 地图上删除点集合中的做以后一个
     */
    fun delCurrentPolygonLastPoint() {
        // At least three points remain, matching the POLYGON seed. The count uses the same size
        // minus 2 rule. A circle, with one point, and a finished arc, with three, do not pass the
        // guard and are left alone.
        currentDataPolygon.value?.let {
            if(it.dataPoints.size > 3) {
                val points = it.dataPoints
                points.removeAt(it.dataPoints.size - 1)
                val ds = MapControlManager.calculateLengthAndArea(points.map { point ->
                    LatLng(point.latitude, point.longitude)
                })
                it.dataSite.lineLengthMi = ds.first()
                it.dataSite.polygonArea = ds.last()
                it.dataSite.pointCount = it.dataPoints.size - 2
                control.delCurrentPolygonLastPoint()
            }
        }
    }

    /**
     * 地图上移除点集合
     */
    fun removeCurrentLine() {
        // Clears the working line and its map overlay. The next newCurrentLine call starts a new
        // line.
        currentDataLine.value = null
        control.removeCurrentLine()
    }
    /**
     * 地图上移除多边形集合
     */
    fun removeCurrentPolygon() {
        currentDataPolygon.value = null
        control.removeCurrentPolygon()
    }

    /**
     * 保存当前线路
     */
    suspend fun saveCurrentLine() {
        // Unlike saveTraceLine, this saves the running length and count as they are. It suspends,
        // so the caller supplies the coroutine. With no line, it only returns.
        val dataLine = currentDataLine.value
        if (dataLine == null) {
            //取消添加线 清除 currentDataLine.value
            currentDataLine.value = null
            return
        }
        // 线持久化到数据库中
        projectRepository.saveDataSiteWithExtends(dataLine)
        Log.d("MapViewModel", "currentLineSave: ${dataLine.dataSite.uid}")
        // 地图上对象持久化修改
        control.saveCurrentLine(dataLine)
        // 修改默认要编辑的数据
        currentData.value = dataLine.copy()
        // 置空 添加下一个线
        currentDataLine.value = null
    }
    /**
     * 保存当前多边形
     */
    suspend fun saveCurrentPolygon() {
        // Follows the same steps as saveCurrentLine: persist, save the map object, copy into
        // currentData, then clear.
        val dataPolygon = currentDataPolygon.value
        if (dataPolygon == null) {
            currentDataPolygon.value = null
            return
        }
        projectRepository.saveDataSiteWithExtends(dataPolygon)
        Log.d("MapViewModel", "currentPolygonSave: ${dataPolygon.dataSite.uid}")
        // 地图上对象持久化修改
        control.saveCurrentPolygon(dataPolygon)
        // 修改默认要编辑的数据
        currentData.value = dataPolygon.copy()
        // 置空 添加下一个多边形
        currentDataPolygon.value = null
    }

    /**
     * 更新地图上的对象
     */
    fun reloadMapOverlay(ctl: BDMapControl, ds: DataSiteWithExtends) {
        // If the repository no longer has the uid, the overlay is left as it is. Otherwise the old
        // overlay is removed and the stored copy is added, carrying the iconBitmap of the passed
        // object.
        this.control = ctl
        viewModelScope.launch {
            Log.d("MapViewModel", "reloadMapOverlay: ${ds.dataSite.uid}")
            //从数据库获取最新的数据
            projectRepository.getDataSiteWithExtends(ds.dataSite.uid)?.let {
                control.removeDataSite(ds.dataSite.uid)
                // 重新加载地图上的对象
                it.dataSite.iconBitmap = ds.dataSite.iconBitmap
                control.addDataSite(it)
            }
        }
    }

    /**
     * The preference is written before the state. An empty string marks no trace in progress;
     * saveTraceLine writes it.
     */
    private fun updateTraceLineUid(newTraceLineUid: String) {
        set_traceLineUid(newTraceLineUid)
        traceLineUid.value = newTraceLineUid
    }
    /**
     * Read from preferences at construction. After a restart, a non-empty value points to the
     * unfinished trace that beginTraceLine can resume.
     */
    val traceLineUid = mutableStateOf(get_traceLineUid())

    fun updateMapDisplayType(newMapDisplayType: MapControlManager.MapDisplayType) {
        set_mapDisplayType(newMapDisplayType)
        mapDisplayType.value = newMapDisplayType
    }

    fun updateIsTrafficEnabled(newIsTrafficEnabled: Boolean) {
        set_isTrafficEnabled(newIsTrafficEnabled)
        isTrafficEnabled.value = newIsTrafficEnabled
    }

    fun updateIsTrafficEventsEnabled(newIsTrafficEventsEnabled: Boolean) {
        set_isTrafficEventsEnabled(newIsTrafficEventsEnabled)
        isTrafficEventsEnabled.value = newIsTrafficEventsEnabled
    }

    fun updateIsLocationPointShown(newIsLocationPointShown: Boolean) {
        set_isLocationPointShown(newIsLocationPointShown)
        isLocationPointShown.value = newIsLocationPointShown
    }


    fun updateIsLocationPointNameShown(newIsLocationPointNameShown: Boolean) {
        set_isLocationPointNameShown(newIsLocationPointNameShown)
        isLocationPointNameShown.value = newIsLocationPointNameShown
    }

    fun updateIsCollectionLineShown(newIsCollectionLineShown: Boolean) {
        set_isCollectionLineShown(newIsCollectionLineShown)
        isCollectionLineShown.value = newIsCollectionLineShown
    }

    fun updateIsCollectionAreaShown(newIsCollectionAreaShown: Boolean) {
        set_isCollectionAreaShown(newIsCollectionAreaShown)
        isCollectionAreaShown.value = newIsCollectionAreaShown
    }

    fun updateIsBasemapPoiShown(newIsBasemapPoiShown: Boolean) {
        set_isBasemapPoiShown(newIsBasemapPoiShown)
        isBasemapPoiShown.value = newIsBasemapPoiShown
    }

    fun updateMapStyle(newMapStyle: Int) {
        set_mapStyle(newMapStyle)
        mapStyle.intValue = newMapStyle
    }
    val isShowResumeTraceLineDialog = mutableStateOf(false)

    fun updateIsHeatMapShown(newIsShown: Boolean) {
        set_isHeatMapShown(newIsShown)
        isHeatMapShown.value = newIsShown
    }

    private fun get_mapDisplayType(): MapControlManager.MapDisplayType {
        // When the key is missing, STANDARD_MAP is used. valueOf throws IllegalArgumentException
        // if the stored name matches no enum constant.
        val name = sharedPreferences.getString("MAP_DISPLAY_TYPE", "STANDARD_MAP")
        return MapControlManager.MapDisplayType.valueOf(name ?: "STANDARD_MAP")
    }
    private fun set_mapDisplayType(value: MapControlManager.MapDisplayType) {
        // Stores the enum name, which get_mapDisplayType reads back with valueOf. Renaming a
        // constant therefore breaks values already stored under the old name.
        sharedPreferences.edit().putString("MAP_DISPLAY_TYPE", value.name).apply()
    }

    private fun get_isTrafficEnabled(): Boolean {
        // Traffic, traffic events and the heat map default to off. The location point, its name,
        // collection lines, collection areas and basemap POIs default to on.
        return sharedPreferences.getBoolean("MAP_TRAFFIC_ENABLED", false)
    }
    private fun set_isTrafficEnabled(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_TRAFFIC_ENABLED", value).apply()
    }

    private fun get_isTrafficEventsEnabled(): Boolean {
        return sharedPreferences.getBoolean("MAP_TRAFFIC_EVENTS_ENABLED", false)
    }
    private fun set_isTrafficEventsEnabled(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_TRAFFIC_EVENTS_ENABLED", value).apply()
    }

    private fun get_isLocationPointShown(): Boolean {
        return sharedPreferences.getBoolean("MAP_SHOW_LOCATION_POINT", true)
    }
    private fun set_isLocationPointShown(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_SHOW_LOCATION_POINT", value).apply()
    }

    private fun get_isLocationPointNameShown(): Boolean {
        return sharedPreferences.getBoolean("MAP_SHOW_LOCATION_POINT_NAME", true)
    }
    private fun set_isLocationPointNameShown(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_SHOW_LOCATION_POINT_NAME", value).apply()
    }

    private fun get_isCollectionLineShown(): Boolean {
        return sharedPreferences.getBoolean("MAP_SHOW_COLLECTION_LINE", true)
    }
    private fun set_isCollectionLineShown(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_SHOW_COLLECTION_LINE", value).apply()
    }

    private fun get_isCollectionAreaShown(): Boolean {
        return sharedPreferences.getBoolean("MAP_SHOW_COLLECTION_AREA", true)
    }
    private fun set_isCollectionAreaShown(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_SHOW_COLLECTION_AREA", value).apply()
    }

    private fun get_isBasemapPoiShown(): Boolean {
        return sharedPreferences.getBoolean("MAP_SHOW_BASEMAP_POI", true)
    }
    private fun set_isBasemapPoiShown(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_SHOW_BASEMAP_POI", value).apply()
    }

    private fun get_mapStyle(): Int {
        // Returns 1 when no style has been stored.
        return sharedPreferences.getInt("MAP_STYLE", 1)
    }
    private fun set_mapStyle(value: Int) {
        sharedPreferences.edit().putInt("MAP_STYLE", value).apply()
    }

    private fun get_traceLineUid(): String {
        // Maps a null from getString to an empty string, so callers only need to check for empty.
        return sharedPreferences.getString("MAP_TRACE_LINE_UID", "") ?: ""
    }
    private fun set_traceLineUid(value: String) {
        sharedPreferences.edit().putString("MAP_TRACE_LINE_UID", value).apply()
    }

    private fun get_isHeatMapShown(): Boolean {
        return sharedPreferences.getBoolean("MAP_SHOW_HEAT", false)
    }
    private fun set_isHeatMapShown(value: Boolean) {
        sharedPreferences.edit().putBoolean("MAP_SHOW_HEAT", value).apply()
    }

    /**
     * A plain property rather than Compose state. Every read goes to preferences, and a write does
     * not trigger recomposition.
     */
    var isShowLineTips:Boolean
        get() = sharedPreferences.getBoolean("MAP_SHOW_LINE_TIPS", true)
        set(value) {
            sharedPreferences.edit().putBoolean("MAP_SHOW_LINE_TIPS", value).apply()
        }

    /**
     * Works like isShowLineTips, with its own key and a default of true.
     */
    var isShowArcTips:Boolean
        get() = sharedPreferences.getBoolean("MAP_SHOW_ARC_TIPS", true)
        set(value) {
            sharedPreferences.edit().putBoolean("MAP_SHOW_ARC_TIPS", value).apply()
        }
}
