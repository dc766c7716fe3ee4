/*
 * Holds one WaterText and passes it to the view model's saveWaterText when the suspending save()
 * runs.
 */
package com.milelio.bdcamera.ui.watermark

import com.milelio.bdcamera.model.WaterText

internal class WaterTextSaver(
    private val waterMarkViewModel: WaterMarkViewModel,
    private var waterText: WaterText
) {
    suspend fun save() {
        waterMarkViewModel.saveWaterText(waterText)
    }
}
