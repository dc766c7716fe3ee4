/*
 * Builds the gallery video player's playback control bar in Compose, reading the position, length
 * and mute flag from a VideoPlayerState and sending user actions back to it. The bar shows elapsed
 * time, a seek slider, total time and a mute toggle. Both time labels treat their values as
 * milliseconds and convert them to durations for formatting. Slider drags go to seekTo, and toggle
 * taps go to setMuteState.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.VolumeOff
import androidx.compose.material.icons.automirrored.outlined.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.ui.components.WeSlider
import com.milelio.bdcamera.utils.format

import kotlin.math.roundToInt
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Groups the default control-bar composables; the only public entry is ControlBar, and MuteControl
 * is a private helper.
 */
object VideoPlayerDefaults {

    /**
     * Customizable controls bar.
     */
    @Composable
    fun ControlBar(
        state: VideoPlayerState,
        modifier: Modifier,
    ) {
        // The outer padding comes before clip and background, so the translucent pill (surface
        // color at 30% alpha) sits inside that margin rather than filling it.
        Row(
            modifier = modifier
                .padding(horizontal = 8.dp, vertical = 24.dp)
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.3f)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The slider's weight(1f) makes it take all width left after the two labels and the
            // mute button. Its range runs from 0 to totalDuration, and a dragged Float is rounded
            // before seeking, so 1234.6 becomes seekTo(1235).
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 当前进度
                Text(
                    text = state.currentDuration.toDouble().toDuration(DurationUnit.MILLISECONDS).format(),
                    color = Color.White
                )
                // 进度滑动条
                WeSlider(
                    value = state.currentDuration,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp),
                    range = 0f..state.totalDuration
                ) { value ->
                    state.seekTo(value.roundToInt())
                }
                // 总进度
                Text(
                    text = state.totalDuration.toDouble().toDuration(DurationUnit.MILLISECONDS).format(),
                    color = Color.White
                )
                // 音量控制
                MuteControl(state)
            }
        }
    }

    @Composable
    private fun MuteControl(state: VideoPlayerState) {
        // The new mute value is the negation of isMute as read at click time.
        IconButton(onClick = { state.setMuteState(!state.isMute) }) {
            // The icon reflects the current state: the volume-off icon while muted, the volume-up
            // icon otherwise.
            if (state.isMute)
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.VolumeOff,
                    contentDescription = "静音",
                    tint = Color.White
                )
            else
                Icon(
                    imageVector = Icons.AutoMirrored.Outlined.VolumeUp,
                    contentDescription = "取消静音",
                    tint = Color.White
                )
        }
    }
}
