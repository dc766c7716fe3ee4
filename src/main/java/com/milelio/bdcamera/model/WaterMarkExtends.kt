/*
 * Holds the per-item extension records of a watermark, linked to a WaterMark through waterMarkId,
 * plus the icon and format choices an editor can offer for each item kind. Styling falls back to
 * the companion defaults, and the companion lists the format strings for date, location, address
 * and weather items.
 */
package com.milelio.bdcamera.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddRoad
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import kotlinx.serialization.Serializable

/**
 * The when has no else branch, so a new WaterMarkItemType constant will not compile until it gets
 * an icon here.
 */
fun getIconByWaterMarkItemType(type: WaterMarkItemType): ImageVector {
    return when (type) {
        WaterMarkItemType.DATE -> Icons.Default.DateRange
        WaterMarkItemType.TEXT -> Icons.Default.TextFields
        WaterMarkItemType.OPTIONS_TXT -> Icons.Default.FormatListNumbered
        WaterMarkItemType.IMAGE -> Icons.Default.Image
        WaterMarkItemType.LOCATION -> Icons.Default.LocationOn
        WaterMarkItemType.ADDRESS -> Icons.Default.AddRoad
        WaterMarkItemType.WEATHER -> Icons.Default.Cloud
        WaterMarkItemType.CHECKBOX -> Icons.Default.CheckBox
    }
}

/**
 * Every property has a default, so WaterMarkExtends() builds an empty TEXT item with sort 1 and a
 * white size-12 font on a transparent background.
 */
@Serializable
data class WaterMarkExtends(
    var id: String = "",            //水印拓展主键
    var waterMarkId: String = "",   //水印主键
    val tag: String = "",             //水印拓展标签
    var name: String = "",          //水印拓展名称
    var text: String = "",          //水印拓展内容
    var sort: Int = 1,              //水印拓展排序
    val type: WaterMarkItemType = WaterMarkItemType.TEXT,   //水印拓展类型
    var pattern: String = "",      //水印拓展模式
    var bgColor: Int = DEF_BG_COLOR,  //水印拓展背景颜色
    val fontSize: Int = DEF_FONT_SIZE, //水印拓展字体大小
    val fontColor: Int = DEF_FONT_COLOR,       //水印拓展字体颜色
    val isEdit: Boolean = true,      //水印拓展是否可以允许编辑
    val isShow: Boolean = true,    //是否显示
    var isVisible: Boolean = true,    //是否显示
    val options: String = ""        //拓展
){
    companion object{
        /**
         * The constructor parameters use these defaults, and the colors are converted to ARGB Ints
         * to match the Int color fields.
         */
        const val DEF_FONT_SIZE = 12
        val DEF_FONT_COLOR = Color.White.toArgb()
        val DEF_BG_COLOR = Color.Transparent.toArgb()

        /**
         * Uses Java date-pattern letters: EEEE is the full weekday name, a is the AM/PM marker, hh
         * is a 12-hour clock and HH is a 24-hour clock.
         */
        val datePattern = listOf(
            "yyyy年MM月dd日 HH时mm分ss秒",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy年MM月dd日 EEEE",
            "yyyy年MM月dd日",
            "yyyy-MM-dd",
            "yyyy.MM.dd",
            "yyyy/MM/dd EEEE",
            "MM/dd EEEE",
            "HH时mm分ss秒",
            "HH:mm:ss",
            "a | hh:mm",
            "HH:mm",
            "EEEE")

        /**
         * Comma-separated Chinese labels for latitude, longitude, altitude, accuracy and angle,
         * some with °N/°E suffixes.
         */
        val locationPattern = listOf(
            "纬度,经度,高度",
            "纬度,经度,精度",
            "纬度,经度",
            "纬度°N,经度°E,高度",
            "纬度°N,经度°E,精度",
            "纬度°N,经度°E",
            "经度°",
            "纬度°",
            "经度",
            "纬度",
            "海拔",
            "角度°",
            "精度",
        )

        /**
         * Ordered from the full country-to-street address down to a single district or POI.
         */
        val addressPattern = listOf(
            "地址",
            "国家,省,市,区县,街道",
            "省,市,区县,街道",
            "市,区县,街道",
            "区县,街道",
            "国,省,市",
            "国,市",
            "省,市",
            "国,区县",
            "省,区县",
            "市",
            "区县",
            "市区县,POI",
            "市,POI",
            "区县,POI",
            "POI"
        )

        /**
         * Each entry starts with the weather condition, followed by temperature and optional wind,
         * humidity or update-time fields.
         */
        val weatherPattern = listOf(
            "天气现象,当前温度",
            "天气现象,当前温度,更新时间",
            "天气现象,最低温度,最高温度",
            "天气现象,当前温度,风向,风力等级",
            "天气现象,当前温度,风向,风力等级,相对湿度",
        )
    }
}
