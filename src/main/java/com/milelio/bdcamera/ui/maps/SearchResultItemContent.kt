/*
 * Renders one row of a paged site list as a compact DataSiteCard, called per index from a lazy
 * list. The constructor holds the paging items, coroutine scope, view model and context that every
 * row shares. invoke reads the item at the index and, when one is loaded, builds remembered
 * callbacks. The map action looks up extended site data in a coroutine and then opens navigation
 * through MapControlManager. The edit action passes the site to onLocation.
 */
package com.milelio.bdcamera.ui.maps

import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.project.DataSiteCard
import com.milelio.bdcamera.ui.project.ProjectViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SearchResultItemContent(
    private val items: LazyPagingItems<DataSite>,
    private val scope: CoroutineScope,
    private val projectViewModel: ProjectViewModel,
    private val context: Context,
    private val onLocation: (DataSite) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // A null item here is a placeholder that has not loaded yet, and such a row renders
        // nothing.
        val item = items[index]

        if (null != item) {
            // Keying by uid keeps remembered state with the site, not the slot, when items shift.
            key(item.uid) {
                val modifier = with(scope) { Modifier.animateItem() }
                val selected = remember { mutableStateOf(false) }
                val onClick: () -> Unit =
                    remember(item) { { Log.d("DataSiteListScreen", "selectedDataSites.value: ${item.name}") } }

                // this.scope is the constructor CoroutineScope, while the parameter scope is the
                // LazyItemScope, used only for animateItem.
                val onNavi = remember(this.scope, projectViewModel, item, context) {
                    {
                        this.scope.launch {
                            val dataSiteWithExtends: DataSiteWithExtends? =
                                projectViewModel.getDataSiteWithExtends(item.uid)
                            // When no extended data is found, navigation is skipped without
                            // notice.
                            if (null != dataSiteWithExtends) {
                                MapControlManager.openBaiduMapNavi(dataSiteWithExtends, context)
                            }
                        }
                    }
                }
                val onLocationCallBack = remember(onLocation, item) { { onLocation.invoke(item) } }
                DataSiteCard(
                    modifier = modifier,
                    dataSite = item,
                    onSelect = onClick,
                    isSelecting = selected,
                    isSelected = false,
                    onOpenMap = { onNavi() },
                    onOpenEdit = onLocationCallBack,
                    viewModel = projectViewModel,
                    isCompact = true,
                )
            }
        }
    }
}
