/*
 * Holds a composable lambda that renders WeMediaPreviewScreen with one sample JPEG image item
 * built on an empty Uri.
 */
package com.milelio.bdcamera.ui.gallery

import android.net.Uri
import androidx.compose.runtime.Composable
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType

val MediaPreviewScreenPreview =
    @Composable {
        // One item: 1280*960 resolution, 1024 bytes.
        val media = arrayOf(
            MediaItem(
                Uri.EMPTY,
                "test",
                MediaType.IMAGE,
                "image/jpeg",
                resolution = "1280*960",
                size = 1024L
            )
        )
        WeMediaPreviewScreen(media)
    }
