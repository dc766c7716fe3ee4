/*
 * Resolves something an image loader can display for a media item: a system thumbnail Bitmap on
 * API 29 and up, a frame near the start for videos on older versions, or the item's Uri for older
 * images and failed image thumbnails. The result is typed Any?, so callers must accept a Bitmap, a
 * Uri or null.
 */
package com.milelio.bdcamera.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.isImage
import com.milelio.bdcamera.model.isVideo
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadMediaThumbnail(context: Context, media: MediaItem): Any?{
    // Bitmap work runs on the IO dispatcher, and older images skip it and return their Uri.
    return if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q || media.isVideo){
        withContext(Dispatchers.IO){
            try{
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    context.contentResolver.loadThumbnail(media.uri, Size(300,300),null)
                } else {
                    context.loadVideoThumbnail(media.uri)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if(media.isImage) media.uri else null
            }
        }
    } else {
        media.uri
    }
}

/** 为了在低于 Api Level 29 下载视频缩略图 **/
fun Context.loadVideoThumbnail(uri: Uri): Bitmap? {
    MediaMetadataRetriever().let { try {
        it.setDataSource(this, uri)
        val width = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toInt()
        val height = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toInt()
        // A time of 1 microsecond with OPTION_CLOSEST_SYNC takes the sync frame nearest the start,
        // and the retriever is released in finally even on return or exception.
        val timeUs = 1L
        val option = MediaMetadataRetriever.OPTION_CLOSEST_SYNC
        return it.getFrameAtTime(timeUs,option)
    } finally { it.release() } }
}
