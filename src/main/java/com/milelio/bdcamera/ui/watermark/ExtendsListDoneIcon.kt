/*
 * Wraps a 30 dp done icon, tinted with the theme's primary color, in one shared object typed as
 * (Composer, Int) -> Unit, so it can fill a slot of that shape.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Being an object, one instance serves every caller, and invoke passes composer and changed
 * through untouched.
 */
internal object ExtendsListDoneIcon : (Composer, Int) -> Unit {
    /**
     * The null content description leaves this icon without a spoken label.
     */
    private val content: @Composable () -> Unit = {
        Icon(
            Icons.Default.Done,
            null,
            Modifier.size(30.dp),
            MaterialTheme.colorScheme.primary
        )
    }

    // 可组合 lambda 编译后即为 (Composer, Int) -> Unit
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
