package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.milelio.bdcamera.location.MapControlManager

/** Filter bar chip that toggles point sites in the active filter set and reloads. */
internal class PointFilterChip(
    private val filterTypes: MutableState<Set<MapControlManager.SiteDataType>>,
    private val onReload: () -> Unit,
) {
    /**
     * Selected state and trailing icon test the same set membership, so the trailing icon shows
     * exactly when POINT is active.
     */
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
    ) {
        // Label and icons are the composable singletons of MapViewSearchPanel.kt
        FilterChip(
            selected = filterTypes.value
                .contains(
                    MapControlManager.SiteDataType.POINT
                ),
            onClick = remember(
                filterTypes,
                onReload
            ) {
                {
                    // Assign a new set instead of mutating the current one, so the state holder
                    // sees a changed value and recomposes.
                    filterTypes.value =
                        if (filterTypes.value.contains(
                                MapControlManager.SiteDataType.POINT
                            )
                        ) {
                            // Removing the last active type leaves an empty set; nothing here adds
                            // a default back.
                            filterTypes.value - MapControlManager.SiteDataType.POINT
                        } else {
                            filterTypes.value + MapControlManager.SiteDataType.POINT
                        }
                    // Runs after the assignment, so a reload that reads filterTypes sees the
                    // toggled set.
                    onReload()
                }
            },
            label = `ComposableSingletons$MapViewSearchPanelKt`.`lambda-4`,
            leadingIcon = `ComposableSingletons$MapViewSearchPanelKt`.`lambda-5`,
            trailingIcon = if (filterTypes.value
                    .contains(
                        MapControlManager.SiteDataType.POINT
                    )
            ) {
                `ComposableSingletons$MapViewSearchPanelKt`.`lambda-6`
            } else {
                null
            },
        )
    }
}
