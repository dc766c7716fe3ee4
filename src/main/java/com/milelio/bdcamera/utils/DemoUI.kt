/*
 * A Compose preview scaffold. MainContent stacks three coloured boxes in a Column on a Surface,
 * and the two previews render it inside AppTheme, once in light mode and once in dark mode.
 */
package com.milelio.bdcamera.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.theme.AppTheme

@Composable
fun MainContent(): Unit {
    Surface(
        content = {
            Column {
                // Each Box has only a background and has no content or size modifier, so it takes
                // the smallest size the Column's constraints allow.
                Box(
                    modifier = Modifier.background(Color.Red)
                ) {
                }
                Box(
                    modifier = Modifier.background(Color.Gray)
                ) {

                }
                Box(
                    modifier = Modifier.background(Color.Cyan)
                ) {}
            }

        }

    )
}

@Preview
@Composable
private fun WaterMarkExtendsItemPanelPreview() {
    AppTheme {
        MainContent()

    }
}

@Preview
@Composable
private fun WaterMarkExtendsItemPanelDark() {
    AppTheme(darkTheme = true) {
        MainContent()
    }
}
