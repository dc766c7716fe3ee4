/*
 * Supplies the top bar's confirm button, which shows a loading toast and then starts the
 * crop-and-save work in a background coroutine.
 */
package com.milelio.media.cropper

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
internal fun RowScope.TopBarActions(
    toast: ToastState,
    coroutineScope: CoroutineScope,
    activity: ImageCropperActivity,
    context: Context,
) {
    // The toast is shown before launching and has an infinite duration, so it stays up until
    // something dismisses it. cropAndSave gets that same toast, and Dispatchers.IO keeps the work
    // off the main thread.
    TextButton(onClick = {
        toast.show("处理中...", ToastIcon.LOADING, Duration.INFINITE, true)
        coroutineScope.launch(Dispatchers.IO) { activity.cropAndSave(context, toast) }
    }) { Text("完成") }
}
