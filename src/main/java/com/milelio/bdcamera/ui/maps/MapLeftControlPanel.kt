/*
 * Draws the map's floating controls: a layers button in the top-end corner that only calls
 * onOpenLayer, and a bottom-end stack that zooms the map in or out one step and changes the
 * location mode through BDMapControl. The location mode is kept in remembered local state, and
 * that state picks the location button's icon. Pressing the location button also clears
 * isShowCenterIcon in the shared MapViewModel.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Layers
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material.icons.filled.NearMe
import androidx.compose.material.icons.filled.ZoomIn
import androidx.compose.material.icons.filled.ZoomOut
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.baidu.mapapi.map.MyLocationConfiguration
import com.milelio.bdcamera.location.BDMapControl

/**
 * control is only called inside click handlers, so composing the panel never touches the map;
 * mapViewModel defaults to the viewModel() of the current owner.
 */
@Composable
fun LeftControlPanel(
    modifier: Modifier = Modifier,
    mapViewModel: MapViewModel = viewModel(),
    control: BDMapControl,
    bottomPadding: Dp = 0.dp,
    onOpenLayer: () -> Unit,
) {
    // The Box only positions things: its two Columns align to the top and bottom of the same end
    // edge, and the end padding keeps both 4dp from that edge.
    Box(
        modifier = modifier
            .padding(end = 4.dp)
    ) {
        Column(
            modifier = Modifier.align(Alignment.TopEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SmallFloatingActionButton(
                onClick = { onOpenLayer() },
                content = { Icon(Icons.Default.Layers, "") }
            )
        }

        /////////////////////////////////////////////////////////////////
        // 左下浮动按钮
        ////////////////////////////////////////////////////////////////
        val locationModelState =
            remember { mutableStateOf(MyLocationConfiguration.LocationMode.NORMAL) }
        Column(
            modifier = Modifier.align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Zero default elevation removes the shadow, so the buttons sit flat over the map.
            val elevation = FloatingActionButtonDefaults.elevation(
                defaultElevation = 0.dp,
            )

            // Only the two zoom buttons use this 70% alpha container; the location button keeps
            // the default color.
            val btnContainer = FloatingActionButtonDefaults.containerColor.copy(alpha = 0.7f)

            // zoomBy takes a relative step: +1 here and -1 on the next button.
            SmallFloatingActionButton(
                onClick = {
                    control.zoomBy(1f)
                },
                containerColor = btnContainer,
                elevation = elevation,
                content = { Icon(Icons.Default.ZoomIn, "") }
            )

            SmallFloatingActionButton(
                onClick = {
                    control.zoomBy(-1f)
                },
                containerColor = btnContainer,
                elevation = elevation,
                content = { Icon(Icons.Default.ZoomOut, "") }
            )

            // The mode returned by setLocationModel is stored at once, which changes the icon. The
            // callback writes back only when it reports NORMAL, so a later switch back to NORMAL
            // resets the icon, while other reported modes are only logged.
            SmallFloatingActionButton(
                onClick = {
                    locationModelState.value = control.setLocationModel {
                        Log.d("MapViewScreen", "onLocationModeChange:" + it)
                        if (it == MyLocationConfiguration.LocationMode.NORMAL) {
                            locationModelState.value = it
                        }
                    }

                    mapViewModel.isShowCenterIcon.value = false
                },
                elevation = elevation,
                content = {
                    Icon(
                        when (locationModelState.value) {
                            // Because this when is an expression, it must cover every LocationMode
                            // value to compile.
                            MyLocationConfiguration.LocationMode.NORMAL -> Icons.Default.MyLocation
                            MyLocationConfiguration.LocationMode.FOLLOWING -> Icons.Default.NearMe
                            MyLocationConfiguration.LocationMode.COMPASS -> Icons.Default.Explore
                        }, "",
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
            )

            // The spacer is the last child of a bottom-aligned Column, so its height lifts the
            // buttons by bottomPadding; zero leaves them flush with the bottom.
            Spacer(Modifier.height(bottomPadding))
        }
    }
}
