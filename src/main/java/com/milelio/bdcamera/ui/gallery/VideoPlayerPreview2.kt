/*
 * Composable lambda that shows WeVideoPlayer, its state remembered from an empty Uri.
 */
package com.milelio.bdcamera.ui.gallery

import android.net.Uri
import androidx.compose.runtime.Composable

val VideoPlayerPreview2 = @Composable {
    WeVideoPlayer(state = rememberVideoPlayerState(videoSource = Uri.EMPTY))
}
