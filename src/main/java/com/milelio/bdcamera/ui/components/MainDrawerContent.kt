/*
 * Stacks five drawer cards in a column and gives four of them one shared click callback.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Lays out the drawer's column of cards.
@Composable
fun MainDrawerContent(
    modifier: Modifier = Modifier,
    onIconClick: () -> Unit = {}
) {
    // The caller's modifier styles the whole column; cards sit 14 dp apart, aligned to the start
    // edge.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // With the default onIconClick these cards get a lambda that does nothing.
        TitleCard(
            onIconClick = onIconClick
        )
        CameraSettingCard(
            onIconClick = onIconClick
        )
        DataManagerCard(
            onIconClick = onIconClick,
        )
        // ThemeSetting gets no callback, so it never invokes `onIconClick`.
        ThemeSetting()
        AboutCard(
            onIconClick = onIconClick)
    }
}
