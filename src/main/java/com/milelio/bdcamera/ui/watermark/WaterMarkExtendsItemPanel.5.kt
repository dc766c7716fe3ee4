package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.LocationOn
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.WaterMarkExtends

/**
 * Each edit assigns a new copy of the extends value rather than changing it in place, because only
 * a write to the state triggers recomposition. Every keystroke is also logged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionTextField(state: MutableState<WaterMarkExtends>) {
    OutlinedTextField(
        modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
        value = state.value.options,
        onValueChange = {
            state.value = state.value.copy(options = it)
            Log.d("WaterMarkExtendsItemPanel", "it：$it")
        },
        label = { Text(text = "手写输入") },
        placeholder = { Text(text = "请输入备注信息") },
        minLines = 5,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateField(extendsState: MutableState<WaterMarkExtends>) {

    // An empty list still opens the menu, with no items in it.
    val datePatternList = WaterMarkExtends.datePattern

    // Kept across recompositions and reset to closed when this field leaves the composition.
    val expanded = remember {
        mutableStateOf(false)
    }

    // The menu below is shown according to the expanded state, not the box's flag.
    ExposedDropdownMenuBox(expanded = false,
        onExpandedChange = { setDateExpanded(expanded, it) }) {
        // Read-only with a no-op onValueChange, so the pattern changes only through a menu pick.
        OutlinedTextField(
            value = extendsState.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            label = { Text(text = "日期关键字") },
            readOnly = true,
            leadingIcon = {
                Icon(imageVector = Icons.Default.CalendarMonth, contentDescription = null)
            },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = false) },
        )
        // The menu reads the remembered flag, while the trailing icon is always drawn collapsed
        // because it gets false.
        ExposedDropdownMenu(
            expanded = isDateExpanded(expanded),
            onDismissRequest = { setDateExpanded(expanded, false) },
            modifier = Modifier.width(300.dp)
        ) {
            // A pick writes the same pattern field that AddressField uses, so it replaces any
            // address pattern and both fields show it.
            datePatternList.forEach { pattern ->
                DropdownMenuItem(
                    text = { Text(text = pattern) },
                    onClick = {
                        extendsState.value = extendsState.value.copy(pattern = pattern)
                        setDateExpanded(expanded, false)
                    }
                )
            }
        }
    }
}

private fun isDateExpanded(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun setDateExpanded(state: MutableState<Boolean>, expand: Boolean) {
    state.value = expand
}

/**
 * Mirrors DateField but lists address patterns. It shares the single pattern field, so the last
 * pick from either menu wins.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddressField(extendsState: MutableState<WaterMarkExtends>) {

    val patternList = WaterMarkExtends.addressPattern

    // Independent of the date menu's flag, so opening one does not close the other.
    val expanded = remember {
        mutableStateOf(false)
    }
    // The menu below is shown according to the expanded state, not the box's flag.
    ExposedDropdownMenuBox(expanded = false,
        onExpandedChange = { setAddressExpanded(expanded, it) }) {
        OutlinedTextField(
            value = extendsState.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            label = { Text(text = "地址关键字") },
            readOnly = true,
            leadingIcon = {
                Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
            },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = false) },
        )
        ExposedDropdownMenu(
            expanded = isAddressExpanded(expanded),
            onDismissRequest = { setAddressExpanded(expanded, false) },
            modifier = Modifier.width(300.dp)
        ) {
            patternList.forEach { pattern ->
                DropdownMenuItem(
                    text = { Text(text = pattern) },
                    onClick = {
                        extendsState.value = extendsState.value.copy(pattern = pattern)
                        setAddressExpanded(expanded, false)
                    }
                )
            }
        }
    }
}
