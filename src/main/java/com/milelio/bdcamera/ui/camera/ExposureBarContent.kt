/*
 * Shows the exposure slider as a small, rounded, translucent black panel. Nothing is drawn until
 * the fragment has camera info. The class keeps the modifier, fragment, view models and callback
 * it was built with, and its invoke extension passes them on to ExposureBarSurfaceContent, which
 * handles the slider and the hide timer.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.MainViewModel

/**
 * A null fragment is accepted, and invoke then draws only an empty padded column.
 */
internal class ExposureBarContent(private val  modifier:Modifier,
                                 private val  fragment:CameraFragment?,
                                 private val  viewModel:CameraViewModel,
                                 private val onValueChange:(Int)->Unit,
                                 private val mainViewModel: MainViewModel
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(
            modifier = modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Nothing is shown until the fragment has a bound camera
            fragment?.cameraInfo?.let {cameraInfo->
                Surface(
                    modifier = Modifier.clip(CircleShape),
                    color = Color.Black.copy(alpha = 0.4f)

                ) {
                    ExposureBarSurfaceContent(cameraInfo,viewModel,onValueChange,mainViewModel)
                }
            }

        }

    }
}
