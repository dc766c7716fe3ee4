/*
 * Four composable lambdas held as fields of one object so the same instances are shared; lambda4
 * renders lambda3 inside a Scaffold.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable

object ComposableSingletonsZoomRatioBar {
    @JvmField
    val lambda1: @Composable (PaddingValues) -> Unit =
        ZoomRatioBarLambda1

    @JvmField
    val lambda2: @Composable () -> Unit =
        ZoomRatioBarLambda2

    @JvmField
    val lambda3: @Composable (PaddingValues) -> Unit =
        ZoomRatioBarLambda3

    // Scaffold with default slots and colors, hosting lambda3 as its content
    @JvmField
    val lambda4: @Composable () -> Unit =
        @Composable {
            // Scaffold passes its inner padding to lambda3.
            Scaffold(content = lambda3)
        }
}
