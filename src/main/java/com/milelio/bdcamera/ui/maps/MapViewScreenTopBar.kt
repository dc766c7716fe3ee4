/*
 * Renders the map top app bar, sending its navigation icon to the main view model's drawer and its
 * search action to the shared search panel flag.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.location.BDMapControl

@Composable
fun MapViewScreenTopBar(
    isShowSearchPanel: MutableState<Boolean>,
    mainViewModel: MainViewModel,
    mapViewModel: MapViewModel,
    control: BDMapControl,
    onAddLocation:()->Unit
) {
    // The top bar is hidden while the search panel is open
    if (isShowSearchPanel.value.not()) {
        // Tapping search sets the shared flag, which removes this bar on recomposition; the bar
        // comes back only when other code resets the flag to false.
        MapTopAppBar(
            onNavIconPressed = { mainViewModel.openDrawer() },
            model = mapViewModel,
            mainModel = mainViewModel,
            control = control,
            onAddLocation = onAddLocation,
            onSearchClick = {
                isShowSearchPanel.value = true
            }
        )
    }
}
