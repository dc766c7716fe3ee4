/*
 * Composable lambda rendering WeVideoPlayer with remembered state for an empty Uri source.
 */
package com.milelio.bdcamera.ui.gallery

import android.net.Uri
import androidx.compose.runtime.Composable

val VideoPlayerPreview1 = @Composable {
    WeVideoPlayer(state = rememberVideoPlayerState(videoSource = Uri.EMPTY))
}
