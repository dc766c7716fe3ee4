package com.milelio.bdcamera.model

/**
 * @Description 水印贴图/滤镜种类
 */
data class WaterMarkCategory(
    var id: String,
    val name: String,
    val sort: Int,
    val industryId: String = "", // 行业ID
    var isSelected: Boolean = false,
    val useType: UseType = UseType.WATER_MARK
)
