/*
 * Renders one cell of a staggered chartlet grid like the plain variant. It differs in one way: the
 * taken mark comes from a local list, and a cell counts as taken when a chartlet with the same uid
 * is in that list. Reading localList.value during composition subscribes the cell to that State,
 * so changes to the local list recompose cells and update their taken marks.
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

class WaterChartletItemContentWithLocal(
    private val items: List<WaterChartlet>,
    private val toast: ToastState,
    private val scope: CoroutineScope,
    private val context: Context,
    private val selectedChartlet: MutableState<WaterChartlet?>, // 选中的贴图
    private val waterMarkViewModel: WaterMarkViewModel,
    private val selectedWaterChartletCategory: MutableState<String>,//选中的贴图分类
    private val waterCategoryList: State<List<String>>,//水印分类数据
    private val mainViewModel: MainViewModel,
    private val localList: State<List<WaterChartlet>>
) : @Composable (LazyStaggeredGridItemScope.(index: Int) -> Unit) {
    @Composable
    override fun invoke(
        itemScope: LazyStaggeredGridItemScope,
        index: Int,
    ) {
        val localList = localList.value
        val item = items[index]
        val isSelected = (item.uid == selectedChartlet.value?.uid)
        // This is a linear scan per cell, so n items against m local entries cost up to n×m uid
        // comparisons per full composition. An empty local list marks nothing as taken.
        val isTaken = localList.any { it.uid == item.uid }  // 本地列表中已存在即为已收集
        // Uses the local row action, keyed on shared state only, so this cell reuses it across
        // recompositions until one of those objects changes.
        val onClickTakenAction =
            remember(
                toast,
                scope,
                context,
                selectedChartlet,
                waterMarkViewModel,
                selectedWaterChartletCategory,
                waterCategoryList,
                mainViewModel
            ) {
                WaterChartletLocalRowAction(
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
        // Rebuilt when the cell's item changes.
        val onClickSelectItem = remember(selectedChartlet, item) {
            WaterChartletLocalSelectHandler(item, selectedChartlet)
        }
        ListItemContent(isTaken, item, isSelected, onClickTakenAction, onClickSelectItem)
    }
}
