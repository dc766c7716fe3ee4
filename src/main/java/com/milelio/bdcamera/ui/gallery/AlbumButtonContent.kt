package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content of the "album" text button: image icon followed by its label
val AlbumButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Image, "Localized description")
    Text("\u76f8\u518c")
}
