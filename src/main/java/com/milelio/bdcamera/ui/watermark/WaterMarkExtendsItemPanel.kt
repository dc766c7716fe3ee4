package com.milelio.bdcamera.ui.watermark

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.canhub.cropper.CropImageView
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.media.cropper.CropImageContractOptions
import com.milelio.media.cropper.rememberLaunchImageCropper

@Composable
fun WaterMarkExtendsItemPanel(
    modifier: Modifier = Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends>,
    extends: MutableState<WaterMarkExtends>,
    onSelected: ( res: Int ) -> Unit = {},
    onClick: () -> Unit = {}
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        shape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        tonalElevation = 5.dp
    ) {
        // The caller's modifier is handed to the inner panel, not applied here. The surface always
        // fills the available space.
        WaterMarkExtendsItemPanel3(extends, onSelected, modifier, selectedWaterMarkVal, onClick)
    }
}

/**
 * Offers two ways to set the watermark image: crop a new one or open the selection dialog.
 */
@Composable
internal fun WMImageField(
    extends: MutableState<WaterMarkExtends>,
    showDialog: MutableState<Boolean>,
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 1. 定义处理裁剪结果的回调函数
        val onCropperResult = remember(extends) {
            { result: CropImageView.CropResult ->
                if (result.isSuccessful) {
                    // 图片成功裁剪并保存到指定的 URI
                    val uri = result.uriContent
                    Log.d("WaterChartletListPanel", "launchImageCropper Image cropped and saved successfully.uri: $uri")
                    // 用裁剪后的图片更新水印图片，附加时间戳
                    val t = System.currentTimeMillis()
                    // The timestamp makes the stored string differ after every crop, even though
                    // the output file name stays the same for a given id. A failed or cancelled
                    // crop leaves the image unchanged.
                    extends.value = extends.value.copy(
                        image = "${uri}?timestamp=${t}",
                    )
                } else {
                    // 裁剪失败或取消
                    Log.e("WaterChartletListPanel", "launchImageCropper Image cropped error: ${result.error}")
                }
            }
        }
        // 2. 在 Composable 内部调用 launchImageCropper 辅助函数
        val launchImageCropper = rememberLaunchImageCropper(onCropperResult)

        // extends.value.id is read when the button is clicked, not when the lambda is remembered,
        // so a changed id still names the file correctly.
        Button(
            onClick = remember(extends,launchImageCropper) {{
                // The output name depends only on the id, so re-cropping the same watermark reuses
                // its file (id 7 gives "waterMark_7.png"). A 2:1 ratio yields, for example,
                // 400×200.
                launchImageCropper(
                    CropImageContractOptions(
                        fileOutName = "waterMark_${extends.value.id}.png",
                        aspectRatio = Pair(2, 1)
                    )
                )
            }},
            content = {
                Icon(
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    painter = painterResource(id = R.drawable.croptool),
                    contentDescription = "cropper"
                )
            }
        )
        // This only sets the flag; nothing in this composable clears it.
        TextButton(
            onClick = remember(showDialog) {{ showDialog.value = true }},
            content = {
                Icon(
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    painter = painterResource(id = R.drawable.select),
                    contentDescription = "select"
                )
            }
        )
    }
}
