package com.milelio.bdcamera.ui.camera

/**
 * 相机画图比例
 *
 * @property RATIO_4_3_VALUE 4:3
 * @property RATIO_16_9_VALUE 16:9
 */
enum class AspectRatioEnum {
    /**
     * Width to height ratio 4:3.
     */
    RATIO_4_3_VALUE,//宽高比4:3
    RATIO_16_9_VALUE,//宽高比16:9
    /**
     * Width to height ratio 1:1.
     */
    RATIO_1_1_VALUE,
    RATIO_FULL_VALUE
}
