/*
 * Shows a video on a black background with a bottom control bar, both driven by the same
 * VideoPlayerState.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView

/**
 * 视频画面加底部进度/静音控制条
 */
@Composable
fun WeVideoPlayer(state: VideoPlayerState, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize().background(Color.Black)) {
        // The factory returns the state's existing videoView rather than creating one, so playback
        // lives with the state.
        AndroidView(
            factory = { state.videoView },
            modifier = Modifier.align(Alignment.Center)
        )
        // Composed after the video, so the bar is drawn over it.
        VideoPlayerDefaults.ControlBar(
            state = state,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
        )
    }
}
