package com.milelio.bdcamera.ui.maps

import com.milelio.bdcamera.model.DataSiteWithExtends

/**
 * @param mapViewModel view model
 * @param dataSiteWithExtendsAll all point
 * @param uid id
 */
fun selectDataSite(mapViewModel: MapViewModel,  dataSiteWithExtendsAll : List<DataSiteWithExtends>, uid : String){
    // Takes the first site whose uid matches. With no match, the selection becomes null.
    mapViewModel.selectedData.value=dataSiteWithExtendsAll.find { dataSiteWithExtends -> dataSiteWithExtends.dataSite.uid == uid }
}
