/*
 * Holds one text item's content, styling and image paths as a kotlinx-serializable record; uid and
 * modifyTime stay mutable, while other changes need copy().
 */
package com.milelio.bdcamera.model

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import kotlinx.serialization.Serializable

/**
 * Colors are stored as ARGB Ints, with white as the default font color. modifyTime defaults to the
 * current epoch milliseconds at construction time.
 */
@Serializable
data class WaterText(
    var uid: String,  //编号
    val text: String = "", //内容
    val type: Int = 0, //类型
    val imageUrl: String = "", //图片路径
    val saveUrl: String = "", //保存路径
    val fontSize: Int = 14, //文字大小
    val fontColor: Int = Color.White.toArgb(), //文字颜色，默认白色
    val bgColor: Int = 0, //背景颜色
    val rotation: Int = 0, //旋转
    val repeat: Boolean =  false, //是否重复
    val italic: Boolean = false, //是否斜体
    val bold: Boolean = false, //是否粗体
    val margin: Int = 8, //间距
    val category: String = "",
    val filterTags: String = "",
    var modifyTime: Long = System.currentTimeMillis() //修改时间
)
