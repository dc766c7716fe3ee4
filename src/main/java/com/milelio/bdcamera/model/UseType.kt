package com.milelio.bdcamera.model

/** 用户使用的项目类型 */
enum class UseType {
    WATER_MARK,     // 水印
    WATER_CHARTLET, // 贴图
    WATER_TEXT      // 文字
}
