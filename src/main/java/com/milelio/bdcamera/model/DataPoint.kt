package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

/**
 * 数据点：一次定位的坐标与其附带信息，属于一个 DataSite
 */
@Serializable
data class DataPoint(
    var uid: String,
    var dataSiteUid: String,
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val altitude: Double = 0.0,
    val accuracy: Float = 0f,
    val speed: Float = 0f,
    val bearing: Float = 0f,
    val time: Long = System.currentTimeMillis(),
    val provider: String = "",
    val satelliteCount: Int = 0,
    val images: String = "",
    val address: String = "",
    val addressDescribe: String = "",
    var radius: Float = 0f,
    val createTime: Long = System.currentTimeMillis()
)
