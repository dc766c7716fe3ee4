/*
 * Renders a save-and-return button whose click stores the currently selected watermark and closes
 * the editor.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.camera.CameraViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WaterMarkSaveButton(
    private val mainViewModel: MainViewModel,
    private val scope: CoroutineScope,
    private val viewModelWater: WaterMarkViewModel,
    private val viewModel: CameraViewModel,
    private val isShowDialog: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        Button(
            onClick = { onSaveClick() },
        ) {
            ButtonText()
        }
    }

    /**
     * The update is launched on the given scope and not awaited, so the dialog, the edit panel and
     * the changed flag are reset at once, even when no watermark is selected and nothing is saved.
     */
    private fun onSaveClick() {
        val selectedWaterMark = mainViewModel.selectedWaterMark.value
        selectedWaterMark?.let {
            // 如果不为 null，则执行更新逻辑
            scope.launch {
                viewModelWater.updateWaterMarkWithExtends(it)
            }
        }
        isShowDialog.value = false
        viewModel.isShowWaterMarkEditPanel.value = false
        viewModelWater.isWaterMarkChanged.value = false
    }
}

/**
 * Fixed label text shown inside the save button.
 */
@Composable
private fun ButtonText() {
    Text("保存并返回")
}
