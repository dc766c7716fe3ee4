/*
 * Draws a horizontal slider with a filled track, a round thumb and an optional value label for a
 * Float inside range. A LaunchedEffect turns the incoming value into a fraction and a thumb offset
 * whenever the value, the measured width or the range changes. Drags and taps turn the pointer x
 * back into a value through handleChange and pass it to onChange, so the thumb moves only when the
 * caller feeds that value back in. The track width, written by onSizeChanged, is shared state read
 * by both directions of this mapping.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun WeSlider(
    value: Float,
    modifier: Modifier = Modifier,
    range: ClosedFloatingPointRange<Float> = 0f.rangeTo(100f),
    steps: Int = 1,
    disabled: Boolean = false,
    valueText: ((Float) -> String)? = null,
    onChangeFinished: (() -> Unit)? = null,
    onChange: (Float) -> Unit
) {
    val density = LocalDensity.current
    // Track width in pixels, zero until the first layout pass.
    val sliderWidth = remember { mutableIntStateOf(0) }
    // Fraction from 0 to 1 that sets the filled part of the track.
    val percent = remember { mutableFloatStateOf(0f) }
    // Thumb centre position measured from the track start.
    val offsetX = remember { mutableStateOf(0.dp) }

    val max = range.endInclusive
    val min = range.start

    // Keyed on the width as well, so it runs again after the first layout. Example: range 0..100,
    // value 25, width 400px gives a percent of 0.25 and an offset of 100px converted to dp. A
    // value of 150 is clamped to 100 and gives 1.
    LaunchedEffect(value, sliderWidth.intValue, range) {
        percent.floatValue =
            if (max - min > 0) (value.coerceIn(min, max) - min) / (max - min) else 0f
        offsetX.value = with(density) { (sliderWidth.intValue * percent.floatValue).toDp() }
    }

    // Maps a horizontal position on the track to a value; only reports values whose integer part is a multiple of steps
    fun handleChange(x: Float) {
        if (!disabled) {
            // Example: width 400, x 100, range 0..100 gives 0.25 * 100 + 0 = 25. An x past either
            // end is clamped to that end.
            val raw = (x / sliderWidth.intValue).coerceIn(0f, 1f) * (max - min) + min
            // Example: steps 5 reports 25.3 because its integer part is 25, but drops 27.8. The
            // value of steps must not be zero, since an Int remainder by zero throws.
            if (raw.toInt() % steps == 0) {
                onChange(raw)
            }
        }
    }

    // The gesture blocks restart only when range changes, so they call through updated state to
    // see the latest disabled, steps, width and callbacks.
    val currentHandleChange = rememberUpdatedState<(Float) -> Unit> { x -> handleChange(x) }
    val currentOnChangeFinished = rememberUpdatedState(onChangeFinished)

    Row(
        modifier = Modifier
            .height(48.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .weight(1f)
                .fillMaxHeight()
                .onSizeChanged {
                    // Writing the width in pixels re-keys the effect above.
                    sliderWidth.intValue = it.width
                }
                .pointerInput(range) {
                    // Each drag move reports the pointer x, and lifting the pointer fires the
                    // finished callback.
                    detectHorizontalDragGestures(
                        onDragEnd = { currentOnChangeFinished.value?.invoke() },
                        onHorizontalDrag = { change, _ ->
                            currentHandleChange.value(change.position.x)
                        },
                    )
                }
                .pointerInput(range) {
                    // A tap sets the value and then signals that the change is finished.
                    detectTapGestures(
                        onTap = { offset ->
                            currentHandleChange.value(offset.x)
                            currentOnChangeFinished.value?.invoke()
                        },
                    )
                },
            contentAlignment = Alignment.CenterStart,
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(MaterialTheme.colorScheme.outline),
                contentAlignment = Alignment.CenterStart,
            ) {
                Box(
                    Modifier
                        .fillMaxWidth(percent.floatValue)
                        .height(2.dp)
                        .background(MaterialTheme.colorScheme.primary),
                )
            }
            Box(
                Modifier
                    .size(28.dp)
                    .offset(x = offsetX.value - 14.dp, y = 0.dp)
                    .shadow(
                        elevation = 14.dp,
                        spotColor = MaterialTheme.colorScheme.outline,
                        shape = CircleShape,
                    )
                    .background(Color.White, CircleShape),
            )
        }
        if (valueText != null) {
            Spacer(Modifier.width(12.dp))
            Text(
                text = valueText(value),
                modifier = Modifier.widthIn(min = 40.dp),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.End,
            )
        }
    }
}
