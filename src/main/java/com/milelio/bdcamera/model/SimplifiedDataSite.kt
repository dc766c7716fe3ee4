package com.milelio.bdcamera.model

/**
 * 数据点的图标与颜色（地图图例用）
 */
data class SimplifiedDataSite(
    val iconName: IconType,
    val styleColor: Int
)
