/*
 * Builds the cropper's top app bar with a title, a back button that calls finish on the activity,
 * and the confirm action from TopBarActions. The toast, coroutine scope and context come from
 * CropperScreenContent and are passed through unchanged to the actions.
 */
package com.milelio.media.cropper

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.milelio.components.ui.ToastState
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun TopBarContent(
    activity: ImageCropperActivity,
    toast: ToastState,
    coroutineScope: CoroutineScope,
    context: Context,
) {
    TopAppBar(
        title = { Text("图片裁剪") },
        navigationIcon = { NavigationIconContent(activity)() },
        actions = { TopBarActions(toast, coroutineScope, activity, context) },
    )
}

/** Back arrow that closes the cropper without a result. */
internal fun NavigationIconContent(activity: ImageCropperActivity): @Composable () -> Unit = {
    IconButton(onClick = { activity.finish() }) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
