/*
 * Passes the map view model's snackbarHostState into MySnackBarHost.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.runtime.Composable

@Composable
fun MapSnackBarContent(mapViewModel: MapViewModel){
    MySnackBarHost(mapViewModel.snackbarHostState)
}
