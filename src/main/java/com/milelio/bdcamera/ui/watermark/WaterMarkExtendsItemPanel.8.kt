package com.milelio.bdcamera.ui.watermark

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.theme.AppTheme

// Accessors for the bottom bar's boolean flag state.
private fun getBottomBarFlag(state: MutableState<Boolean>): Boolean = state.value
/**
 * Writing value makes composables that read this state recompose; writing an equal value does not.
 */
private fun setBottomBarFlag(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

@Preview
@Composable
private fun WaterMarkExtendsItemPanelPreview() {
    AppTheme {
        // remember keeps these states across recompositions in interactive preview; the empty
        // lambdas ignore both callbacks.
        WaterMarkExtendsItemPanel(
            Modifier,
            remember { mutableStateOf(WaterMarkExtends()) },
            remember { mutableStateOf(true) },
            {},
            {}
        )
    }
}

@Preview
@Composable
private fun WaterMarkExtendsItemPanelDark() {
    // Arguments match the light preview, so only the theme differs.
    AppTheme(darkTheme = true) {
        WaterMarkExtendsItemPanel(
            Modifier,
            remember { mutableStateOf(WaterMarkExtends()) },
            remember { mutableStateOf(true) },
            {},
            {}
        )
    }
}
