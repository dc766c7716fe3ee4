/*
 * Shows the exposure slider, sliding in from above while the main view model's exposure-bar flag
 * is set. ExposureBar builds its content from the fragment in LocalFragment, the camera view
 * model, the callback and the main view model. AnimatedVisibility then runs that content.
 * ExposureBarThumb supplies a sun icon as the slider's thumb.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner

/**
 * Exposure slider bar, shown while mainViewModel.isShowExposureBar is set; setExposure gets each
 * new compensation index. It reads the bound camera through LocalFragment.
 */
@Composable
fun ExposureBar(
    modifier: Modifier = Modifier,
    setExposure: (Int) -> Unit = {},
    cameraViewModel: CameraViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
) {
    // Built on every composition, even while the bar is hidden; its invoke runs only inside the
    // visible block below.
    val content = ExposureBarContent(modifier, LocalFragment.current, cameraViewModel, setExposure, mainViewModel)
    AnimatedVisibility(
        visible = mainViewModel.isShowExposureBar.value,
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it })
    ) {
        with(content) { invoke() }
    }
}

/**
 * The slider's thumb: a sun, the usual exposure sign.
 */
@Composable
fun ExposureBarThumb(interactionSource: MutableInteractionSource, state: SliderState) {
    // A fixed 24 dp white icon, so the thumb looks the same whether idle, pressed or dragged.
    Icon(
        imageVector = Icons.Filled.WbSunny,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = Color.White
    )
}
