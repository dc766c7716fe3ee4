/*
 * Drives the camera's exposure compensation from a stepped slider and hides the bar a while after
 * the user lets go. The slider state is built once from the camera's compensation range. Each
 * change of its value goes to CameraViewModel and then to the caller's callback. Releasing the
 * slider starts a 2.5 second hide timer that calls MainViewModel, and a new press or drag cancels
 * it; a single shared Job slot keeps at most one timer pending.
 */
package com.milelio.bdcamera.ui.camera

import androidx.camera.core.CameraInfo
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.LaunchedEffect
import com.milelio.bdcamera.MainViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposureBarSurfaceContent(
    cameraInfo: CameraInfo,
    viewModel: CameraViewModel,
    onValueChange: (Int) -> Unit,
    mainViewModel: MainViewModel) {
        Row(
            Modifier.padding(4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val coroutineScope = rememberCoroutineScope()
            val interactionSource = remember { MutableInteractionSource() }
            val hideExposureBarJob = remember { mutableStateOf<Job?>(null) }
            // Used only by the custom track below; the transparent tick colors keep the step marks
            // off the thin track.
            val colors = SliderDefaults.colors(
                activeTrackColor = Color.White,
                activeTickColor = Color.Transparent,
                inactiveTrackColor = Color.White,
                inactiveTickColor = Color.Transparent
            )

            // Hides the exposure bar a while after the user stops dragging
            fun startHideTimer() {
                // Cancelling first means repeated releases restart the countdown instead of
                // queuing several hide calls.
                hideExposureBarJob.value?.cancel()
                hideExposureBarJob.value = coroutineScope.launch {
                    delay(2500)
                    mainViewModel.hideExposureBar()
                }
            }

            // The fallback bounds of -10 and 10 apply only when the range gives no lower or upper
            // value.
            val minExposure = cameraInfo.exposureState.exposureCompensationRange.lower?.toFloat() ?: -10f
            val maxExposure = cameraInfo.exposureState.exposureCompensationRange.upper?.toFloat() ?: 10f
            // Remembered without keys, so the range, step count and starting value all come from
            // the first composition, and later camera info does not rebuild the slider.
            val exposureBarState = remember {
                // Steps counts the stops between the two ends, which gives one stop per whole
                // value: a range of -12 to 12 gives 24 - 1 = 23 steps, or 25 positions, and a
                // range 0 or 1 wide gives 0 steps.
                SliderState(
                    value = viewModel.exposureValue.intValue.toFloat(),
                    steps = ((maxExposure - minExposure).toInt() - 1).coerceAtLeast(0),
                    onValueChangeFinished = {
                        startHideTimer()
                    },
                    valueRange = minExposure..maxExposure
                )
            }
            // Keeps the bar visible while the user presses or drags the slider again
            LaunchedEffect(interactionSource) {
                // This only cancels the pending hide; onValueChangeFinished restarts the timer
                // when the gesture ends.
                interactionSource.interactions.collect { interaction ->
                    if (interaction is DragInteraction.Start || interaction is PressInteraction.Press) {
                        hideExposureBarJob.value?.cancel()
                    }
                }
            }
            // Pushes the slider value to the camera exposure setting
            LaunchedEffect(exposureBarState.value) {
                // Keyed on the slider value, so this effect reruns on every change; the comparison
                // skips values the view model already holds, so only real changes reach the camera
                // and the callback.
                val newValue = exposureBarState.value.toInt()
                if (viewModel.exposureValue.intValue != newValue) {
                    viewModel.changeExposureValue(newValue)
                    onValueChange(newValue)
                }
            }

            // The thumb shares the slider's interaction source and state, and the custom track
            // draws a 2 dp line using the white colors defined above.
            Slider(
                modifier = Modifier.width(240.dp).semantics { contentDescription = "Localized Description" },
                state = exposureBarState,
                interactionSource = interactionSource,
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.secondary,
                    activeTrackColor = MaterialTheme.colorScheme.secondary,
                    inactiveTrackColor = MaterialTheme.colorScheme.secondaryContainer
                ),
                thumb = {
                    ExposureBarThumb(
                        interactionSource = interactionSource,
                        state  = exposureBarState
                    )
                },
                track = { sliderState ->
                    SliderDefaults.Track(
                        modifier = Modifier.height(2.dp),
                        sliderState = sliderState,
                        colors = colors
                    )
                },
            )
        }
}
