/*
 * Shows a two-column staggered grid of watermark chartlets, with a category filter bar, per-item
 * action buttons, a floating add button and a delete dialog. The category list, the local and
 * remote chartlet lists and the dialog flags come from WaterMarkViewModel; the selected chartlet
 * and the list of placed chartlets come from MainViewModel. Tapping a card toggles the single
 * shared selection, and only the selected card shows its action buttons. Those buttons report a
 * string flag to onItemClick, which starts a use, edit, share, save or delete. The add button
 * starts the image cropper, and each finished crop is passed to saveCroppedChartlet in a
 * coroutine.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.lazy.staggeredgrid.rememberLazyStaggeredGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.Image as CoilImage
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter
import coil3.compose.rememberConstraintsSizeResolver
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import coil3.request.placeholder
import coil3.toBitmap
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.utils.ShareUtils
import com.milelio.bdcamera.utils.generateUUID
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import com.milelio.media.cropper.CropImageContractOptions
import com.milelio.media.cropper.rememberLaunchImageCropper
import com.milelio.utils.createImageUri
import kotlin.random.Random
import kotlin.time.Duration
import kotlinx.coroutines.launch

@Composable
fun WaterChartletListPanel(
    model: WaterMarkViewModel = viewModel(),
    mainModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    context: Context = LocalContext.current,
) {
    val scope = rememberCoroutineScope()
    val toastState = rememberToastState()

    val waterChartletCategoryList by model.waterChartletCategoryList.collectAsState()
    // A MutableState owned by the view model. Writing its value drives both the filter bar
    // highlight and the grid's category filter.
    var selectedWaterChartletCategory = model.selectedWaterChartletCategory

    val waterChartletLocalList by model.waterChartletLocalList.collectAsState()
    val waterChartletRemoteList by model.waterChartletRemoteList.collectAsState()

    // A MutableState holding the single selected chartlet, or null. Every card compares itself to
    // it to decide its highlight and whether its buttons appear.
    var selectedChartlet = mainModel.selectedChartlet

    // Dispatches the action flag sent by ItemButton. Any flag other than the five handled here
    // does nothing.
    fun onItemClick(flag: String, chartlet: WaterChartlet, image: CoilImage?) {
        Log.d("WaterChartletListPanel", "onItemClick flag:$flag, WaterChartlet: $chartlet")
        when (flag) {
            "Use" -> {
                // This acts on the current selection, not on the clicked chartlet, which the
                // lambda parameter shadows. Buttons only appear on the selected card, so the two
                // are the same item. With no selection nothing is placed.
                selectedChartlet.value?.let { chartlet ->
                    val localList = mainModel.userUsedList.value.toMutableList()

                    // Each use creates a fresh placement with its own uid, so using the same
                    // chartlet twice places it twice. It is anchored top-left with a random offset
                    // of 0 to 99 on each axis, so repeated placements do not land exactly on top
                    // of each other.
                    val userUsed = UserUsed(
                        uid = generateUUID(),
                        useType = UseType.WATER_CHARTLET,
                        waterId = chartlet.uid,
                        anchor = AnchorPoint.TOP_LEFT,
                        offsetX = Random.nextInt(100),
                        offsetY = Random.nextInt(100),
                        waterChartlet = chartlet
                    )
                    // save  Chartlet to local
                    localList.add(userUsed)
                    // save used chartlet to database
                    mainModel.saveUserUsed(userUsed, false)
                    // The list was copied with toMutableList and is assigned back as a new list.
                    // Observers of the state therefore see a changed value, which mutating the old
                    // list in place would not give them.
                    mainModel.userUsedList.value = localList
                }
            }

            "Edit" -> {
                // Only raises the flag that shows the edit panel. The chartlet to edit is the one
                // in the shared selection.
                model.isShowWaterChartletEditPanel.value = true
            }

            "Share" -> {
                // The loading toast uses an infinite duration, so it stays until the hide call
                // after the share URI is returned.
                toastState.show("请稍等...", ToastIcon.LOADING, Duration.INFINITE, true)
                scope.launch {
                    val uri = model.getShareWaterChartletUri(chartlet)
                    toastState.hide()
                    // A return of Uri.EMPTY is the failure signal. It shows an error toast instead
                    // of opening the share sheet with a zip MIME type.
                    if (uri == Uri.EMPTY) {
                        toastState.show("分享出错.URI")
                    } else {
                        ShareUtils.share(uri, context, "application/zip")
                    }
                }
            }

            "Save" -> {
                // show loading and save locally
                image ?: return
                // Save needs the decoded image. While Coil has not yet loaded the card, image is
                // null and the return above leaves without a toast or any change.
                toastState.show("处理中...", ToastIcon.LOADING, Duration.INFINITE, true)

                scope.launch {
                    // The name is built from the chartlet uid, for example uid abc gives
                    // waterChartlet_WATER_CHARTLET_abc.png.
                    val fileName = "waterChartlet_WATER_CHARTLET_${chartlet.uid}.png"
                    val uri = context.createImageUri(image.toBitmap(), fileName)
                    // The selection is replaced by a copy whose imageUrl is the new local URI. The
                    // copy, not the remote entry, is what gets stored, so the stored chartlet
                    // points at the local image.
                    selectedChartlet.value = chartlet.copy(imageUrl = uri.toString())
                    // The value was assigned on the line above, so the non-null assertion holds
                    // unless another write to the state happens in between.
                    val dbChartlet = selectedChartlet.value!!
                    // save to database with local uri
                    model.saveWaterChartlet(dbChartlet)

                    toastState.hide()
                    toastState.show("下载成功")

                    // 保存之后，跳转到第一个分类
                    waterChartletCategoryList.first().let {
                        // After saving, the first category is selected, so the grid switches away
                        // from the remote category it was showing.
                        selectedWaterChartletCategory.value = it
                    }
                }

            }

            "Delete" -> {
                // show delete dialog
                model.isShowDeleteChartletDialog.value = true
            }

        }
    }

    // load remote list, once per visit of the panel rather than on every recomposition
    LaunchedEffect(Unit) {
        // The check reads the remote list as it is when the effect starts. On later visits with a
        // loaded list, no reload and no toast happen. The toast is hidden only from the
        // loadWaterChartlet callback.
        if (waterChartletRemoteList.isEmpty()) {
            toastState.show("加载贴图", ToastIcon.LOADING)
            model.loadWaterChartlet {
                toastState.hide()
            }
        }
    }

    // receive the result from the image cropper
    val imageCropper = rememberLaunchImageCropper { result ->
        if (result.isSuccessful) {
            // A successful result can still carry a null uriContent. In that case the launch below
            // returns early and nothing is saved.
            val uriContent = result.uriContent
            Log.d(
                "WaterChartletListPanel",
                "launchImageCropperForAdd Image cropped and saved successfully.uri: ${uriContent}"
            )
            scope.launch {
                // Saving runs in the composition's coroutine scope, so it is cancelled if the
                // panel leaves composition before it finishes.
                saveCroppedChartlet(model, uriContent ?: return@launch)
            }

        } else {
            // A failed or cancelled crop is only logged. The user sees no toast.
            Log.e("WaterChartletListPanel", "launchImageCropper Image cropped error: ${result.error}")
        }
    }

    // The Box stacks the floating button over the grid, aligned to the bottom-end corner.
    Box {
        val gridState = rememberLazyStaggeredGridState()
        val isShowFloating = remember { mutableStateOf(true) }
        // hide the floating button while the grid is scrolling
        LaunchedEffect(key1 = gridState) {
            // snapshotFlow emits whenever isScrollInProgress changes. The button is hidden while a
            // scroll runs and shown again when it stops. The effect is keyed on gridState, which
            // is remembered, so the collector starts once.
            snapshotFlow {
                gridState.isScrollInProgress
            }.collect { value ->
                Log.d(
                    "ScrollPanel",
                    "lazyStaggeredGridState: ${value}, canScrollForward: ${gridState.canScrollForward}, firstVisibleItemIndex: ${gridState.firstVisibleItemIndex}"
                )
                isShowFloating.value = !value
            }
        }

        Column(modifier = Modifier.fillMaxSize()) {
            FilterBar(
                waterMarkCategoryList = waterChartletCategoryList,
                selectedCategory = selectedWaterChartletCategory.value,
                onFilterClick = { category ->
                    selectedWaterChartletCategory.value = category
                }
            )

            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 3.dp, end = 3.dp),
                verticalItemSpacing = 4.dp,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                state = gridState,
            ) {
                // With no category selected, the filter falls back to 流行. That value is matched
                // against each remote item's filterTags.
                val categoryFilter = selectedWaterChartletCategory.value?.name ?: "流行"
                // Any category whose name contains 我的 shows the local list unfiltered. Every other
                // name shows the remote items tagged with that exact name.
                if (categoryFilter.contains("我的")) {
                    Log.d(
                        "WaterChartletListPanel",
                        "categoryFilter:$categoryFilter, localList: ${waterChartletLocalList.size}"
                    )
                    // Tapping the selected card clears the selection, and tapping any other card
                    // replaces it. There is never more than one selection.
                    items(waterChartletLocalList) { item ->
                        ListItemContent(
                            isLocal = true,
                            chartlet = item,
                            selected = item == selectedChartlet.value,
                            onItemClick = ::onItemClick,
                            onSelectedChange = { selected ->
                                selectedChartlet.value = if (selected) item else null
                            }
                        )
                    }
                } else {
                    Log.d(
                        "WaterChartletListPanel",
                        "categoryFilter:$categoryFilter, remoteList: ${waterChartletRemoteList.size}"
                    )
                    // The filter runs again on each run of this grid content lambda. A category
                    // that no remote item is tagged with gives an empty grid.
                    val filteredList =
                        waterChartletRemoteList.filter { it.filterTags.contains(categoryFilter) }
                    items(filteredList) { item ->
                        ListItemContent(
                            isLocal = waterChartletLocalList.any { it.uid == item.uid },
                            chartlet = item,
                            selected = item == selectedChartlet.value,
                            onItemClick = ::onItemClick,
                            onSelectedChange = { selected ->
                                selectedChartlet.value = if (selected) item else null
                            }
                        )
                    }
                }

            }


        }

        // The button is passed the cropper launcher directly. Each tap on one of its sub-buttons
        // starts a new crop.
        BottomButton(
            modifier = Modifier.align(Alignment.BottomEnd),
            isShowFloating = isShowFloating,
            onAdd = imageCropper
        )

    }

    // The dialog flag lives in the view model. It is set by the Delete flag in onItemClick and
    // cleared by DeleteDialog on any button or dismiss.
    DeleteDialog(isShow = model.isShowDeleteChartletDialog, onConfirm = {
        toastState.show("处理中...", ToastIcon.LOADING, Duration.INFINITE, true)
        scope.launch {
            // With no selection nothing is deleted, but the selection is still cleared and the
            // success toast still shown. The loading toast is hidden only after the delete
            // returns.
            // delete local data, and the placements of that chartlet on the camera
            selectedChartlet.value?.let { chartlet ->
                mainModel.userUsedList.value.filter { it.useType == UseType.WATER_CHARTLET && it.waterId == chartlet.uid }
                    .forEach { mainModel.deleteUserUsed(it) }
            }
            deleteSelectedChartlet(toastState, selectedChartlet, model, context)
            // Clearing the selection removes the highlight and action buttons from every card once
            // the delete has run.
            selectedChartlet.value = null
            toastState.hide()
            toastState.show("删除成功")
        }
    })
}

// 底部按钮
@Composable
private fun BottomButton(
    modifier: Modifier,
    isShowFloating: MutableState<Boolean>,
    onAdd: (CropImageContractOptions) -> Unit
) {
    // While the grid scrolls, the whole button leaves composition. Its remembered expanded state
    // is dropped, so it comes back collapsed.
    if (isShowFloating.value) {
        Box(
            modifier = modifier
                .padding(16.dp),
        ) {

            // 定义展开状态
            var expanded by remember { mutableStateOf(false) }

            // 创建 ExtendedFloatingActionButton
            ExtendedFloatingActionButton(
                text = {
                    // 展开状态显示两个图标
                    IconButton(onClick = {
                        val fileName = "waterChartlet_${generateUUID()}.png"
                        onAdd(
                            CropImageContractOptions(
                                fileName = fileName,
                                scaleToFitAspectRatio = true
                            )
                        )
                        expanded = false
                    }) {
                        // The first entry crops with scaleToFitAspectRatio and the second with
                        // allowFlipping. Each gives the crop a new random file name, then
                        // collapses the button.
                        Icon(Icons.Filled.Add, "Extended floating action button.")
                    }
                    IconButton(onClick = {
                        val fileName = "waterChartlet_${generateUUID()}.png"
                        onAdd(
                            CropImageContractOptions(
                                fileName = fileName,
                                allowFlipping = true
                            )
                        )
                        expanded = false
                    }) {
                        Icon(Icons.Filled.Add, "Extended floating action button.")
                    }
                },
                icon = {
                    if (expanded) {
                        // In the expanded state, the back arrow rotated by 180 degrees points
                        // forward. When collapsed, ExtendedFloatingActionButton hides the text
                        // slot, so only the plus icon shows.
                        Icon(
                            Icons.Filled.ArrowBackIosNew,
                            "Extended floating action button.",
                            Modifier.rotate(180f)
                        )
                    } else {
                        // 折叠状态显示一个图标
                        Icon(Icons.Filled.Add, "Extended floating action button.")
                    }
                },
                onClick = {
                    expanded = !expanded // 切换展开和折叠状态
                },
                expanded = expanded
            )
        }
    }
}


@Composable
private fun ListItemContent(
    isLocal: Boolean,
    chartlet: WaterChartlet,
    selected: Boolean,
    onItemClick: (flag: String, chartlet: WaterChartlet, image: CoilImage?) -> Unit,
    onSelectedChange: (Boolean) -> Unit
) {
    // The outer Box lets ItemButton overlay the card, aligned to its bottom centre.
    Box {
        // A plain local, not remembered state. It is set during each composition from the painter
        // state and read by ItemButton below, so buttons built before a successful load get null.
        var image: CoilImage? = null
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(if (selected) MaterialTheme.colorScheme.secondaryContainer else MaterialTheme.colorScheme.surfaceContainerHighest)
                .clickable {
                    // The click only reports the toggled value. The parent owns the selection and
                    // decides the highlight.
                    onSelectedChange(!selected)
                }
        ) {
            // The size resolver is attached to the Image through then(sizeResolver), so Coil loads
            // at the size the layout gives the image and not at full resolution.
            val sizeResolver = rememberConstraintsSizeResolver()
            // The same drawable is used as placeholder and error image, so a failed load looks the
            // same as one still loading.
            val painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(chartlet.imageUrl)
                    .crossfade(true)
                    .size(sizeResolver)
                    .placeholder(R.drawable.bg_watermark)
                    .error(R.drawable.bg_watermark)
                    .build(),
            )
            val imageState by painter.state.collectAsState()
            // Only the Success state yields an image. Loading, Error and Empty leave image null,
            // which makes Save return early.
            image = when (imageState) {
                is AsyncImagePainter.State.Success -> {
                    (imageState as AsyncImagePainter.State.Success).result.image
                }

                else -> null
            }

            // The image fills the card width and is scaled to that width. Its height is clamped
            // between 70 and 180 dp, which gives the staggered grid cards of different heights.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .padding(10.dp)
                    .then(sizeResolver)
                    .fillMaxWidth()
                    .heightIn(70.dp, 180.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.FillWidth,
            )

            // 标题
            Text(
                text = chartlet.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .alpha(0.85f)
                    .background(if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiary),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold,
                lineHeight = 26.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onTertiary,
            )
        }

        // Placed bottom-centre with its own 40 dp bottom padding, the row sits above the title
        // strip rather than over it.
        ItemButton(
            modifier = Modifier.align(Alignment.BottomCenter),
            isShowDetail = selected,
            isLocal = isLocal,
            onItemClick = onItemClick,
            chartlet = chartlet,
            image = image
        )
    }
}


// Local: "Share", "Edit" (content uri only), "Use"
// Remote: "Save"
@Composable
private fun ItemButton(
    modifier: Modifier = Modifier,
    isShowDetail: Boolean,
    isLocal: Boolean,
    onItemClick: (flag: String, chartlet: WaterChartlet, image: CoilImage?) -> Unit,
    chartlet: WaterChartlet,
    image: CoilImage?
) {
    // Only the selected card shows buttons, which is why onItemClick can act on the shared
    // selection.
    if (isShowDetail) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // A chartlet not yet in the local list only offers Save.
            if (!isLocal) {

                IconButton(
                    onClick = { onItemClick("Save", chartlet, image) },
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(32.dp)
                        .background(
                            MaterialTheme.colorScheme.primaryContainer
                                .copy(alpha = 0.75f)
                        ),
                    enabled = true
                ) {
                    Icon(Icons.Filled.Save, contentDescription = "Extended floating action button.")
                }

            } else {
                // Runs on every composition of a selected local card, not just on clicks.
                Log.d("WaterChartletItem", "chartlet.imageUrl: ${chartlet.imageUrl}")

                // Share and Edit appear only when imageUrl starts with content. A local chartlet
                // with any other URL still gets Use.
                if (chartlet.imageUrl.startsWith("content")) {
                    // only local image can be shared
                    // share
                    IconButton(
                        onClick = { onItemClick("Share", chartlet, image) },
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(32.dp)
                            .background(
                                MaterialTheme.colorScheme.primaryContainer
                                    .copy(alpha = 0.75f)
                            ),
                        enabled = true
                    ) {
                        // The image passed along is whatever the card had decoded when this row
                        // was composed. The Share handler does not read it.
                        Icon(Icons.Default.Share, contentDescription = "Extended floating action button.")
                    }

                    // edit
                    IconButton(
                        onClick = {
                            onItemClick("Edit", chartlet, image)
                            Log.d(
                                "WaterChartletItem",
                                "onItemClick image: $image"
                            )
                        },
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(32.dp)
                            .background(
                                MaterialTheme.colorScheme.primaryContainer
                                    .copy(alpha = 0.75f)
                            ),
                        enabled = true
                    ) {
                        // The Edit handler only raises the panel flag, so the chartlet and image
                        // passed here are used only for logging.
                        Icon(Icons.Default.Edit, contentDescription = "Extended floating action button.")
                    }
                }

                // Use appears for every local card, whatever the scheme of its URL.
                IconButton(
                    onClick = {
                        onItemClick("Use", chartlet, image)
                        Log.d(
                            "WaterChartletItem",
                            "onItemClick image: $image"
                        )
                    },
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(32.dp)
                        .background(
                            MaterialTheme.colorScheme.primaryContainer
                                .copy(alpha = 0.75f)
                        ),
                    enabled = true
                ) {
                    // Check marks the action that places the selected chartlet on the camera list.
                    Icon(Icons.Default.Check, contentDescription = "Extended floating action button.")
                }
            }
        }

    }
}

// Method to handle the dialog
@Composable
private fun DeleteDialog(
    isShow: MutableState<Boolean>, onConfirm: () -> Unit,
) {
    // Visibility is driven entirely by the passed state, so the caller and the dialog share one
    // flag.
    if (isShow.value) {
        // The title slot is empty, so the message in the text slot is the dialog's only content.
        AlertDialog(
            title = {},
            onDismissRequest = {
                // Dismiss the dialog
                isShow.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        onConfirm()

                        isShow.value = false
                    }
                ) {
                    // onConfirm runs before the flag is cleared. The work it launches in a
                    // coroutine goes on after the dialog has closed.
                    Text("确定")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        isShow.value = false
                    }
                ) {
                    // Cancel and an outside dismiss both just clear the flag, and nothing is
                    // deleted.
                    Text("取消")
                }
            },
            text = {
                Text("确定删除该水印素材？删除之后不能恢复。")
            }
        )
    }
}
