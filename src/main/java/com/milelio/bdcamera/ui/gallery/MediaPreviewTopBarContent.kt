/*
 * Builds the media preview's top app bar, with a title, a back button and actions. The class holds
 * the data site, the selected item and the callbacks. Its Content extension renders the bar and
 * passes the title and back icon to the two top-level composables. When no data site is linked, an
 * info button shows a failure toast. The image-list button appears in every case.
 */
package com.milelio.bdcamera.ui.gallery

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.MediaItem
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState

import kotlin.time.Duration.Companion.milliseconds

class MediaPreviewTopBarContent(
    private val dataSite: DataSite?,
    private val selectedMediaItem: MediaItem,
    private val onBack: () -> Unit,
    private val toast: ToastState,
    private val onNavigateToImageList: () -> Unit
) {
    /**
     * Declared as an AnimatedVisibilityScope extension, so it can only be called inside such a
     * scope, although the body never uses the scope.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // The container uses the theme surface colour at alpha 0.97, so content behind the bar
        // shows through faintly.
        TopAppBar(
            title = { TopBarTitle(dataSite, selectedMediaItem) },
            navigationIcon = { TopBarNavigationIcon(onBack) },
            actions = {
                if (dataSite == null) {
                    // The click lambda is remembered and keyed on toast, so the same lambda is
                    // reused across recompositions until a different ToastState is passed in.
                    IconButton(
                        onClick = remember(toast) {
                            {
                                // The toast stays 2500 ms (2.5 s).
                                toast.show(
                                    "没有对应的采集数据.",
                                    ToastIcon.FAIL,
                                    duration = 2500.milliseconds
                                )
                            }
                        }
                    ) {
                        Icon(
                            Icons.Outlined.Info,
                            contentDescription = "查看采集数据"
                        )
                    }
                }
                TextButton(
                    onClick = onNavigateToImageList,
                    content = { Text("查看图像列表") }
                )
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.surface.copy(0.97f)
            )
        )
    }
}

/**
 * 有采集数据时显示其名称, 文件名作副标题; 否则只显示文件名
 */
@Composable
fun TopBarTitle(dataSite: DataSite?, media: MediaItem) {
    Column {
        Text(
            text = dataSite?.name ?: media.fileName,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // The subtitle is added only when there is a data site, because otherwise the file name is
        // already the title.
        if (dataSite != null) {
            Text(
                text = media.fileName,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun TopBarNavigationIcon(onBack: () -> Unit) {
    // The back arrow is auto-mirrored, so it flips in right-to-left layouts; a click calls onBack
    // directly.
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
    }
}
