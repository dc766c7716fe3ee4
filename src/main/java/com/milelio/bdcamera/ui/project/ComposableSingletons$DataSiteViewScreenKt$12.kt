/*
 * Draws an outlined camera icon, labelled for taking a photo, as a parameterless composable
 * singleton.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocalSee
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object `ComposableSingletons$DataSiteViewScreenKt$12` : @Composable () -> Unit
{
    @Composable
    override operator fun invoke()
    {
        // Modifier.size(20.dp) sets both width and height to 20.dp instead of the Icon default.
        Icon(
            imageVector = Icons.Outlined.LocalSee,
            contentDescription = "拍照",
            modifier = Modifier.size(20.dp)
        )
    }
}
