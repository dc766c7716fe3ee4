/*
 * Renders one cell of a staggered grid of chartlets by index. It looks up the item and marks it
 * selected when its uid equals the selected chartlet's uid. Every cell here counts as taken. It
 * hands ListItemContent two remembered handlers: one built from the shared screen state and one
 * bound to this item and the selection.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.components.ui.ToastState
import kotlinx.coroutines.CoroutineScope

class WaterChartletItemContent(
    private val items: List<WaterChartlet>,
    private val toast: ToastState,
    private val scope: CoroutineScope,
    private val context: Context,
    private val selectedChartlet: MutableState<WaterChartlet?>, // 选中的贴图
    private val waterMarkViewModel: WaterMarkViewModel,
    private val selectedWaterChartletCategory: MutableState<String>,//选中的贴图分类
    private val waterCategoryList: State<List<String>>,//水印分类数据
    private val mainViewModel: MainViewModel,
) : @Composable (LazyStaggeredGridItemScope.(index: Int) -> Unit) {
    @Composable
    override fun invoke(
        itemScope: LazyStaggeredGridItemScope,
        index: Int,
    ) {
        // Throws if index is outside items.
        val item = items[index]
        val isTaken = true  // 该列表中的项目均视为已收集
        val isSelected = (item.uid == selectedChartlet.value?.uid)
        // Keyed only on the shared state objects and not on the item, so this cell reuses one
        // action instance across recompositions until one of those objects changes.
        val onClickTakenAction = remember(
            toast,
            scope,
            context,
            selectedChartlet,
            waterMarkViewModel,
            selectedWaterChartletCategory,
            waterCategoryList,
            mainViewModel,
        ) {
            WaterChartletRowAction(
                toast,
                scope,
                waterMarkViewModel,
                context,
                selectedChartlet,
                waterCategoryList,
                selectedWaterChartletCategory,
                mainViewModel
            )
        }
        // Also keyed on item, so a cell whose index now points to another chartlet gets a new
        // select handler.
        val onClickSelectItem =
            remember(
                selectedChartlet,
                item,
            ) { WaterChartletRowSelect(item, selectedChartlet) }
        ListItemContent(isTaken, item, isSelected, onClickTakenAction, onClickSelectItem)
    }
}
