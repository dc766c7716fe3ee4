/*
 * Implements every map status callback, both start overloads included, with empty bodies, so
 * registering it changes neither the map nor app state.
 */
package com.milelio.bdcamera.location

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus

class MapStatusChangeListener : BaiduMap.OnMapStatusChangeListener {
    override fun onMapStatusChangeStart(mapStatus: MapStatus?) {
    }

    override fun onMapStatusChangeStart(p0: MapStatus?, reason: Int) {
    }

    override fun onMapStatusChange(mapStatus: MapStatus?) {
    }

    override fun onMapStatusChangeFinish(mapStatus: MapStatus?) {
    }
}
