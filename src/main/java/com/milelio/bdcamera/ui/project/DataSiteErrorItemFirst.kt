/*
 * Shows an ErrorItem inside a lazy list item, using the localized message of a failed paging load.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.paging.LoadState

class DataSiteErrorItemFirst(
    private val e: LoadState.Error
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        ErrorItem(message = e.error.localizedMessage)
    }
}
