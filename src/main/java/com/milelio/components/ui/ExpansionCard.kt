package com.milelio.components.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * Material Design expandable and collapsible [Card] created from a [Row] and an [AnimatedVisibility].
 *
 * @param modifier: [Modifier] for the card.
 * @param initExpanded: Initial card state.
 * @param shape: [Shape] of the card.
 * @param colors: [CardColors] to theme the [Card].
 * @param elevation: [CardElevation] for shadow.
 * @param stroke: The (optional) card border.
 * @param onExpandedChange: Lambda to signal external state change.
 * @param title: Composable content shown in the header row.
 * @param content: Composable content shown while the card is expanded.
 */
@ExperimentalMaterial3Api
@Composable
fun ExpansionCard(
    modifier: Modifier = Modifier,
    initExpanded: Boolean = false,
    shape: Shape = CardDefaults.shape,
    colors: CardColors = CardDefaults.cardColors(),
    elevation: CardElevation = CardDefaults.cardElevation(),
    stroke: BorderStroke? = null,
    onExpandedChange: (Boolean) -> Unit = {},
    title: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    Card(modifier = modifier, shape = shape, colors = colors, elevation = elevation, border = stroke) {
        // The state is remembered without a key, so initExpanded is read only on first
        // composition. Later changes to it are ignored, and the card keeps its own expanded state.
        val expVis = remember { mutableStateOf(initExpanded) }
        // This is rebuilt when the callback changes. It updates local state before notifying the
        // caller.
        val onExpansionChange = remember(onExpandedChange) {
            { it: Boolean -> expVis.value = it; onExpandedChange(it) }
        }

        // The box is used only to toggle expansion from its anchors. It shows no menu; the
        // expanded content is placed below, outside the box.
        ExposedDropdownMenuBox(
            expanded = expVis.value, onExpandedChange = onExpansionChange
        ) {
            // Both the row and the trailing icon are anchors, so a tap on either toggles
            // expansion.
            Row(
                modifier = Modifier.menuAnchor(type = ExposedDropdownMenuAnchorType.PrimaryEditable, enabled = true),
                horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically
            ) {
                title()
                // The weight pushes the trailing icon to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                ExposedDropdownMenuDefaults.TrailingIcon(
                    expanded = expVis.value,
                    modifier = Modifier.menuAnchor(type = ExposedDropdownMenuAnchorType.SecondaryEditable, enabled = true)
                        .padding(12.dp)
                )
            }
        }
        // In the Card's column scope, this expands and shrinks vertically below the header.
        AnimatedVisibility(expVis.value) { Column { content() } }
    }
}
