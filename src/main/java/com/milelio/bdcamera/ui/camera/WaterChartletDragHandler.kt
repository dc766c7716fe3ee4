/*
 * Moves a chartlet inside its container as the user drags it, and tracks which anchor point it is
 * nearest to and how far it sits from that anchor. On each drag event onDragChange updates the
 * shared top-left position in offsetX and offsetY within the container bounds, then writes the
 * nearest anchor and the offset into closestAnchor and offsetFromAnchor. onDragEnd reads only
 * those two states, so what goes into UserUsed and on to the view model is whatever the last drag
 * event computed. The top-level function builds a handler and runs it in the calling pointer input
 * scope.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Log

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.UserUsed

import kotlin.math.abs

/**
 * Keeps no state of its own: every read and write goes through the state holders passed in, so
 * anything reading them sees each move as it happens.
 */
class WaterChartletDragHandler(
    private val userUsed: UserUsed,
    private val mainViewModel: MainViewModel,
    private val closestAnchor: MutableState<AnchorPoint?>,
    private val offsetFromAnchor: MutableState<IntOffset>,
    private val offsetX: MutableIntState,
    private val waterChartletSize: MutableState<IntSize>,
    private val offsetY: MutableIntState,
    private val anchorPoints: MutableState<Map<AnchorPoint, IntOffset>>,
    private val cvWidth: MutableIntState,
    private val cvHeight: MutableIntState
) : PointerInputEventHandler {

    /**
     * Only onDrag and onDragEnd do work here; a cancelled drag never reaches onDragEnd, so its
     * last position is not stored in UserUsed.
     */
    override suspend fun PointerInputScope.invoke() {
        detectDragGestures(
            onDragStart = {},
            onDragEnd = { onDragEnd(userUsed, mainViewModel, closestAnchor, offsetFromAnchor) },
            onDrag = { change, dragAmount ->
                onDragChange(
                    offsetX,
                    waterChartletSize,
                    offsetY,
                    anchorPoints,
                    cvWidth,
                    cvHeight,
                    offsetFromAnchor,
                    closestAnchor,
                    change,
                    dragAmount
                )
            },
        )
    }

    private fun onDragEnd(
        userUsed: UserUsed,
        mainViewModel: MainViewModel,
        closestAnchor: MutableState<AnchorPoint?>,
        offsetFromAnchor: MutableState<IntOffset>
    ) {
        Log.d(
            "WaterChartletPreview",
            "onDragEnd closestAnchor:${closestAnchor.value}, offsetFromAnchor:${offsetFromAnchor.value}"
        )
        // Takes the last values computed during the drag; if no anchor was ever found, the anchor
        // is the top-left corner.
        userUsed.anchor = closestAnchor.value ?: AnchorPoint.TOP_LEFT
        userUsed.offsetX = offsetFromAnchor.value.x
        userUsed.offsetY = offsetFromAnchor.value.y
        // The same UserUsed instance is changed in place before it is passed to the view model.
        mainViewModel.updateUserUsedOffset(userUsed)
    }

    /**
     * Example: with a container 1000 wide and a chartlet 200 wide, x stays within 0 to 800, so x
     * 790 plus a drag of 30.6 becomes 820 and is cut to 800; toInt drops the fractional part of
     * each event's movement.
     */
    private fun onDragChange(
        offsetX: MutableIntState,
        waterChartletSize: MutableState<IntSize>,
        offsetY: MutableIntState,
        anchorPoints: MutableState<Map<AnchorPoint, IntOffset>>,
        cvWidth: MutableIntState,
        cvHeight: MutableIntState,
        offsetFromAnchor: MutableState<IntOffset>,
        closestAnchor: MutableState<AnchorPoint?>,
        change: PointerInputChange,
        dragAmount: Offset
    ) {
        // Consuming the change keeps parent pointer handlers from also reacting to this drag. The
        // coerceIn calls below pin the chartlet to 0 if it is wider or taller than the container.
        change.consume()
        // 更新偏移量，确保不超出容器边界
        offsetX.value = (offsetX.value + dragAmount.x.toInt()).coerceIn(
            0,
            (cvWidth.value - waterChartletSize.value.width).coerceAtLeast(0)
        )
        offsetY.value = (offsetY.value + dragAmount.y.toInt()).coerceIn(
            0,
            (cvHeight.value - waterChartletSize.value.height).coerceAtLeast(0)
        )
        // 2. 查找最近的锚点
        val currentCenter = IntOffset(
            offsetX.value + waterChartletSize.value.width / 2,
            offsetY.value + waterChartletSize.value.height / 2
        )

        // Nearness is measured from the chartlet's center, not its corner; an empty map gives
        // null, and on a tie the first entry in map order wins.
        val closestEntry = anchorPoints.value.entries
            .minByOrNull { (_, anchorOffset) ->
                anchorOffset.distanceTo(currentCenter)
            }

        // The stored offset is the absolute gap between the anchor and the chartlet's top-left
        // corner, so its sign is lost: anchor (1000, 0) and corner (800, 50) give (200, 50).
        closestEntry?.let { (anchor, anchorOffset) ->
            val _offsetFromAnchor = IntOffset(
                abs(anchorOffset.x - offsetX.value),
                abs(anchorOffset.y - offsetY.value)
            )
            offsetFromAnchor.value = _offsetFromAnchor
            // When no anchor is found, both states keep their values from the previous event.
            closestAnchor.value = anchor
        } ?: Log.w("WaterChartletPreview", "No closest anchor found")
    }

}

/**
 * Runs a WaterChartletDragHandler in this pointer input block.
 */
internal suspend fun PointerInputScope.UserUsedDragHandler(
    userUsed: UserUsed,
    mainViewModel: MainViewModel,
    selectedAnchor: MutableState<AnchorPoint?>,
    pointOffset: MutableState<IntOffset>,
    boxXOffset: MutableIntState,
    boxSize: MutableState<IntSize>,
    boxYOffset: MutableIntState,
    anchorPoints: MutableState<Map<AnchorPoint, IntOffset>>,
    cvWidth: MutableIntState,
    cvHeight: MutableIntState
) = with(
    WaterChartletDragHandler(
        userUsed, mainViewModel, selectedAnchor, pointOffset, boxXOffset, boxSize, boxYOffset,
        anchorPoints, cvWidth, cvHeight
    )
) { invoke() }
