/*
 * Supplies the per-item composable for the watermark text staggered grid: each call looks up
 * items[index], renders it with ListItemContent, forwards clicks to onItemClick, and writes
 * selection changes into the shared selectedWaterText state, which in turn drives which row is
 * highlighted.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.util.Log
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.WaterText
import com.milelio.components.ui.ToastState
import kotlinx.coroutines.CoroutineScope

/**
 * 瀑布流列表中每个 WaterText 条目的内容
 */
class WaterTextItemContent(
    private val items: List<WaterText>,
    private val selectedWaterText: MutableState<WaterText?>,
    private val mainViewModel: MainViewModel,
    private val isShowEditPanel: MutableState<Boolean>,
    private val isShowDeleteDialog: MutableState<Boolean>,
    private val toast: ToastState,
    private val scope: CoroutineScope,
    private val waterMarkViewModel: WaterMarkViewModel,
    private val context: Context
) : @Composable (LazyStaggeredGridItemScope.(index: Int) -> Unit) {

    @Composable
    override fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
        val item = items[index]
        // Matching by uid highlights the row even if the selected object is another instance with
        // the same uid.
        val highlighted = item.uid == selectedWaterText.value?.uid
        // Inside the click lambda, this.scope is the class's CoroutineScope, because the invoke
        // parameter named scope shadows it.
        ListItemContent(
            item,
            highlighted,
            { name, clickedItem ->
                onItemClick(
                    mainViewModel,
                    isShowEditPanel,
                    isShowDeleteDialog,
                    toast,
                    this.scope,
                    waterMarkViewModel,
                    context,
                    name,
                    clickedItem
                )
            },
            {
                // False clears the selection whichever item held it.
                selectedWaterText.value = if (it) item else null
                Log.d("WaterTextListPanel", "onSelect WaterTextItem: ${selectedWaterText.value}")
            }
        )
    }
}
