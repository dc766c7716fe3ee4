/*
 * Lays out the cropper's bottom controls across the full width, above the navigation bar. Every
 * button except rotate only calls its callback. Rotate changes the shared transform state directly
 * by adding 90 degrees, so anything reading that state sees the new angle.
 */
package com.milelio.media.imagecropper

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Rotate90DegreesCw
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Bottom row of the cropper: cancel, reset, rotate by 90°, keep the original, crop. The
 * actions' results (a launched job, a missing image) are not used.
 */
@Composable
internal fun BoxScope.ActionBar(
    transform: MutableState<ImageTransform>,
    onCancel: () -> Unit,
    onReset: () -> Any?,
    onOriginal: () -> Any?,
    onCrop: () -> Any?
) {
    Row(
        modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextButton(onClick = onCancel) { Text("取消", color = Color.White) }
        // Lambdas wrap the Any?-returning callbacks so they fit the buttons' Unit onClick;
        // onCancel already returns Unit and is passed as is.
        TextButton(onClick = { onReset() }) { Text("还原", color = Color.White) }
        // Rotation accumulates without wrapping: four taps from 0 give 360f and five give 450f,
        // while copy leaves scale and offsets unchanged.
        IconButton(onClick = {
            transform.value = transform.value.copy(rotation = transform.value.rotation + 90f)
        }) {
            Icon(Icons.Rounded.Rotate90DegreesCw, contentDescription = "旋转", tint = Color.White)
        }
        TextButton(onClick = { onOriginal() }) { Text("原图", color = Color.White) }
        TextButton(onClick = { onCrop() }) { Text("裁剪", color = Color.White) }
    }
}
