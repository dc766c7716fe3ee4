/*
 * Draws the selected watermark as a draggable overlay that sits exactly over the camera preview
 * view, and keeps its position tied to one corner of that preview. While dragging, the watermark's
 * top-left is clamped inside the preview, and the corner nearest its centre becomes the anchor.
 * The anchor and the per-axis distance to it are kept in MainViewModel state. When the drag ends,
 * a UserUsed record is saved. When the aspect ratio or rotation angle changes, the corner map is
 * rebuilt for the angle and the watermark is moved back to the same distance from the same named
 * corner.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentRecomposeScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.databinding.FragmentCameraBinding
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.watermark.PreviewWaterMark
import com.milelio.bdcamera.utils.generateUUID
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

@Composable
fun WaterMarkPreview(
    modifier: Modifier = Modifier,
    selectedWaterMark: MutableState<WaterMarkWithExtends?>,
    binding: FragmentCameraBinding?,
    viewModel: CameraViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    onClick: () -> Unit = {},
) {
    // Nothing is drawn unless a watermark is selected, the view binding exists, and userUsedList
    // holds at least one WATER_MARK entry; the filtered list is only tested for emptiness.
    if (selectedWaterMark.value == null || binding == null) {
        Log.d("WaterMarkPreview", "selectedWaterMark is Null.")
        return
    } else {
        val useWaterMark = mainViewModel.userUsedList.value.filter {
            it.useType == UseType.WATER_MARK
        }
        if (useWaterMark.isEmpty()) {
            Log.d("WaterMarkPreview", "userUsedList WATER_MARK is empty")
            return
        }
    }

    // Pixel position of the watermark's top-left inside the preview-sized box; it starts at 0,0
    // until a drag or a stored anchor sets it.
    var offsetX = remember { mutableIntStateOf(0) }
    var offsetY = remember { mutableIntStateOf(0) }
    // These two states live in MainViewModel, not in remember, so the chosen corner and distance
    // outlive this composable and are read again on every re-layout.
    var closestAnchor = mainViewModel.closestAnchor
    var offsetFromAnchor = mainViewModel.offsetFromAnchor
    val previewView = binding.previewView

    val density = LocalDensity.current
    // getLocationInWindow fills [x, y] in window pixels; at density 2.0, a location of (0, 120)
    // becomes (0.dp, 60.dp) for the outer Box offset.
    val sreenLoc = IntArray(2)
    previewView.getLocationInWindow(sreenLoc)

    // 转换为 DP
    var offsetXDp = with(density) {
        sreenLoc[0].toDp() // 假设正常情况下 offsetX 为初始位置的 X 坐标
    }
    var offsetYDp = with(density) {
        sreenLoc[1].toDp() // 假设正常情况下 offsetY 为初始位置的 Y 坐标
    }
    // Initial sizes come from the view as it is at first composition and can be 0 if it has not
    // been laid out yet; both effects below re-read them.
    val cvWidth = remember { mutableIntStateOf(previewView.width) }
    val cvHeight = remember { mutableIntStateOf(previewView.height) }
    val cvWidthDp = remember { mutableStateOf(with(density) { cvWidth.intValue.toDp() }) }
    val cvHeightDp = remember { mutableStateOf(with(density) { cvHeight.intValue.toDp() }) }
    val aspectRatio = viewModel.aspectRatio
    // Filled by onSizeChanged; until the first measure it is 0x0, so the drag clamp then allows
    // the full preview width and height.
    val waterMarkSize = remember { mutableStateOf(IntSize(0, 0)) }
    val rotationAngle = viewModel.rotationAngle
    val recomposeScope = currentRecomposeScope
    // Maps each named corner to a pixel point in the preview, matching the current rotation; drag
    // and restore both look up corners here.
    val anchorPoints = remember {
        mutableStateOf(getAnchorPointsForAngle(rotationAngle.intValue,cvWidth.intValue,cvHeight.intValue))
    }
    // 当预览区尺寸发生变化时，更新锚点坐标
    LaunchedEffect(aspectRatio.value) {
        // Order matters here: sizes are read first, the corner map is built from them, and only
        // then is the position restored from the map.
        cvWidth.intValue = previewView.width
        cvHeight.intValue = previewView.height
        anchorPoints.value = getAnchorPointsForAngle(rotationAngle.intValue,cvWidth.intValue,cvHeight.intValue)
        Log.i(
            "WaterMarkPreview",
            "LaunchedEffect aspect:${aspectRatio.value},cvWidth=${cvWidth.intValue}, cvHeight=${cvHeight.intValue}"
        )
        // The preview can move in the window after an aspect change, so its location and dp size
        // are read again before the overlay is redrawn.
        previewView.getLocationInWindow(sreenLoc)
        offsetXDp = with(density) { sreenLoc[0].toDp() }
        offsetYDp = with(density) { sreenLoc[1].toDp() }
        cvHeightDp.value = with(density) { cvHeight.intValue.toDp() }
        cvWidthDp.value = with(density) { cvWidth.intValue.toDp() }
        // Runs only once a corner has been chosen; before the first drag the watermark keeps its
        // current offset.
        closestAnchor.value?.let { anchor ->
            recalculateBoxPosition(
                anchor = anchor,
                offsetFromAnchor = offsetFromAnchor.value,
                rotationAngle = rotationAngle.intValue,
                offsetX = offsetX,
                offsetY = offsetY,
                anchorPoints = anchorPoints.value
            )
        }
        // The window position is held in plain values; recomposing reads it again.
        recomposeScope.invalidate()
    }
    // 当旋转角度变化时，更新锚点坐标
    LaunchedEffect(rotationAngle.intValue) {
        // Unlike the aspect effect, this one keeps the window location and dp size and only
        // rebuilds corners and the position.
        cvWidth.intValue = previewView.width
        cvHeight.intValue = previewView.height
        Log.i(
            "WaterMarkPreview",
            "LaunchedEffect rotationAngle:${rotationAngle.intValue}, cvWidth: ${cvWidth.intValue}, cvHeight: ${cvHeight.intValue}"
        )
        anchorPoints.value = getAnchorPointsForAngle(rotationAngle.intValue,cvWidth.intValue,cvHeight.intValue)
        closestAnchor.value?.let { anchor ->
            recalculateBoxPosition(
                anchor = anchor,
                offsetFromAnchor = offsetFromAnchor.value,
                rotationAngle = rotationAngle.intValue,
                offsetX = offsetX,
                offsetY = offsetY,
                anchorPoints = anchorPoints.value
            )
        }
    }
    Log.i("WaterMarkPreview", "WaterMarkPreview outLocation:${sreenLoc[0]},${sreenLoc[1]} offsetDP:${offsetXDp},${offsetYDp}")
    // The outer Box copies the preview's window position and size, so the inner offsets are
    // measured from the preview's top-left corner.
    Box(
        modifier = modifier
            .offset(x = offsetXDp, y = offsetYDp)
            .height(cvHeightDp.value)
            .width(cvWidthDp.value)
    ) {
        // onSizeChanged comes before offset, so the measured size is the watermark's own size,
        // unaffected by where it is moved.
        Box(
            modifier = Modifier
                .onSizeChanged { waterMarkSize.value = it }
                .offset { IntOffset(offsetX.intValue, offsetY.intValue) }
                .pointerInput(Unit) {
                    // During a drag, each axis is clamped to 0..(preview size − watermark size),
                    // never below 0; with width 1080 and watermark width 300, x stays in 0..780.
                    // The nearest corner is chosen by distance to the watermark's centre. When the
                    // drag ends, a record with a new uid is saved, and all WATER_MARK entries in
                    // userUsedList are replaced by that single record.
                    detectDragGestures(
                        onDragStart = {
                            Log.d("WaterMarkPreview", "onDragStart..................")
                        },
                        onDragEnd = {
                            Log.d(
                                "WaterMarkPreview",
                                "onDragEnd closestAnchor:${closestAnchor.value}, offsetFromAnchor:${offsetFromAnchor.value}"
                            )
                            val userUsed = UserUsed(
                                uid = generateUUID(),
                                useType = UseType.WATER_MARK,
                                waterId = selectedWaterMark.value!!.waterMark.id,
                                anchor = closestAnchor.value,
                                offsetX = offsetFromAnchor.value.x,
                                offsetY = offsetFromAnchor.value.y,
                                waterMark = selectedWaterMark.value
                            )
                            mainViewModel.saveUserUsed(userUsed,true)
                            val currentList = mainViewModel.userUsedList.value.toMutableList()
                            currentList.removeAll { it.useType == UseType.WATER_MARK }
                            currentList.add(userUsed)
                            mainViewModel.userUsedList.value = currentList
                        },
                        onDrag = { change, dragAmount ->
                            change.consume()
                            offsetX.intValue = (offsetX.intValue + dragAmount.x.toInt()).coerceIn(
                                0,
                                (cvWidth.intValue - waterMarkSize.value.width).coerceAtLeast(0)
                            )
                            offsetY.intValue = (offsetY.intValue + dragAmount.y.toInt()).coerceIn(
                                0,
                                (cvHeight.intValue - waterMarkSize.value.height).coerceAtLeast(0)
                            )
                            // 计算当前位置与锚点的最小距离和偏移量
                            val currentPosition = IntOffset(
                                offsetX.intValue + waterMarkSize.value.width / 2,
                                offsetY.intValue + waterMarkSize.value.height / 2
                            )
                            Log.d(
                                "WaterMarkPreview",
                                "detectDragGestures offsetX:${offsetX.intValue}, offsetY:${offsetY.intValue}, anchorPoints:$anchorPoints"
                            )
                            val closestEntry =
                                anchorPoints.value.entries.minByOrNull { (_, point) ->
                                    point.distanceTo(
                                        currentPosition
                                    )
                                }
                            closestEntry?.let {
                                val closestPoint = it.value
                                // The distance is taken from the watermark's top-left, not its
                                // centre: with TOP_RIGHT at (1080, 0) and the box at (700, 50),
                                // the stored offset is (380, 50).
                                offsetFromAnchor.value = IntOffset(
                                    abs(closestPoint.x - offsetX.intValue),
                                    abs(closestPoint.y - offsetY.intValue)
                                )
                                // The anchor is updated on every drag event, so onDragEnd saves
                                // the corner chosen at the last move.
                                closestAnchor.value = it.key
                            } ?: run {
                                // Happens only if the corner map is empty.
                                Log.w("WaterMarkPreview", "No closest anchor found")
                            }
                        }
                    )
                }
                .graphicsLayer {
                    // Rotation is applied only when drawing, about the top-left corner, so the
                    // measured size and the drag clamp still use the unrotated width and height.
                    this.rotationZ = rotationAngle.intValue.toFloat()
                    this.transformOrigin = TransformOrigin(0f, 0f)
                }
                .clickable(
                    onClick = onClick
                )
        ) {
            // isShow starts false on first entry, so the watermark appears 200 ms later with a 300
            // ms fade.
            var isShow by remember { mutableStateOf(false) }
            // 使用 LaunchedEffect 在组件第一次进入组合时延迟设置 isShow
            LaunchedEffect(Unit) {
                if (!isShow) {
                    delay(200) // 延迟 200 毫秒后再显示
                    isShow = true
                }
            }
            // 使用 AnimatedVisibility 包裹 PreviewWaterMark，触发渐隐渐显动画
            AnimatedVisibility(
                visible = isShow,
                enter = fadeIn(animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)),
                exit = fadeOut(animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing))
            ) {
                PreviewWaterMark(selectedWaterMarkVal = selectedWaterMark)
            }
        }
    }
}

// 计算两点之间的距离
fun IntOffset.distanceTo(other: IntOffset): Float {
    // Both differences are converted to Double before squaring, so large pixel gaps cannot
    // overflow Int; for (3, 4) against (0, 0) the result is 5.0.
    val dx = (this.x - other.x).toDouble()
    val dy = (this.y - other.y).toDouble()
    return sqrt(dx.pow(2) + dy.pow(2)).toFloat()
}

/**
 *  重新计算 Box 位置（在旋转角度变化时）
 */
