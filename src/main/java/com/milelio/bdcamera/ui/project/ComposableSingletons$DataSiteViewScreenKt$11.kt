/*
 * Emits a fixed-height empty lazy list item from a LazyItemScope singleton lambda.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
internal object `ComposableSingletons$DataSiteViewScreenKt$11` : @Composable LazyItemScope.() -> Unit
{
    // The scope parameter is unused and exists only because the receiver is passed in as an
    // argument.
    @Composable
    override operator fun invoke(scope: LazyItemScope)
    {
        // 列表底部留白
        Spacer(modifier = Modifier.height(100.dp))
    }
}
