package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Circular toggle button with a label below it. The selected state thickens the border, fills the
 * circle and recolours both icon and label.
 */
@Composable
fun ButtonWithText(icon: Any, text: String, selected: Boolean, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // clip comes before background and clickable so the selected fill and the click ripple
        // stay inside the circle rather than the 42dp square.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .border(if (selected) 2.dp else 1.dp,
                    color = MaterialTheme.colorScheme.secondary,
                    shape = CircleShape)
                .background(if (selected) MaterialTheme.colorScheme.tertiaryContainer else Color.Transparent)
                .clickable { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            // Icon only accepts an ImageVector or a Painter, so any other type passed as icon
            // fails the Painter cast in the else branch and throws during composition.
            if (icon is ImageVector) {
                // When selected, onTertiaryContainer keeps the icon readable on the
                // tertiaryContainer fill; unselected, the background is transparent, so the tint
                // matches the secondary border.
                val tintColor = if (selected) {
                    MaterialTheme.colorScheme.onTertiaryContainer
                } else {
                    MaterialTheme.colorScheme.secondary
                }
                Icon(
                    imageVector = icon,
                    contentDescription = text,
                    modifier = Modifier.size(24.dp),
                    tint = tintColor)
            } else {
                val tintColor = if (selected) {
                    MaterialTheme.colorScheme.onTertiaryContainer
                } else {
                    MaterialTheme.colorScheme.secondary
                }
                Icon(painter = icon as Painter,
                    contentDescription = text,
                    modifier = Modifier.size(24.dp),
                    tint = tintColor)
            }
        }
        // Color.Unspecified lets the label use the surrounding content colour when the button is
        // not selected.
        Text(
            text = text,
            modifier = Modifier.padding(top = 4.dp),
            color = if (selected) MaterialTheme.colorScheme.primary else Color.Unspecified,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

// This composable function is responsible for displaying an individual map type item
@Composable
fun MapTypeItem(
    iconRes: Int,
    text: String,
    selected: Boolean,
    onSelect: () -> Unit // Callback to be invoked when this item is selected
) {
    Column(
        Modifier.clickable { onSelect() }, // Make the entire column clickable to select the map type
        horizontalAlignment = Alignment.CenterHorizontally // Center the children horizontally
    ) {
        // painterResource needs iconRes to be a valid drawable resource id, or loading fails.
        Image(
            painter = painterResource(iconRes), // Load and display the icon for the map type
            contentDescription = text, // Content description for accessibility
            modifier = Modifier
                .size(48.dp) // Set the size of the image to 48dp x 48dp
                .clip(RoundedCornerShape(8.dp)) // Clip the image to a rounded rectangle shape
                .border(
                    BorderStroke(2.dp, if (selected) Color.Blue.copy(0.5f) else Color.Gray.copy(alpha = 0.3f)), // Add a border with different colors based on selection state
                    RoundedCornerShape(8.dp) // Border shape should match the clipping shape
                )
        )
        Spacer(Modifier.height(4.dp)) // Add a 4dp spacer to create vertical space between the image and the text
        Text(
            text = text, // Display the text label for the map type
            color = if (selected) MaterialTheme.colorScheme.primary else Color.Unspecified, // Apply different text color based on the selection state
            style = MaterialTheme.typography.labelMedium, // Apply the "labelMedium" typography style from the MaterialTheme
        )
    }
}
