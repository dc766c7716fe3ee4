/*
 * Grid click callback that holds the toast, coroutine scope, both view models, context and shared
 * selection states. On each click it passes them, with the click's tag id, chartlet and optional
 * image, to onItemClick.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import coil3.Image

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.components.ui.ToastState

import kotlinx.coroutines.CoroutineScope

/**
 * Only references to the state holders are stored, so each later click goes through the same state
 * objects the screen uses.
 */
class GridItemClickHandler(private val toast: ToastState,
                           private val scope: CoroutineScope,
                           private val waterMarkViewModel: WaterMarkViewModel,
                           private val context: Context,
                           private val selectedChartlet: MutableState<WaterChartlet?>,
                           private val waterCategoryList: State<List<WaterMarkCategory>>,
                           private val selectedWaterChartletCategory: MutableState<WaterMarkCategory>,
                           private val mainViewModel: MainViewModel)
    : (String, WaterChartlet, Image?) -> Unit {
    override fun invoke(tagViewId: String,
                        waterChartlet: WaterChartlet,
                        image: Image?) {
        // The order must match onItemClick's parameters: the eight constructor values from toast
        // to mainViewModel come first, then the click's own three arguments.
        onItemClick(
            toast,
            scope,
            waterMarkViewModel,
            context,
            selectedChartlet,
            waterCategoryList,
            selectedWaterChartletCategory,
            mainViewModel,
            tagViewId,
            waterChartlet,
            image
        )
    }
}
