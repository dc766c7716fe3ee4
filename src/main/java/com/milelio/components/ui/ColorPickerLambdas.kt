/*
 * Holds four composable RowScope lambdas, each emitting one fixed Text label: reset, advanced,
 * confirm and cancel.
 */
package com.milelio.components.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// ColorPicker 内部使用的 lambda 函数
internal object ColorPickerLambdas {
    /**
     * Stored as vals, so each use shares the same lambda instance.
     */
    internal val lambda1: @Composable RowScope.() -> Unit = {
        Text("重置")
    }
    
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text("高级")
    }
    
    internal val lambda3: @Composable RowScope.() -> Unit = {
        Text("确定")
    }
    
    internal val lambda4: @Composable RowScope.() -> Unit = {
        Text("取消")
    }
}
