/*
 * Picks the icon for the map action: the shared navigation vector in search view, otherwise the
 * map icon, both tinted with the theme's primary color.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.milelio.components.ui.vector.navigation

// 根据isSearchView变量显示导航或地图图标
@Composable
fun SearchOrMapIcon(isSearchView: Boolean) {
    Icon(
        imageVector = if (isSearchView) navigation else Icons.Default.Map,
        contentDescription = "OpenMap",
        tint = MaterialTheme.colorScheme.primary
    )
}
