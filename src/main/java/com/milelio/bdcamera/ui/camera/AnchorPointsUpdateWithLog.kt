/*
 * Does the same anchor rebuild and box repositioning as updateAnchorPoints, but also writes an
 * info log entry. The log is written after the preview size is read, so it shows the exact
 * rotation, width and height that are then used to compute the anchors. The anchor map is assigned
 * first, and then recalculateBoxPosition reads it to write offsetX and offsetY.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Log

import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

import com.milelio.bdcamera.model.AnchorPoint

import kotlin.jvm.internal.Ref

internal suspend fun updateAnchorPointsWithLog(
    cameraView: Ref.ObjectRef<PreviewView?>,
    anchorPoints: MutableState<Map<AnchorPoint, IntOffset>>,
    offsetX: MutableIntState,
    offsetY: MutableIntState,
    cvWidth: MutableIntState,
    cvHeight: MutableIntState,
    rotationAngle: MutableIntState,
    closestAnchor: MutableState<AnchorPoint?>,
    offsetFromAnchor: MutableState<IntOffset>
) {
    // When no preview is attached, the stored size is left as it was.
    cameraView.element?.let {
        cvWidth.intValue = it.width
        cvHeight.intValue = it.height
    }
    Log.i(
        "WaterChartletPreview",
        "LaunchedEffect rotationAngle:${rotationAngle.intValue}, cvWidth: ${cvWidth.intValue}, cvHeight: ${cvHeight.intValue}"
    )

    anchorPoints.value =
        getAnchorPointsForAngle(rotationAngle.intValue, cvWidth.intValue, cvHeight.intValue)
    recalculateBoxPosition(
        closestAnchor.value ?: AnchorPoint.TOP_LEFT,
        offsetFromAnchor.value,
        rotationAngle.intValue,
        offsetX,
        offsetY,
        anchorPoints.value
    )
}
