package com.milelio.bdcamera.model

/**
 * @Description 水印文字类型
 */
enum class WaterMarkItemType {
    /**
     * Adding a constant requires a matching icon branch in getIconByWaterMarkItemType.
     */
    DATE,    // 日期, 时间
    TEXT,    // 文字
    OPTIONS_TXT,   // 选项文字
    IMAGE,    // 图片
    LOCATION, // 地址
    ADDRESS,
    WEATHER, // 天气
    CHECKBOX  // 多选项 水印
}