fun recalculateBoxPosition(
    anchor: AnchorPoint,
    offsetFromAnchor: IntOffset,
    rotationAngle: Int,
    offsetX: MutableState<Int>,
    offsetY: MutableState<Int>,
    anchorPoints: Map<AnchorPoint, IntOffset>
): IntOffset {
    // 取出锚点的坐标
    val anchorPosition = anchorPoints[anchor]!!
    // Turns a stored corner and distance back into a top-left position, using |corner − offset| on
    // each axis. The result is written into both state holders, which moves the watermark. The !!
    // throws if the anchor is not a key of the map; every map built below holds TOP_LEFT,
    // TOP_RIGHT, BOTTOM_RIGHT and BOTTOM_LEFT.
    Log.d("WaterMarkPreview", "recalculateBoxPosition anchor=${anchor.name}, anchorPosition=$anchorPosition,offsetFromAnchor=${offsetFromAnchor},")
    // 根据旋转角度调整偏移量
    val newOffsetFromAnchor = when (rotationAngle) {
        // For example, a stored offset of (380, 50) becomes (50, 380) at 90 or 270 degrees, before
        // it is subtracted from the corner.
        90, 270 -> IntOffset(offsetFromAnchor.y, offsetFromAnchor.x) // 90度或270度时，X和Y的偏移交换
        else -> offsetFromAnchor // 其他角度时，偏移保持不变
    }
    // 重新计算实际的 Box 位置
    val realPosition = realWaterMarkPosition(anchorPosition, newOffsetFromAnchor)

    // 更新 offsetX 和 offsetY
    offsetX.value = realPosition.x
    // Writing these states moves the inner Box at once, because its offset lambda reads them.
    offsetY.value = realPosition.y

    // Both callers in this file ignore this return value and rely on the written states.
    return IntOffset(realPosition.x, realPosition.y)
}

