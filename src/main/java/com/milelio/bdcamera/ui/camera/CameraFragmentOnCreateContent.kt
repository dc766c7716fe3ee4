/*
 * Builds the camera fragment's Compose content: it stores the navigation bar height in dp, draws
 * the fragment UI, then requests the required permissions when any are missing and isProtocol is
 * true.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity

@Suppress("FunctionName", "RedundantVisibilityModifier")
@Composable
public fun CameraFragmentOnCreateContent(fragment: CameraFragment) {
    val localDensity = LocalDensity.current
    // Insets are in pixels and toDp divides by the current density, so 96 px at density 3 becomes
    // 32 dp.
    fragment.navigationBarHeight = with(localDensity) { WindowInsets.navigationBars.getBottom(localDensity).toDp() }

    fragment.FragmentContent()
    // 在应用启动时检查相机权限
    if (!fragment.allPermissionsGranted() && fragment.mainViewModel.isProtocol.value) {
        fragment.activityResultLauncher.launch(CameraFragment.REQUIRED_PERMISSIONS)
    }
}
