/*
 * Deletes the media item shown in the preview pager and brings the shared Compose state into line
 * with it. The file is deleted by URI through the view model, then its linked data site is
 * deleted. The item is removed from the list, and the screen either closes or moves the pager to a
 * neighbouring item.
 */
package com.milelio.bdcamera.ui.gallery

import android.content.Context
import android.util.Log

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState

import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.ui.project.ProjectViewModel

suspend fun deleteSelectedMedia(
    projectViewModel: ProjectViewModel,
    context: Context,
    isShowDeleteDialog: MutableState<Boolean>,
    isShowPermissionDialog: MutableState<Boolean>,
    pagerState: PagerState,
    selectedMediaItemDelegate: MutableState<MediaItem>,
    selectedDataSiteDelegate: MutableState<DataSite?>,
    mediasDelegate: MutableState<MutableList<MediaItem>>
) {
    // A count of zero is treated as failure, and the selected item's URI is the only input.
    val deleteCount: Int = projectViewModel.deleteMediaByUri(
        context,
        selectedMediaItemDelegate.value.uri
    )

    if (deleteCount == 0) {
        Log.e(
            "WeMediaPreviewScreen",
            "Failed to delete file selectedMediaItem.uri: ${selectedMediaItemDelegate.value.uri}"
        )
        isShowDeleteDialog.value = false
        // On failure the delete dialog gives way to the permission dialog, and the list, the pager
        // and the data site stay untouched.
        isShowPermissionDialog.value = true
        return
    }

    Log.d("WeMediaPreviewScreen", "File deleted successfully")

    // Remove the data site linked to the deleted file
    val dataSite = selectedDataSiteDelegate.value
    if (dataSite != null) {
        projectViewModel.deleteDataSitesSuspend(listOf(dataSite))
    }

    // The pager's current page is used as the deleted item's index in mediasDelegate, so the two
    // must stay aligned.
    val currentIndex = pagerState.currentPage
    if (deleteCount > 0) {
        // The list is changed in place and the state object is not reassigned.
        mediasDelegate.value.removeAt(currentIndex)
    }

    // With no items left, the context is cast to MediaPreviewActivity and finished, so the caller
    // must pass that activity.
    if (mediasDelegate.value.isEmpty()) {
        (context as MediaPreviewActivity).finish()
    } else {
        // Example: with three items and page 2 deleted, two remain and lastIndex is 1, so the
        // selection and the pager move to index 1.
        val safeIndex = currentIndex.coerceAtMost(mediasDelegate.value.lastIndex)
        selectedMediaItemDelegate.value = mediasDelegate.value[safeIndex]
        pagerState.scrollToPage(safeIndex)
    }
    isShowDeleteDialog.value = false
}
