/*
 * Groups map helpers as companion functions: polyline length, and polygon perimeter and area, from
 * Baidu's DistanceUtil and AreaUtil, a plain mean center point, and three calls to Baidu services.
 * Reverse geocoding and share-URL requests each create their own search instance, destroy it
 * inside the result listener and only then call the caller's lambda, so results arrive later
 * through the callback rather than as return values. Navigation starts from the last fix held by
 * LocationService. The nested enums name point, line and polygon data, map display modes and the
 * shapes offered for drawing polygons.
 */
package com.milelio.bdcamera.location

import android.content.Context
import android.util.Log
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException
import com.baidu.mapapi.navi.BaiduMapNavigation
import com.baidu.mapapi.navi.NaviParaOption
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.share.LocationShareURLOption
import com.baidu.mapapi.search.share.ShareUrlSearch
import com.baidu.mapapi.utils.AreaUtil
import com.baidu.mapapi.utils.DistanceUtil
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSiteWithExtends

class MapControlManager {
    companion object {
        /**
         * 计算长度
         *
         * @param list
         * @return 总长度
         */
        fun calculateLens(list: List<DataPoint>): Double {
            var len = 0.0
            // Sums the distance of each consecutive pair, so n points give n-1 segments; with 0 or
            // 1 points the range is empty and the result is 0.0. The path is open: the last point
            // is not joined back to the first.
            val size = list.size - 1
            for (i in 0..<size) {
                val latInt = list[i].latitude
                val lngInt = list[i].longitude
                val lat2Int = list[i + 1].latitude
                val lng2Int = list[i + 1].longitude
                val fWGS84 = LatLng(latInt, lngInt)
                val sWGS84 = LatLng(lat2Int, lng2Int)
                len += DistanceUtil.getDistance(fWGS84, sWGS84)
            }
            return len
        }

        ////////// polygon 多边形（圆、多边形）
        // 返回 [长度, 面积]
        fun calculateLengthAndArea(pts: List<LatLng>): DoubleArray {
            // Slot 0 is the perimeter, the edge from the last point back to the first included.
            // Slot 1 is AreaUtil's area of the same points.
            var lenNArea = doubleArrayOf(0.0, 0.0)
            // With 0 or 1 points no edge is summed here. The closing edge below needs more than 2
            // points, so two points give their single distance once rather than twice.
            val size = pts.size - 1
            for (i in 0..<size) {
                val item1 = pts[i]
                val item2 = pts[i + 1]
                lenNArea[0] = lenNArea[0] + DistanceUtil.getDistance(item1, item2)
            }
            if (pts.size > 2) lenNArea[0] += DistanceUtil.getDistance(pts.last(), pts.first())
            lenNArea[1] = AreaUtil.calculateArea(pts)
            return lenNArea
        }

        /**
         * 反向地理编码
         *
         * @param location
         */
        fun reverseGeoCode(
            location: LatLng,
            onReverseGeoCodeResult: (ReverseGeoCodeResult?) -> Unit
        ) {
            // A fresh GeoCoder is made for each request and destroyed in the listener just before
            // the caller's lambda runs, and that lambda may receive null.
            val mSearch = GeoCoder.newInstance()
            mSearch.setOnGetGeoCodeResultListener(ReverseGeoCodeListener { result ->
                mSearch.destroy()
                onReverseGeoCodeResult(result)
            })
            val mOption = ReverseGeoCodeOption()
            mOption.location(location).newVersion(1).radius(30)
            mSearch.reverseGeoCode(mOption)
        }

        //////////////////// BaiduMapNavi 相关 ///////////////////////////////

        /**
         * 使用BaiduMapNavigation在地图开启导航
         *
         * @param dse 位置
         * @param context 上下文
         */
        fun openBaiduMapNavi(
            dse: DataSiteWithExtends,
            context: Context
        ) {
            // Returns without doing anything when there is no current fix or the site has no
            // points; the caller gets no error.
            if (LocationService.bdLocation == null || dse.dataPoints.isEmpty()) {
                return
            }
            // 设定导航起终点: 默认当前位置，终点是marker点导航的位置
            val naviPara = NaviParaOption()
            naviPara.startPoint(LatLng(LocationService.bdLocation!!.latitude, LocationService.bdLocation!!.longitude))
            // todo: 应该是终点的最后一个点，还是第一个点? 可以相互转化吗？
            val end: LatLng = if (dse.dataSite.type == SiteDataType.POINT) {
                LatLng(dse.dataPoints[0].latitude, dse.dataPoints[0].longitude)
            } else {
                LatLng(
                    dse.dataPoints[dse.dataPoints.size - 1].latitude,
                    dse.dataPoints[dse.dataPoints.size - 1].longitude
                )
            }
            naviPara.endPoint(end).endName(dse.dataSite.name)
            Log.d(
                "MapControlManager",
                "openBaiduMapNavi: start:${naviPara.startPoint.latitude}, ${naviPara.startPoint.longitude}, end: ${naviPara.endPoint.latitude} ${naviPara.endPoint.longitude}"
            )
            // Only the unsupported-navigation exception is caught and logged, and finish is called
            // afterwards whether or not the open succeeded.
            try {
                BaiduMapNavigation.openBaiduMapNavi(naviPara, context)
            } catch (e: BaiduMapAppNotSupportNaviException) {
                Log.e("MapControlManager", "BaiduMapNavigation 调起百度地图失败", e)
            }
            BaiduMapNavigation.finish(context)
        }

        /////////////////// 地图的分享
        /**
         * 请求位置分享短串，结果通过 onRequestLocationShareUrl 回调
         */
        fun requestLocationShareUrl(
            latLng: LatLng,
            name: String,
            content: String = "",
            onRequestLocationShareUrl: (String) -> Unit
        ) {
            // 初始化ShareUrlSearch实例
            val mSearch = ShareUrlSearch.newInstance()
            // 结果返回后再释放检索实例
            mSearch.setOnGetShareUrlResultListener(ShareUrlListener {
                // The instance is destroyed before the url is handed over; the listener turns a
                // missing url into an empty string.
                mSearch.destroy()
                onRequestLocationShareUrl(it)
            })
            // 请求位置分享url
            mSearch.requestLocationShareUrl(
                LocationShareURLOption().location(latLng).name(name).snippet(
                    content
                )
            )
        }

        // 中心点
        fun calculateCenterPoint(points: List<LatLng>): LatLng {
            // An empty list throws IllegalArgumentException instead of returning a default point.
            if (points.isEmpty()) {
                throw IllegalArgumentException("The list of points cannot be empty.")
            }

            // 跳过异常处理的中心点点计算，适合简单的直角坐标系或地图上计算中心点
            // 如果是地理坐标（经纬度），需要使用其他方法（如球面几何中心）
            if (points.size == 1) {
                return points[0] // 如果只有一个点，它自己就是中心点
            }

            // Plain arithmetic mean of latitudes and longitudes: points (30, 120) and (32, 122)
            // give (31, 121). A single point was returned as itself above, which matches what the
            // mean would give.
            var avgLatitude = 0.0
            var avgLongitude = 0.0

            // 计算所有点的平均值
            for (point in points) {
                avgLatitude += point.latitude
                avgLongitude += point.longitude
            }

            avgLatitude /= points.size
            avgLongitude /= points.size

            return LatLng(avgLatitude, avgLongitude)
        }
    }

    // 地图的使用场景，固定的点、线、面的数据
    enum class SiteDataType {
        /**
         * 地图上用户自主绘制的点
         */
        POINT,

        /**
         * 地图上用户自主绘制的线
         */
        LINE,

        /**
         * 地图上用户自主绘制的面
         */
        POLYGON
    }

    enum class MapDisplayType() {
        /**
         * 标准地图
         */
        STANDARD_MAP,

        /**
         * 3D地图
         */
        CITY_3D,

        /**
         * 卫星图层
         */
        SATELLITE_MAP,

        /**
         * 空白地图
         */
        MAP_TYPE_NONE,
    }

    enum class MyMapType() {
        /**
         * 普通地图
         */
        NORMAL,

        /**
         * 卫星地图
         */
        SIMPLE,
    }

    /**
     * getPolygonImageVector maps each of these shapes to an icon, so a new constant needs a
     * matching branch there.
     */
    enum class PolygonType() {
        ARC, // 弧形
        CIRCLE, //圆

        SQUARE, // 正方形

        RECTANGLE, // 矩形

        POLYGON // 自定义n边形
    }
}
