/*
 * Sets or clears the shared chartlet selection when this chartlet is toggled, and logs under the
 * watermark panel tag.
 */
package com.milelio.bdcamera.ui.watermark

import android.util.Log

import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.WaterChartlet

class WaterMarkSelectHandler(private val chartlet: WaterChartlet,
                             private val selectedChartlet: MutableState<WaterChartlet?>)
    : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        // A false toggle clears the selection outright, without checking which chartlet currently
        // holds it.
        selectedChartlet.value = if (selected) chartlet else null
        Log.d("WaterMarkPanel","onSelect selectedChartlet: " + selectedChartlet.value)
    }
}
