package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.WaterMarkExtends

// Dialog for editing the image URL of a watermark.
@Composable
private fun ShowImageUrlDialog(
    isShowImageUrlDialog: MutableState<Boolean>,
    extends: MutableState<WaterMarkExtends>,
) {
    if (isShowImageUrlDialog.value) {
        // The draft is remembered inside the visibility check, so it is dropped when the dialog
        // closes and reseeded from extends.value.text on the next open. Typing never touches
        // extends; only the confirm button writes the draft back.
        var imageUrl by remember { mutableStateOf(extends.value.text) }
        // Dialog width is 90% of the screen width, e.g. 400dp gives 360dp.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp * 0.9f
        AlertDialog(
            modifier = Modifier.width(screenWidth),
            onDismissRequest = { isShowImageUrlDialog.value = false },
            confirmButton = {
                Button(onClick = {
                    extends.value = extends.value.copy(text = imageUrl)
                    isShowImageUrlDialog.value = false
                }) {
                    Text("确定")
                }
            },
            dismissButton = {
                OutlinedButton(onClick = { isShowImageUrlDialog.value = false }) {
                    // Cancel and outside dismissal only hide the dialog, leaving extends
                    // unchanged.
                    Text("取消")
                }
            },
            title = {
                Text("图片链接")
            },
            text = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    OutlinedTextField(value = imageUrl, onValueChange = { imageUrl = it }, label = {
                        Text("链接地址")
                    },)
                    Spacer(Modifier.height(8.dp))
                    Text("http://支持:png、jpg、jpeg、gif、bmp")

                }

            },
        )
    }
}
