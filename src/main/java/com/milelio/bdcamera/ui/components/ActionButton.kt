/*
 * Two small composables for the drawer cards: a fixed-size text button that stacks an icon over a
 * label, and a grid icon chosen from one Boolean.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GridOff
import androidx.compose.material.icons.outlined.GridOn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

// Drawer button: an icon (a painter or the given slot) over a small label, as big as the toggles beside it.
@Composable
fun ActionButton(
    onClick: () -> Unit,
    text: String,
    icon: Painter? = null,
    iconContent: @Composable () -> Unit = { icon?.let { Icon(it, contentDescription = text) } }
) {
    // 92x64 dp is the same size the cards give their IconToggleButtons, so buttons in a
    // SpaceBetween row line up.
    TextButton(onClick = onClick, modifier = Modifier.size(92.dp, 64.dp)) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // By default this draws icon with the label as its contentDescription. A caller's slot
            // replaces it, and with neither a slot nor a painter only the label shows.
            iconContent()
            Text(text = text, style = MaterialTheme.typography.labelSmall)
        }
    }
}

// Grid lines toggle icon: on or off.
@Composable
fun gridIcon(showGrid: Boolean) {
    // The contentDescription changes with the state, so accessibility services report whether the
    // grid is on or off.
    Icon(
        imageVector = if (showGrid) Icons.Outlined.GridOn else Icons.Outlined.GridOff,
        contentDescription = if (showGrid) "网格线开" else "网格线关"
    )
}
