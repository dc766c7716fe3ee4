/*
 * Imports a watermark file from a URI and reacts inside the import callback. It hides the pending
 * toast, then on success shows a success toast and switches to the tab that matches the imported
 * type; otherwise it shows the returned message as a failure toast.
 */
package com.milelio.bdcamera.ui.watermark

import android.net.Uri
import androidx.compose.runtime.MutableIntState
import com.milelio.bdcamera.utils.FileImport
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState

class ImportWaterFileAction(
    private val fileImport: FileImport,
    private val uri: Uri,
    private val toast: ToastState,
    private val selectedTabIndex: MutableIntState,
    private val waterMarkViewModel: WaterMarkViewModel
) {
    suspend operator fun invoke() {
        // 处理导入文件
        fileImport.importWaterFile(fileUri = uri) { success, message, type ->
            toast.hide()
            // Only a status of exactly 1 counts as success; any other value goes to the failure
            // branch.
            if (success == 1) {
                toast.show("导入成功", ToastIcon.SUCCESS)
                //切换列表
                when (type) {
                    1 -> {
                        selectedTabIndex.intValue = 0
                        //选中“我的”分类
                        waterMarkViewModel.waterMarkCategoryList.value.find { vl ->
                            vl.name == "我的"
                        }.let {
                            waterMarkViewModel.selectedWaterMarkCategory.value = it
                        }
                    }

                    2 -> {
                        selectedTabIndex.intValue = 1

                    }

                    3 -> {
                        selectedTabIndex.intValue = 2
                    }
                }
            } else {
                toast.show(message, ToastIcon.FAIL)
            }
        }
    }
}
