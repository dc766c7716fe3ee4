/*
 * Close button that calls navigateToBack(false) when tapped, leaving without the true flag the
 * save button passes.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

class DataSiteNavigationIcon(
    private val navigateToBack: (Boolean) -> Unit,
) {

    @Composable
    fun Content() {
        IconButton(
            onClick = { navigateToBack(false) }
        ) {
            DataSiteEditScreenIcons.Close
        }
    }
}
