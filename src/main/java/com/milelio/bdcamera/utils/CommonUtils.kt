/*
 * Small helpers: a readable file-size string, a random UUID string, and an sp-to-pixel conversion
 * that needs a composition.
 */
package com.milelio.bdcamera.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import java.util.UUID

/**
 * Divides by 1024 until the value is below 1024 or the unit is TB, then prints two decimals. For
 * example, 1536 gives 1.50 KB, and zero or a negative size gives 0 B.
 */
fun Long.formatFileSize(): String {
    if (this <= 0) return "0 B"

    //step 单位是1024的倍数
    val step = 1024.0;
    val units = arrayOf("B", "KB", "MB", "GB", "TB");
    var calSize = this.toDouble();
    var index = 0
    while (calSize >= step && index < units.size-1){
        calSize /= step
        index++
    }
   return  String.format("%.2f %s", calSize, units[index] )
}
/**
 * 生成UUID字符串
 */
fun generateUUID(): String {
    return UUID.randomUUID().toString()
}

/**
 * Reads LocalDensity, so it can only be called from composable code, and the result follows the
 * current font scale.
 */
@Composable
fun TextUnit.sp2Px(): Float {
    return with(LocalDensity.current){
        this@sp2Px.toPx()
    }
}
