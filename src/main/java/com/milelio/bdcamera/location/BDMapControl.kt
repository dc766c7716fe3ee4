/*
 * Shows user sites on a Baidu map and lets the user draw a new line or shape by panning.
 * Construction builds the MapView, and initControl must bind mBaiduMap before almost any other
 * call. addDataSite and addDataSites turn each site into overlays, and putToOverlays files them in
 * the overlays map, where removal, visibility and click handling find them by the "uid" in each
 * overlay's bundle. While a site is drawn, the current shape and a dotted helper line follow the
 * map centre through updateTempCurrent. The lifecycle methods drive the MapView, a one-second
 * location timer and the saved zoom.
 */
package com.milelio.bdcamera.location

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.baidu.mapapi.map.Arc
import com.baidu.mapapi.map.ArcOptions
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.Circle
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.CollisionBehavior
import com.baidu.mapapi.map.LineBloomDirection
import com.baidu.mapapi.map.LineBloomType
import com.baidu.mapapi.map.MapPoi
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MarkerOptions.MarkerAnimateType.jump
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.ParticleEffectType
import com.baidu.mapapi.map.PoiTagType
import com.baidu.mapapi.map.Polygon
import com.baidu.mapapi.map.PolygonOptions
import com.baidu.mapapi.map.Polyline
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.map.Stroke
import com.baidu.mapapi.map.TextPathMarker
import com.baidu.mapapi.map.TextPathMarkerOptions
import com.baidu.mapapi.map.TextStyle
import com.baidu.mapapi.map.bmsdk.ui.BaseUI
import com.baidu.mapapi.map.bmsdk.ui.LabelUI
import com.baidu.mapapi.map.bmsdk.ui.Located
import com.baidu.mapapi.map.bmsdk.ui.RichView
import com.baidu.mapapi.map.bmsdk.ui.UIGravity
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.model.LatLngBounds
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.utils.DistanceUtil
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.MapControlManager.MyMapType
import com.milelio.bdcamera.location.MapControlManager.PolygonType
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSiteWithExtends
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Timer
import java.util.TimerTask
import kotlin.math.PI
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random

/**
 * The MapView exists from construction, but mBaiduMap is lateinit and is set only in initControl.
 * So center and every drawing, camera and listener method need initControl to have run first.
 * onResume, onPause and setLogoBottomPadding check for this themselves.
 */
