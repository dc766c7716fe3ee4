/*
 * Draws three read-only dropdown fields (address, location and weather) that each edit the pattern
 * of a shared MutableState<WaterMarkExtends>. Each field shows the current pattern as its text and
 * lists the options from a pattern list on WaterMarkExtends. Picking an option writes a copy of
 * the state back and closes the menu, so every reader of that state recomposes with the new value.
 * Each field keeps its own open or closed flag, and the address field also resets alignment when
 * its pattern changes.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.WaterMarkExtends

// Функция для отображения dropdown выбора адреса
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AddressField(extends: MutableState<WaterMarkExtends>, location: MutableState<LatLng?>) {
    // The menu lists these options in their list order; the field text shows
    // extends.value.pattern, which is updated only through the menu clicks below.
    val patternList = WaterMarkExtends.addressPattern
    // The open flag is remembered per call site, so it starts closed again whenever this field
    // leaves and re-enters composition.
    var expanded by remember { mutableStateOf(false) }
    // Clicks on the anchor pass the toggled value through onExpandedChange, so the box itself
    // opens and closes the menu.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        // The field is disabled and read-only, so typing is impossible and onValueChange does
        // nothing; menuAnchor with its enabled argument set to true still lets the disabled field
        // open the menu.
        OutlinedTextField(
            value = extends.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            enabled = false,
            readOnly = true,
            label = { Text(stringResource(id = R.string.address)) },
            leadingIcon = {
                val iconRes = when (extends.value.pattern) {
                    // The leading icon follows the current pattern: BELOW and SIDE get their own
                    // drawables, and CLOSE or any other value uses the close icon.
                    WaterMarkExtends.Pattern.BELOW -> R.drawable.address_icon_below
                    WaterMarkExtends.Pattern.SIDE -> R.drawable.address_icon_side
                    else -> R.drawable.address_icon_close
                }
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            }
        )

        // The menu is fixed at 150 dp wide; a tap outside it calls onDismissRequest, which closes
        // it without changing the state.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(150.dp)
        ) {
            // Selecting an item replaces the whole state with a copy that has the new pattern and
            // alignment 0, so a previous alignment does not carry over; this happens even if the
            // same pattern is chosen again.
            patternList.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = when (item) {
                                // Items that match none of the three known patterns are shown with
                                // empty text but can still be selected.
                                WaterMarkExtends.Pattern.CLOSE -> stringResource(id = R.string.close)
                                WaterMarkExtends.Pattern.BELOW -> stringResource(id = R.string.below)
                                WaterMarkExtends.Pattern.SIDE -> stringResource(id = R.string.side)
                                else -> ""
                            }
                        )
                    },
                    onClick = {
                        extends.value = extends.value.copy(
                            pattern = item,
                            alignment = 0,
                        )
                        expanded = false
                    }
                )
            }
        }
    }
}

// Функция для отображения dropdown выбора локации
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LocationField(extends: MutableState<WaterMarkExtends>) {
    // Works like the address field, except that a selection changes only the pattern and keeps the
    // current alignment.
    val patternList = WaterMarkExtends.locationPattern
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        // Disabled and read-only as in the address field, so the menu is the only way to change
        // the shown pattern.
        OutlinedTextField(
            value = extends.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            enabled = false,
            readOnly = true,
            label = { Text(stringResource(id = R.string.location)) },
            leadingIcon = {
                val iconRes = when (extends.value.pattern) {
                    // CLOSE, BELOW and SIDE each have a location drawable; any other pattern falls
                    // back to the address close icon.
                    WaterMarkExtends.Pattern.CLOSE -> R.drawable.location_icon_close
                    WaterMarkExtends.Pattern.BELOW -> R.drawable.location_icon_below
                    WaterMarkExtends.Pattern.SIDE -> R.drawable.location_icon_side
                    else -> R.drawable.address_icon_close
                }
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            }
        )

        // Unlike the other two menus, this one sets no width, so its size comes from the menu's
        // own default layout.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
        ) {
            // Each click copies the state with only the pattern changed and then closes the menu.
            patternList.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = when (item) {
                                WaterMarkExtends.Pattern.CLOSE -> stringResource(id = R.string.close)
                                WaterMarkExtends.Pattern.BELOW -> stringResource(id = R.string.below)
                                WaterMarkExtends.Pattern.SIDE -> stringResource(id = R.string.side)
                                else -> ""
                            }
                        )
                    },
                    onClick = {
                        extends.value = extends.value.copy(pattern = item)
                        expanded = false
                    }
                )
            }
        }
    }
}

// Функция для отображения dropdown выбора погоды
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WeatherField(extends: MutableState<WaterMarkExtends>) {
    // Works like the location field: a selection changes only the pattern and leaves alignment as
    // it is.
    val patternList = WaterMarkExtends.weatherPattern
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        // The leading icon is the same weather drawable for every pattern, so only the field text
        // shows which pattern is selected.
        OutlinedTextField(
            value = extends.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            enabled = false,
            readOnly = true,
            label = { Text(stringResource(id = R.string.weather)) },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.weather_icon_close),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            }
        )

        // This menu is fixed at 300 dp wide, twice the address menu's 150 dp.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(300.dp)
        ) {
            // Labels use the same close, below and side strings as the other fields, and any
            // unknown item gets an empty label.
            patternList.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = when (item) {
                                WaterMarkExtends.Pattern.CLOSE -> stringResource(id = R.string.close)
                                WaterMarkExtends.Pattern.BELOW -> stringResource(id = R.string.below)
                                WaterMarkExtends.Pattern.SIDE -> stringResource(id = R.string.side)
                                else -> ""
                            }
                        )
                    },
                    onClick = {
                        extends.value = extends.value.copy(pattern = item)
                        expanded = false
                    }
                )
            }
        }
    }
}
