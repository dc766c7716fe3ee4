/*
 * Builds the top app bar for a project's data-site list, and its actions switch between a browsing
 * mode and a selection mode based on the shared isSelecting flag. All state comes in as
 * MutableState objects from the caller, so the bar reads and writes the same selection, favourite,
 * filter, search and dialog values as the rest of the screen. Import and export both go through
 * the launcherImportExportActivity callback, which takes an intent-type string, the data-site
 * uids, the project uid and a name. Delete here only sets isShowDelDialog to true.
 */
package com.milelio.bdcamera.ui.project

import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Helper class for DataSiteListScreen content
 */
internal class DataSiteListScreenContent(
    private val project: Project,
    private val navigateToBack: () -> Unit,
    private val isSelecting: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val viewModel: ProjectViewModel,
    private val launcherImportExportActivity: (String, ArrayList<String>, String, String) -> Unit,
    private val dataSites: LazyPagingItems<DataSite>,
    private val filterTypes: MutableState<Set<MapControlManager.SiteDataType>>,
    private val selectedDataSites: MutableState<Set<DataSite>>,
    private val isShowDelDialog: MutableState<Boolean>,
    private val isFav: MutableState<Boolean>,
    private val searchQuery: MutableState<String>
) {
    // Top app bar with title and actions
    @Composable
    fun Content() {
        // The title and back navigation stay fixed, and only the actions slot changes with the
        // mode.
        TopAppBar(
            title = { ProjectNameText(project) },
            navigationIcon = { BackButton(navigateToBack) },
            actions = { ActionsContent() }
        )
    }

    // Actions content based on selection state
    @Composable
    private fun RowScope.ActionsContent() {
        if (isSelecting.value) {
            // With nothing selected, a snackbar asks for a selection first; otherwise only the chosen
            // uids go to the activity.
            TextButton(onClick = {
                if (selectedDataSites.value.isEmpty()) {
                    // Ask for a selection
                    scope.launch {
                        // The snackbar call runs inside scope.launch, which starts it as a
                        // coroutine from a click handler that cannot suspend.
                        showNoSelectionSnackbar(viewModel)
                    }
                } else {
                    // export the selected data
                    val dataSiteUids = ArrayList(selectedDataSites.value.map { it.uid })
                    // The name is filled only for a single selection: one site named A passes A,
                    // while two or more sites pass an empty string.
                    launcherImportExportActivity(
                        "com.milelio.bdcamera.ui.project.INTENT_TYPE_EXPORT",
                        dataSiteUids,
                        project.uid,
                        if (selectedDataSites.value.size == 1) selectedDataSites.value.first().name else ""
                    )
                }
            }) { Text(text = "导出") }
            // This only raises the dialog flag, so nothing is removed in this handler and the
            // current selection is kept.
            IconButton(onClick = { isShowDelDialog.value = true }) {
                Icon(Icons.Default.Delete, contentDescription = "Delete")
            }
            // Select all takes only the items already loaded in the paging snapshot, not pages
            // that have not been fetched yet, and replaces the previous selection with them.
            IconButton(onClick = {
                Log.d("DataSiteListScreen", "Select All")
                selectedDataSites.value = dataSites.itemSnapshotList.items.toMutableSet()
            }) {
                Icon(Icons.Default.SelectAll, contentDescription = "Select All")
            }
            // The selection is cleared before leaving selection mode, so a later return to
            // selection mode starts empty.
            IconButton(onClick = {
                selectedDataSites.value = mutableSetOf()
                isSelecting.value = false
            }) {
                Icon(Icons.Default.Cancel, contentDescription = "Cancel")
            }
        } else {
            // Import passes an empty uid list and an empty name, so only the project uid
            // identifies the target.
            TextButton(onClick = {
                launcherImportExportActivity(
                    "com.milelio.bdcamera.ui.project.INTENT_TYPE_IMPORT",
                    ArrayList(),
                    project.uid,
                    ""
                )
            }) { Text(text = "导入") }
            // The flag is toggled first so that loadDataSites gets the new value with the current
            // filters and search text; swapping the two lines would reload with the old favourite
            // setting.
            IconButton(onClick = {
                isFav.value = !isFav.value
                viewModel.loadDataSites(filterTypes.value, searchQuery.value, project.uid, isFav.value)
            }) {
                FavoriteIcon(isFav)
            }
            // Entering selection mode keeps whatever is already in selectedDataSites, since only
            // Cancel empties it.
            IconButton(onClick = { isSelecting.value = true }) {
                Icon(imageVector = Icons.Default.Edit, contentDescription = "Select")
            }
        }
    }


}
