/*
 * Renders the polygon chip of the map filter bar, editing the same filterTypes set as the point
 * and line chips. Its selected look and trailing close mark are both derived from whether POLYGON
 * is present. A click stores a new set with POLYGON toggled and only then calls onReload, so the
 * reload works from the updated filters.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.MapControlManager

/** Filter bar chip that toggles polygon sites in the active filter set and reloads. */
internal class PolygonFilterChip(
    private val filterTypes: MutableState<Set<MapControlManager.SiteDataType>>,
    private val onReload: () -> Unit,
) {
    /**
     * Recomposes whenever filterTypes.value is replaced, since both selected and trailingIcon read
     * it during composition.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Label, type icon and the trailing close icon shown while selected
        FilterChip(
            selected = filterTypes.value
                .contains(
                    MapControlManager.SiteDataType.POLYGON
                ),
            onClick = remember(
                filterTypes,
                onReload
            ) {
                {
                    // Toggling never mutates the old set; if POLYGON is the only type, as in
                    // {POLYGON}, the click leaves an empty set and still triggers a reload.
                    filterTypes.value =
                        if (filterTypes.value.contains(
                                MapControlManager.SiteDataType.POLYGON
                            )
                        ) {
                            filterTypes.value - MapControlManager.SiteDataType.POLYGON
                        } else {
                            filterTypes.value + MapControlManager.SiteDataType.POLYGON
                        }
                    // Runs after the new set is stored, so the reload sees the toggled polygon
                    // filter.
                    onReload()
                }
            },
            label = { Text("面") },
            leadingIcon = { Icon(painterResource(R.drawable.stroke_full), contentDescription = null, modifier = Modifier.size(18.dp)) },
            trailingIcon = if (filterTypes.value
                    .contains(
                        MapControlManager.SiteDataType.POLYGON
                    )
            ) {
                { Icon(Icons.Default.Close, contentDescription = null, modifier = Modifier.size(16.dp)) }
            } else {
                // A null trailing icon leaves the unselected chip without a close mark.
                null
            },
        )
    }
}
