/*
 * Renders WaterMarkExtendsListPanel with sample state. The panel starts opened, and the current
 * watermark is the first entry of WaterMarkDataSource.waterMarkList, all wrapped in one shared
 * (Composer, Int) -> Unit object.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier

import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.model.WaterMarkWithExtends

internal object ExtendsListPanelPreview : (Composer, Int) -> Unit {
    /**
     * Indexing [0] requires waterMarkList to be non-empty; otherwise an out-of-bounds exception is
     * thrown when this content runs. The nullable state starts non-null here.
     */
    private val content: @Composable () -> Unit = {
        val currentWaterMark = mutableStateOf<WaterMarkWithExtends?>(WaterMarkDataSource.waterMarkList[0])
        val opened = mutableStateOf(true)
        WaterMarkExtendsListPanel(
            Modifier,
            opened,
            currentWaterMark
        )
    }

    // 可组合 lambda 编译后即为 (Composer, Int) -> Unit
    override fun invoke(composer: Composer, changed: Int) {
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }
}
