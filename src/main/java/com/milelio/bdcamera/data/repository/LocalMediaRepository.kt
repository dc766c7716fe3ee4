/*
 * Contract for listing local media items, filtered by type and relative path.
 */
package com.milelio.bdcamera.data.repository

import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType

interface LocalMediaRepository {
    /**
     * The defaults request both images and videos, with an empty relativePath.
     */
    suspend fun loadMediaList(
        types: Array<MediaType> = arrayOf(MediaType.IMAGE, MediaType.VIDEO),
        relativePath : String = ""
    ): List<MediaItem>
}
