package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

/**
 * @Description 水印贴图
 */
@Serializable
data class WaterChartlet(
    val uid: String,
    val name: String,
    var imageUrl: String,
    val alpha: Float = 1f,
    val categoryId: String, // 属于哪个 水印贴图 Category
    val filterTags: String,
    val type: ChartletType = ChartletType.Image,
    val modifyTime: Long = System.currentTimeMillis() // 更改时间
)
