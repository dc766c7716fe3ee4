/*
 * Draws a transparent top bar for a map screen, with a menu button at the start and search and
 * add-location buttons at the end. Each button only calls the callback its caller passed in, so
 * navigation, search and adding a location are all handled outside this function. The default
 * callbacks do nothing.
 */
package com.milelio.bdcamera.ui.maps

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.location.BDMapControl

/**
 * The opt-in is needed because Material 3 marks TopAppBar as experimental. The control parameter
 * has no default value, so every caller must supply a BDMapControl.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapTopAppBar(
    modifier: Modifier = Modifier, // 自定修饰符，用来改变大小/颜色等
    onNavIconPressed: () -> Unit = { },
    model: MapViewModel = viewModel(),
    mainModel: MainViewModel = viewModel(),
    context: Context = LocalContext.current,
    control: BDMapControl,
    onAddLocation: () -> Unit = { },
    onSearchClick: () -> Unit = { }

) {
    // Transparent bar: the navigation icon sits on its own elevated card over the map
    TopAppBar(
        title = { },
        modifier = modifier,
        navigationIcon = {
            Card(modifier = Modifier.padding(0.dp), elevation = CardDefaults.cardElevation(2.dp)) {
                // The menu click goes straight to the caller's onNavIconPressed, with no handling
                // here.
                IconButton(onClick = onNavIconPressed) {
                    Icon(Icons.Filled.Menu, contentDescription = null)
                }
            }
        },
        actions = {
            IconButton(onClick = { onSearchClick() }) {
                // The search click calls onSearchClick only when the button is pressed.
                Icon(Icons.Filled.Search, contentDescription = null)
            }
            SmallFloatingActionButton(onClick = { onAddLocation() }) {
                // Unlike the search icon, the add action is a small floating action button, so it
                // gets its own container and elevation.
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
