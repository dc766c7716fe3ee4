/*
 * Renders a back-arrow icon button that runs the caller's navigation callback when tapped; the
 * private helper supplies the arrow icon.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
fun BackButton(navigateToBack: () -> Unit){
    // 返回按钮, 调用外部传入的返回函数
    IconButton(
        onClick = navigateToBack,
        content = { NavIcon() }
    )
}

// 返回箭头图标
@Composable
private fun NavIcon() {
    // The auto-mirrored arrow flips direction in right-to-left layouts.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
}
