/*
 * Draws a horizontal hue slider: a rounded strip painted with a gradient of jittered HSV colors,
 * and a circular thumb that follows taps and horizontal drags. Both gestures write the same
 * remembered dragOffset. getActiveColor then maps that pixel position to a hue in proportion to
 * the screen width, and the result is stored for the thumb tint and passed to onColorChange. The
 * strip's brush is rebuilt from createColorMap each time ColorPickerBar recomposes, so its colors
 * carry fresh random saturation and value.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.BorderStroke
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FiberManualRecord
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.utils.toIntOffset
import kotlin.random.Random

@Composable
fun ColorPickerBar(
    onColorChange : (Color) -> Unit,
    color: Color = Color.White
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    val density = LocalDensity.current
    val screenWidthPx = with(density) { screenWidth.toPx() }
    // Seeded from color only on first composition; the thumb tint reads this state, so it repaints
    // whenever a gesture changes it.
    val activeColor = remember { mutableStateOf(color) }
    val dragOffset = remember { mutableFloatStateOf(0f) }
    val minPosition = with(LocalDensity.current) { 0.dp.toPx() }
    // Upper drag bound is the screen width less the 16dp of left and right padding, so a 1080px
    // screen at density 3 stops the thumb at 1032px, which gives a hue of about 344.
    val maxPosition = with(LocalDensity.current) { (screenWidth - 16.dp).toPx() }
    Box(
        modifier = Modifier.padding(8.dp)
    ) {
        Spacer(
            modifier = Modifier
                .height(10.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(4.dp))
                .background(colorMapGradient(screenWidthPx))
                .align(Alignment.Center)
                .pointerInput("painter") {
                    // Taps set the position straight from the touch x in the strip's own
                    // coordinates, without clamping, then run the same color update as dragging.
                    detectTapGestures(
                        onTap = { offset ->
                            dragOffset.floatValue = offset.x
                            activeColor.value = getActiveColor(dragOffset.floatValue, screenWidthPx)
                            onColorChange(activeColor.value)
                        }
                    )
                }
        )
        Icon(
            imageVector = Icons.Default.FiberManualRecord,
            contentDescription = null,
            modifier = Modifier
                .size(30.dp)
                .offset { Offset(dragOffset.floatValue, 0f).toIntOffset() }
                .border(
                    border = BorderStroke(4.dp, MaterialTheme.colorScheme.onSurface),
                    shape = CircleShape
                )
                .draggable(
                    orientation = Orientation.Horizontal,
                    state = rememberDraggableState { delta ->
                        dragOffset.floatValue = (dragOffset.floatValue + delta).coerceIn(
                            minPosition,
                            maxPosition
                        )
                        activeColor.value = getActiveColor(dragOffset.floatValue, screenWidthPx)
                        onColorChange(activeColor.value)
                    }
                ),
            tint = activeColor.value
        )
    }
}

/**
 * Builds the gradient stops: one black stop, then 181 hues from 0 to 360 in steps of 2, which
 * gives 182 colors. Each hue gets a random jitter of up to 10 on its saturation and value
 * arguments.
 */
private fun createColorMap(): List<Color> {
    val colorList = mutableListOf<Color>()
    colorList.add(Color(0xFF000000))
    for (i in 0..360 step 2) {
        val hsv = floatArrayOf(
            i.toFloat(), 90f + Random.nextFloat() * 10, 10f + Random.nextFloat() * 10
        )
        colorList.add(Color(android.graphics.Color.HSVToColor(hsv)))
    }
    return colorList
}

/**
 * Spreads the stops from x=0 to screenWidthPx, the same width that getActiveColor divides
 * positions by.
 */
private fun colorMapGradient(screenWidthPx: Float): Brush {
    return Brush.horizontalGradient(
        colors = createColorMap(),
        startX = 0f,
        endX = screenWidthPx
    )
}

/**
 * Maps a pixel position to a hue by its share of screenWidth, so 540 of 1080 gives 0.5 and a hue
 * of 180. Saturation and value get a random jitter, so the same position can yield slightly
 * different colors on each call.
 */
private fun getActiveColor(dragPosition: Float, screenWidth: Float): Color {
    val colorPercentage = dragPosition / screenWidth
    val hsv = floatArrayOf(
        colorPercentage * 360,
        90f + Random.nextFloat() * 10, 50f + Random.nextFloat() * 10
    )
    return Color(android.graphics.Color.HSVToColor(hsv))
}
