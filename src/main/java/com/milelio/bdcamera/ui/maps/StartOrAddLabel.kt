/*
 * Fills the first button of the line row. With no current line it shows a play icon and "开始";
 * otherwise it shows a plus icon and "增加".
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* ---------- 小组件们 ---------- */
@Composable
fun RowScope.StartOrAddLabel(mapViewModel: MapViewModel) {
    if (mapViewModel.currentDataLine.value == null) {
        // The icon has no content description because the Text beside it labels the button.
        Icon(Icons.Filled.PlayCircleOutline, contentDescription = null)
        Text("开始")
    } else {
        Icon(Icons.Filled.Add, contentDescription = null)
        Text("增加")
    }
}
