/*
 * Pages full screen through a list of media items and ties each one to its data site, with an info
 * sheet, editing, jump-to-item from the gallery and deletion. The pager's current page sets
 * selectedMediaItem, and that value keys the lookup of selectedDataSite. The info button and the
 * return from editing both reload dataSiteWithExtends, which the sheet reads. Deletion is handed
 * mediasDelegate, the list the pager counts and keys its pages by. A second dialog, titled as a
 * failed delete, asks for the Pictures folder through a document tree picker and stores the
 * granted uri in the view model.
 */
package com.milelio.bdcamera.ui.gallery

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.isImage
import com.milelio.bdcamera.model.isVideo
import com.milelio.bdcamera.ui.maps.BottomSheetDataSiteInfo
import com.milelio.bdcamera.ui.project.ProjectFragment
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.ui.project.rememberLaunchProjectActivity
import com.milelio.bdcamera.utils.ImageStoreUtils
import com.milelio.components.ui.rememberToastState
import kotlinx.coroutines.launch

/**
 * Pages through medias from index current: images zoom, videos play. The top bar names the item's
 * data site; the bottom bar opens that site's info sheet and deletes the item (and its site).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WeMediaPreviewScreen(
    medias: Array<MediaItem>,
    current: Int = 0,
    projectViewModel: ProjectViewModel = viewModel(),
    context: Context = LocalContext.current,
) {
    // Sheet animations, page scrolls and deletion all run in this scope. Its coroutines are
    // cancelled when the screen leaves the composition.
    val scope = rememberCoroutineScope()
    // Only handed to the top bar.
    val toast = rememberToastState()
    // A snapshot-state copy of medias. The pager reads its size and keys from it, so removing an
    // item changes the page count without touching the caller's array.
    val mediasDelegate: MutableState<MutableList<MediaItem>> =
        remember { mutableStateOf(medias.toList().toMutableStateList()) }
    // medias must not be empty: coerceIn throws on the range 0..-1, and medias[startPage] below
    // would fail too. For example, current 7 with 5 items gives page 4, and -1 gives 0.
    val startPage = current.coerceIn(0, medias.lastIndex)
    // The count lambda reads mediasDelegate each time, so it follows deletions.
    val pagerState = rememberPagerState(initialPage = startPage) { mediasDelegate.value.size }
    // Seeded from the start page and updated by the page collector.
    val selectedMediaItem = remember { mutableStateOf(medias[startPage]) }
    // Null while the selected media has no data site. The Info button and the delete text depend
    // on it.
    val selectedDataSite = remember { mutableStateOf<DataSite?>(null) }
    // What the info sheet shows. The sheet is only composed once this is non-null.
    val dataSiteWithExtends = remember { mutableStateOf<DataSiteWithExtends?>(null) }
    // Toggled by tapping an image. Both bars animate on it.
    val isShowBar = remember { mutableStateOf(true) }
    val isShowDataSiteInfo = remember { mutableStateOf(false) }
    val isShowDeleteDialog = remember { mutableStateOf(false) }
    val isShowPermissionDialog = remember { mutableStateOf(false) }
    // Starts hidden, and skipHiddenState is false so the sheet can return to Hidden. The effect
    // below relies on that.
    val bottomSheetDataSiteInfoState = rememberBottomSheetScaffoldState(
        rememberStandardBottomSheetState(initialValue = SheetValue.Hidden, skipHiddenState = false)
    )

    // 当前页 -> 选中的媒体 -> 其采集数据
    LaunchedEffect(pagerState) {
        // snapshotFlow emits on every page change. The effect is keyed on pagerState, so it
        // collects for the life of the pager.
        snapshotFlow { pagerState.currentPage }
            .collect(MediaPreviewPageCollector(mediasDelegate, selectedMediaItem))
    }
    // Keyed on the selected item, so each page change cancels the previous lookup and starts a new
    // one.
    LaunchedEffect(selectedMediaItem.value) {
        // Looks the site up by siteImageUri, so a photo listed through the files collection still
        // finds the site filed under its images row.
        selectedDataSite.value = projectViewModel.getDataSiteByUri(selectedMediaItem.value.siteImageUri())
        // Runs after the lookup, so it works on the site just found.
        loadDataSiteInfo(dataSiteWithExtends, bottomSheetDataSiteInfoState, scope, selectedDataSite, projectViewModel)
    }
    // The sheet is composed only while asked for: its scaffold would otherwise cover the pager.
    LaunchedEffect(bottomSheetDataSiteInfoState.bottomSheetState.currentValue) {
        // Whether the sheet was dragged down or hidden by code, reaching Hidden clears the flag,
        // and the sheet is removed.
        if (bottomSheetDataSiteInfoState.bottomSheetState.currentValue == SheetValue.Hidden) {
            isShowDataSiteInfo.value = false
        }
    }

    // 编辑采集数据后重新读取
    val launchDataSiteEdit = rememberLaunchProjectActivity {
        // Refresh runs first, so the reloaded sheet info comes from the edited site.
        scope.launch {
            refreshSelectedDataSite(selectedDataSite, projectViewModel)
            loadDataSiteInfo(dataSiteWithExtends, bottomSheetDataSiteInfoState, scope, selectedDataSite, projectViewModel)
        }
    }
    // 图像列表中选中的媒体在预览中打开
    val launchGallery = rememberLaunchGalleryActivity { picked ->
        val page = mediasDelegate.value.indexOfFirst { it.uri.toString() == picked?.firstOrNull() }
        // -1 when the result is null, empty or holds a uri not in this list. In that case the
        // pager stays where it is. Uris are compared as strings.
        if (page >= 0) {
            scope.launch { scrollToPageAfterDelay(pagerState, page) }
        }
    }
    // 删除失败时授权 Pictures 目录, 之后以文件方式删除
    val launchPicturesDirPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        if (uri != null && uri.toString().endsWith(Environment.DIRECTORY_PICTURES)) {
            // Persisting the grant keeps write access to the folder after the app restarts. It is
            // only taken for a uri ending in Pictures.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // Stores the granted tree uri in the view model's preferences.
            projectViewModel.updatePrefPicturesDirectoryUri(uri)
        } else if (uri != null) {
            // A null uri means the picker was cancelled, so it shows no toast. Any other folder
            // gets this message.
            Toast.makeText(context, "浏览的目录不是Pictures,请重新操作.", Toast.LENGTH_SHORT).show()
        }
        // Closes the dialog on every outcome, cancel included.
        isShowPermissionDialog.value = false
    }

    // Children are drawn in order: pager, then both bars, then the sheet on top.
    Box(modifier = Modifier.fillMaxSize()) {
        // Pages are keyed by uri, so a page keeps its state when earlier items are deleted. Uris
        // in the list must be unique, as pager keys must be.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            key = { mediasDelegate.value[it].uri }
        ) { page ->
            val media = mediasDelegate.value[page]
            // Anything not a video is shown as an image.
            if (media.isVideo) {
                // Each video page builds its own player state from its uri.
                WeVideoPlayer(rememberVideoPlayerState(videoSource = media.uri))
            } else {
                // Hiding the bars by tap also hides the sheet. Showing them does not reopen it.
                ImagePreview(
                    image = media,
                    onTap = {
                        isShowBar.value = !isShowBar.value
                        if (!isShowBar.value) {
                            // Launched because hiding animates and suspends.
                            scope.launch { hideBottomSheet(bottomSheetDataSiteInfoState) }
                        }
                    },
                    isShowBar = isShowBar
                )
            }
        }

        // A new MediaPreviewTopBarContent is built on each recomposition with the current site and
        // item, and Content runs with it as receiver.
        AnimatedVisibility(visible = isShowBar.value, modifier = Modifier.align(Alignment.TopCenter)) {
            with(
                MediaPreviewTopBarContent(
                    dataSite = selectedDataSite.value,
                    selectedMediaItem = selectedMediaItem.value,
                    onBack = { context.CloseCurrent() },
                    toast = toast,
                    onNavigateToImageList = {
                        launchGallery(AppApplication.APP_DEFAULT_PROJECT, SelectMode.SINGLE)
                    }
                )
            ) { Content() }
        }

        // Shown and hidden together with the top bar.
        AnimatedVisibility(visible = isShowBar.value, modifier = Modifier.align(Alignment.BottomCenter)) {
            BottomAppBar(actions = {
                if (selectedDataSite.value != null) {
                    // The flag is set before loading. The sheet appears as soon as
                    // dataSiteWithExtends is filled.
                    IconButton(onClick = {
                        isShowDataSiteInfo.value = true
                        scope.launch {
                            // Reads from selectedDataSite, so it only runs when a site exists.
                            loadAndShowDataSite(selectedDataSite, dataSiteWithExtends, projectViewModel, bottomSheetDataSiteInfoState)
                        }
                    }) { Icon(Icons.Outlined.Info, contentDescription = "查看采集数据") }
                }
                IconButton(onClick = { isShowDeleteDialog.value = true }) {
                    Icon(Icons.Outlined.Delete, contentDescription = "删除")
                }
            })
        }

        // Both conditions are needed: a requested sheet with no data yet is not composed.
        if (isShowDataSiteInfo.value && dataSiteWithExtends.value != null) {
            // On edit, the sheet is hidden and the edit screen opens for the site's uid.
            // launchDataSiteEdit reloads the site on return.
            BottomSheetDataSiteInfo(
                state = bottomSheetDataSiteInfoState,
                dataSiteWithExtends = dataSiteWithExtends,
                model = projectViewModel,
                hostMapView = false,
                onClickEdit = { site ->
                    scope.launch { hideBottomSheetSecond(bottomSheetDataSiteInfoState) }
                    launchDataSiteEdit(site.dataSite.uid, ProjectFragment.ProjectScreenType.DataSiteEditScreen.ordinal)
                }
            )
        }
    }

    // The message adds "and its data" only when a data site is selected.
    if (isShowDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { isShowDeleteDialog.value = false },
            title = { Text("删除") },
            text = {
                Text(if (selectedDataSite.value != null) "删除此文件及其采集数据?" else "删除此文件?")
            },
            confirmButton = {
                TextButton(onClick = {
                    scope.launch {
                        // Runs first in the coroutine, before deleteSelectedMedia.
                        hideBottomSheetFirst(bottomSheetDataSiteInfoState)
                        // Gets isShowPermissionDialog, the flag that opens the Pictures-folder
                        // dialog below.
                        deleteSelectedMedia(
                            projectViewModel,
                            context,
                            isShowDeleteDialog,
                            isShowPermissionDialog,
                            pagerState,
                            selectedMediaItem,
                            selectedDataSite,
                            mediasDelegate
                        )
                    }
                }, content = ConfirmButtonContent)
            },
            dismissButton = {
                TextButton(onClick = { isShowDeleteDialog.value = false }) { Text("取消") }
            }
        )
    }

    // Confirm opens the tree picker with no start uri. The result goes to launchPicturesDirPicker,
    // which also closes this dialog.
    if (isShowPermissionDialog.value) {
        AlertDialog(
            onDismissRequest = { isShowPermissionDialog.value = false },
            title = { Text("删除失败") },
            text = { Text("请选择相册(Pictures)目录并授权, 之后再删除。") },
            confirmButton = {
                TextButton(onClick = { launchPicturesDirPicker.launch(null) }, content = AlbumButtonContent)
            },
            dismissButton = {
                TextButton(onClick = { isShowPermissionDialog.value = false }) { Text("取消") }
            }
        )
    }
}

/**
 * A photo's data site is filed under the photo's row in the images collection (the uri the camera
 * saved to), while the media list reads the same row through the files collection.
 */
private fun MediaItem.siteImageUri(): String =
    if (isImage && uri.authority == MediaStore.AUTHORITY) {
        ContentUris.withAppendedId(ImageStoreUtils.mediaStoreCollection, ContentUris.parseId(uri)).toString()
    } else {
        // Videos and uris outside MediaStore are looked up as they are.
        uri.toString()
    }
