package com.milelio.bdcamera.ui.project

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Holds no navigation logic; the caller decides what going back does.
 */
@Composable
fun BackButton(navigateToBack: () -> Unit){
    // 返回按钮, 调用外部传入的返回函数
    IconButton(
        onClick = navigateToBack,
        content = { NavIcon() }
    )
}
