/*
 * Starts MediaPreviewActivity from any Context, with the item list and start index packed as
 * intent extras. It also declares a design-time preview that renders an empty AppTheme.
 */
package com.milelio.bdcamera.ui.gallery

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.bdcamera.model.MediaItem
import com.milelio.theme.AppTheme

fun Context.previewMedias(medias: List<MediaItem>, current: Int = 0) {
    val intent = MediaPreviewActivity.newIntent(this)
    // Stored as an array so the activity can read it back with getParcelableArrayExtra under the
    // same "medias" key.
    intent.putExtra("medias", medias.toTypedArray())
    intent.putExtra("current", current)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    startActivity(intent)
}

/** The same, called with the context as first argument. */
@JvmName("previewMediasWith")
fun previewMedias(context: Context, images: List<MediaItem>, current: Int = 0) =
    context.previewMedias(images, current)

@Preview(showBackground = false, widthDp = 320, heightDp = 640)
@Composable
fun GreetingPreview2() {
    AppTheme { }
}
