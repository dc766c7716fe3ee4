/*
 * Declares the serializable watermark entity and stores every color as an ARGB Int. The three text
 * colors default to themeColor, so setting only themeColor also recolors the title, secondary
 * title and body text.
 */
package com.milelio.bdcamera.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.Serializable

/**
 * White theme default, converted with toArgb() when WaterMark uses it as the default themeColor.
 */
val defaultThemeColor = Color.White

//水印实体
@Serializable
data class WaterMark(
    var id: String,
    val name: String,
    var imageUrl: String,
    val sort: Int,
    val categoryId: String,
    val scale: Float = 1.0f,
    val width: Float = 0f,
    val height: Float = 0f,
    val alpha: Float = 1.0f,
    val themeColor: Int = defaultThemeColor.toArgb(),
    val themeAlpha: Float = 0.8f,
    val bgColor: Int = Color.Transparent.toArgb(),
    val titleBgColor: Int = Color.Transparent.toArgb(),
    val titleTextColor: Int = themeColor,
    val titleSecBgColor: Int = Color.Transparent.toArgb(),
    val titleSecTextColor: Int = themeColor,
    val bodyBgColor: Int = Color.Transparent.toArgb(),
    val bodyTextColor: Int = themeColor,
    val layoutName: String = "water_mark",
    val filterTags: String = "",
    val updateTime: Long = System.currentTimeMillis(),
)
