/*
 * Shows the form editor for data and writes each form-list change into the shared
 * dataSiteWithExtends holder. Removing a form info does not touch the holder; it calls
 * launcherProject with dataSite's projectUid and the ordinal of ProjectEditScreen to open the
 * project edit screen. A system back press calls navigateToBack(false).
 */
package com.milelio.bdcamera.ui.project

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends

//内容
@SuppressLint(   "MutableCollectionMutableState", "SourceLockedOrientationActivity",)
@Composable
fun DataFormInfoContent(
    data :DataSiteWithExtends,
    dataSiteWithExtends:  MutableState<DataSiteWithExtends?>,
    launcherProject: (String,Int) -> Unit,
    dataSite: DataSite,
    navigateToBack:(Boolean)->Unit,
) {

    // Form changes replace only dataForms in a copy of the passed-in data; other fields stay as
    // data had them.
    DataFormInfo(
        dataSiteWithExtends = data,
        onFormsChange = { updatedForms ->
            dataSiteWithExtends.value = data.copy(
                dataForms = updatedForms
            )
        },
        onRemoveFormInfo = {
            launcherProject(
                dataSite.projectUid, ProjectFragment.ProjectScreenType.ProjectEditScreen.ordinal)
        }
    )

    // Back is taken over only while this composable is in composition, and it always passes false.
    BackHandler { navigateToBack(false) }

}
