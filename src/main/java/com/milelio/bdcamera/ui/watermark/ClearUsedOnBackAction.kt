/*
 * Clears the user's usage records for the watermark kind that matches a tab index. It removes them
 * from the view model's in-memory list and also through the view model's delete call, then asks
 * the caller to go back with 0. Invoke it from a coroutine because invoke suspends.
 */
package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.runtime.MutableIntState
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.UseType

class ClearUsedOnBackAction(
    private val selectedTabIndex: MutableIntState,
    private val mainViewModel: MainViewModel,
    private val selTabIndex: Int,
    private val onBack: (Int) -> Unit
) {
    suspend operator fun invoke() {
        Log.d(
            "WaterMarkScreen",
            "WaterMarkMaster onBack:关闭面板,同时清除水印, selectedTabIndex.intValue: $selectedTabIndex"
        )
        // 获取当前用户使用的内容并删除
        val currentList = mainViewModel.userUsedList.value.toMutableList()
        // Tabs 0, 1 and 2 map to WATER_MARK, WATER_CHARTLET and WATER_TEXT. Any other index
        // removes nothing but still republishes the list and calls onBack.
        when (selTabIndex) {
            0 -> {
                currentList.removeAll { userUsed ->
                    userUsed.useType == UseType.WATER_MARK
                }
                mainViewModel.deleteUserUsedByUseType(UseType.WATER_MARK)
            }

            1 -> {
                currentList.removeAll { userUsed ->
                    userUsed.useType == UseType.WATER_CHARTLET
                }
                mainViewModel.deleteUserUsedByUseType(UseType.WATER_CHARTLET)
            }

            2 -> {
                currentList.removeAll { userUsed ->
                    userUsed.useType == UseType.WATER_TEXT
                }
                mainViewModel.deleteUserUsedByUseType(UseType.WATER_TEXT)
            }
        }

        mainViewModel.userUsedList.value = currentList
        onBack(0)
    }
}
