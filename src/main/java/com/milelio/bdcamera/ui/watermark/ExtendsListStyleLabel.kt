package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Style
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

internal object ExtendsListStyleLabel : (RowScope, Composer, Int) -> Unit {
    /**
     * Runs in RowScope, so the icon and label sit side by side, and invoke passes the scope first.
     * The icon's description is what accessibility services read aloud.
     */
    private val content: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Filled.Style,
            "Localized description"
        )
        Text(
            "样式"
        )
    }

    // 可组合 lambda 编译后即为 (RowScope, Composer, Int) -> Unit; it is called through ComposableLambda,
    // since a cast to a 3-argument function type fails on it (it is also a 2-argument function).
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        (content as ComposableLambda).invoke(scope, composer, changed)
    }
}
