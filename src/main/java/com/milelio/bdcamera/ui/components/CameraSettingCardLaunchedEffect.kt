/*
 * Reads the stored aspect-ratio choice while the drawer is open and writes a matching label and
 * font size into the caller's state holders.
 */
package com.milelio.bdcamera.ui.components

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.milelio.bdcamera.ui.camera.AspectRatioEnum

internal suspend fun CameraSettingLaunchedEffect(
    context: Context,
    drawerOpen: State<Boolean>,
    text: MutableState<String>,
    textSize: MutableState<Dp>
) {
    // When the drawer is closed nothing is read, so the label keeps its last value.
    if (drawerOpen.value) {
        // Falls back to the 4:3 entry's ordinal when nothing has been saved.
        val aspectRatio =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(
                    "ASPECT_RATIO",
                    AspectRatioEnum.RATIO_4_3_VALUE.ordinal
                )
        Log.i("MainDrawerContent", "LaunchedEffect aspectRatio=$aspectRatio")
        // 注意：偏好設定會保存 .ordinal 整數，
        // 需將整數轉換為符合的列舉值，
        val value = AspectRatioEnum.entries.toTypedArray()[aspectRatio]
        // Longer labels get smaller sizes, for example 16:9 at 13.dp against 1:1 at 16.dp.
        when (value) {
            AspectRatioEnum.RATIO_4_3_VALUE -> {
                text.value = "4:3"
                textSize.value = 15.dp
            }

            AspectRatioEnum.RATIO_16_9_VALUE -> {
                text.value = "16:9"
                textSize.value = 13.dp
            }

            AspectRatioEnum.RATIO_1_1_VALUE -> {
                text.value = "1:1"
                textSize.value = 16.dp
            }

            AspectRatioEnum.RATIO_FULL_VALUE -> {
                text.value = "全屏"
                textSize.value = 12.dp
            }
        }
        Log.i("MainDrawerContent", "LaunchedEffect text=${text.value}")
    }
}
