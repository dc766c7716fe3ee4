/*
 * Wraps an Android VideoView in playback state that Compose can observe. The state loads the
 * source, records the total length once the player is prepared, and polls the current position
 * every 200 ms in a coroutine. rememberVideoPlayerState keeps one VideoView per composition and
 * builds a new state whenever the Uri changes. It cancels the old state's polling on disposal and
 * stops playback when it leaves composition. A lifecycle observer pauses on ON_PAUSE and restarts
 * on ON_RESUME only if the video was playing. Mute acts on the device's music stream, not on the
 * player.
 */
package com.milelio.bdcamera.ui.gallery

import android.media.AudioManager
import android.net.Uri
import android.widget.VideoView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 视频播放状态, 时长以毫秒计
 */
interface VideoPlayerState {
    val videoView: VideoView
    val currentDuration: Float
    val totalDuration: Float
    val isMute: Boolean
    fun seekTo(position: Int)
    fun setMuteState(mute: Boolean)
}

/**
 * 在 videoView 上播放 videoSource; 进度每 200ms 在 scope 中刷新, 静音作用于媒体音量
 */
class VideoPlayerStateImpl(
    override val videoView: VideoView,
    private val audioManager: AudioManager,
    videoSource: Uri,
    autoPlay: Boolean,
    scope: CoroutineScope
) : VideoPlayerState {
    /**
     * Backed by snapshot state, so composables that read it recompose after each poll; only this
     * class writes it.
     */
    override var currentDuration by mutableFloatStateOf(0f)
        private set
    override var totalDuration by mutableFloatStateOf(0f)
        private set
    /**
     * Read once from the system music stream, so it picks up a mute set outside this player, but
     * it is not refreshed later.
     */
    override var isMute by mutableStateOf(audioManager.isStreamMute(AudioManager.STREAM_MUSIC))
        private set

    private val progressJob: Job

    init {
        // Set before setVideoURI so the prepared callback can't be missed; totalDuration stays 0
        // until the callback runs.
        videoView.setOnPreparedListener { player ->
            totalDuration = player.duration.toFloat()
            if (autoPlay) videoView.start()
        }
        videoView.setVideoURI(videoSource)
        // Keeps polling while paused, until release() or until the scope is cancelled.
        progressJob = scope.launch {
            while (isActive) {
                currentDuration = videoView.currentPosition.toFloat()
                delay(200)
            }
        }
    }

    override fun seekTo(position: Int) {
        videoView.seekTo(position)
        // Set at once so the UI shows the target; the next poll replaces it with the player's real
        // position.
        currentDuration = position.toFloat()
    }

    override fun setMuteState(mute: Boolean) {
        // Flag 0 shows no volume UI; the change affects anything else playing on the music stream.
        audioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC,
            if (mute) AudioManager.ADJUST_MUTE else AudioManager.ADJUST_UNMUTE,
            0
        )
        isMute = mute
    }

    /**
     * Stops only the polling; the composable stops the VideoView.
     */
    internal fun release() {
        progressJob.cancel()
    }
}

@Composable
fun rememberVideoPlayerState(
    videoSource: Uri,
    autoPlay: Boolean = true
): VideoPlayerState {
    val context = LocalContext.current
    val videoView = remember { VideoView(context) }
    val audioManager = context.getSystemService(android.content.Context.AUDIO_SERVICE) as AudioManager
    
    // Handle lifecycle events for media player
    MediaPlayerLifecycle(videoView)

    val scope = rememberCoroutineScope()

    // Keyed on videoSource: a new Uri builds a new state on the same VideoView, replacing its
    // prepared listener, while a change to autoPlay alone rebuilds nothing.
    val videoState = remember(videoSource) {
        VideoPlayerStateImpl(
            videoView = videoView,
            audioManager = audioManager,
            videoSource = videoSource,
            autoPlay = autoPlay,
            scope = scope
        )
    }

    // Keyed on the state, so the previous polling job is cancelled when the Uri changes.
    DisposableEffect(videoState) {
        onDispose {
            videoState.release()
        }
    }

    // With a Unit key this runs only on leaving composition, not on a Uri change.
    DisposableEffect(Unit) {
        onDispose {
            videoView.stopPlayback()
        }
    }

    return videoState
}

@Composable
private fun MediaPlayerLifecycle(videoView: VideoView) {
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Remembered so the value saved at ON_PAUSE is still there at ON_RESUME.
    val wasPlaying = remember { mutableStateOf(false) }

    DisposableEffect(videoView) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> {
                    // Saved before pausing, so a video the user had already paused stays paused
                    // after resume.
                    wasPlaying.value = videoView.isPlaying
                    if (videoView.isPlaying) {
                        videoView.pause()
                    }
                }
                Lifecycle.Event.ON_RESUME -> {
                    if (wasPlaying.value) {
                        videoView.start()
                    }
                }
                else -> { /* Do nothing */ }
            }
        }

        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }
}
