package com.milelio.bdcamera.model

/** 贴图类型 */
enum class ChartletType {
    /**
     * Lookups by name are case-sensitive: valueOf expects "Image", not "IMAGE".
     */
    Image,      // 图片
    MAP_QR,     // 地图二维码
    DATA_QR     // 数据二维码
}
