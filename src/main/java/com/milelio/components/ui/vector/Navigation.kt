package com.milelio.components.ui.vector

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The navigation arrow shown instead of the map icon in the search view.
 */
val navigation: ImageVector
    get() = Icons.Filled.Navigation
