/*
 * Standalone extension helpers for click modifiers, geometry rounding, nullable booleans, yes/no
 * labels, and mapping stored strings to WaterMarkItemType. None of them keep any state.
 */
package com.milelio.bdcamera.utils

import android.annotation.SuppressLint
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import com.milelio.bdcamera.model.WaterMarkItemType
import kotlin.math.roundToInt

/**
 * composed gives each modified element its own remembered interaction source. Setting indication
 * to null draws no press feedback, while clicks still go through clickable and respect enabled.
 */
@SuppressLint("ModifierFactoryUnreferencedReceiver")  //忽略没使用receiver取消waring提示
inline fun Modifier.clickableWithoutRipple(enabled: Boolean = true, crossinline onClick: () -> Unit) =
    this.composed {
        val noRippleInteractionSource = remember { MutableInteractionSource() }
        this.clickable(
            interactionSource = noRippleInteractionSource,
            indication = null,
            enabled = enabled,
            onClick = { onClick() }
        )
    }

fun Boolean?.isTrue(): Boolean {
    // A null receiver counts as false.
    return this == true
}

/**
 * Offset类型转IntOffset
 */
fun Offset.toIntOffset(): IntOffset {
    // roundToInt rounds half up, so (2.5, -2.5) becomes (3, -2), and a NaN coordinate makes it
    // throw.
    return IntOffset(this.x.roundToInt(), this.y.roundToInt())
}

/**
 * Size类型转IntSize
 */
fun Size.toIntSize(): IntSize {
    return IntSize(this.width.roundToInt(), this.height.roundToInt())
}

fun String.toWaterMarkItemType(): WaterMarkItemType {
    // Matches the enum constant names exactly and case-sensitively. Any other string, such as
    // "date" or an empty one, falls back to TEXT.
    return when (this) {
        "CHECKBOX" -> {
            WaterMarkItemType.CHECKBOX
        }
        "LOCATION" -> {
            WaterMarkItemType.LOCATION
        }
        "ADDRESS" -> {
            WaterMarkItemType.ADDRESS
        }
        "DATE" -> {
            WaterMarkItemType.DATE
        }
        "TEXT" -> {
            WaterMarkItemType.TEXT
        }
        "IMAGE" -> {
            WaterMarkItemType.IMAGE
        }
        "OPTIONS_TXT" -> {
            WaterMarkItemType.OPTIONS_TXT
        }
        "WEATHER" -> {
            WaterMarkItemType.WEATHER
        }
        else -> WaterMarkItemType.TEXT
    }

}

/**
 * Boolean类型转字符串
 *
 * @param trueLabel   true标志
 * @param falseLabel  false标志
 */
fun Boolean.format(trueLabel: String = "是", falseLabel: String = "否"): String {
    // The default labels are the Chinese words for yes and no.
    return if (this) trueLabel else falseLabel
}
