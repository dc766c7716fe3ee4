/*
 * Renders one chip of the map filter bar whose selected look, heart icon and close mark all follow
 * the shared isFav state. A click flips that state and then calls onReload, so the caller's reload
 * runs after the new value is stored. The leading heart is drawn by FavoriteIcon with the same
 * state object, so the chip and the icon redraw together.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Filter bar chip that toggles the favourites-only filter and reloads. */
internal class FavoriteFilterChip(
    private val isFav: MutableState<Boolean>,
    private val onReload: () -> Unit,
) {
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        FilterChip(
            selected = isFav.value,
            onClick = remember(
                isFav,
                onReload
            ) {
                {
                    // Reads the current value at click time, so the remembered lambda never
                    // toggles from a stale copy of the flag.
                    isFav.value = !isFav.value
                    onReload()
                }
            },
            label = { Text("收藏") },
            leadingIcon = {
                FavoriteIcon(isFav).invoke()
            },
            trailingIcon = if (isFav.value) {
                { Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(16.dp)) }
            } else {
                null
            },
        )
    }
}
