/*
 * Deletes the stored WATER_MARK usage records through the view model, then calls onBack(1); the
 * in-memory usage list is left as is.
 */
package com.milelio.bdcamera.ui.watermark

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.UseType

class DeleteWaterMarkUsedAction(
    private val mainViewModel: MainViewModel,
    private val onBack: (Int) -> Unit
) {
    suspend operator fun invoke() {
        // 删除数据库中的使用记录
        mainViewModel.deleteUserUsedByUseType(UseType.WATER_MARK)
        onBack(1)
    }
}
