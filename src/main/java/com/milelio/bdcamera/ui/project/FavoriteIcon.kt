/*
 * Draws a 21 dp heart icon, filled or outlined depending on the shared favorite flag.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// 根据收藏状态渲染图标的函数
@Composable
fun FavoriteIcon(isFav: MutableState<Boolean>) {
    // Reading isFav.value during composition makes the icon recompose whenever the flag changes;
    // this composable only reads the flag and never writes it.
    Icon(
        imageVector = if (isFav.value) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
        contentDescription = "fav",
        modifier = Modifier.size(21.dp)
    )
}
