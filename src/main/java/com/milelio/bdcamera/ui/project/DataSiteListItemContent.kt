/*
 * Shows an empty-state placeholder in a lazy list once the paged data sites settle at zero items,
 * with the shared isShowEmpty flag linking the delayed check to the render.
 */
package com.milelio.bdcamera.ui.project

import android.util.Log
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.paging.compose.LazyPagingItems
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.ui.components.EmptyContent
import kotlinx.coroutines.delay

/**
 * Helper class for the empty-state list item
 */
internal class DataSiteListItemContent(
    private val dataSites: LazyPagingItems<DataSite>,
    private val isShowEmpty: MutableState<Boolean>
) {

    /**
     * Builds the content for the empty-state list item.
     */
    @Composable
    operator fun LazyItemScope.invoke() {
        // This restarts on every item-count change and cancels any pending check, so the flag is
        // written only after the count holds for 200 ms and a brief zero does not flash the
        // placeholder.
        LaunchedEffect(dataSites.itemCount) {
            delay(200)
            isShowEmpty.value = dataSites.itemCount == 0
            Log.d("DataSiteListScreen", "isShowEmpty.value: ${isShowEmpty.value}, isShowEmpty dataSites.itemCount: ${dataSites.itemCount}")
        }

        // The placeholder follows the flag, not itemCount directly, so it appears or disappears
        // only after the delayed check has run.
        if (isShowEmpty.value) {
            EmptyContent()
        }
    }
}
