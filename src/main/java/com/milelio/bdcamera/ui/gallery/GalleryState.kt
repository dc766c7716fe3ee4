/*
 * Describes a gallery state holder that exposes media grouped under string keys and a loading
 * flag. It has suspend operations to reload by media types and relative path, and to scroll a grid
 * to a date.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType
import java.time.LocalDate

/**
 * 相册状态定义
 *
 * @property mediaGroups 分组的媒体项
 * @property isLoading 加载状态标记
 */
interface GalleryState {
    val mediaGroups: Map<String, List<MediaItem>>
    val isLoading: Boolean

    /** 重新加载 */
    suspend fun refresh(types: Array<MediaType> = arrayOf(MediaType.IMAGE, MediaType.VIDEO), relativePath: String = "")

    /** 滚动到指定日期 */
    suspend fun LazyGridState.scrollToDate(targetDate: LocalDate)
}
