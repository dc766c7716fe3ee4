/*
 * Copies each saved item from the view model's user list back into the view model's selection
 * state whenever a new list value arrives. Watermark items restore the anchor, the offset and the
 * selected watermark; text items restore the selected text; chartlet items change nothing.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Log

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.unit.IntOffset

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.UseType

@Composable
fun WaterFirstInitListener(
    mainViewModel: MainViewModel
) {
    val userUsedList = mainViewModel.userUsedList

    // Keyed on the list value, so the effect reruns only when the new list is not equal to the
    // previous one, not when the same list is changed in place.
    LaunchedEffect(userUsedList.value) {
        Log.i("WaterFirstInitListener", "LaunchedEffect userUsedList: ${userUsedList.value.size}")
        val _closestAnchor = mainViewModel.closestAnchor
        val _offsetFromAnchor = mainViewModel.offsetFromAnchor
        // Later entries overwrite earlier ones of the same type, so the last one wins.
        userUsedList.value.forEach {
            when (it.useType) {
                UseType.WATER_CHARTLET -> {
                    // todo
                }

                UseType.WATER_MARK -> {
                    _closestAnchor.value = it.anchor
                    _offsetFromAnchor.value = IntOffset(it.offsetX, it.offsetY)
                    mainViewModel.selectedWaterMark.value = it.waterMark
                    Log.w(
                        "WaterFirstInitListener",
                        "LaunchedEffect WATER_MARK closestAnchor: ${_closestAnchor.value}, offsetFromAnchor: ${_offsetFromAnchor.value} ,it.waterMark: ${it.waterMark?.waterMark}"
                    )
                }

                UseType.WATER_TEXT -> {
                    mainViewModel.selectedWaterText.value = it.waterText
                    Log.w(
                        "WaterFirstInitListener",
                        "LaunchedEffect WATER_TEXT selectedWaterText: ${mainViewModel.selectedWaterText.value}"
                    )
                }
            }
        }

    }
}
