/*
 * Receives page indices from a pager flow and makes the media item at that index the selected one.
 */
package com.milelio.bdcamera.ui.gallery

import android.util.Log

import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.MediaItem

import kotlinx.coroutines.flow.FlowCollector

class MediaPreviewPageCollector(
    private val medias: MutableState<MutableList<MediaItem>>,
    private val selectedMediaItem: MutableState<MediaItem>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        Log.d(
            "WeMediaPreviewScreen",
            "snapshotFlow currentPage=$value, medias.size: ${medias.value.size}"
        )
        // Page indices map one-to-one onto list positions, so the index must stay below
        // medias.value.size.
        selectedMediaItem.value = medias.value[value]
    }
}
