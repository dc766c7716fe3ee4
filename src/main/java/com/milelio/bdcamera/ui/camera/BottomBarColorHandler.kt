/*
 * Receives a Compose color whenever the bottom bar's background color changes; DEFAULT ignores it.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.ui.graphics.Color

/**
 * 底栏底色变化回调
 */
fun interface BottomBarColorHandler {
    fun onColorChanged(color: Color)

    companion object {
        /** 默认空实现：保持底栏原色，不处理 */
        val DEFAULT = BottomBarColorHandler { }
    }
}
