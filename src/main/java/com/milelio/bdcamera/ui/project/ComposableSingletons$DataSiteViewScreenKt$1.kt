/*
 * Draws the back arrow icon as a reusable composable singleton with no parameters.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * 数据点位查看 - Composable Singletons
 */
@Suppress("ClassName")
internal object `ComposableSingletons$DataSiteViewScreenKt$1` : @Composable () -> Unit
{
    @Composable
    override operator fun invoke()
    {
        // The auto-mirrored vector flips in right-to-left layouts, and "Back" is what screen
        // readers announce.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBackIos,
            contentDescription = "Back"
        )
    }
}
