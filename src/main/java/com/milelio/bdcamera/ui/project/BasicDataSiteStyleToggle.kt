/*
 * Shows the header of a collapsible style section as a bold label plus an arrow, both driven by
 * one shared boolean state. It only reads that state, so the caller must flip it, for example on a
 * click on the enclosing Row.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.KeyboardArrowDown
import androidx.compose.material.icons.outlined.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.BasicDataSiteStyleToggle(
    isShowStyle: MutableState<Boolean>
) {
    // Reading value here makes this recompose on each toggle; true shows the hide wording and an
    // up arrow, false the show wording and a down arrow.
    Text(
        text = if (isShowStyle.value) "隐藏样式" else "显示样式",
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold
    )
    Icon(
        imageVector = if (isShowStyle.value) Icons.Outlined.KeyboardArrowUp else Icons.Outlined.KeyboardArrowDown,
        contentDescription = null,
        modifier = Modifier.size(24.dp)
    )
}
