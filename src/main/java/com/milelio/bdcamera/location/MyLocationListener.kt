/*
 * Receives each location fix from the Baidu location client, writes its latitude, longitude and
 * direction to the log file, then stores it through LocationService.setLocation.
 */
package com.milelio.bdcamera.location

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.milelio.bdcamera.utils.SimpleLogger

class MyLocationListener : BDAbstractLocationListener() {
    override fun onReceiveLocation(location: BDLocation) {
        if (LocationService.bdLocation == null) {
            // 首次定位
        }

        // 打印当前位置坐标信息
        val s = "onReceiveLocation location: lat:${location.latitude}, lon:${location.longitude}, direction:${location.direction}"
        SimpleLogger.logToFile("定位: $s")
        LocationService.setLocation(location)
    }
}
