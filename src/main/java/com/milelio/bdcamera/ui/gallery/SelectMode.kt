package com.milelio.bdcamera.ui.gallery

/**
 * How many gallery items may be selected at once.
 */
enum class SelectMode(){
    NONE,   // 不能选择
    SINGLE, // 只能单选
    MULTIPLE, // 多选
}
