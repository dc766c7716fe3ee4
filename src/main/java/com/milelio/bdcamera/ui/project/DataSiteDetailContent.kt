/*
 * Shows LinePolygonInfo for data and sends the system back press to navigateToBack(false), the
 * same exit the close icon uses.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import com.milelio.bdcamera.model.DataSiteWithExtends

class DataSiteDetailContent(
    private val data: DataSiteWithExtends,
    private val navigateToBack: (Boolean) -> Unit,
) {

    @Composable
    fun Content() {
        LinePolygonInfo(data)
        BackHandler {
            navigateToBack(false)
        }
    }
}
