/*
 * Draws the save dialog's decline button; tapping it only sets the shared show flag to false, and
 * whoever reads that state decides what closes.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
@Composable
private fun SaveDialogOutlinedButton(isShowSaveDialog: MutableState<Boolean>) {
    OutlinedButton(onClick = { isShowSaveDialog.value = false }) {
        Text(text = "拒绝")
    }
}
