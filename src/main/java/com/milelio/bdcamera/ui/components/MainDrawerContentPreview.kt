/*
 * Two Compose previews render MainDrawerContent inside AppTheme with an empty lambda, one in the
 * default theme and one with darkTheme set.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.theme.AppTheme

@Preview(showBackground = true)
@Composable
fun DrawerPreview() {
    AppTheme {
        // 预览仅展示逻辑，不包含导航
        MainDrawerContent {}
    }
}

@Preview(showBackground = true)
@Composable
fun DrawerPreviewDark() {
    // The same drawer rendered with darkTheme = true, for comparison with DrawerPreview.
    AppTheme(darkTheme = true) {
        MainDrawerContent {}
    }
}
