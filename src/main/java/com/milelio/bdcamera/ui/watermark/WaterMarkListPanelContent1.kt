/*
 * Draws one cell of a water-mark staggered grid: it fetches the item at index, works out whether
 * the shared selectedWaterMark state points at it, and hands the water mark with two remembered
 * click actions to WaterMarkItem.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.components.ui.ToastState

import kotlinx.coroutines.CoroutineScope

internal class WaterMarkListPanelContent1(
    private val items: List<(WaterMarkWithExtends)>,
    private val toast: ToastState,
    private val scope: CoroutineScope,
    private val viewModel: WaterMarkViewModel,
    private val context: Context,
    private val viewModelCamera: CameraViewModel,
    private val selectedWaterMark: MutableState<(WaterMarkWithExtends)?>
) {
    @Composable
    operator fun invoke(itemScope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        val waterMark = item.waterMark
        val isSelected = selectedWaterMark.value?.waterMark?.id == item.waterMark.id
        // Remembered with these keys, the toast action is built once and reused across
        // recompositions until one of them changes.
        val onClick = remember(toast, scope, viewModelCamera, viewModel, context) { WaterMarkListPanelToastAction(toast, scope, viewModelCamera, viewModel, context) }
        val onClick01 = remember(selectedWaterMark, item, scope, viewModel) { WaterMarkListPanelSelectAction(item, scope, selectedWaterMark, viewModel) }
        // The first argument is always true here, unlike the local-list check in the sibling
        // panel.
        WaterMarkItem(true, waterMark, isSelected, onClick, onClick01)
    }
}
