/*
 * Shows a column of zoom ratio buttons that slides in from the right edge when the view model's
 * swipeable panel rests at DragValue.Start, and slides out otherwise. Each button only passes its
 * ratio to onClickZoomIcon. The bar never changes zoomRatio itself; that state only decides which
 * label is highlighted.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.components.ui.DragValue
import com.milelio.theme.AppTheme

/**
 * Zoom ratio selector, shown while the swipeable panel rests at its start position.
 */
@Composable
fun ZoomRationBar(
    modifier: Modifier = Modifier,
    model: CameraViewModel = viewModel(),
    onClickZoomIcon: (ZoomRatioEnum) -> Unit = {}
) {
    val swipeableState = model.swipeableState
    // Only the settled Start value shows the bar; every other DragValue hides it.
    val isVisible: Boolean = swipeableState.currentValue == DragValue.Start
    Box(
        modifier = modifier
            .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 180.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        AnimatedVisibility(
            visible = isVisible,
            enter = slideInHorizontally { it },
            exit = slideOutHorizontally { it },
        ) {
            // zoomRatio is read inside the animated content, so a ratio change recomposes this
            // block rather than the visibility check.
            val zoomRatio by model.zoomRatio
            Surface(
                modifier = Modifier.clip(MaterialTheme.shapes.large),
                color = Color.Black.copy(alpha = 0.2f)
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Buttons follow enum declaration order, from ZOOM_RATIO_1 at the top to
                    // ZOOM_RATIO_10 at the bottom.
                    ZoomRatioEnum.entries.forEach { ratio ->
                        TextButton(onClick = { onClickZoomIcon(ratio) }) {
                            // The label is the text after the last underscore plus "x", so
                            // ZOOM_RATIO_6 becomes "6x".
                            Text(
                                text = "${ratio.name.substringAfterLast('_')}x",
                                // The current ratio is highlighted
                                color = if (zoomRatio == ratio) MaterialTheme.colorScheme.primary else Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Both previews use the default viewModel() and differ only in the darkTheme flag.
 */
@Preview
@Composable
fun ZoomRationBarPreview() = AppTheme {
    ZoomRationBar()
}

@Preview
@Composable
fun ZoomRationBarDark() = AppTheme(darkTheme = true) {
    ZoomRationBar()
}