class BDMapControl(val context: Context,
                   private val mapType: MyMapType = MyMapType.NORMAL,
                   private val density: Density) {
    /**
     * Bundle key that stores how many polygon vertices are fixed. Any vertex after that count is
     * the live vertex that follows the map centre (see updateTempPolygonDotLine).
     */
    private val tempSize = "tempSize"
    /**
     * Bundle key that holds the SiteDataType name written by newBundle. createRichView, setVisible
     * and the marker click listener read it to learn which kind of site a marker belongs to.
     */
    private val extraType = "type"
    /**
     * Bundle key that holds the PolygonType name. updateTempCurrent and updateTempSquareDotLine
     * read it to choose how the shape being edited is stretched.
     */
    private val polygonType: String = "polygonType"
    /**
     * One route search instance is shared by every getRoutePlan call, and each call sets a new
     * result listener on it before searching.
     */
    private val routeSearch = RoutePlanSearch.newInstance()
    /**
     * Filled in init before the MapView is built, because the options are passed in when the view
     * is constructed.
     */
    private val options = BaiduMapOptions()
    private lateinit var mBaiduMap: BaiduMap
    val mapView: MapView
    var isInitialized: Boolean = false
        private set
    /**
     * Holds a marker's own icon while bloomOverlay has swapped it for the ic_location icon. While
     * it is non-null, the next marker toggle restores this icon instead of swapping again.
     * updatePreIcon also writes it.
     */
    private var preIcon: BitmapDescriptor? = null
    /**
     * Overlays that are highlighted now. bloomOverlay adds or removes entries by matching uid. The
     * click handlers toggle each entry off through a copy of this list before they highlight
     * something new.
     */
    private val bloomOverlays = mutableListOf<Overlay>()
    /**
     * Stored only when setLocationModel cycles modes (pMode null). onMapScroll calls it with
     * NORMAL when a pan ends following.
     */
    private var mOnLocationModeChange: (mode: LocationMode) -> Unit = {}
    /**
     * Reads the live map target on every access. The private updateTemp helpers use this value,
     * not the parameter of updateTempCurrent.
     */
    val center: LatLng get() = mBaiduMap.mapStatus.target
    /**
     * Called with the map target on every onMapScroll gesture event.
     */
    private val onMapScrollingCallbacks = mutableListOf<(mapTarget: LatLng) -> Unit>()
    /**
     * Called with the final target when onMapStatusChangeFinish fires.
     */
    private val onMapScrolledCallbacks = mutableListOf<(mapTarget: LatLng) -> Unit>()
    /**
     * Receives the live shape during polygon editing: the vertex list for polygons, rectangles and
     * squares; start, middle and end for arcs. For circles it receives one LatLng whose latitude
     * holds the radius in metres.
     */
    private var polygonUpdateCallBack: (List<LatLng>, PolygonType) -> Unit = { _, _ -> }
    /**
     * The line being recorded. Points are appended to it, and its last point anchors the dotted
     * helper line.
     */
    private var currentLinePolyline: Polyline? = null
    /**
     * Dotted, 70%-alpha helper polyline at zIndex 100. updateTempCurrent reduces it to two points:
     * the last fixed point and the map centre.
     */
    private var currentLinePolylineTemp: Polyline? = null
    /**
     * Distance label that runs along the helper line. It is created lazily by
     * updateTempLineLengthMarker.
     */
    private var currentLineTextPathMarker: TextPathMarker? = null
    /**
     * The arc, circle or polygon being edited. It stays null while a line is being recorded.
     */
    private var currentOverlay: Overlay? = null
    private val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Replaced on every onResume, because a java.util.Timer that has been cancelled cannot accept
     * new tasks.
     */
    private var locationTimer = Timer()
    /**
     * Returns the same fixed text on every read.
     */
    val mapApprovalNumber: String
        get() {
            return "审图号:GS(2024)0540号"
        }

    init {
        // A SIMPLE map turns off scroll, zoom, rotate and tilt gestures, so the view stays where
        // initControl places it. Its scale position is 10dp by 10dp from the corner.
        if (mapType == MyMapType.SIMPLE) {
            options.zoomControlsEnabled(false)
                .compassEnabled(true)
                .overlookingGesturesEnabled(false)
                .rotateGesturesEnabled(false)
                .scrollGesturesEnabled(false)
                .zoomGesturesEnabled(false)
                .scaleControlPosition(Point(with(density) { 10.dp.roundToPx() }, with(density) { 10.dp.roundToPx() }))
        } else {
            // Every type other than SIMPLE gets all gestures and the scale control. The scale sits
            // at 5dp by 110dp, converted to pixels with the supplied Density.
            options.zoomControlsEnabled(false)
                .overlookingGesturesEnabled(true)
                .rotateGesturesEnabled(true)
                .compassEnabled(true)
                .scrollGesturesEnabled(true)
                .zoomGesturesEnabled(true)
                .scaleControlEnabled(true)
                .scaleControlPosition(Point(with(density) { 5.dp.roundToPx() }, with(density) { 110.dp.roundToPx() }))
        }
        // The options must be complete at this point, because the MapView reads them as it is
        // constructed.
        mapView = MapView(context, options)
        Log.d("BDMapControl", "init...................................................")
    }

    /**
     * Uses only pts[0] as the origin and pts[1] as the destination, so the list needs at least two
     * entries. Any later points are ignored. The result reaches onRoutePlanCallback through
     * RoutePlanListener, and any LineRouteType other than WALK, BIKE or DRIVE throws.
     */
    fun getRoutePlan(pts: List<LatLng>, type: LineRouteType, onRoutePlanCallback: (List<LatLng>) -> Unit) {
        val listener = RoutePlanListener(onRoutePlanCallback)
        routeSearch.setOnGetRoutePlanResultListener(listener)
        when (type) {
            LineRouteType.WALK -> {
                routeSearch.walkingSearch(
                    WalkingRoutePlanOption()
                        .from(PlanNode.withLocation(pts[0]))
                        .to(PlanNode.withLocation(pts[1]))
                )
            }

            LineRouteType.BIKE -> {
                routeSearch.bikingSearch(
                    BikingRoutePlanOption()
                        .from(PlanNode.withLocation(pts[0]))
                        .to(PlanNode.withLocation(pts[1]))
                )
            }

            LineRouteType.DRIVE -> {
                routeSearch.drivingSearch(
                    DrivingRoutePlanOption()
                        .from(PlanNode.withLocation(pts[0]))
                        .to(PlanNode.withLocation(pts[1]))
                )
            }

            else -> throw IllegalArgumentException("LineRouteType error.")
        }
    }

    /**
     * Starts recording a LINE site. With isDrawDottedLine false and no current line, it first
     * reuses an already drawn polyline with the same uid. Otherwise it draws the site through
     * addDataSite, takes its Polyline as the current line and, if asked, adds the dotted helper
     * line over the same points.
     */
    fun newCurrentLine(dataSiteWE: DataSiteWithExtends, isDrawDottedLine: Boolean = true) {
        val dataSite = dataSiteWE.dataSite
        if (dataSite.type != SiteDataType.LINE) {
            throw IllegalArgumentException("newLine only for LINE")
        }
        // Reuse only happens without the dotted helper, so a resumed line that is already on the
        // map is not drawn twice.
        if (!isDrawDottedLine && currentLinePolyline == null) {
            val tempLinePolyline =
                overlays[SiteDataType.LINE]?.find { it.extraInfo.getString("uid") == dataSite.uid } as Polyline?
            currentLinePolyline = tempLinePolyline
            tempLinePolyline?.let {
                Log.d(
                    "BDMapControl", "newCurrentLine 找到已绘制好的线路. " +
                            "currentLinePolyline:${it.extraInfo.getString("uid")}"
                )
            }
        }
        // Also returns when an earlier call left currentLinePolyline set. The existing line then
        // keeps receiving points until removeCurrentLine clears it.
        if (currentLinePolyline != null) {
            Log.d("BDMapControl", "currentLinePolyline is not null, 后续将使用已有线路.")
            return
        }
        // The site's start and end markers are added with the line, and all of them are forced
        // visible even if isShowLine is false.
        val overlay = addDataSite(dataSiteWE)
        for (option in overlay) {
            option.isVisible = true
        }
        currentLinePolyline = overlay.find { it is Polyline } as Polyline
        if (isDrawDottedLine) {
            val pts = dataSiteWE.dataPoints.map { LatLng(it.latitude, it.longitude) }
            val option = PolylineOptions()
                .width(with(density) { dataSite.lineWidthDp.dp.roundToPx() })
                .color(Color(dataSite.styleColor).copy(alpha = 0.7f).toArgb())
                .points(pts)
                .visible(true)
                .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                .dottedLine(true)
                .zIndex(100)
            // Drawn at zIndex 100, above the saved polyline at 99 and below the markers at 101, so
            // the dashed preview shows over the solid line.
            currentLinePolylineTemp = mBaiduMap.addOverlay(option) as Polyline
        }
    }

    /**
     * Starts editing a POLYGON site. It replaces polygonUpdateCallBack, draws the site, picks out
     * the shape overlay and adds the dotted helper line that updateTempCurrent will stretch from
     * the anchor point to the map centre.
     */
    fun newCurrentPolygon(
        dataSiteWE: DataSiteWithExtends, polygonUpdateCallBack: (List<LatLng>, PolygonType) -> Unit = { _, _ -> }
    ) {
        this.polygonUpdateCallBack = polygonUpdateCallBack
        val dataSite = dataSiteWE.dataSite
        if (dataSite.type != SiteDataType.POLYGON) {
            throw IllegalArgumentException("newLine only for POLYGON")
        }
        val overlay = addDataSite(dataSiteWE)
        for (option in overlay) {
            option.isVisible = true
        }
        // getDataSiteOption also adds a centre Marker when the site has a uid, so the shape is
        // picked out by class rather than by position in the list.
        currentOverlay = overlay.find { it is Arc || it is Polygon || it is Circle }
        val pts = dataSiteWE.dataPoints.map { LatLng(it.latitude, it.longitude) }
        val option = PolylineOptions()
            .width(with(density) { dataSite.lineWidthDp.dp.roundToPx() })
            .color(Color(dataSite.styleColor).copy(alpha = 0.7f).toArgb())
            .points(pts)
            .visible(true)
            .lineCapType(PolylineOptions.LineCapType.LineCapRound)
            .dottedLine(true)
            .zIndex(100)
        currentLinePolylineTemp = mBaiduMap.addOverlay(option) as Polyline
    }

    /**
     * Appends the points to the current line and writes the extended list back through setPoints.
     * Does nothing when no line is being recorded.
     */
    fun addCurrentLinePoints(dataPoint: List<DataPoint>) {
        val polyline = currentLinePolyline
        if (polyline != null) {
            val pts = polyline.points
            pts.addAll(dataPoint.map { LatLng(it.latitude, it.longitude) })
            polyline.setPoints(pts)
            Log.d("BDMapControl", "addCurrentLinePoints polyline.points.size: ${polyline.points.size}")
        }
    }

    /**
     * Commits fixed points to the shape being edited and turns the helper line dark grey. It
     * returns true for ARC and CIRCLE, and false for the vertex-based types or when no shape is
     * current. The overlay must match type, or the cast throws.
     */
    fun addCurrentPolygonPoints(dataPoint: List<DataPoint>, type: PolygonType): Boolean {
        val overlay = currentOverlay ?: return false
        currentLinePolylineTemp?.color = Color.DarkGray.toArgb()
        when (type) {
            PolygonType.ARC -> {
                // Needs exactly start, middle and end. Setting "init" makes later updates anchor
                // on and move the middle point instead of the start point.
                val arc = overlay as Arc
                arc.color = Color.Blue.toArgb()
                arc.setPoints(
                    LatLng(dataPoint[0].latitude, dataPoint[0].longitude),
                    LatLng(dataPoint[1].latitude, dataPoint[1].longitude),
                    LatLng(dataPoint[2].latitude, dataPoint[2].longitude)
                )
                arc.extraInfo.putString("init", "true")
                target(arc.middlePoint, true)
                return true
            }

            // A circle gets a new centre and radius by building a replacement overlay. It copies
            // the old stroke and bundle, so uid lookups still find it.
            PolygonType.CIRCLE -> {
                val circle = overlay as Circle
                val option = CircleOptions().apply {
                    center(LatLng(dataPoint[0].latitude, dataPoint[0].longitude))
                    radius(dataPoint[0].radius.toInt())
                    fillColor(Color.Blue.copy(alpha = 0.2f).toArgb())
                    stroke(circle.stroke)
                    extraInfo(circle.extraInfo)
                }
                // The old circle is taken out of the tracking list and off the map before the
                // replacement is added and filed again under POLYGON.
                overlays[SiteDataType.POLYGON]?.remove(currentOverlay)
                mBaiduMap.removeOverLays(listOf(currentOverlay))
                currentOverlay!!.remove()
                currentOverlay = mBaiduMap.addOverlay(option)
                overlays[SiteDataType.POLYGON]?.add(currentOverlay!!)
                Log.d(
                    "BDMapControl", "currentOverlayAddPoint: ${circle.radius}" +
                            ", " + "center.lat:${circle.center.latitude}, center.lon:${circle.center.longitude}"
                )
                return true
            }

            // Example: with three vertices fixed, tempSize becomes 3. The next
            // updateTempPolygonDotLine sees size 3 equal to 3 and appends the centre as vertex 4.
            // Later calls see size 4, which differs from 3, and overwrite index 3.
            PolygonType.POLYGON, PolygonType.RECTANGLE, PolygonType.SQUARE -> {
                val polygon = overlay as Polygon
                polygon.extraInfo.putInt(tempSize, dataPoint.size)
                polygon.fillColor = Color.Blue.copy(alpha = 0.2f).toArgb()
                polygon.points = dataPoint.map { LatLng(it.latitude, it.longitude) }
                return false
            }
        }
    }

    /**
     * The geometry is built in screen pixels and projected back to LatLng, so the corners are
     * square on screen at the current zoom and tilt. Types other than RECTANGLE and SQUARE give an
     * empty list.
     */
    fun createSquareByDiagonal(
        a: LatLng, b: LatLng, type: PolygonType = PolygonType.SQUARE
    ): List<LatLng> {
        val pA = mBaiduMap.projection.toScreenLocation(a)
        val pB = mBaiduMap.projection.toScreenLocation(b)
        val points = when (type) {
            PolygonType.RECTANGLE -> {
                createRectangleByDiagonal(pA, pB)
            }

            PolygonType.SQUARE -> {
                createSquareByDiagonal(pA, pB)
            }

            else -> emptyList()
        }
        return points.map { mBaiduMap.projection.fromScreenLocation(it) }
    }

    /**
     * Spherical destination formula with an earth radius of 6371000 m and a bearing in degrees
     * clockwise from north. Example: from (0, 0), bearing 0 and 111195 m give an angular distance
     * of about 0.01745 rad, so the result is (1.0, 0.0). The longitude is returned without
     * wrapping to ±180.
     */
    fun calculateOffsetCoordinates(
        center: LatLng, bearing: Double, distanceMeters: Double
    ): LatLng {
        val R = 6371000 // 地球半径，单位米
        val curLatRadian = center.latitude * PI / 180
        val curLonRadian = center.longitude * PI / 180
        val angularDistance = distanceMeters / R
        val bearingRadians = bearing * PI / 180
        val newLatRadian = asin(
            sin(curLatRadian) * cos(angularDistance) + cos(curLatRadian) * sin(
                angularDistance
            ) * cos(bearingRadians)
        )
        val newLonRadian = curLonRadian + atan2(
            sin(bearingRadians) * sin(angularDistance) * cos(curLatRadian), cos(
                angularDistance
            ) - sin(curLatRadian) * sin(newLatRadian)
        )
        val newLatitude = newLatRadian * 180 / PI
        val newLongitude = newLonRadian * 180 / PI
        return LatLng(newLatitude, newLongitude)
    }

    /**
     * Axis-aligned in screen space. Example: a=(10,20) and b=(50,80) give (10,20), (50,20),
     * (50,80), (10,80), in order around the rectangle.
     */
    private fun createRectangleByDiagonal(a: Point, b: Point): List<Point> {
        return listOf(a, Point(b.x, a.y), b, Point(a.x, b.y))
    }

    /**
     * The other two corners are the centre plus and minus the half-diagonal turned 90 degrees.
     * Example: a=(0,0), b=(4,2) gives centre (2,1), nP1=(3,-1) and nP2=(1,3); every side is √10.
     * The halves use integer division, so odd diagonals lose a pixel.
     */
    private fun createSquareByDiagonal(a: Point, b: Point): List<Point> {
        val center = Point((a.x + b.x) / 2, (a.y + b.y) / 2)
        val diff = Point(b.x - a.x, b.y - a.y)
        val nP1 = Point(center.x + diff.y / 2, center.y + -diff.x / 2)
        val nP2 = Point(center.x - diff.y / 2, center.y - -diff.x / 2)
        return listOf(a, nP1, b, nP2)
    }

    /**
     * Drops the last point of the current line. The line must still hold at least one point,
     * because removeAt(size - 1) fails on an empty list.
     */
    fun delCurrentLineLastPoint() {
        val polyline = currentLinePolyline
        if (polyline != null) {
            val pts = polyline.points
            pts.removeAt(polyline.points.size - 1)
            polyline.setPoints(pts)
        }
    }

    /**
     * Casts currentOverlay to Polygon, so it only suits the POLYGON, RECTANGLE and SQUARE types.
     * With an Arc or Circle current, the cast throws.
     */
    fun delCurrentPolygonLastPoint() {
        val overlay = currentOverlay
        if (overlay != null) {
            val polygon = overlay as Polygon
            val pts = polygon.points
            pts.removeAt(polygon.points.size - 1)
            polygon.setPoints(pts)
        }
    }

    /**
     * removeDataSite removes every overlay that shares the line's uid, including its start and end
     * markers, and then the helper line goes. The state is cleared even when no line was current.
     */
    fun removeCurrentLine() {
        val last = currentLinePolyline
        if (last != null) {
            removeDataSite(last.extraInfo?.getString("uid")!!)
            mBaiduMap.removeOverLays(listOf(currentLinePolylineTemp))
            currentLinePolylineTemp = null
        }
        currentLinePolyline = null
        removeTempLineLengthMarker()
    }

    /**
     * Removes the shape, the helper line and every marker in the POINT list that shares the
     * shape's uid, which is how the centre marker from getDataSiteOption is removed.
     */
    fun removeCurrentPolygon() {
        val current = currentOverlay
        if (current != null) {
            mBaiduMap.removeOverLays(listOf(current))
            overlays[SiteDataType.POLYGON]?.remove(current)
            mBaiduMap.removeOverLays(listOf(currentLinePolylineTemp))
            currentLinePolylineTemp = null
            val point = overlays[SiteDataType.POINT]?.filter { overlay ->
                overlay.extraInfo?.getString("uid") == current.extraInfo?.getString("uid")
            }
            if (point != null) {
                mBaiduMap.removeOverLays(point)
                overlays[SiteDataType.POINT]?.removeAll(point)
            }
        }
        currentOverlay = null
        removeTempLineLengthMarker()
    }

    /**
     * Drops the editing overlays and then draws the saved site from its stored data, so the map
     * shows the saved form rather than the edited overlays.
     */
    fun saveCurrentLine(dataSiteWE: DataSiteWithExtends) {
        removeCurrentLine()
        addDataSite(dataSiteWE)
        removeTempLineLengthMarker()
    }

    /**
     * Same order as saveCurrentLine: remove the editing shape and its markers, then redraw from
     * the saved site.
     */
    fun saveCurrentPolygon(dataSiteWE: DataSiteWithExtends) {
        removeCurrentPolygon()
        addDataSite(dataSiteWE)
        removeTempLineLengthMarker()
    }

    /**
     * Finds the anchor point for the helper line: the current line's last point, or else a point
     * chosen per shape type. It also stretches that shape toward the live map target. The helper
     * then becomes [anchor, center], and the distance label is refreshed.
     */
    fun updateTempCurrent(center: LatLng) {
        var lastPoint: LatLng? = currentLinePolyline?.points?.last()
        if (lastPoint == null) {
            when (val overlay = currentOverlay) {
                is Arc -> {
                    // Before addCurrentPolygonPoints sets "init", the arc is anchored on its
                    // start. After that, it is anchored on the middle point, which is the one that
                    // moves.
                    lastPoint = if (overlay.extraInfo.getString("init") == null) {
                        overlay.startPoint
                    } else {
                        overlay.middlePoint
                    }

                    updateTempArcDotLine()
                }

                is Circle -> {
                    lastPoint = overlay.center
                    updateTempCircleDotLine()
                }

                is Polygon -> {
                    // This is the default anchor. It is kept for any polygonType value other than
                    // the three handled below.
                    lastPoint = overlay.points.last()
                    when (overlay.extraInfo?.getString(polygonType)) {
                        PolygonType.POLYGON.name -> {
                            // Bundle.getInt gives 0 when the key is missing. So a polygon with no
                            // committed points anchors on its first vertex. Example: tempSize 3
                            // with 4 points anchors on points[2], the last fixed vertex.
                            val tempSize = overlay.extraInfo.getInt(tempSize)
                            lastPoint = if (tempSize == 0 || tempSize >= overlay.points.size) {
                                overlay.points.first()
                            } else {
                                overlay.points[tempSize - 1]
                            }

                            updateTempPolygonDotLine()
                        }

                        // For rectangles and squares, the anchor is always the fixed first corner,
                        // which updateTempSquareDotLine treats as one end of the diagonal.
                        PolygonType.RECTANGLE.name, PolygonType.SQUARE.name -> {
                            lastPoint = overlay.points.first()
                            updateTempSquareDotLine()
                        }
                    }
                }
            }
        }
        // lastPoint stays null only when there is no current line or shape. The helper line is
        // then left as it is.
        if (lastPoint != null) {
            currentLinePolylineTemp?.apply {
                color = Color.Blue.toArgb()
                points = listOf(lastPoint, center)
            }
        }
        // Runs even without an anchor. It returns early by itself when no helper line exists.
        updateTempLineLengthMarker()
    }

    /**
     * Sets the radius to the whole metres between the centre and the map target. Example: a target
     * 250.7 m away gives radius 250, and the callback receives LatLng(250.7, 0.0).
     */
    private fun updateTempCircleDotLine() {
        val circle = currentOverlay
        if (circle is Circle) {
            val distance = DistanceUtil.getDistance(circle.center, center)
            circle.radius = distance.toInt()
            circle.fillColor = Color.Green.copy(alpha = 0.1f).toArgb()
            circle.isDottedStroke = true
            polygonUpdateCallBack(listOf(LatLng(distance, 0.0)), PolygonType.CIRCLE)
        }
    }

    /**
     * Uses the first vertex as one corner of the diagonal and the map target as the opposite
     * corner. Any polygonType other than RECTANGLE is treated as SQUARE.
     */
    private fun updateTempSquareDotLine() {
        val rectangle = currentOverlay
        if (rectangle is Polygon) {
            val type1 = if (rectangle.extraInfo.getString(polygonType) ==
                PolygonType.RECTANGLE.name
            ) {
                PolygonType.RECTANGLE
            } else {
                PolygonType.SQUARE
            }

            val first = rectangle.points.first()
            // Index 0 comes back from a round trip through integer screen pixels, so it is swapped
            // for the stored first point. This keeps the anchor corner from drifting as the map
            // moves.
            val pts = createSquareByDiagonal(first, center, type1).toMutableList()
            pts.removeAt(0)
            pts.add(0, first)
            rectangle.fillColor = Color.Green.copy(alpha = 0.1f).toArgb()
            rectangle.points = pts
            polygonUpdateCallBack(pts, type1)
        }
    }

    /**
     * If only the committed vertices are present, the map target is appended as a live vertex.
     * Otherwise the existing live last vertex is moved to the target.
     */
    private fun updateTempPolygonDotLine() {
        val polygon = currentOverlay
        if (polygon is Polygon) {
            val tempSize = polygon.extraInfo.getInt(tempSize)
            val pts = polygon.points.toMutableList()
            if (pts.size == tempSize) {
                pts.add(center)
            } else {
                pts[pts.size - 1] = center
            }

            polygon.fillColor = Color.Green.copy(alpha = 0.1f).toArgb()
            polygon.points = pts
            polygonUpdateCallBack(pts, PolygonType.POLYGON)
        }
    }

    /**
     * Before "init" is set, the arc is not changed and the callback only reports its current three
     * points. After that, the middle point follows the map target.
     */
    private fun updateTempArcDotLine() {
        val arc = currentOverlay
        if (arc is Arc) {
            if (arc.extraInfo.getString("init") != null) {
                arc.color = Color.Blue.copy(alpha = 0.4f).toArgb()
                val startPoint = arc.startPoint
                val endPoint = arc.endPoint
                arc.setPoints(startPoint, center, endPoint)
            }

            polygonUpdateCallBack(
                listOf(arc.startPoint, arc.middlePoint, arc.endPoint), PolygonType.ARC
            )
        }
    }

    /**
     * Labels the helper line with the distance between its two ends, shown in whole metres.
     * Example: 37.9 m shows as " 37m ". The label is created once at zIndex 101, just above the
     * helper line, and is then updated in place.
     */
    private fun updateTempLineLengthMarker() {
        val polyline = currentLinePolylineTemp ?: return
        val lastPoint = polyline.points.last()
        val firstPoint = polyline.points.first()
        val distance = DistanceUtil.getDistance(lastPoint, firstPoint)
        if (currentLineTextPathMarker == null) {
            val options = TextPathMarkerOptions().apply {
                text("")
                textSize(with(density) { 14.dp.roundToPx() })
                points(polyline.points)
                textColor(Color.Red.toArgb())
                textBorderWidth(2)
                textBorderColor(Color.White.toArgb())
            }.zIndex(101)
            currentLineTextPathMarker = mBaiduMap.addOverlay(options) as TextPathMarker
        }
        currentLineTextPathMarker?.apply {
            text = " ${distance.toInt()}m "
            points = listOf(polyline.points.last(), polyline.points.first())
        }
    }

    /**
     * Clears the reference as well, so the next update creates a new label instead of writing to a
     * removed one.
     */
    private fun removeTempLineLengthMarker() {
        if (currentLineTextPathMarker != null) {
            mBaiduMap.removeOverLays(listOf(currentLineTextPathMarker))
        }
        currentLineTextPathMarker = null
    }

    /**
     * Callbacks only accumulate. Adding the same lambda twice makes it run twice per scroll event.
     */
    fun addOnMapScrollingCallback(onMapScroll: (LatLng) -> Unit) {
        onMapScrollingCallbacks.add(onMapScroll)
    }

    /**
     * Called with the target each time a map status change finishes. Like the scrolling list, it
     * keeps every callback added.
     */
    fun addOnMapScrolledCallback(event: (LatLng) -> Unit) {
        onMapScrolledCallbacks.add(event)
    }

    /**
     * nextInt(0, 2) returns 0 or 1, so each effect is picked about half the time.
     */
    fun showParticleEffect() {
        mBaiduMap.showParticleEffectByType(
            if (Random.nextInt(0, 2) == 0) ParticleEffectType.Flower
            else ParticleEffectType.Fireworks /*烟花*/
        )
    }

    /**
     * Lists are created on demand by putToOverlays, and a missing key means nothing of that kind
     * was added, hence the ?. at each read. Entries are filed by overlay class, so the start, end
     * and centre markers of lines and polygons sit under POINT.
     */
    private val overlays = mutableMapOf<SiteDataType, MutableList<Overlay>>()

    /**
     * Writes the SDK map type constant straight through, with normal as the default.
     */
    fun setMapType(mapType: Int = BaiduMap.MAP_TYPE_NORMAL) {
        mBaiduMap.mapType = mapType
    }

    fun setTrafficEnabled(enabled: Boolean) {
        mBaiduMap.isTrafficEnabled = enabled
    }

    fun setTrafficEventEnabled(showTrafficUGCMap: Boolean) {
        mBaiduMap.showTrafficUGCMap(showTrafficUGCMap)
    }

    fun setBaiduHeatMapEnabled(enabled: Boolean) {
        mBaiduMap.setBaiduHeatMapEnabled(enabled)
    }

    fun showMapPoi(enabled: Boolean) {
        mBaiduMap.showMapPoi(enabled)
    }

    /**
     * Enabling tilts the view to -45 and zooms to 18.5. Disabling only sets the tilt back to 0 and
     * keeps the current zoom.
     */
    fun set3DEnable(enabled: Boolean) {
        val mapStatusBuilder = MapStatus.Builder()
        if (enabled) {
            mapStatusBuilder.overlook(-45f)
            mapStatusBuilder.zoom(18.5f)
        } else {
            mapStatusBuilder.overlook(0f)
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatusBuilder.build()))
    }

    /**
     * Collects every overlay with the given uid across all lists, including the site's markers,
     * and removes them from the map in one call. A uid that matches nothing removes nothing.
     */
    fun removeDataSite(uid: String) {
        val overlays = mutableListOf<Overlay>()
        this.overlays.forEach { (_, v) ->
            val filter = v.filter { overlay ->
                overlay.extraInfo?.getString("uid") == uid
            }
            v.removeAll(filter)
            overlays.addAll(filter)
        }
        Log.d("MapBDControl", "removeDataSite: $overlays")
        mBaiduMap.removeOverLays(overlays)
    }

    /**
     * Clears all overlays from the map through the SDK.
     */
    fun removeAll() {
        mBaiduMap.clear()
    }

    /**
     * Changes what the next marker toggle in bloomOverlay does. A null value makes that toggle
     * store the marker's icon, and a non-null value makes it restore this icon.
     */
    fun updatePreIcon(icon: Bitmap?) {
        this.preIcon = if (icon == null) null else BitmapDescriptorFactory.fromBitmap(icon)
    }

    /**
     * Draws one site in a single addOverlays call and files each returned overlay. Any markers are
     * ahead of the shape in the option list, so callers pick overlays out by class rather than by
     * index.
     */
    fun addDataSite(dataSiteWE: DataSiteWithExtends): List<Overlay> {
        val optionList = getDataSiteOption(dataSiteWE)
        val overlay = mBaiduMap.addOverlays(optionList)
        Log.d(
            "MapBDControl", "addDataSite overlay:$overlay" +
                    ", dataSiteWE: ${dataSiteWE.dataSite}"
        )
        overlay.forEach { putToOverlays(it) }
        Log.d("MapBDControl", "addDataSite: OK. new add size: ${overlay.size}")
        Log.d(
            "MapBDControl", "addDataSite: OK. POINT.size:${overlays[SiteDataType.POINT]?.size}, " +
                    "LINE.size: ${overlays[SiteDataType.LINE]?.size}, " +
                    "POLYGON.size: ${overlays[SiteDataType.POLYGON]?.size}"
        )
        return overlay
    }

    /**
     * Builds the options for all sites first and adds them in one batch. Each site's options
     * follow the same order as in addDataSite.
     */
    fun addDataSites(list: List<DataSiteWithExtends>): List<Overlay> {
        val options = list.flatMap { getDataSiteOption(it) }
        val overlay = mBaiduMap.addOverlays(options)
        overlay.forEach { putToOverlays(it) }
        Log.d("MapBDControl", "addDataSites: OK. new add size: ${overlay.size}")
        Log.d(
            "MapBDControl", "addDataSites: OK. POINT.size:${overlays[SiteDataType.POINT]?.size}" +
                    ", LINE.size: ${overlays[SiteDataType.LINE]?.size}, " +
                    "POLYGON.size: ${overlays[SiteDataType.POLYGON]?.size}"
        )
        return overlay
    }

    /**
     * Keyed by uid and label name, so a later marker with the same uid and name replaces the
     * earlier entry.
     */
    private val richViews = mutableMapOf<String, RichView>()

    /**
     * Files each overlay under the SiteDataType that matches its class. A Marker also gets a label
     * built from its bundle, stored in richViews under "uid:name". A line's end marker has a blank
     * name, so it gets the key "uid:" and does not replace the start marker's label.
     */
    private fun putToOverlays(
        overlay: Overlay
    ) {
        when (overlay) {
            is Marker -> {
                val info = overlay.extraInfo
                val richView = createRichView(info)
                overlay.addRichView(richView)
                info.getString("uid")?.let { richViews.put("$it:${info.getString("name")}", richView) }
                overlays.getOrPut(SiteDataType.POINT) { mutableListOf() }.add(overlay)
            }

            is Polyline -> {
                overlays.getOrPut(SiteDataType.LINE) { mutableListOf() }.add(overlay)
            }

            is Polygon, is Circle, is Arc -> {
                overlays.getOrPut(SiteDataType.POLYGON) { mutableListOf() }.add(overlay)
            }

            else -> throw Exception("overlay is not support :$overlay")
        }
    }

    /**
     * Read when options are built, so changing these flags affects only overlays added afterwards.
     * setVisible changes the ones already shown.
     */
    var isShowPoint: Boolean = true
    var isShowPolygon: Boolean = true
    var isShowLine: Boolean = true
    /**
     * Read only by createRichView when a label is made. setTitleVisible does not change it.
     */
    var isShowName: Boolean = true

    /**
     * The label text is the site name, plus a heart when isFavorite is set. A line's end marker
     * therefore shows just the heart or nothing. Placement depends on the site type: lines put the
     * label left of the marker, polygons above it and points to its right. Labels show only at
     * zoom levels 9 to 22.
     */
    private fun createRichView(info: Bundle): RichView {
        val ui = LabelUI()
        ui.setText(
            "${info.getString("name")}${if (info.getBoolean("isFavorite")) "❤" else ""}"
        )
        ui.setMaxLines(2)
        ui.setWidth(180)
        ui.setTextStyle(TextStyle().apply {
            setTextColor(info.getInt("styleColor"))
            setTextSize(24)
            setBorderColor(Color.White.toArgb())
            setBorderWidth(1)
        })
        return RichView().apply {
            when (info.getString(extraType)) {
                SiteDataType.LINE.name -> {
                    setLocated(Located.LEFT)
                    ui.setGravity(UIGravity.RIGHT)
                }

                SiteDataType.POLYGON.name -> {
                    setLocated(Located.TOP)
                    ui.setGravity(UIGravity.CENTER)
                }

                else -> {
                    setLocated(Located.RIGHT)
                }
            }
            setView(ui as BaseUI<*>?)
            setVisibility(if (isShowName) 1 else 0)
            setShowLevel(9, 22)
            setCollisionBehavior(CollisionBehavior.COLLIDE_INNER_AND_BASEPOI)
        }
    }

    /**
     * For POINT, only markers of POINT sites are switched. For LINE or POLYGON, the shapes of that
     * type are switched, and so is every marker whose site type is not POINT, which covers both
     * line markers and polygon centre markers.
     */
    fun setVisible(type: SiteDataType, visible: Boolean) {
        overlays[type]?.forEach {
            if (type == SiteDataType.POINT) {
                if (it.extraInfo.getString(extraType) == SiteDataType.POINT.name) {
                    it.isVisible = visible
                }
            } else {
                it.isVisible = visible
            }
        }

        if (type != SiteDataType.POINT) {
            overlays[SiteDataType.POINT]?.forEach {
                if (it.extraInfo.getString(extraType) != SiteDataType.POINT.name) {
                    it.isVisible = visible
                }
            }
        }

    }

    /**
     * The cast holds because putToOverlays files only Markers under POINT. updateRichView is
     * called on each marker so the new visibility reaches the map.
     */
    fun setTitleVisible(visible: Boolean) {
        richViews.forEach { (_, u) ->
            u.setVisibility(if (visible) 1 else 0)
        }
        overlays[SiteDataType.POINT]?.forEach { (it as Marker).updateRichView() }
    }

    /**
     * Turns one site into overlay options. Markers are added inside the apply and run blocks, and
     * the shape is appended last. dataPoints must not be empty: otherwise the branch yields null
     * and the non-null assertion at the end throws.
     */
    private fun getDataSiteOption(dataSiteWE: DataSiteWithExtends): MutableList<OverlayOptions> {
        val optionList = mutableListOf<OverlayOptions>()
        val dataSite = dataSiteWE.dataSite
        val overlayOption = when (dataSite.type) {
            SiteDataType.POINT -> {
                // A POINT site uses only its first data point. The icon is anchored at its bottom
                // centre, so the tip of the pin marks the spot.
                if (dataSiteWE.dataPoints.isNotEmpty()) {
                    val dataPoint = dataSiteWE.dataPoints.first()
                    val location = LatLng(dataPoint.latitude, dataPoint.longitude)
                    MarkerOptions().position(location).icon(
                        if (dataSiteWE.dataSite.iconBitmap != null) {
                            BitmapDescriptorFactory.fromBitmap(dataSiteWE.dataSite.iconBitmap)
                        } else BitmapDescriptorFactory.fromResource(R.drawable.ic_location)
                    ).poiCollided(true).isJoinCollision(true).priority(9).isForceDisPlay(true)
                        .anchor(0.5f, 1f).yOffset(with(density) { 3.dp.roundToPx() })
                        .extraInfo(newBundle(dataSiteWE)).visible(isShowPoint).zIndex(100)
                        .clickable(true)
                } else null
            }

            // The polyline sits at zIndex 99, below its markers at 101. A start marker is always
            // added. An end marker is added only when the site has a uid and is not running, so a
            // line still being recorded has no end marker.
            SiteDataType.LINE -> {
                if (dataSiteWE.dataPoints.isNotEmpty()) {
                    val pts = dataSiteWE.dataPoints.map { LatLng(it.latitude, it.longitude) }
                    val options = PolylineOptions()
                        .width(with(density) { dataSite.lineWidthDp.dp.roundToPx() })
                        .color(dataSite.styleColor).points(pts).extraInfo(newBundle(dataSiteWE))
                        .visible(isShowLine).clickable(true).zIndex(99)
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound).apply {
                            val bundle = newBundle(dataSiteWE)
                            optionList.add(
                                MarkerOptions().position(pts.first())
                                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_begin))
                                    .poiCollided(true).isJoinCollision(true).priority(9)
                                    .isForceDisPlay(true)
                                    .animateType(jump).anchor(0.5f, 1f)
                                    .yOffset(
                                        with(density) { 3.dp.roundToPx() }
                                    ).extraInfo(bundle)
                                    .visible(isShowLine).clickable(true).zIndex(101)
                            )
                            if (dataSiteWE.dataSite.uid.length > 0 && !dataSiteWE.dataSite.isRunning) {
                                // This bundle is a fresh one, so blanking its name does not change
                                // the name seen by the start marker or the line.
                                val bundle2 = newBundle(dataSiteWE).apply { putString("name", "") }
                                optionList.add(
                                    MarkerOptions().position(pts.last())
                                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_end))
                                        .poiCollided(true).isJoinCollision(true).priority(9)
                                        .isForceDisPlay(true).animateType(jump).anchor(0.5f, 1f)
                                        .yOffset(
                                            with(density) { 3.dp.roundToPx() }
                                        ).extraInfo(bundle2).visible(isShowLine).clickable(true)
                                        .zIndex(101)
                                )
                            }
                        }
                    options
                } else null
            }

            // An ARC needs at least three points and puts its marker on the middle one. A CIRCLE
            // takes its centre and radius from the first point. The other types put the marker at
            // calculateCenterPoint of all the points. A site icon replaces the default icon.
            SiteDataType.POLYGON -> {
                if (dataSiteWE.dataPoints.isNotEmpty()) {
                    val pts = dataSiteWE.dataPoints.map { LatLng(it.latitude, it.longitude) }
                    var position = pts.first()
                    var icon = if (dataSiteWE.dataSite.iconBitmap != null) {
                        BitmapDescriptorFactory.fromBitmap(dataSiteWE.dataSite.iconBitmap)
                    } else null
                    when (dataSiteWE.dataSite.polygonType) {
                        PolygonType.ARC -> {
                            ArcOptions()
                                .points(pts[0], pts[1], pts[2])
                                .color(dataSite.styleColor)
                                .width(with(density) { dataSite.lineWidthDp.dp.roundToPx() })
                                .extraInfo(newBundle(dataSiteWE)).visible(isShowPolygon)
                                .zIndex(100).setClickable(true).apply {
                                    if (icon == null) {
                                        icon =
                                            BitmapDescriptorFactory.fromResource(R.drawable.ic_circle_center)
                                    }
                                    position = pts[1]
                                }
                        }

                        PolygonType.CIRCLE -> {
                            val dataPoint = dataSiteWE.dataPoints.first()
                            CircleOptions().center(
                                LatLng(dataPoint.latitude, dataPoint.longitude)
                            ).fillColor(
                                dataSite.fillColor
                            ).radius(dataPoint.radius.toInt()).stroke(
                                Stroke(
                                    with(density) { dataSite.lineWidthDp.dp.roundToPx() },
                                    dataSite.styleColor
                                )
                            ).extraInfo(newBundle(dataSiteWE)).zIndex(100).visible(
                                isShowPolygon
                            ).setClickable(true).apply {
                                if (icon == null) {
                                    icon =
                                        BitmapDescriptorFactory.fromResource(R.drawable.ic_circle_center)
                                }
                            }
                        }

                        PolygonType.POLYGON, PolygonType.RECTANGLE, PolygonType.SQUARE -> {
                            PolygonOptions().fillColor(dataSite.fillColor).stroke(
                                Stroke(
                                    with(density) { dataSite.lineWidthDp.dp.roundToPx() },
                                    dataSite.styleColor
                                )
                            ).points(pts).extraInfo(newBundle(dataSiteWE)).visible(
                                isShowPolygon
                            ).setClickable(true).zIndex(100).apply {
                                if (icon == null) {
                                    icon =
                                        BitmapDescriptorFactory.fromResource(R.drawable.ic_hexagon_center)
                                }
                                position = MapControlManager.calculateCenterPoint(pts)
                            }
                        }
                    }.run {
                        // The center marker goes into the list before the shape itself
                        if (dataSiteWE.dataSite.uid.length > 0) {
                            // The centre marker shares the site's bundle, so uid lookups and
                            // removeDataSite treat it together with the shape. Its 0.5, 0.5 anchor
                            // centres the icon on the position.
                            val bundle = newBundle(dataSiteWE)
                            val markerOption =
                                MarkerOptions().position(position).icon(icon).poiCollided(true)
                                    .isJoinCollision(true).priority(9).isForceDisPlay(true)
                                    .animateType(jump).anchor(0.5f, 0.5f).extraInfo(bundle)
                                    .visible(isShowPolygon).zIndex(101).clickable(true)
                            optionList.add(markerOption)
                        }
                        this
                    }
                } else null
            }
        }
        optionList.add(overlayOption!!)
        return optionList
    }

    /**
     * A new Bundle is made on every call, so changing one overlay's bundle never leaks into
     * another's. The uid and type keys written here drive lookups, visibility and labels.
     */
    private fun newBundle(dataSiteWE: DataSiteWithExtends): Bundle {
        val bundle = Bundle()
        bundle.putString("uid", dataSiteWE.dataSite.uid)
        bundle.putString("name", dataSiteWE.dataSite.name)
        bundle.putInt("fillColor", dataSiteWE.dataSite.fillColor)
        bundle.putInt("styleColor", dataSiteWE.dataSite.styleColor)
        bundle.putBoolean("isFavorite", dataSiteWE.dataSite.isFavorite)
        bundle.putString(polygonType, dataSiteWE.dataSite.polygonType.name)
        bundle.putString(extraType, dataSiteWE.dataSite.type.name)
        return bundle
    }

    /**
     * The bitmap arrives in the SDK's snapshot callback, not as a return value.
     */
    fun takeScreenshot(onSnapshotCallback: (Bitmap) -> Unit) {
        mBaiduMap.snapshot { onSnapshotCallback(it) }
    }

    fun zoomBy(zoom: Float) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomBy(zoom))
        Log.d("MapBDControl", "zoomBy: $zoom")
    }

    fun zoomTo(zoom: Float) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom))
        Log.d("MapBDControl", "zoomTo: $zoom")
    }

    /**
     * Only the target is set in the builder, so the map centres on the location.
     */
    fun target(location: LatLng, isAnimate: Boolean = true) {
        val builder = MapStatus.Builder()
        builder.target(location)
        if (isAnimate) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        } else {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        }
    }

    /**
     * Fits every given point into the view, with the padding in pixels on each side.
     */
    fun targetBounds(
        list: List<DataPoint>,
        isAnimate: Boolean = true,
        leftPadding: Int = 100,
        topPadding: Int = 100,
        rightPadding: Int = 100,
        bottomPadding: Int = 100
    ) {
        val builder: LatLngBounds.Builder = LatLngBounds.Builder()
        val latLngBounds = builder.include(list.map { LatLng(it.latitude, it.longitude) }
        ).build()
        if (isAnimate) {
            mBaiduMap.animateMapStatus(
                MapStatusUpdateFactory.newLatLngBounds(
                    latLngBounds,
                    leftPadding,
                    topPadding,
                    rightPadding,
                    bottomPadding
                )
            )
        } else {
            mBaiduMap.setMapStatus(
                MapStatusUpdateFactory.newLatLngBounds(
                    latLngBounds,
                    leftPadding,
                    topPadding,
                    rightPadding,
                    bottomPadding
                )
            )
        }
    }

    fun targetScrollBy(dx: Int, dy: Int) {
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.scrollBy(dx, dy))
    }

    /**
     * Chooses one of four style assets from the light/dark and POI flags. It copies the asset into
     * internal storage unless a copy already exists and isUpdate is false, then points the MapView
     * at that file.
     */
    fun loadMapStyle(
        isShowPoi: Boolean,
        isLight: Boolean = true,
        isUpdate: Boolean = false
    ) {
        val styleFileName = if (isLight) {
            if (isShowPoi) "map_green.sty" else "map_green_no_poi.sty"
        } else {
            if (isShowPoi) "map_black.sty" else "map_black_no_poi.sty"
        }

        val customStyleFilePath = getCustomStyleFilePath(context, styleFileName, isUpdate)
        Log.d("MapBDControl", "loadMapStyle: $customStyleFilePath")
        mapView.setMapCustomStylePath(customStyleFilePath)
    }

    /**
     * Binds mBaiduMap from the given view, which must be a MapView. It then sets the starting
     * camera, listeners, compass and padding, and marks the control initialized. Zoom comes from
     * the saved MAP_NOW_ZOOM (default 16), but SIMPLE maps always start at 16.
     */
    fun initControl(view: View, onMapLoadedCallback: () -> Unit = {}) {
        mapView.setMapCustomStyleEnable(true)
        mBaiduMap = (view as MapView).map
        val builder = MapStatus.Builder().zoom(
            preferences.getFloat("MAP_NOW_ZOOM", 16f)
        )
        if (mapType == MyMapType.SIMPLE) {
            builder.zoom(16f)
        }
        val latitude = preferences.getFloat("MAP_NOW_LAT", 0f)
        val longitude = preferences.getFloat("MAP_NOW_LON", 0f)
        // A saved position is used only on NORMAL maps and only when both values are non-zero. A
        // saved 0 on either axis counts as absent. The values are reset to 0 afterwards, so a
        // saved position is used once; otherwise the last fix from LocationService is used if
        // there is one.
        if (latitude != 0f && longitude != 0f && mapType == MyMapType.NORMAL) {
            builder.target(LatLng(latitude.toDouble(), longitude.toDouble()))
            preferences.edit().apply {
                putFloat("MAP_NOW_LAT", 0f)
                putFloat("MAP_NOW_LON", 0f)
            }.apply()
        } else {
            val bdLocation = LocationService.bdLocation
            if (bdLocation != null) {
                val location = LatLng(bdLocation.latitude, bdLocation.longitude)
                builder.target(location)
            }
        }

        // Turns off shop POI tags on this map.
        mBaiduMap.setPoiTagEnable(PoiTagType.Shop, false)
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        mBaiduMap.uiSettings.isCompassEnabled = true
        // The caller's callback runs when the SDK reports that the map has loaded.
        mBaiduMap.setOnMapLoadedCallback { onMapLoadedCallback() }
        setMapStatusChangeListener()
        setMapGestureListener()
        // Only NORMAL maps move the compass, to 22dp by 150dp. The 108dp bottom padding below
        // applies to every type.
        if (mapType == MyMapType.NORMAL) {
            val padding = with(density) { 22.dp.roundToPx() }
            val padding2 = with(density) { 150.dp.roundToPx() }
            mBaiduMap.setCompassPosition(Point(padding, padding2))
        }
        setLogoBottomPadding(with(density) { 108.dp.roundToPx() })
        // Set last, after the camera and listeners are in place.
        isInitialized = true
        Log.d("MapBDControl", "initControl isInitialized: $isInitialized")
        Log.d(
            "MapBDControl",
            "initControl POINT.size:${overlays[SiteDataType.POINT]?.size}, " +
                    "LINE.size: ${overlays[SiteDataType.LINE]?.size}, " +
                    "POLYGON.size: ${overlays[SiteDataType.POLYGON]?.size}"
        )
    }

    /**
     * Moves the given point offsetY dp lower in screen pixels and centres the map there, which
     * leaves the point that much above the centre. Example: at density 2.0 the default 120dp is
     * 240 px, so (540, 900) makes (540, 1140) the new centre.
     */
    private fun targetOffset(offsetY: Int = 120, center: LatLng) {
        val point = mBaiduMap.projection.toScreenLocation(center)
        point.offset(0, with(density) { offsetY.dp.roundToPx() })
        val convertLatLng = mBaiduMap.projection.fromScreenLocation(point)
        target(convertLatLng)
    }

    /**
     * Clicking a marker recentres on it, clears the current highlights and highlights the site's
     * polyline, point marker or arc, found by uid. Markers of non-arc shapes are only recentred.
     * Every handler returns true, and a missing uid is reported as "".
     */
    fun setMarkerClickListener(onOverlayClickListener: (String?, LatLng) -> Unit) {
        mBaiduMap.setOnMarkerClickListener { marker ->
            targetOffset(center = marker.position)
            val uid = marker.extraInfo.getString("uid")
            val type = marker.extraInfo.getString(extraType)
            if (type == SiteDataType.LINE.name) {
                val findLast = overlays[SiteDataType.LINE]?.find { overlay ->
                    overlay.extraInfo.getString("uid") == uid
                }
                // The loop runs over a copy, because bloomOverlay removes entries from
                // bloomOverlays while it runs. Calling it on an overlay that is already
                // highlighted toggles it off.
                bloomOverlays.toList().forEach { bloomOverlay(it) }
                bloomOverlay(findLast)
            } else if (type == SiteDataType.POINT.name) {
                val findLast = overlays[SiteDataType.POINT]?.find { overlay ->
                    overlay.extraInfo.getString("uid") == uid
                }
                bloomOverlays.toList().forEach { bloomOverlay(it) }
                bloomOverlay(findLast)
            } else {
                val polygon = marker.extraInfo.getString(polygonType)
                if (polygon == PolygonType.ARC.name) {
                    val arc = overlays[SiteDataType.POLYGON]?.find { overlay ->
                        overlay.extraInfo.getString("uid") == uid
                    }
                    bloomOverlays.toList().forEach { bloomOverlay(it) }
                    bloomOverlay(arc)
                }
            }

            Log.d("MapBDControl", "setMarkerClickListener: uid:$uid")
            onOverlayClickListener(uid ?: "", marker.position)
            true
        }

        // Circle, arc and polygon clicks toggle only the clicked shape and leave other highlights
        // alone, so clicking the same shape again removes its highlight.
        mBaiduMap.setOnCircleClickListener { circle ->
            targetOffset(center = circle.center)

            val uid = circle.extraInfo.getString("uid")
            bloomOverlay(circle)
            onOverlayClickListener(uid ?: "", circle.center)
            true
        }
        mBaiduMap.setOnArcClickListener { arc ->
            targetOffset(center = arc.middlePoint)
            val uid = arc.extraInfo.getString("uid")
            bloomOverlay(arc)
            onOverlayClickListener(uid ?: "", arc.middlePoint)
            Log.d("MapBDControl", "setOnArcClickListener: uid:$uid")
            true
        }
        // The camera goes to the computed centre, but the callback receives the polygon's first
        // vertex.
        mBaiduMap.setOnPolygonClickListener { polygon ->
            targetOffset(center = MapControlManager.calculateCenterPoint(polygon.points))

            val uid = polygon.extraInfo.getString("uid")
            bloomOverlay(polygon)
            onOverlayClickListener(uid ?: "", polygon.points.first())
            true
        }
    }

    /**
     * Any click on the empty map or on a base-map POI clears every highlight before the caller
     * sees the position.
     */
    fun setOnMapClickListener(event: (LatLng) -> Unit) {
        mBaiduMap.setOnMapClickListener(object : BaiduMap.OnMapClickListener {
            override fun onMapClick(p0: LatLng) {
                bloomOverlays.toList().forEach { bloomOverlay(it) }
                event(p0)
            }

            override fun onMapPoiClick(p0: MapPoi?) {
                bloomOverlays.toList().forEach { bloomOverlay(it) }
                event(p0!!.position)
            }
        })
    }

    /**
     * Toggles a highlight by uid: an overlay whose uid is already listed is removed and styled as
     * plain, any other is added and highlighted. Turning off a Marker when preIcon is null returns
     * early, since there is no stored icon to restore.
     */
    fun bloomOverlay(overlay: Overlay?) {
        overlay ?: return
        val bloomed = bloomOverlays.find { it.extraInfo.getString("uid") ==
                overlay.extraInfo?.getString("uid")
        }

        if (bloomed == null || !bloomOverlays.contains(bloomed)) {
            bloomOverlays.add(overlay)
        } else {
            bloomOverlays.remove(bloomed)
            if (bloomed is Marker && preIcon == null) return
        }

        // The bloom of a polyline is toggled by its own current bloom type, not by list
        // membership. Example: width 8 gets bloomWidth 21 and width 9. Toggling it back gives
        // bloomWidth 23 and width 8.
        if (overlay is Polyline) {
            overlay.apply {
                lineBloomType = if (lineBloomType !== PolylineOptions.LineBloomType.NONE) {
                    PolylineOptions.LineBloomType.NONE
                } else {
                    PolylineOptions.LineBloomType.BLUR
                }
                bloomAlpha = 205
                bloomGradientASpeed = 5f
                bloomBlurTimes = 5
                bloomWidth = 5 + 2 * width
                if (lineBloomType === PolylineOptions.LineBloomType.NONE) {
                    width -= 1
                } else {
                    width += 1
                }
                // Reassigns the points to themselves, so the line goes through its setter again
                // after its style changes.
                points = points
                Log.d(
                    "MapBDControl", "bloomOverlay: line.lineBloomType:$lineBloomType" +
                            ", bloomWidth:${overlay.bloomWidth}"
                )
            }
        } else if (overlay is Polygon) {
            // Polygons and circles follow list membership: blur with 1.1 times the stroke width
            // while highlighted, no bloom otherwise.
            overlay.apply {
                if (bloomOverlays.contains(overlay)) {
                    lineBloomType = LineBloomType.BLUR
                    bloomAlpha = 155f
                    bloomGradientASpeed = 5f
                    bloomBlurTimes = 3
                    bloomWidth = stroke.strokeWidth * 1.1f
                    lineBloomDirection = LineBloomDirection.BloomAround
                } else {
                    lineBloomType = LineBloomType.NONE
                }
                points = points
            }
        } else if (overlay is Marker) {
            // Only one original icon is kept in preIcon, so just one marker at a time can show the
            // swapped ic_location icon and later get its own icon back.
            if (preIcon == null) {
                preIcon = overlay.icon
                overlay.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))
            } else {
                overlay.icon = preIcon
                preIcon = null
            }
        } else if (overlay is Circle) {
            overlay.apply {
                if (bloomOverlays.contains(overlay)) {
                    lineBloomType = LineBloomType.BLUR
                    bloomAlpha = 155f
                    bloomGradientASpeed = 5f
                    bloomBlurTimes = 3
                    bloomWidth = stroke.strokeWidth * 1.1f
                } else {
                    lineBloomType = LineBloomType.NONE
                }
            }
        } else if (overlay is Arc) {
            // Arcs are highlighted by widening them by 2 and narrowing them by 2 afterwards.
            // setPoints re-applies the same three points after the width changes.
            overlay.apply {
                if (bloomOverlays.contains(overlay)) {
                    width += 2
                } else {
                    width -= 2
                }
                setPoints(startPoint, middlePoint, endPoint)
            }
        }
    }

    private fun setMapStatusChangeListener() {
        mBaiduMap.setOnMapStatusChangeListener(MapStatusChangeListener())
    }

    /**
     * None of the handlers consume their gesture, since each returns false, so the SDK still
     * handles it. Panning ends any follow or compass mode, notifies the scrolling callbacks and
     * stretches the shape being edited.
     */
    private fun setMapGestureListener() {
        mBaiduMap.setOnMapGestureListener(object : BaiduMap.onMapGestureListener {
            override fun onMapDoubleTouch(p0: Point?, p1: MapStatus?): Boolean {
                return false
            }

            override fun onMapFling(p0: MotionEvent?, p1: Float, p2: Float, p3: MapStatus?): Boolean {
                return false
            }

            override fun onMapKneading(p0: Point?, p1: Point?, p2: MapStatus?): Boolean {
                return false
            }

            override fun onMapOverLooking(p0: Point?, p1: Point?, p2: MapStatus?): Boolean {
                return false
            }

            override fun onMapTwoClick(
                p0: Point?, p1: Point?, p2: MapStatus?
            ): Boolean {
                return false
            }

            override fun onMapScroll(p0: Point?, p1: Point?, p2: MapStatus?): Boolean {
                // 在地图滚动过程中执行的操作
                if ((mBaiduMap.locationConfiguration?.locationMode ?: LocationMode.NORMAL) != LocationMode.NORMAL) {
                    // 1. 如果是跟随状态，用户滑动屏幕，取消跟随。
                    Log.d(
                        "MapBDControl", "setOnMapGestureListener onMapScroll: " +
                                "跟随状态用户滑动屏幕,取消跟随.发出回调事件."
                    )
                    // The caller's callback hears NORMAL first, and then the mode is applied. The
                    // stored callback is passed along, but a call with a non-null mode does not
                    // store it again.
                    mOnLocationModeChange.invoke(LocationMode.NORMAL)
                    setLocationModel(LocationMode.NORMAL, mOnLocationModeChange)
                }

                p2?.let { mapStatus ->
                    onMapScrollingCallbacks.forEach { it(mapStatus.target) }
                }

                val lastLinePolylinePoint = currentLinePolyline?.points?.last()
                p2?.let { updateTempCurrent(it.target) }
                return false
            }

            // When a status change finishes, the scrolled callbacks and updateTempCurrent get the
            // final target, so the helper line also settles after zooms and flings.
            override fun onMapStatusChangeFinish(p0: MapStatus?) {
                p0?.let { mapStatus ->
                    onMapScrolledCallbacks.forEach { it(mapStatus.target) }
                    updateTempCurrent(mapStatus.target)
                }
            }
        })
    }

    /**
     * With pMode null, it stores the callback and steps NORMAL → FOLLOWING → COMPASS → NORMAL.
     * With no configuration yet it picks NORMAL instead of stepping. A given pMode is applied as
     * is. It then recentres on the last fix, levels the tilt outside COMPASS, and returns the mode
     * applied.
     */
    fun setLocationModel(
        pMode: LocationMode? = null, onLocationModeChange: (mode: LocationMode) -> Unit = {}
    ): LocationMode {
        val mode: LocationMode
        if (pMode == null) {
            mOnLocationModeChange = onLocationModeChange
            when (val locationConfiguration = mBaiduMap.locationConfiguration) {
                null -> {
                    mode = LocationMode.NORMAL
                }

                else -> {
                    val locationMode = locationConfiguration.locationMode
                    val enableDirection = locationConfiguration.enableDirection
                    val arrow = locationConfiguration.enableArrow
                    val animation = locationConfiguration.isNeedAnimation
                    Log.d(
                        "MapBDControl", "setLocationModel:locationConfiguration:" +
                                "$locationMode, $enableDirection, $arrow, $animation"
                    )
                    mode = when (locationConfiguration.locationMode) {
                        LocationMode.NORMAL -> {
                            LocationMode.FOLLOWING
                        }

                        LocationMode.FOLLOWING -> {
                            LocationMode.COMPASS
                        }

                        LocationMode.COMPASS -> {
                            LocationMode.NORMAL
                        }
                    }
                }
            }
        } else {
            mode = pMode
        }

        // The direction arrow shows when the last fix has a non-zero direction or the mode is
        // COMPASS. Without a fix it is always off.
        val enableArrow = LocationService.bdLocation?.let {
            it.direction != 0f || mode == LocationMode.COMPASS
        } ?: false

        val configuration =
            MyLocationConfiguration.Builder(mode, enableArrow).setMarkerRotation(true)
                .setAnimation(true).build()
        configuration.enableDirection = true
        mBaiduMap.setMyLocationConfiguration(configuration)

        val builder = MapStatus.Builder()
        val bdLocation = LocationService.bdLocation
        if (bdLocation != null) {
            val location = LatLng(bdLocation.latitude, bdLocation.longitude)
            builder.target(location)
        }
        if (mode != LocationMode.COMPASS) {
            Log.d("MapBDControl", "取消3d...mode:$mode")
            builder.overlook(0f)
        }
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        return mode
    }

    /**
     * No location configuration counts as NORMAL.
     */
    fun locationModeIsNormal(): Boolean {
        return (mBaiduMap.locationConfiguration?.locationMode ?: LocationMode.NORMAL) == LocationMode.NORMAL
    }

    /**
     * Keeps the current mode and refreshes only the arrow flag from the latest fix. It returns
     * without changes when the flag already matches, and leaves COMPASS alone, where
     * setLocationModel forces the arrow on. With no configuration, it installs a NORMAL one.
     */
    private fun resetLocationMode() {
        val enableArrow = LocationService.bdLocation?.let {
            it.direction != 0f
        } ?: false
        var mode = LocationMode.NORMAL
        mBaiduMap.locationConfiguration?.let {
            mode = it.locationMode
            if (it.enableArrow == enableArrow) {
                return
            }
            if (mode == LocationMode.COMPASS) return
        }

        val configuration = MyLocationConfiguration.Builder(mode, enableArrow)
            .setMarkerRotation(true).setAnimation(true).build()
        configuration.enableDirection = true
        mBaiduMap.setMyLocationConfiguration(configuration)
    }

    /**
     * Does nothing before initControl. On NORMAL maps it turns on the my-location layer and
     * restarts the timer: first run after 50 ms, then every 1000 ms, each run pushing
     * LocationService's fix into the map.
     */
    fun onResume() {
        if (!this::mBaiduMap.isInitialized) {
            Log.d("MapBDControl", "onResume: !(::mBaiduMap.isInitialized) 没有初始化!return")
            return
        }
        mapView.onResume()
        if (mapType == MyMapType.NORMAL) {
            mBaiduMap.isMyLocationEnabled = true
            locationTimer.cancel()
            locationTimer = Timer()
            locationTimer.schedule(object : TimerTask() {
                override fun run() {
                    LocationService.bdLocation?.let { location ->
                        mapView.post { resetLocationMode() }
                        val mode = mBaiduMap.locationConfiguration.locationMode
                        // In COMPASS mode, a fix with direction 0 keeps the heading already on the
                        // map. Example: map data 87 and fix 0 keep 87. Without map data, the fix's
                        // value is used.
                        val direction = mBaiduMap.locationData?.direction ?: location.direction
                        val data = MyLocationData.Builder().latitude(location.latitude)
                            .longitude(location.longitude).accuracy(location.radius)
                            .direction(
                                if (location.direction == 0f && mode == LocationMode.COMPASS) {
                                    direction
                                } else location.direction
                            )
                            .satellitesNum(
                                location.satelliteNumber
                            ).speed(location.speed).build()
                        mBaiduMap.setMyLocationData(data)
                    }
                }
            }, 50L, 1000L)
            Log.d("MapBDControl", "onResume: setMyLocationData timer run.")
        }
    }

    /**
     * Saves the zoom that initControl restores next time, once initControl has run. onDestroy also
     * goes through here.
     */
    fun onPause() {
        // The MapView pause and the timer stop happen even before initControl. Only the zoom save
        // needs mBaiduMap.
        mapView.onPause()
        locationTimer.cancel()
        if (!this::mBaiduMap.isInitialized) return
        preferences.edit().apply {
            putFloat("MAP_NOW_ZOOM", mBaiduMap.mapStatus.zoom)
        }.apply()
    }

    /**
     * Runs onPause first, which stops the timer, and then reads mBaiduMap without checking it. So
     * initControl must have run before this is called.
     */
    fun onDestroy() {
        onPause()
        mBaiduMap.isMyLocationEnabled = false
        mapView.onDestroy()
        Log.d("MapBDControl", "onDestroy: 已退出.")
    }

    /**
     * Sets only bottom padding on the map view, and only after initControl.
     */
    private fun setLogoBottomPadding(bottomPadding: Int) {
        if (this::mBaiduMap.isInitialized) {
            mBaiduMap.setViewPadding(0, 0, 0, bottomPadding)
        }
    }

    /**
     * Returns the path to the style file under filesDir, copying the asset there first when the
     * file is missing or isUpdate is true. The asset is read into one buffer sized by available().
     * An IOException is logged, and the same path is still returned.
     */
    private fun getCustomStyleFilePath(
        context: Context, customStyleFileName: String, isUpdate: Boolean = false
    ): String {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var moduleName: String? = null
        try {
            moduleName = context.filesDir.absolutePath
            val file = File("$moduleName/$customStyleFileName")
            if (file.exists() && !isUpdate) {
                return "$moduleName/$customStyleFileName"
            }
            if (file.exists()) {
                file.delete()
            }
            file.createNewFile()
            inputStream = context.assets.open(customStyleFileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            outputStream = FileOutputStream(file)
            outputStream.write(buffer)
        } catch (e: IOException) {
            Log.e("CustomMapDemo", "Copy custom style file failed", e)
        } finally {
            try {
                inputStream?.close()
                outputStream?.close()
            } catch (e: IOException) {
                Log.e("CustomMapDemo", "Close stream failed", e)
            }
        }
        return "$moduleName/$customStyleFileName"
    }

    companion object {
        //获取实例
        fun getInstance(
            context: Context, type: MyMapType = MyMapType.NORMAL, density: Density
        ): BDMapControl {
            // Builds a new BDMapControl on every call. No instance is cached.
            return BDMapControl(context, type, density)
        }
    }
}
