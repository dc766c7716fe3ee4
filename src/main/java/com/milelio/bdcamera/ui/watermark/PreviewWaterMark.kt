/*
 * Shows the selected watermark as an Android View inside Compose and keeps it in step with the
 * selection. The AndroidView factory builds the view and stores it in the view model's shared
 * waterMarkView state. Later selection changes are applied by a LaunchedEffect that updates that
 * stored view in place.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.util.Log
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.utils.WaterMarkUtils

@Composable
fun PreviewWaterMark(
    modifier: Modifier = Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    contextVal: Context = LocalContext.current,
    model: CameraViewModel = viewModel()
) {

    val density = LocalDensity.current
    // 4dp becomes whole pixels; at density 2.75 that is 11px after truncation.
    val pad = density.run { 4.dp.toPx().toInt() }
    val rad = density.run { 4.dp.toPx() }

    val waterMarkView: MutableState<View?> = model.waterMarkView
    val selectedWaterMark = selectedWaterMarkVal.value
    // Keyed on the selection, so it reruns on each change; it does nothing until a view has been
    // stored.
    LaunchedEffect(selectedWaterMark) {
        Log.i("WaterMarkScreen", "LaunchedEffect selectedWaterMark: ${selectedWaterMarkVal.value?.waterMark}")
        if (selectedWaterMarkVal.value != null && waterMarkView.value !== null) //update
            WaterMarkUtils.updateWaterMark(waterMarkView.value!!, selectedWaterMarkVal.value!!, contextVal, density, rad)
    }

    // With no selection nothing is composed, so the factory only ever receives a non-null
    // watermark.
    if (selectedWaterMarkVal.value != null) {
        AndroidView(
            factory = { ctx ->
                val view = WaterMarkUtils.getWaterMarkLayout(selectedWaterMarkVal.value, ctx, density)
                view.setPadding(pad, pad, pad, pad)
                waterMarkView.value = view
                view
            },
            update = {
                Log.d("WaterMarkScreen", "AndroidView update=${it}")
            },
            modifier = modifier,
        )
    }

}