// 计算实际的 Box 位置
fun realWaterMarkPosition(anchorPosition: IntOffset, offsetFromAnchor: IntOffset): IntOffset {
    // 根据锚点的位置和偏移量，计算 Box 相对于父组件的位置
    return IntOffset(
        abs(anchorPosition.x - offsetFromAnchor.x),
        abs(anchorPosition.y - offsetFromAnchor.y)
    )
}

// 根据旋转角度来确定锚点
fun getAnchorPointsForAngle(angle: Int,cvWidth: Int, cvHeight: Int): Map<AnchorPoint, IntOffset> {
    // 根据旋转角度计算锚点
    return when (angle) {
        // At 90 degrees, each named corner moves one place clockwise, so TOP_LEFT sits at the
        // unrotated top-right, (w, 0).
        90 -> {
            mapOf(
                AnchorPoint.TOP_LEFT to IntOffset(cvWidth,0),
                AnchorPoint.TOP_RIGHT to IntOffset(cvWidth,cvHeight ),
                AnchorPoint.BOTTOM_RIGHT to IntOffset(0,cvHeight),
                AnchorPoint.BOTTOM_LEFT to IntOffset(0,0 )
            )
        }

        // At 180 degrees, each corner moves to the opposite corner; with 1080x1920, TOP_LEFT
        // becomes (1080, 1920).
        180 -> {
            mapOf(
                AnchorPoint.TOP_LEFT to IntOffset(cvWidth,cvHeight),
                AnchorPoint.TOP_RIGHT to IntOffset(0,cvHeight ),
                AnchorPoint.BOTTOM_RIGHT to IntOffset(0,0),
                AnchorPoint.BOTTOM_LEFT to IntOffset(cvWidth,0 )
            )
        }

        // At 270 degrees, each corner moves one place counter-clockwise, so TOP_RIGHT lands on (0,
        // 0).
        270 -> {
            mapOf(
                AnchorPoint.TOP_LEFT to IntOffset(0, cvHeight ),
                AnchorPoint.TOP_RIGHT to IntOffset(0, 0 ),
                AnchorPoint.BOTTOM_RIGHT to IntOffset(cvWidth, 0 ),
                AnchorPoint.BOTTOM_LEFT to IntOffset(cvWidth, cvHeight)
            )
        }

        else -> {
            // Any other angle, including 0 or values that are not multiples of 90, uses the plain
            // unrotated corners.
            mapOf(
                AnchorPoint.TOP_LEFT to IntOffset(0, 0),
                AnchorPoint.TOP_RIGHT to IntOffset(cvWidth, 0),
                AnchorPoint.BOTTOM_RIGHT to IntOffset(cvWidth, cvHeight),
                AnchorPoint.BOTTOM_LEFT to IntOffset(0, cvHeight)
            )
        }
    }
}
