/*
 * Shows a watermark preview in a box whose measured size is written back to caller-owned state,
 * while caller-held angle and canvas dimensions set its rotation and content.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.milelio.bdcamera.MainViewModel

// Clipped box that reports its size, is rotated by the current angle and draws the selected watermark.
@Composable
fun WaterTextPreviewBoxContent(
    rotationAngle: MutableIntState,
    boxSize: MutableState<IntSize>,
    mainViewModel: MainViewModel,
    cvWidth: MutableIntState,
    cvHeight: MutableIntState
) {
    // Clip is outermost, so the rotated drawing is cut to the unrotated bounds, and onSizeChanged
    // reports the layout size, which the later rotation does not change.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .clip(RectangleShape)
            .onSizeChanged { size ->
                boxSize.value = size
            }
            .graphicsLayer {
                // Reading the angle inside the layer block redraws the layer without recomposing;
                // 90 turns the content a quarter turn about its center.
                rotationZ = rotationAngle.intValue.toFloat()
            }
    ) {
        // The canvas dimensions are read here during composition, so changing them recomposes the
        // box with new numbers.
        Contents(
            mainViewModel.selectedWaterText.value,
            cvWidth.intValue,
            cvHeight.intValue
        )
    }
}
