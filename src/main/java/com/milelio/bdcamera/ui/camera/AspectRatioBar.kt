/*
 * Shows a slide-in strip of four aspect-ratio choices and reports taps to the caller. Whether it
 * is shown comes from mainViewModel.isShowAspectRatioBar, and the current choice comes from
 * cameraViewModel.aspectRatio. Both are read through property delegation, so a change to either
 * one recomposes the bar. The bar never changes the ratio itself: a tap only calls onClick with
 * the matching AspectRatioEnum value. The green highlight moves only after something else writes a
 * new value into cameraViewModel.aspectRatio.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.CustomIcon2
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.theme.AppTheme

/**
 * @Description //比例尺选择条
 */
@Composable
fun AspectRatioBar(
    modifier: Modifier = Modifier,
    onClick: (AspectRatioEnum) -> Unit = {},
    cameraViewModel: CameraViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
) {
    // MainViewModel is taken from the owner that getViewModelStoreOwner returns, while
    // cameraViewModel uses the default composition-local owner, so the two view models can have
    // different scopes.
    val visible by mainViewModel.isShowAspectRatioBar
    val aspectRatio by cameraViewModel.aspectRatio
    // Both slide lambdas return the negated full height. A bar 50px tall therefore starts at y =
    // -50, slides down to 0, and leaves upward the same way.
    AnimatedVisibility(visible,
        enter = slideInVertically {
            -it
        },
        exit = slideOutVertically {
            -it
        }) {
        // The caller's modifier is applied inside AnimatedVisibility, so it affects only the
        // visible column, which gets an extra 8dp padding around the pill.
        Column(
            modifier = modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The CircleShape clip rounds the row into a pill, and black at 0.4 alpha lets the
            // camera preview show through behind the choices.
            Surface(
                modifier = Modifier.clip(CircleShape),
                color = Color.Black.copy(0.4f)
            ) {
                // Four fixed 30dp cells with 16dp gaps plus 18dp padding on each side make the
                // pill 4*30 + 3*16 + 36 = 204dp wide.
                Row(
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // The border colour and the text colour come from the same equality test, so
                    // only the cell equal to aspectRatio turns green. If aspectRatio matches none
                    // of the four values, every cell stays white. Because clickable follows size,
                    // the tap target is the 30dp square.
                    CustomIcon2(
                        modifier = Modifier
                            .size(30.dp)
                            .border(
                                BorderStroke(1.dp, if (aspectRatio == AspectRatioEnum.RATIO_4_3_VALUE) Color.Green else Color.White),
                                MaterialTheme.shapes.medium
                            )
                            .clickable {
                                // This only passes the value to the caller. The default onClick
                                // does nothing, so without a handler a tap changes neither the
                                // highlight nor the ratio.
                                onClick(AspectRatioEnum.RATIO_4_3_VALUE)
                            },
                        color = if (aspectRatio == AspectRatioEnum.RATIO_4_3_VALUE) Color.Green else Color.White,
                        fontSize = (12).dp,
                        text = "4:3",
                        weight = FontWeight.Bold
                    )
                    CustomIcon2(
                        modifier = Modifier
                            .size(30.dp)
                            .border(
                                BorderStroke(1.dp, if (aspectRatio == AspectRatioEnum.RATIO_16_9_VALUE) Color.Green else Color.White),
                                MaterialTheme.shapes.medium
                            )
                            .clickable {
                                onClick(AspectRatioEnum.RATIO_16_9_VALUE)
                            },
                        color = if (aspectRatio == AspectRatioEnum.RATIO_16_9_VALUE) Color.Green else Color.White,
                        fontSize = (12).dp,
                        text = "16:9",
                        weight = FontWeight.Bold
                    )
                    CustomIcon2(
                        modifier = Modifier
                            .size(30.dp)
                            .border(
                                BorderStroke(1.dp, if (aspectRatio == AspectRatioEnum.RATIO_1_1_VALUE) Color.Green else Color.White),
                                MaterialTheme.shapes.medium
                            )
                            .clickable {
                                onClick(AspectRatioEnum.RATIO_1_1_VALUE)
                            },
                        color = if (aspectRatio == AspectRatioEnum.RATIO_1_1_VALUE) Color.Green else Color.White,
                        fontSize = (12).dp,
                        text = "1:1",
                        weight = FontWeight.Bold
                    )
                    // The full-screen cell uses font size 11 instead of 12 so that its label fits
                    // the same 30dp square as the numeric ratios.
                    CustomIcon2(
                        modifier = Modifier
                            .size(30.dp)
                            .border(
                                BorderStroke(1.dp, if (aspectRatio == AspectRatioEnum.RATIO_FULL_VALUE) Color.Green else Color.White),
                                MaterialTheme.shapes.medium
                            )
                            .clickable {
                                onClick(AspectRatioEnum.RATIO_FULL_VALUE)
                            },
                        color = if (aspectRatio == AspectRatioEnum.RATIO_FULL_VALUE) Color.Green else Color.White,
                        fontSize = (11).dp,
                        text = "全屏",
                        weight = FontWeight.Bold
                    )
                }
            }
        }
    }
}


@Composable
fun AspectRatioBarDark() {
    AppTheme(true) {
    }
}
