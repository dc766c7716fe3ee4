/*
 * Rebuilds the corner anchor map for the current rotation and preview size, then repositions the
 * box relative to its chosen anchor. Both functions first copy the preview's width and height into
 * the shared size states when a preview exists, otherwise reusing the last stored size. Only
 * updateAnchorPoints goes on to call recalculateBoxPosition, which writes offsetX and offsetY.
 */
package com.milelio.bdcamera.ui.camera

import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset

import com.milelio.bdcamera.model.AnchorPoint

import kotlin.jvm.internal.Ref

internal suspend fun updateAnchorPoints(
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
    // With no preview attached, cvWidth and cvHeight keep their earlier values rather than being
    // reset.
    cameraView.element?.let {
        cvWidth.intValue = it.width
        cvHeight.intValue = it.height
    }
    // This must be assigned before recalculateBoxPosition, which is passed anchorPoints.value and
    // so needs the new map.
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

/**
 * Re-reads the preview size (kept when there is no preview) and rebuilds the four corner anchors
 * for the angle.
 */
internal fun MutableState<Map<AnchorPoint, IntOffset>>.calculateAnchorPoints(
    cameraPreview: PreviewView?,
    rotationAngle: Int,
    cvWidth: MutableIntState,
    cvHeight: MutableIntState
) {
    cameraPreview?.let {
        cvWidth.intValue = it.width
        cvHeight.intValue = it.height
    }
    // The map is written through the receiver state, but the box position is left unchanged here.
    value = getAnchorPointsForAngle(rotationAngle, cvWidth.intValue, cvHeight.intValue)
}
