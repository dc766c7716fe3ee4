package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

/**
 * 水印及其拓展条目
 */
@Serializable
data class WaterMarkWithExtends(
    val waterMark: WaterMark,
    val extendsList: List<WaterMarkExtends>
)
