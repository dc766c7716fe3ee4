/*
 * Adapts Baidu's geocoder listener to one lambda: forward geocoding results are dropped, and each
 * reverse result, null included, is passed on unchanged, leaving null checks to the caller.
 */
package com.milelio.bdcamera.location

import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

class ReverseGeoCodeListener(private val onReverseGeoCodeResult: (ReverseGeoCodeResult?) -> Unit) :
    OnGetGeoCoderResultListener {
    override fun onGetGeoCodeResult(geoCodeResult: GeoCodeResult?) {
        // 必须实现，但不使用
    }

    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        onReverseGeoCodeResult.invoke(reverseGeoCodeResult)
    }
}
