/*
 * Shows the basic data editor for data and writes each edit into the shared dataSiteWithExtends
 * holder, while a system back press calls navigateToBack(false).
 */
package com.milelio.bdcamera.ui.project

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.DataSiteWithExtends

//内容
@SuppressLint(   "MutableCollectionMutableState", "SourceLockedOrientationActivity",)
@Composable
fun BasicDataSiteContent(
    data :DataSiteWithExtends,
    dataSiteWithExtends:  MutableState<DataSiteWithExtends?>,
    navigateToBack:(Boolean)->Unit,
) {


    // Each update builds a copy from data as passed in, so edits are not applied to the holder's
    // current value.
    BasicDataSite(
        dataSiteWithExtends = data,
        onUpdateBasicData = { updated ->
            dataSiteWithExtends.value = data.copy(updated)
        }
    )

    // While this composable is shown, it takes the system back press instead of the default
    // handling.
    BackHandler { navigateToBack(false) }

}
