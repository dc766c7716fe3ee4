/*
 * A Material 3 alert dialog with a title and text from the caller, a confirm button and a cancel
 * button.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * 缺少相册权限提示; 取消与外部点击走 onDismiss, 确定走 onConfirm
 */
@Composable
fun AlertDialogNoImages(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    title: String,
    text: String
) {
    // ConfirmButtonContent fills the confirm button's content slot, while the cancel label is
    // written inline.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm, content = ConfirmButtonContent) },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
        title = { Text(title) },
        text = { Text(text) }
    )
}
