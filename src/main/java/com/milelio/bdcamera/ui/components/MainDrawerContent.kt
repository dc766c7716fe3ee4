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
    function: () -> Unit = {}
) {
    // Cards stack in call order, 14dp apart and start-aligned, so reordering these calls reorders
    // the drawer.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        TitleCard(
            function = function
        )
        CameraSettingCard(
            function = function
        )
        DataManagerCard(
            function = function,
        )
        // ThemeSetting gets no callback, so it never invokes `function`.
        ThemeSetting()
        AboutCard(
            function = function)
    }
}
