/*
 * Draws a draggable, rotatable overlay over the camera preview for each water-chartlet entry in a
 * shared list. An overlay's position is one of the shared anchor corners plus the entry's own
 * offset from that corner. The anchor corners are recomputed from the preview view, rotation and
 * preview size by effects keyed on aspect ratio, list and rotation, and UserUsedDragHandler
 * updates the same state while the user drags. Tapping an overlay toggles it as the view model's
 * selected chartlet, which puts BoxContent into edit mode. Entries of the other use types draw
 * nothing here.
 */
package com.milelio.bdcamera.ui.camera

import android.util.Log
import androidx.camera.view.PreviewView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.graphics.TransformOrigin
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.ChartletType
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import kotlin.jvm.internal.Ref

/**
 * Keeps no state of its own: every constructor value is a shared holder that is read and written
 * in place, so recomputed anchor points and preview sizes are visible to whoever passed them in.
 */
internal class WaterChartletPreviewContent(
    private val userUsedList: MutableState<List<UserUsed>>,
    private val mainViewModel: MainViewModel,
    private val rotationAngle: MutableIntState,
    private val aspect: MutableState<AspectRatioEnum>,
    private val cameraView: Ref.ObjectRef<PreviewView?>,
    private val anchorPoints: MutableState<Map<AnchorPoint, IntOffset>>,
    private val cvWidth: MutableIntState,
    private val cvHeight: MutableIntState
) {

    /**
     * Must be called from composition. Each recomposition walks the whole list, and key keeps each
     * entry's remembered state separate.
     */
    @Composable
    fun Content() {

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // key(userUsed) ties the remembered size, offsets and anchor to the entry itself, so
            // reordering keeps each overlay's state. An entry replaced by an unequal value starts
            // again from its stored anchor and offset.
            userUsedList.value.forEach { userUsed ->
                key(userUsed) {
                when (userUsed.useType) {
                    UseType.WATER_CHARTLET -> {

                        // Logged on every composition of a chartlet entry, not only when it first
                        // appears.
                        Log.d("WaterChartletPreview", "userUsedList.forEach userUsed:$userUsed")

                        // Stays (0, 0) until the first layout pass. It is written by onSizeChanged
                        // and read by the drag handler.
                        val boxSize = remember {
                            mutableStateOf(IntSize(0, 0))
                        }

                        // Together with boxYOffset this is the absolute top-left position in the
                        // parent Box, derived from the anchor corner plus pointOffset, not the
                        // offset relative to the anchor.
                        val boxXOffset = remember {
                            mutableIntStateOf(0) // x偏移量
                        }
                        val boxYOffset = remember {
                            mutableIntStateOf(0) // y 偏移量
                        }

                        // Flipped on every tap, in step with the selection toggle.
                        var expanded by remember { mutableStateOf(false) } // 是否展开

                        // 选中的角点
                        val selectedAnchor =
                            remember { mutableStateOf<AnchorPoint?>(userUsed.anchor) } // 选中的anchor
                        // 选中的角点位移量
                        val pointOffset =
                            remember { mutableStateOf(IntOffset(userUsed.offsetX, userUsed.offsetY)) }  // 相对anchor的坐标

                        // Restarts when the aspect ratio or the list changes. Anchor points are
                        // recalculated first because the box position is built from them. The `!!`
                        // throws if the map has no entry for the selected anchor. The offset is the
                        // per-axis distance the drag handler stored, so TOP_RIGHT (1080, 0) with
                        // offset (280, 50) puts the box at (800, 50).
                        LaunchedEffect(key1 = aspect.value, key2 = userUsedList.value) {
                            // 重新计算角点坐标
                            anchorPoints.calculateAnchorPoints(
                                cameraPreview = cameraView.element,
                                rotationAngle = rotationAngle.intValue,
                                cvWidth = cvWidth,
                                cvHeight = cvHeight
                            )

                            //相对坐标X, Y
                            realWaterMarkPosition(anchorPoints.value[selectedAnchor.value]!!, pointOffset.value).let {
                                // The offset lambda reads these values at layout time, so writing
                                // them moves the overlay without recomposing the Column.
                                boxXOffset.intValue = it.x
                                boxYOffset.intValue = it.y
                            }

                        }
                        // Runs the same recalculate-then-place steps as the effect above, but is
                        // keyed on rotation alone so turning the device repositions the overlay
                        // immediately. It has the same precondition that the selected anchor is
                        // present in the map.
                        LaunchedEffect(key1 = rotationAngle.intValue) {
                            //相对坐标X, Y
                            anchorPoints.calculateAnchorPoints(
                                cameraPreview = cameraView.element,
                                rotationAngle = rotationAngle.intValue,
                                cvWidth = cvWidth,
                                cvHeight = cvHeight
                            )
                            realWaterMarkPosition(anchorPoints.value[selectedAnchor.value]!!, pointOffset.value).let {
                                boxXOffset.intValue = it.x
                                boxYOffset.intValue = it.y
                            }

                        }

                        // onSizeChanged reports the layout size, which the graphicsLayer rotation
                        // does not change, so the drag handler always gets the unrotated width and
                        // height.
                        val modifier = Modifier
                            .onSizeChanged { layoutSize ->
                                boxSize.value = layoutSize
                            }
                            .offset {
                                IntOffset(
                                    x = boxXOffset.intValue,
                                    y = boxYOffset.intValue
                                )
                            }
                            .pointerInput(Unit) {
                                // Runs inside the pointer-input coroutine. Because the key is
                                // Unit, it is never restarted and keeps the state objects captured
                                // at first composition. This works only because those objects are
                                // remembered under the same key.
                                UserUsedDragHandler(
                                    userUsed = userUsed,
                                    mainViewModel = mainViewModel,
                                    selectedAnchor = selectedAnchor,
                                    pointOffset = pointOffset,
                                    boxXOffset = boxXOffset,
                                    boxSize = boxSize,
                                    boxYOffset = boxYOffset,
                                    anchorPoints = anchorPoints,
                                    cvWidth = cvWidth,
                                    cvHeight = cvHeight
                                )
                            }
                            .graphicsLayer {
                                // Rotation is clockwise around the top-left corner. At 90 degrees,
                                // a 200×100 box placed at (800, 50) draws over x 700..800 and y
                                // 50..250.
                                rotationZ = rotationAngle.intValue.toFloat()
                                transformOrigin =
                                    TransformOrigin(0f, 0f) // 以左上角为旋转中心
                            }
                            .clickable {
                                // 切换选中的贴图
                                if (mainViewModel.selectedChartlet.value == userUsed.waterChartlet) {
                                    // Tapping the chartlet that is already selected clears the
                                    // selection. If both values are null they compare equal, so
                                    // the tap just sets null again.
                                    mainViewModel.selectedChartlet.value = null
                                } else {
                                    // Any other tap selects this entry's chartlet and replaces
                                    // whichever one was selected before.
                                    mainViewModel.selectedChartlet.value =
                                        userUsed.waterChartlet
                                }
                                expanded = !expanded
                            }
                        Column(
                            modifier = modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The two sides use different fallbacks, 0 and 1, so a missing
                            // selection and a missing chartlet never match. For example, with
                            // nothing selected and a null waterChartlet, 0 is compared with 1 and
                            // the result is false.
                            BoxContent(
                                userUsed = userUsed,
                                isEditMode = (mainViewModel.selectedChartlet.value?.uid ?: 0) == (userUsed.waterChartlet?.uid
                                    ?: 1),
                                mainViewModel = mainViewModel
                            )
                            // Only the two QR types get a caption. Other types and a null
                            // waterChartlet give null.
                            val text = when (userUsed.waterChartlet?.type) {
                                ChartletType.MAP_QR -> "地图定位"
                                ChartletType.DATA_QR -> "水印数据"
                                else -> null
                            }
                            // With a null label no Text is emitted, so the Column holds only
                            // BoxContent.
                            if (!text.isNullOrBlank()) {
                                Text(
                                    text = text,
                                    style = MaterialTheme.typography.labelSmall,
                                    color = Color.White,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                    // Text and watermark entries are placed elsewhere. These branches keep every
                    // UseType handled, so a new value needs a branch here.
                    UseType.WATER_TEXT -> {

                    }
                    UseType.WATER_MARK -> {}
                }
                }
            }
        }
    }

}
