/*
 * Draws a small image-search icon labelled for viewing.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ImageSearch
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object `ComposableSingletons$DataSiteViewScreenKt$13` : @Composable () -> Unit
{
    @Composable
    override operator fun invoke()
    {
        // Icons.Default aliases Icons.Filled. The negative y offset, applied after the 20.dp size,
        // draws the icon 2.dp higher without changing the space it occupies in layout.
        Icon(
            imageVector = Icons.Default.ImageSearch,
            contentDescription = "查看",
            modifier = Modifier
                .size(20.dp)
                .offset(y = -(2.dp))
        )
    }
}
