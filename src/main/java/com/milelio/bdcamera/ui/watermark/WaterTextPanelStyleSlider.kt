/*
 * Shows the watermark text's font size as a label above a slider, and each slider move writes a
 * copy of the WaterText with the new size back into the shared state, which recomposes both. The
 * state must hold a non-null WaterText when this composes.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milelio.bdcamera.model.WaterText

@Composable
fun ColumnScope.WaterTextPanelStyleSlider(waterText: MutableState<WaterText?>) {

    // An unset font size (0) is shown as 14
    val fontSize = if (waterText.value!!.fontSize.toFloat() == 0f) {
        14f
    } else {
        waterText.value!!.fontSize.toFloat()
    }

    // 文字大小

    Text(
        text = "字号:${fontSize} sp",
        color = MaterialTheme.colorScheme.primary,
        fontSize = 14.sp,
        modifier = Modifier.padding(
            start = 10.dp, end = 10.dp, top = 6.dp, bottom = 0.dp
        )
    )

    // With steps = 50 the range 2 to 100 has 51 gaps of about 1.92, so the first step above 2 is
    // about 3.92, which toInt stores as 3.
    Slider(
        value = fontSize,
        onValueChange = remember(waterText) {
            { fontSize: Float ->
                waterText.value = waterText.value!!.copy(
                    fontSize = fontSize.toInt()
                )
            }
        },
        modifier = Modifier.padding(6.dp),
        valueRange = 2f..100f,
        steps = 50
    )
}
