/*
 * Converts coordinates from GCJ-02 back to WGS-84 by removing a shift built from two
 * polynomial-and-sine series. The series take the offsets from longitude 105 and latitude 35 as
 * input. delta evaluates them, turns them into degrees with a latitude-dependent radius built from
 * A and EE, and adds them to the point. gcj02_To_Gps84 skips all of this outside a fixed latitude
 * and longitude box.
 */
package com.milelio.utils

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/** Conversion between the GCJ-02 coordinates the location client gives and WGS-84. */
object GPSUtil {
    private const val A = 6378245.0
    private const val EE = 0.00669342162296594323

    /** GCJ-02 to WGS-84: returns [latitude, longitude]. Outside China the input is returned. */
    fun gcj02_To_Gps84(lat: Double, lon: Double): DoubleArray {
        if (outOfChina(lat, lon)) return doubleArrayOf(lat, lon)
        val d = delta(lat, lon)
        // 2·lat − (lat + dLat) leaves lat − dLat, with the shift computed at the given point
        // itself.
        return doubleArrayOf(lat * 2 - d[0], lon * 2 - d[1])
    }

    /** WGS-84 shifted by the GCJ-02 offset at that point. */
    private fun delta(lat: Double, lon: Double): DoubleArray {
        var dLat = transformLat(lon - 105.0, lat - 35.0)
        var dLon = transformLon(lon - 105.0, lat - 35.0)
        val radLat = lat / 180.0 * PI
        var magic = sin(radLat)
        magic = 1 - EE * magic * magic
        val sqrtMagic = sqrt(magic)
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI)
        dLon = (dLon * 180.0) / (A / sqrtMagic * cos(radLat) * PI)
        return doubleArrayOf(lat + dLat, lon + dLon)
    }

    /**
     * The bounds are strict, so a point exactly on an edge counts as inside.
     */
    private fun outOfChina(lat: Double, lon: Double) = lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271

    private fun transformLat(x: Double, y: Double): Double {
        // abs keeps sqrt defined west of 105° east, where x is negative.
        var ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0
        ret += (160.0 * sin(y / 12.0 * PI) + 320 * sin(y * PI / 30.0)) * 2.0 / 3.0
        return ret
    }

    private fun transformLon(x: Double, y: Double): Double {
        var ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x))
        ret += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0
        ret += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0
        ret += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0
        return ret
    }
}
