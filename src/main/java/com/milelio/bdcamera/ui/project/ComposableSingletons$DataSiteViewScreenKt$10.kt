/*
 * Draws the filled edit-note icon as a parameterless composable singleton.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("ClassName")
internal object `ComposableSingletons$DataSiteViewScreenKt$10` : @Composable () -> Unit
{
    @Composable
    override operator fun invoke()
    {
        // Passed by position, the second argument is the content description that accessibility
        // services announce.
        Icon(
            Icons.Filled.EditNote, "Localized description"
        )
    }
}
