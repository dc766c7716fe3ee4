/*
 * Draws two camera-screen overlays: a bar of self-timer choices that slides down from the top, and
 * a large message in the middle of the preview that appears for a short time. The bar is visible
 * while MainViewModel's isShowCameraTimerBar is true and marks the choice held in
 * CameraViewModel's cameraTimerEnum. Tapping a choice passes it to onClick and then hides the bar
 * through the main view model. The centre message reads CameraViewModel's centerTextString, and
 * its own remembered flag switches it on and then off after a delay.
 */
package com.milelio.bdcamera.ui.camera

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.shrinkOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.theme.AppTheme
import kotlinx.coroutines.delay

@Composable
private fun PreviewDark() {
    AppTheme(
        darkTheme = true,
    ) {}
}

@Composable
private fun Preview() {
    AppTheme {}
}

/**
 * mainViewModel comes from the owner that getViewModelStoreOwner returns, while cameraViewModel
 * comes from the default owner, so the two view models may be scoped differently.
 */
@Composable
fun CameraTimerBar(
    context: Context = LocalContext.current,
    modifier: Modifier = Modifier,
    onClick: (CameraTimerEnum) -> Unit = {},
    cameraViewModel: CameraViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(
        viewModelStoreOwner = getViewModelStoreOwner(),
    ),
) {
    val showCameraTimerBar = mainViewModel.isShowCameraTimerBar
    val cameraTimerEnum = cameraViewModel.cameraTimerEnum
    // The lambdas offset by minus the full height, so the bar slides in from above its place and
    // leaves upward.
    AnimatedVisibility(
        visible = showCameraTimerBar.value,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it })
    ) {
        Column(
            modifier = modifier.padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A circle clip on a wide row gives a pill shape, filled with black at 40% alpha so
            // the preview shows through.
            Surface(
                modifier = Modifier.clip(CircleShape),
                color = Color.Black.copy(alpha = 0.4f),
            ) {
                TimerBarContent(
                    onClick = onClick,
                    mainViewModel = mainViewModel,
                    cameraTimerEnum = cameraTimerEnum
                )
            }
        }
    }
}

/**
 * The timer choices: off, 3 s, 6 s and 10 s. The current one is green; a choice also hides the bar.
 */
@Composable
fun TimerBarContent(
    onClick: (CameraTimerEnum) -> Unit,
    mainViewModel: MainViewModel,
    cameraTimerEnum: MutableState<CameraTimerEnum>
) {
    Row(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Buttons follow the enum's declaration order. The when below has no else branch, so a new
        // enum entry will not compile until it has a label there.
        CameraTimerEnum.entries.forEach { timer ->
            TextButton(onClick = {
                onClick(timer)
                mainViewModel.hideCameraTimerBar()
            }) {
                Text(
                    text = when (timer) {
                        // This is the label for the OFF entry.
                        CameraTimerEnum.OFF -> "关"
                        CameraTimerEnum.S3 -> "3s"
                        CameraTimerEnum.S6 -> "6s"
                        CameraTimerEnum.S10 -> "10s"
                    },
                    color = if (cameraTimerEnum.value == timer) Color.Green else Color.White,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * The countdown or other short message shown large in the middle of the preview.
 */
@Composable
fun TextInCenterContent(
    modifier: Modifier,
    color: Color,
    fontSize: TextUnit,
    centerTextString: MutableState<String>
) {
    Text(
        text = centerTextString.value,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold
    )
}

@Composable
fun TextInCenter(
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 56.sp,
    color: Color = Color.White,
    cameraViewModel: CameraViewModel = viewModel(),
) {
    // The flag is remembered per composition and starts false.
    val isShow = remember { mutableStateOf(false) }
    val centerTextString = cameraViewModel.centerTextString
    // Show the text for two seconds each time it changes
    LaunchedEffect(key1 = centerTextString.value) {
        // The effect also runs on first composition. A new text cancels the running effect, so the
        // delay starts again. For example, if "3" changes to "2" after 1 s, the text hides 2 s
        // after "2". Setting the same text again does not change the key, so it does not show the
        // text again.
        isShow.value = true
        delay(2000L)
        isShow.value = false
    }
    AnimatedVisibility(
        visible = isShow.value,
        modifier = modifier,
        enter = fadeIn() + scaleIn(),
        exit = shrinkOut() + fadeOut()
    ) {
        // The state object itself is passed, so the text is read from its current value inside the
        // content.
        TextInCenterContent(
            Modifier,
            color,
            fontSize,
            centerTextString
        )
    }
}
