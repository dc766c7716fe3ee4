/*
 * Groups a DataSite with its points, forms and water records into one serializable value; only the
 * points list can be changed in place.
 */
package com.milelio.bdcamera.model

import kotlinx.serialization.Serializable

@Serializable
data class DataSiteWithExtends(
    var dataSite: DataSite,
    var dataPoints: MutableList<DataPoint>,
    var dataForms: List<DataForm>,
    var dataWaters: List<DataWater>,
)
