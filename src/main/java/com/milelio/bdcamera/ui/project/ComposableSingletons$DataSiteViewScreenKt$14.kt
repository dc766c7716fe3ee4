/*
 * Emits an icon, a bold title and a gap without a layout of its own, so the calling container
 * arranges the three children in this order.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object `ComposableSingletons$DataSiteViewScreenKt$14` : @Composable () -> Unit
{
    @Composable
    override operator fun invoke()
    {
        // A null description keeps the icon out of accessibility, since the adjacent text already
        // names the section.
        Icon(
            imageVector = Icons.Default.EditNote,
            contentDescription = null,
            modifier = Modifier.padding(12.dp)
        )
        Text(
            text = "表单数据",
            modifier = Modifier.padding(2.dp),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Bold
        )
        // The spacer adds 12.dp of width after the title along a horizontal layout.
        Spacer(modifier = Modifier.width(12.dp))
    }
}
