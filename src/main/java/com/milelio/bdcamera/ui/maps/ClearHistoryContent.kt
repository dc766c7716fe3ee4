/*
 * Fills a row-scoped slot with the clear-history label, and puts a 20 dp outlined delete icon
 * before the text only when the given list has entries.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.ClearHistoryContent(items: List<String>) {
    // The items are only tested for emptiness. Their contents never reach the UI.
    if (items.isNotEmpty()) {
        Icon(
            imageVector = Icons.Outlined.Delete,
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
    }
    Text("清除历史")
}
