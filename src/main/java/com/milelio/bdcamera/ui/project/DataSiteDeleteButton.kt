/*
 * Renders a Delete button that hands the selected data sites to the view model for deletion, then
 * hides the delete dialog and empties the caller-owned selection.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.milelio.bdcamera.model.DataSite

class DataSiteDeleteButton(
    private val viewModel: ProjectViewModel,
    private val context: Context,
    private val selectedDataSites: MutableState<Set<DataSite>>,
    private val isShowDelDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The lambda reads selectedDataSites when clicked, so keying it only on viewModel and
        // context still deletes the latest selection.
        val onClick = remember(viewModel, context) {
            {
                viewModel.deleteDataSites(selectedDataSites.value.toList(), context)
                isShowDelDialog.value = false
                selectedDataSites.value = mutableSetOf()
            }
        }
        Button(
            onClick,
            content = { Text(text = "Delete") }
        )
    }
}
