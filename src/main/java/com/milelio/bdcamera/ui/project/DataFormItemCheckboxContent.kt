/*
 * Draws one checkbox row per entry of childCheckedStates, labelled by the entry at the same index
 * in list, so list must be at least that long. Tapping the row or the checkbox writes the new
 * value into the shared state list and then calls actionSelect. actionSelect adds or removes that
 * label in the DataForm text and passes the new copy to onChange. When readOnly is true, the row
 * ignores taps and the checkbox is disabled.
 */
package com.milelio.bdcamera.ui.project

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.DataForm

class DataFormItemCheckboxContent(
    private val childCheckedStates: SnapshotStateList<Boolean>,
    private val list: List<String>,
    private val readOnly: Boolean,
    private val dataForm: DataForm,
    private val onChange: (DataForm) -> Unit,
) {

    @Composable
    fun FlowRowScope.Content() {
        childCheckedStates.forEachIndexed { index, b ->
            Log.d("DataSiteScreen", "DataFormItem: $b, index:$index, list:$list")
            // The label is remembered per loop position, so a later change to list at this index
            // does not update the text shown.
            val state = remember { mutableStateOf(list[index]) }
            Row(
                modifier = Modifier
                    .selectable(selected = b, onClick = {
                        if(!readOnly) {
                            // The flipped value is read back after writing, so actionSelect gets
                            // the new checked state.
                            childCheckedStates[index] = !childCheckedStates[index]
                            actionSelect(dataForm, onChange, state, childCheckedStates[index])
                        }
                    })
                    .padding(0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Checkbox(
                    checked = b,
                    modifier = Modifier.padding(0.dp),
                    enabled = !readOnly,
                    onCheckedChange = { it ->
                        childCheckedStates[index] = it
                        actionSelect(dataForm, onChange, state, it)
                    },
                )
                Text(state.value)
            }
        }
    }

    // The form text keeps the selected options as a comma-terminated list.
    private fun actionSelect(
        form: DataForm,
        function: (DataForm) -> Unit,
        state: MutableState<String>,
        s: Boolean
    ) {
        if (s) {
            // Adding "c" to "a,b," gives "a,b,c,"; if the label is already present, onChange is
            // not called.
            if (!form.text.split(",").contains(state.value)) {
                function(form.copy(text = form.text + state.value + ","))
            }
        } else {
            // Removing "a" from "a,b," splits to [a, b, ""], filters to [b, ""] and joins to "b,",
            // so the trailing comma remains.
            if (form.text.split(",").contains(state.value)) {
                function(form.copy(text = form.text.split(",").filter { it != state.value }.joinToString(",")))
            }
        }
    }

}
