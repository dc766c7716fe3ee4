/*
 * Measures the distance between two data points' coordinates with Baidu's DistanceUtil.
 */
@file:JvmName("DataPointKt")

package com.milelio.bdcamera.model

import android.util.Log
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil

fun DataPoint.distanceTo(p2: DataPoint): Double {
    try {
        return DistanceUtil.getDistance(
            LatLng(latitude, longitude),
            LatLng(p2.latitude, p2.longitude)
        )
    } catch (e: Exception) {
        Log.e("DataPoint", "distanceTo: ${e.message}")
    }
    // On any exception the error is logged and 0.0 is returned, the same value as for identical
    // positions.
    return 0.0
}
