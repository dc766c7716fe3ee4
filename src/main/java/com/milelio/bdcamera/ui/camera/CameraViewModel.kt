/*
 * Holds the camera screen's observable Compose state (rotation, watermark views and panels, flash,
 * timer, aspect ratio, zoom, exposure, center text, avatar URL) and forwards media loading and
 * updating to the local media repository. UI code reads these states and calls the change methods,
 * which just assign new values. Only flash mode and aspect ratio carry over to a new instance:
 * their change methods save the enum ordinal to SharedPreferences, and the init block reads it
 * back.
 */
package com.milelio.bdcamera.ui.camera

import android.content.SharedPreferences
import android.util.Log
import android.view.View
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.utils.ImageStoreUtils
import com.milelio.components.ui.DragValue
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class CameraViewModel @Inject constructor(
    private val preferences: SharedPreferences,
    private val localMediaRepositoryImpl: LocalMediaRepositoryImpl
) : ViewModel() {
    /**
     * Suspends until the repository returns; with no argument, the directory from
     * ImageStoreUtils.getOutputDirectory() is worked out again on each call.
     */
    suspend fun loadMediaList(relativePath: String = ImageStoreUtils.getOutputDirectory()): List<MediaItem> {
        return localMediaRepositoryImpl.loadMediaList(relativePath = relativePath)
    }
    suspend fun updateMediaItem(mediaItem: MediaItem, rotationAngle: Int){
        localMediaRepositoryImpl.updateMediaItem(mediaItem,rotationAngle)
    }
    // camera 屏幕角度
    val rotationAngle: MutableIntState = mutableIntStateOf(0)

    val waterMarkView: MutableState<View?> = mutableStateOf(null)

    val waterChartletView: MutableState<View?> = mutableStateOf(null)

    val waterTextView: MutableState<View?> = mutableStateOf(null)
    /** 水印编辑面板展示 */
    val isShowWaterMarkEditPanel: MutableState<Boolean> = mutableStateOf(false)
    val isShowWaterMarkItemEditPanel: MutableState<Boolean> = mutableStateOf(false)
    val isShowWaterMarkSettingPanel: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Starts at DragValue.Start; this class sets no anchors for it.
     */
    val swipeableState = AnchoredDraggableState(initialValue = DragValue.Start)
    val isShowFlashBar = mutableStateOf(false)
    // 头像icon
    val iconImageUrl = mutableStateOf("")

    // 闪光灯
    val flashEnum = mutableStateOf(FlashEnum.AUTO)
    // 计时器
    val cameraTimerEnum = mutableStateOf(CameraTimerEnum.OFF)

    // 宽高比
    val aspectRatio = mutableStateOf(AspectRatioEnum.RATIO_4_3_VALUE)

    // zoom
    val zoomRatio = mutableStateOf(ZoomRatioEnum.ZOOM_RATIO_1)
    val centerTextString = mutableStateOf("")

    val exposureValue: MutableIntState = mutableIntStateOf(0)

    /** 更改曝光值  */
    fun changeExposureValue(value: Int) {
        // Stored exactly as given, with no range check here.
        exposureValue.intValue = value
    }

    fun changeCenterText(text: String) {
        centerTextString.value = text
    }

    /** 改变计时器的事件  */
    fun changeCameraTimer(cameraTimerEnum: CameraTimerEnum) {
        this.cameraTimerEnum.value = cameraTimerEnum
    }

    /** 改变缩放比例的事件  */
    fun changeZoomRatio(zoomRatioEnum: ZoomRatioEnum) {
        zoomRatio.value = zoomRatioEnum
    }

    /** 改变宽高比的事件  */
    fun changeAspectRatio(aspectRatioEnum: AspectRatioEnum) {
        // The state changes at once, while the edit block applies the write in the background; the
        // key ASPECT_RATIO must match the one read in init.
        aspectRatio.value = aspectRatioEnum
        // 持久化
        preferences.edit {
            putInt(
                "ASPECT_RATIO",
                aspectRatioEnum.ordinal
            )
        }
    }

    fun setIconImageUrl(imageUrl: String) {
        iconImageUrl.value = imageUrl
    }

    /** 改变闪光灯模式  */
    fun changeFlashEnum(flashEnum: FlashEnum) {
        this.flashEnum.value = flashEnum
        // 持久化
        preferences.edit {
            // Saves the ordinal, so a stored value of 2 restores AUTO only while FlashEnum keeps
            // its current entry order.
            putInt("FLASH_NUM", flashEnum.ordinal)
        }
    }

    fun showFlashBar() {
        isShowFlashBar.value = true
    }

    fun hideFlashBar() {
        isShowFlashBar.value = false
    }

    /**
     * Must stay below the property declarations: Kotlin runs property initializers and init blocks
     * in source order, so flashEnum and aspectRatio have to exist before this overwrites them.
     * Saved ordinals index straight into entries, and a missing key falls back to AUTO and
     * RATIO_4_3_VALUE.
     */
    init {
        // 初始化闪光灯
        flashEnum.value = FlashEnum.entries[
                preferences.getInt(
                    "FLASH_NUM",
                    FlashEnum.AUTO.ordinal
                )]

        // 初始化宽高比
        aspectRatio.value = AspectRatioEnum.entries[
                preferences.getInt(
                    "ASPECT_RATIO",
                    AspectRatioEnum.RATIO_4_3_VALUE.ordinal
                )]
        Log.d("cameraViewModel","init....aspectRatio.value=${aspectRatio.value}, flashEnum.value: ${flashEnum.value}")
    }


}
