/*
 * Keeps a QR bitmap in a produceState value up to date for as long as the lifecycle is at least
 * RESUMED. Each time the owner resumes, the bitmap is generated once, and then a polling loop runs
 * until repeatOnLifecycle cancels it. For MAP_QR, the bitmap is regenerated when the current
 * location has moved far enough from lastLocation. For DATA_QR, it is regenerated about every 10
 * seconds while a watermark is selected. Other types only wait. The generator is passed in, so
 * this function decides only when to build a bitmap, not how.
 */
package com.milelio.bdcamera.ui.camera

import android.graphics.Bitmap
import android.util.Log

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.model.ChartletType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.distanceTo

import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun runQrCodeRefresh(
    lifecycleOwner: LifecycleOwner,
    produceScope: ProduceStateScope<Bitmap?>,
    userUsed: UserUsed,
    mainViewModel: MainViewModel,
    pxWidth: MutableFloatState,
    lastLocation: MutableState<DataPoint?>,
    generateQRCode: (UserUsed, MainViewModel, MutableFloatState) -> Bitmap?
) {
    // The block is cancelled when the lifecycle drops below RESUMED and runs again on resume, so
    // the bitmap is rebuilt right away each time the screen returns.
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        produceScope.value = generateQRCode(userUsed, mainViewModel, pxWidth)
        while (isActive) {
            if (userUsed.waterChartlet?.type == ChartletType.MAP_QR) {
                // Regenerate only after moving more than 5 units from the last location
                val distance = LocationService.nowDataPoint.distanceTo(lastLocation.value ?: LocationService.nowDataPoint)
                if (distance > 5.0) {
                    delay(3000)
                    // lastLocation is updated after the 3 second wait, so it records where the
                    // device is at generation time.
                    lastLocation.value = LocationService.nowDataPoint
                    produceScope.value = generateQRCode(userUsed, mainViewModel, pxWidth)
                } else {
                    // If the device has not moved far enough, it is checked again after 10
                    // seconds.
                    delay(10000)
                    Log.d(
                        "WaterChartletPreview",
                        "produceState 不更新QRCode  distance: $distance"
                    )
                }
            } else if (userUsed.waterChartlet?.type == ChartletType.DATA_QR) {
                if (mainViewModel.selectedWaterMark.value != null) {
                    produceScope.value = generateQRCode(userUsed, mainViewModel, pxWidth)
                } else {
                    Log.d(
                        "WaterChartletPreview",
                        "produceState 创建水印数据二维码.data: null"
                    )
                }
                // This wait applies whether or not a bitmap was generated, so DATA_QR regenerates
                // at most once every 10 seconds.
                delay(10000)
            } else {
                // Other chartlet types keep polling, so a later switch to a QR type is noticed
                // within about 10 seconds.
                delay(10000)
            }
        }
    }
}
