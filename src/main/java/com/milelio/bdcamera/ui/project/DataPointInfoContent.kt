package com.milelio.bdcamera.ui.project

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.DataSiteWithExtends

//样点
@SuppressLint(   "MutableCollectionMutableState", "SourceLockedOrientationActivity",)
@Composable
fun DataPointInfoContent(
    data :DataSiteWithExtends,
    dataSiteWithExtends:  MutableState<DataSiteWithExtends?>,
    navigateToBack:(Boolean)->Unit
) {

    // toMutableList makes a new list, so the stored points never share the list the callback
    // received.
    DataPointInfo(
        dataSiteWithExtends =data ,
        onSamplesChange = { updatedSamples ->
            dataSiteWithExtends.value = data.copy(
                dataPoints = updatedSamples.toMutableList()
            )
        }
    )
    // Back always reports false to navigateToBack.
    BackHandler { navigateToBack(false) }

}
