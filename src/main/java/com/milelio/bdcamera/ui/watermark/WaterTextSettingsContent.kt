/*
 * Draws two labelled sliders that edit the margin and rotation of the WaterText held in a shared
 * MutableState. Each slider writes a copied WaterText back into that state, and the labels and
 * sliders all read the same state, so every drag redraws them with the new value. While the state
 * holds no WaterText, only the two heading rows are drawn.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Margin
import androidx.compose.material.icons.filled.Rotate90DegreesCw
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milelio.bdcamera.model.WaterText

// Card content of the watermark text panel: margin and rotation settings
@Composable
internal fun ColumnScope.WaterTextSettingsContent(
    waterText: MutableState<WaterText?>
) {
    // Heading row for the margin setting: an icon, a bold title and the current margin read
    // straight from the state.
    Row(
        modifier = Modifier.padding(2.dp),                                // 设置外边距
        verticalAlignment = Alignment.CenterVertically,                 // 垂直居中
        horizontalArrangement = Arrangement.Start,                      // 水平居左
    ) {
        Icon(
            imageVector = Icons.Default.Margin,
            contentDescription = null,
            modifier = Modifier.padding(12.dp)
        )
        Text(
            text = "间隔设置",
            modifier = Modifier.padding(2.dp),                                // 设置外边距
            color = MaterialTheme.colorScheme.onSurface, // 设置文字颜色 用于文本内容 视觉上更脱离背景色，边界更清晰
            fontWeight = FontWeight.Bold
        )
        // Reads the state on each recomposition, so it follows the slider below as it moves.
        Text(
            modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 0.dp),
            text = "间距:${waterText.value?.margin} Dp",
            color = MaterialTheme.colorScheme.primary,                  // 设置文字颜色 强调文本
            fontSize = 14.sp
        )
    }
    // The slider is drawn only while the state holds a WaterText whose margin is non-null;
    // otherwise only the heading row above shows.
    waterText.value?.margin?.let {
        // A range of 0 to 100 with 99 steps gives 101 stops one unit apart, so a snapped value
        // like 37.0 becomes exactly 37 through toInt. Each change puts a new copy into the state,
        // which is what makes this content redraw.
        Slider(
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
            value = it.toFloat(),
            onValueChange = {
                waterText.value = waterText.value?.copy(margin = it.toInt())
            }, valueRange = 0f..100f,//设置滑动范围，默认为 0f..1f
            steps = 99                     //  设置滑动轴点数
        )
    }
    // Heading row for rotation, built the same way as the margin row above.
    Row(
        modifier = Modifier.padding(2.dp),                                // 设置外边距
        verticalAlignment = Alignment.CenterVertically,                 // 垂直居中
        horizontalArrangement = Arrangement.Start,                      // 水平居左
    ) {
        Icon(
            imageVector = Icons.Default.Rotate90DegreesCw,
            contentDescription = null,
            modifier = Modifier.padding(12.dp)
        )
        Text(
            text = "角度设置",
            modifier = Modifier.padding(2.dp),                                // 设置外边距
            color = MaterialTheme.colorScheme.onSurface, // 设置文字颜色 用于文本内容 视觉上更脱离背景色，边界更清晰
            fontWeight = FontWeight.Bold
        )
        // Shows the rotation from the state, which the slider below updates.
        Text(
            modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 0.dp),
            text = "角度:${waterText.value?.rotation} 度",
            color = MaterialTheme.colorScheme.primary,                  // 设置文字颜色 强调文本
            fontSize = 14.sp
        )
    }
    waterText.value?.rotation?.let {
        // A range of 0 to 360 with 71 steps gives 73 stops spaced 360 / 72 = 5 degrees apart, such
        // as 0, 5, 10 and on up to 360. Each snapped value goes through toInt into a copied
        // WaterText.
        Slider(
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 0.dp),
            value = it.toFloat(),
            onValueChange = {
                waterText.value = waterText.value?.copy(rotation = it.toInt())
            }, valueRange = 0f..360f,//设置滑动范围，默认为 0f..1f
            steps = 71                     //  设置滑动轴点数
        )
    }
}
