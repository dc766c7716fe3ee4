package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddRoad
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.components.ui.ColorSettingCard
import com.milelio.components.ui.ExpansionCard

// Style editor (font and background colour) for a water mark item; image items have no style settings.
@Composable
private fun StyleCard(extends: MutableState<WaterMarkExtends>) {
    // This check runs before anything is emitted, so an image item gets no card at all, not an
    // empty one. It reads extends.value, so changing the type shows or hides the card on
    // recomposition.
    if(extends.value.type == WaterMarkItemType.IMAGE) return
    // Every colour change below assigns a fresh copy to extends.value, because setting the state
    // is what makes readers of extends see the new colour. The default buttons write
    // WaterMarkExtends.DEF_FONT_COLOR or DEF_BG_COLOR the same way.
    ExpansionCard(
        modifier = Modifier,
        headerContent = {
            Text(
                modifier = Modifier.padding(8.dp),
                text = "样式"
            )
        },
        expandedContent = {
            Card(
                elevation = CardDefaults.cardElevation(2.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                )
            ) {
                // The expanded content starts with the item's type name, taken from getTypeName.
                Text(
                    modifier = Modifier.padding(8.dp),
                    text = getTypeName(extends.value.type)
                )
            }

            val fontColor = extends.value.fontColor
            ColorSettingCard(
                modifier = Modifier.padding(8.dp),
                title = "字体颜色",
                color = fontColor,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                ),
                defaultColorClick = {
                    extends.value = extends.value.copy(
                        fontColor = WaterMarkExtends.DEF_FONT_COLOR
                    )
                },
                onValueChange = {
                    extends.value = extends.value.copy(
                        fontColor = it
                    )
                }
            )

            val bgColor = extends.value.bgColor
            ColorSettingCard(
                modifier = Modifier.padding(8.dp),
                title = "背景颜色",
                color = bgColor,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                ),
                defaultColorClick = {
                    extends.value = extends.value.copy(
                        bgColor = WaterMarkExtends.DEF_BG_COLOR
                    )
                },
                onValueChange = {
                    extends.value = extends.value.copy(
                        bgColor = it
                    )
                }
            )
        }
    )
}

/**
 * Draws a fixed icon for each item type. The icons are decorative, so contentDescription is null
 * and accessibility services skip them.
 */
@Composable
private fun GetIconByMarkItemType(type: WaterMarkItemType){
    when(type){
        WaterMarkItemType.DATE -> { Icon(imageVector = Icons.Default.DateRange, contentDescription = null) }
        WaterMarkItemType.LOCATION -> { Icon(imageVector = Icons.Default.LocationOn, contentDescription = null) }
        WaterMarkItemType.ADDRESS -> { Icon(imageVector = Icons.Default.AddRoad, contentDescription = null) }
        WaterMarkItemType.WEATHER -> { Icon(imageVector = Icons.Default.WbSunny, contentDescription = null) }
        WaterMarkItemType.TEXT -> { Icon(imageVector = Icons.Default.TextFields, contentDescription = null) }
        WaterMarkItemType.OPTIONS_TXT -> { Icon(imageVector = Icons.Default.Menu, contentDescription = null) }
        WaterMarkItemType.IMAGE -> { Icon(imageVector = Icons.Default.Image, contentDescription = null) }
        WaterMarkItemType.CHECKBOX -> { Icon(imageVector = Icons.Default.CheckBox, contentDescription = null) }
    }
}

/**
 * This is a when expression over the enum, so adding a WaterMarkItemType constant will not compile
 * until it gets a label here. The IMAGE branch is needed for that, even though StyleCard returns
 * before asking for an image label.
 */
private fun getTypeName(t:WaterMarkItemType): String{
    return when(t) {
        WaterMarkItemType.DATE -> "日期"
        WaterMarkItemType.LOCATION -> "位置"
        WaterMarkItemType.ADDRESS -> "地址"
        WaterMarkItemType.WEATHER -> "天气"
        WaterMarkItemType.TEXT -> "文本"
        WaterMarkItemType.OPTIONS_TXT -> "选项"
        WaterMarkItemType.IMAGE -> "图片"
        WaterMarkItemType.CHECKBOX -> "复选框"
    }
}
