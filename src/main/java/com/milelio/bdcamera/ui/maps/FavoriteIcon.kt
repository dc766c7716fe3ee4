/*
 * Draws a 16 dp heart whose shape is chosen by reading isFav.value during composition, so any
 * write to that state, such as the favourite chip's click, redraws it filled or outlined.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Small heart icon, filled while the favourites filter is on. */
internal class FavoriteIcon(
    private val isFav: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Icon(
            imageVector = if (isFav.value) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
            contentDescription = "fav",
            modifier = Modifier.size(16.dp),
        )
    }
}
