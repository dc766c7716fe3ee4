package com.milelio.bdcamera.ui.project

import android.annotation.SuppressLint
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.DataSiteWithExtends

/**
 * Updates copy data, not the holder's current value, so dataWaters is changed against the
 * passed-in data.
 */
@SuppressLint(   "MutableCollectionMutableState", "SourceLockedOrientationActivity",)
@Composable
fun DataWaterInfoContent(
    data :DataSiteWithExtends,
    dataSiteWithExtends:  MutableState<DataSiteWithExtends?>,
    navigateToBack:(Boolean)->Unit
) {
    //水质仪
    DataWaterInfo(
        dataSiteWithExtends =data ,
        onWaterInfoChange = { waterInfo ->
            dataSiteWithExtends.value = data.copy(
                dataWaters = waterInfo
            )
        }
    )

    // Back always reports false to navigateToBack.
    BackHandler { navigateToBack(false) }

}
