/*
 * Shows a scrollable screen with the R.drawable.wx_pay image and two ways to save that image into
 * the device media store as a JPEG. Tapping the image and pressing the button both call the same
 * private helper, saveImageToGallery. The helper decodes the drawable, inserts a media-store entry
 * built by ImageStoreUtils, writes the compressed bytes, and shows a success or failure toast.
 */
package com.milelio.bdcamera.ui.about

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.milelio.bdcamera.R
import com.milelio.bdcamera.utils.ImageStoreUtils
import com.milelio.theme.AppTheme

/**
 * The context defaults to LocalContext.current, read during composition and then captured by both
 * click handlers below.
 */
@Composable
fun CoffeeScreen(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current
) {
    LazyColumn(
        modifier = modifier.padding(12.dp),
    ) {
        item {
            Column(
                modifier = Modifier.padding(start = 10.dp, end = 10.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "感谢大哥咖啡, 前进更有动力!",
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "瑞幸 还是 星巴克☺?  请微信扫码,或将二维码保存到相册,在微信扫一扫中打开.",
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(10.dp))
                // Coil loads the drawable resource id asynchronously, and the clip rounds the
                // image corners with the theme's medium shape.
                AsyncImage(
                    model = R.drawable.wx_pay,
                    contentDescription = "qrcode",
                    modifier = Modifier
                        .padding(0.dp)
                        .clip(shape = MaterialTheme.shapes.medium)
                        .clickable {
                            // This does the same thing as the button below, so tapping the image
                            // also saves it.
                            saveImageToGallery(context, R.drawable.wx_pay)
                        },
                    alignment = Alignment.TopStart,
                )
                Button(
                    onClick = {
                        saveImageToGallery(context, R.drawable.wx_pay)
                    },
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .fillMaxWidth()
                ) {
                    Text(text = "保存二维码")
                }
            }
        }
    }
}


/**
 * Wrapping the preview in AppTheme lets the MaterialTheme colors, typography and shapes resolve.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun CoffeeScreenPreview8() {
    AppTheme {
        CoffeeScreen()
    }
}




private fun saveImageToGallery(context: Context, drawableId: Int) {
    val resources = context.resources
    // The whole drawable is decoded into a Bitmap on the calling thread, which is the UI thread
    // when a click triggers it.
    val bitmap = BitmapFactory.decodeResource(resources, drawableId)

    try {
        // The display name and JPEG MIME type are fixed, and the target directory comes from
        // getOutputDirectory with an empty argument.
        val contentValues = ImageStoreUtils.createContentValues(
            "bdcamera_wx_pay.jpg",
            "image/jpeg",
            ImageStoreUtils.getOutputDirectory("")
        )
        val uri = context.contentResolver
            .insert(ImageStoreUtils.mediaStoreCollection, contentValues)
        // If insert returns null or the stream cannot be opened, saved stays null; use closes the
        // stream even if compress throws.
        val saved = uri?.let {
            context.contentResolver.openOutputStream(it)
        }?.use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        }
        // The check saved == true treats both null and false as failure.
        Toast.makeText(context, if (saved == true) "保存成功" else "保存失败", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        e.printStackTrace()
        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
    }
}
