/*
 * Shows one media item full screen with Coil's AsyncImage, scaled and shifted through a graphics
 * layer from scale and offset state that survives recomposition. A transformable state multiplies
 * scale by each zoom change, clamps it to 1–5 and adds each pan to offset; a double tap drives
 * that same state to animate a zoom. Single taps go to the caller's onTap. The background follows
 * isShowBar: the theme surface color while it is true, black while it is false.
 */
package com.milelio.bdcamera.ui.gallery

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.gestures.animateZoomBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import com.milelio.bdcamera.model.MediaItem
import java.util.Date
import kotlinx.coroutines.launch

@Composable
fun ImagePreview(
    image: MediaItem,
    onTap: () -> Unit,
    isShowBar: MutableState<Boolean>
) {
    // Zoom factor for both axes in graphicsLayer. It starts at 1, the fitted size, and the
    // transform callback keeps it within 1..5.
    var scale by remember { mutableStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    var rotation by remember { mutableStateOf(0f) }
    val coroutineScope = rememberCoroutineScope()

    val transformableState = rememberTransformableState { zoomChange, panChange, rotationChange ->
        scale *= zoomChange
        // The clamp runs after the multiply. At scale 4, a zoomChange of 1.5 gives 6, which is
        // stored as 5. A pinch that would drop below 1 is stored as 1.
        scale = scale.coerceIn(1f, 5f)
        // Pan deltas build up in pixels and become translationX/translationY below.
        offset += panChange
        rotation += rotationChange
    }

    val sColor = MaterialTheme.colorScheme.surface
    var bgColor by remember { mutableStateOf(sColor) }
    // This is evaluated on every composition, so the background matches the current isShowBar
    // value before any tap happens.
    if (isShowBar.value) {
        bgColor = sColor
    } else {
        bgColor = Color.Black
    }
    Surface(
        modifier = Modifier
            .fillMaxSize(),  // 填充整个屏幕
        color = bgColor
    ) {
        Log.d("ImagePreview", "ImagePreview image=$image")
        var uri = image.uri
        // URIs that already carry the marker pass through unchanged. Otherwise the current epoch
        // milliseconds are appended as a query parameter. This value is not remembered, so it is
        // rebuilt with a fresh time whenever this content recomposes.
        if (!image.uri.toString().contains("?timestamp=")) {
            val currentTime = Date().time
            uri = Uri.parse(image.uri.toString() + "?timestamp=" + currentTime)
        }
        // Keyed on every value the handler captures, so a new handler is built only when the
        // scope, transform state, callback, flag holder or surface color changes.
        val tapHandler = remember(coroutineScope, transformableState, onTap,isShowBar,sColor) {
            PointerInputEventHandler {
                detectTapGestures(
                    onDoubleTap = {
                        coroutineScope.launch {
                            // Scale never falls below 1, so this branch means the image is at its
                            // fitted size. animateZoomBy(1.5 / 1) feeds the transform callback
                            // until scale reaches 1.5.
                            if (scale <= 1f) {
                                transformableState.animateZoomBy(1.5f / scale)
                            } else {
                                scale = 1f
                                offset = Offset.Zero
                                transformableState.animateZoomBy(scale)
                            }
                        }
                    },
                    onTap = {
                        onTap()
                        if (isShowBar.value) {
                            bgColor = sColor
                        } else {
                            bgColor = Color.Black
                        }
                        Log.d("ImagePreview", "onTap bgColor=$bgColor")
                    }
                )
            }
        }
        // ContentScale.Fit sizes the picture to the screen at scale 1. The graphics layer then
        // zooms and moves it without changing its layout bounds.
        AsyncImage(
            model = uri,
            contentDescription = "",
            modifier =  Modifier
                .fillMaxSize()
                .graphicsLayer(
                    scaleX = scale,
                    scaleY = scale,
                    translationX = offset.x,
                    translationY = offset.y
                )
                .pointerInput(Unit,tapHandler),
            contentScale = ContentScale.Fit,
        )
    }

}
