/*
 * Renders the back-arrow button of the search panel; a click writes false into the shared
 * isShowSearchPanel state, so every composable that reads that flag recomposes.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Button that hides the search panel. */
internal class SearchPanelCloseButton(
    private val isShowSearchPanel: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = remember(
                isShowSearchPanel
            ) {
                {
                    // Only ever sets false, so reopening the panel has to come from another writer
                    // of the same state.
                    isShowSearchPanel.value = false
                }
            },
            content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "关闭") },
        )
    }
}
