/*
 * Gallery media is loaded from a repository, grouped by local calendar day into a map keyed by the
 * formatted date, and held in Compose state. scrollToDate turns a date into a grid index by
 * walking those groups in order, so it finds nothing until refresh has filled the map.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.milelio.bdcamera.data.repository.LocalMediaRepository
import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

private val groupFormatter = DateTimeFormatter.ofPattern("yyyy年MM月dd日")

/**
 * 按日期分组的相册状态, 媒体来自 relativePath 目录
 */
@Composable
fun rememberGalleryState(relativePath: String): GalleryState {
    val context = LocalContext.current
    // The state is rebuilt when relativePath changes. The path itself goes to refresh, not to the
    // repository.
    return remember(relativePath) {
        GalleryStateImpl(LocalMediaRepositoryImpl(context.applicationContext))
    }
}

private class GalleryStateImpl(private val repository: LocalMediaRepository) : GalleryState {
    override var mediaGroups: Map<String, List<MediaItem>> by mutableStateOf(emptyMap())
    override var isLoading: Boolean by mutableStateOf(false)

    override suspend fun refresh(types: Array<MediaType>, relativePath: String) {
        isLoading = true
        // 列表已按添加时间倒序, groupBy 保持该顺序; DATE_ADDED 以秒计
        mediaGroups = repository.loadMediaList(types, relativePath).groupBy { it.localDate().format(groupFormatter) }
        isLoading = false
    }

    override suspend fun LazyGridState.scrollToDate(targetDate: LocalDate) {
        // 每组先有一个标题项, 再是该组的媒体
        var index = 0
        for ((group, items) in mediaGroups) {
            if (group == targetDate.format(groupFormatter)) {
                scrollToItem(index)
                // If no group matches, the grid stays where it is.
                return
            }
            // For example, groups of 5 and 3 items put the third group's header at index 1+5+1+3 =
            // 10.
            index += 1 + items.size
        }
    }
}

private fun MediaItem.localDate(): LocalDate =
    Instant.ofEpochSecond(date).atZone(ZoneId.systemDefault()).toLocalDate()
