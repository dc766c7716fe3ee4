/*
 * Renders one paged data site as a DataSiteCard in a lazy list and wires selection toggling, map
 * opening and edit opening to it. The selection lives in a caller-owned set held in MutableState,
 * and each toggle replaces that set with a new copy. Null items, which are not loaded yet, render
 * nothing.
 */
package com.milelio.bdcamera.ui.project

import android.util.Log
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.milelio.bdcamera.model.DataSite

class DataSiteItemContent(
    private val dataSites: LazyPagingItems<DataSite>,
    private val isShowEmpty: MutableState<Boolean>,
    private val selectedDataSites: MutableState<Set<DataSite>>,
    private val isSelecting: MutableState<Boolean>,
    private val onOpenMap: (DataSite) -> Unit,
    private val onClickedDataSite: (DataSite) -> Unit,
    private val viewModel: ProjectViewModel
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // A null entry is a placeholder that has not loaded yet, so nothing is drawn and the empty
        // flag is left unchanged.
        val dataSite = dataSites[index] ?: return
        // A loaded item means the list is not empty, and the check skips writing a state that is
        // already false.
        if (isShowEmpty.value) isShowEmpty.value = false

        key(dataSite.uid) {
            val isChecked = dataSite in selectedDataSites.value

            val toggleCheck: () -> Unit = remember(dataSite) {
                {
                    // Assigning a new set changes the state's value so Compose notices it, for
                    // example toggling B on {A} gives {A, B}.
                    selectedDataSites.value = selectedDataSites.value.toMutableSet().apply {
                        if (contains(dataSite)) remove(dataSite) else add(dataSite)
                    }
                    Log.d("DataSiteListScreen", "selectedDataSites.value: ${selectedDataSites.value}")
                }
            }

            val onMapClicked = remember(onOpenMap, dataSite) {
                { onOpenMap(dataSite) }
            }

            val onItemClicked = remember(onClickedDataSite, dataSite) {
                { onClickedDataSite(dataSite) }
            }

            DataSiteCard(
                modifier = Modifier.animateItem(),
                dataSite = dataSite,
                onSelect = toggleCheck,
                isSelecting = isSelecting,
                isSelected = isChecked,
                onOpenMap = onMapClicked,
                onOpenEdit = onItemClicked,
                viewModel = viewModel
            )
        }
    }
}
