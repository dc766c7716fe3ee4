/*
 * Shows the saved text watermarks in a two-column staggered grid, lets the user select one, and
 * offers share, edit and use actions plus a floating button to create a new one.
 * WaterTextListPanel gathers the view models and the collected list, then hands them to
 * ListContent, which draws each entry through ListItemContent and ItemButton and overlays
 * BottomButton. The selection lives in mainViewModel.selectedWaterText, a MutableState shared by
 * the grid, the add handler and the delete path, so a confirmed delete acts on whatever item was
 * last selected. Visibility of the delete dialog and the edit panel are MutableState<Boolean>
 * flags that child composables set and that DeleteDialog reads and clears.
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
import androidx.compose.foundation.layout.height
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
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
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
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.utils.ShareUtils
import com.milelio.bdcamera.utils.generateUUID
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import kotlin.time.Duration
import kotlinx.coroutines.launch

/**
 * The default arguments take WaterMarkViewModel from the nearest owner and MainViewModel from the
 * owner returned by getViewModelStoreOwner, so callers can pass their own instances instead.
 */
@Composable
fun WaterTextListPanel(
    waterMarkViewModel: WaterMarkViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    context: Context = LocalContext.current
) {
    // This scope is tied to the panel's composition, so a deletion coroutine launched from it is
    // cancelled if the panel leaves the screen.
    val scope = rememberCoroutineScope()
    val toastState = rememberToastState()

    // 观察ViewModel中的数据
    val selectedWaterText = mainViewModel.selectedWaterText
    // Remembered across recompositions and passed by reference: ListContent sets it to true on
    // "Delete", and DeleteDialog reads it and sets it back to false.
    val isShowDelete = remember { mutableStateOf(false) }
    // The edit flag is held by WaterMarkViewModel rather than remembered here, so writes from this
    // panel are visible to any composable that observes the view model.
    val isShowEdit = waterMarkViewModel.isShowWaterTextEditPanel


    // 观察水印加载数据
    val waterTextList by waterMarkViewModel.waterTextList.collectAsState(initial = emptyList())
    // 加载水印数据
    if (waterTextList.isEmpty())
        // This check runs on every recomposition, so while the collected list is empty, on the
        // first frame or when nothing is saved, each recomposition calls loadWaterTextList again.
        waterMarkViewModel.loadWaterTextList()

    // 处理添加水印事件
    val onAddClick: () -> Unit = {
        run {
            // Only the text is passed, so the new item's uid is whatever WaterText assigns by
            // itself.
            val newWaterText = WaterText("")
            // The blank item becomes the selection before the edit flag is raised, so the shared
            // selection already points at it when the edit panel appears.
            mainViewModel.selectedWaterText.value = newWaterText
            isShowEdit.value = true
            // Records the new watermark as used, keyed by its uid; unlike the "Use" action in
            // ListContent, the record's own uid is left empty here.
            mainViewModel.saveUserUsedForWaterText(
                UserUsed(
                    uid = "",
                    useType = UseType.WATER_TEXT,
                    waterId = newWaterText.uid
                )
            )
        }
    }

    // ListContent receives the state holders themselves, so its writes to the selection and to the
    // delete and edit flags are seen here and by DeleteDialog.
    ListContent(
        selectedWaterText,
        mainViewModel,
        isShowDelete,
        isShowEdit,
        waterTextList,
        waterMarkViewModel,
        onAddClick = onAddClick
    )

    // 处理删除水印事件
    val onDeleteConfirm: () -> Unit = {
        run {
            // The loading toast has infinite duration, so it stays visible until one of the toast
            // calls in the coroutine below replaces it.
            toastState.show("处理中...", ToastIcon.LOADING, Duration.INFINITE, true)
            scope.launch {
                // 删除水印(DB/文件); it is done when a text was selected
                val success = selectedWaterText.value != null
                deleteSelectedWaterText(selectedWaterText, toastState, waterMarkViewModel, context)
                // The list is reloaded only after a success, so the grid drops the removed entry;
                // on failure the current list stays as it is.
                if (success) {
                    // 更新水印列表
                    waterMarkViewModel.loadWaterTextList()
                    toastState.show("删除成功")
                } else {
                    toastState.show("删除失败")
                }
            }
            // The trailing Unit makes run yield Unit rather than the Job returned by scope.launch.
            Unit
        }
    }
    // The dialog is composed only while isShowDelete is true; confirming calls onDeleteConfirm and
    // then clears the flag.
    DeleteDialog(isShowDelete, onDeleteConfirm)
}

/**
 * The grid and the add button share one Box, so the button is drawn over the list at the bottom
 * end.
 */
@Composable
private fun ListContent(
    selectedWaterText: MutableState<WaterText?>,
    mainViewModel: MainViewModel,
    isShowDelete: MutableState<Boolean>,
    isShowEdit: MutableState<Boolean>,
    waterTextList: List<WaterText>,
    waterMarkViewModel: WaterMarkViewModel,
    context: Context = LocalContext.current,
    onAddClick: () -> Unit = {},
) {
    // This scope and toast state are separate from the panel's and are used only by the share flow
    // below.
    val scope = rememberCoroutineScope()
    val toastState = rememberToastState()
    Box {
        // 使用 LazyVerticalStaggeredGrid 实现上下滚动的瀑布流
        val listState = rememberLazyStaggeredGridState()

        // Starts as true, so the add button is visible before any scrolling happens.
        val isShowFloating = remember { mutableStateOf(true) } // 控制浮动按钮是否显示

        // Keyed on listState, so the collector restarts only if the grid state object changes;
        // snapshotFlow emits each time isScrollInProgress flips, which hides the button during a
        // scroll and shows it again once scrolling stops.
        LaunchedEffect(listState) {
            // 当滚动状态发生变化时更新 visible
            snapshotFlow { listState.isScrollInProgress }
                .collect { isScrolling ->
                    // 滚动中隐藏
                    isShowFloating.value = !isScrolling
                }
        }

        // 列表项按钮事件
        fun onItemClick(flag: String, waterText: WaterText) {
            Log.d("WaterTextListPanel", "onItemClick flag:$flag, WaterText: $waterText")
            // Dispatches on the action string sent by ItemButton; the strings must match exactly,
            // and an unknown string matches no branch and does nothing.
            when (flag) {
                "Use" -> {
                    // Stores a usage record with a freshly generated uid pointing at the tapped
                    // watermark; the selection itself is not changed here.
                    mainViewModel.saveUserUsedForWaterText(
                        UserUsed(
                            uid = generateUUID(),
                            useType = UseType.WATER_TEXT,
                            waterId = waterText.uid
                        )
                    )
                }

                "Edit" -> isShowEdit.value = true

                "Save" -> {}

                "Share" -> {
                    // The share flow shows a blocking loading toast, then resolves the URI in a
                    // coroutine; hide() runs before the result is checked, so the loading toast is
                    // dismissed on both paths.
                    toastState.show(
                        "请稍等...",
                        ToastIcon.LOADING,
                        Duration.INFINITE,
                        true
                    )
                    scope.launch {
                        val shareUri =
                            waterMarkViewModel.getShareWaterTextUri(
                                waterText
                            )
                        toastState.hide()
                        // 水印不存在
                        if (shareUri == Uri.EMPTY) {
                            // A Uri.EMPTY result is treated as a missing watermark, so the share
                            // sheet is skipped and an error toast is shown.
                            toastState.show("分享出错.URI")
                            return@launch
                        }
                        // The URI is shared with the "application/zip" type, so the target apps
                        // offered are those that accept a zip archive.
                        ShareUtils.share(
                            shareUri,
                            context,
                            "application/zip"
                        )
                    }
                }

                "Delete" -> isShowDelete.value = true
            }
        }

        Column(
            Modifier.fillMaxSize()
        ) {
            // Two fixed columns with 4dp gaps; a card tap passes !selected and only true is acted
            // on, so tapping the card that is already selected keeps it selected. Highlighting
            // compares uids, so it follows the watermark rather than its grid position.
            LazyVerticalStaggeredGrid(
                columns = StaggeredGridCells.Fixed(2),
                modifier = Modifier
                    .fillMaxSize()      //子组件的大小
                    .padding(start = 4.dp, end = 4.dp),
                state = listState,
                verticalItemSpacing = 4.dp,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                content = {
                    items(waterTextList) { waterText ->
                        ListItemContent(
                            waterText,
                            waterText.uid == selectedWaterText.value?.uid,
                            onItemClick = { flag, item -> onItemClick(flag, item) },
                            onSelectedChange = { selected ->
                                if (selected) selectedWaterText.value = waterText
                            }
                        )
                    }
                }
            )
        }

        // Declared after the grid in the Box, so the button is drawn above the list at the bottom
        // end.
        BottomButton(Modifier.align(Alignment.BottomEnd), isShowFloating, onAddClick)
    }
}

/**
 * Each card stacks a fixed backdrop image, the remote image and a one-line caption, with
 * ItemButton as a sibling in the outer Box so the action row is laid over the card.
 */
@Composable
private fun ListItemContent(
    waterText: WaterText,
    selected: Boolean,
    onItemClick: (String, WaterText) -> Unit,
    onSelectedChange: (Boolean) -> Unit,
) {
    // Logs on every composition of each item.
    Log.d("WaterTextItem", " WaterText: $waterText")
    Box {
        // Padding is applied before clip and background, so the rounded, tinted area is inset by
        // 4dp and the click area matches it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (selected) MaterialTheme.colorScheme.secondaryContainer
                    else MaterialTheme.colorScheme.surfaceContainerHighest
                )
                .clickable { onSelectedChange(!selected) }
        ) {
            // The drawable is drawn under the async image, so the card still has a backdrop where
            // the loaded image does not fill the 100dp height.
            Image(
                painter = painterResource(R.drawable.bg_watermark),
                contentDescription = waterText.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.FillBounds
            )
            val context = LocalContext.current
            // saveUrl is loaded with a crossfade; the placeholder and the error painter use the
            // same drawable as the backdrop, so a missing or failing URL shows the plain
            // background.
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(waterText.saveUrl)
                    .crossfade(true)
                    .build(),
                contentDescription = waterText.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(100.dp)
                    .clip(RoundedCornerShape(12.dp)),
                placeholder = painterResource(R.drawable.bg_watermark),
                error = painterResource(R.drawable.bg_watermark),
                contentScale = ContentScale.FillWidth
            )
            // The caption is aligned to the bottom, limited to one line with an ellipsis, and the
            // 0.85 alpha applies to both its text and its background.
            Text(
                text = waterText.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .alpha(0.85f)
                    .background(
                        if (selected) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.tertiary
                    ),
                color = if (selected) MaterialTheme.colorScheme.onPrimary
                else MaterialTheme.colorScheme.onTertiary,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall
            )
        }
        // ItemButton draws nothing unless the card is selected, so only the selected card shows
        // the action row, raised 40dp from the bottom.
        ItemButton(
            Modifier.align(Alignment.BottomCenter),
            selected,
            onItemClick,
            waterText
        )
    }
}

@Composable
private fun BottomButton(
    modifier: Modifier,
    isShowFloating: MutableState<Boolean>,
    onAddClick: () -> Unit
) {
    // When the button is hidden, the whole Box leaves composition, so the remembered expanded
    // state is created again when the button returns.
    if (isShowFloating.value) {
        Box(modifier = modifier.padding(16.dp)) {
            // With expanded set to false, the button shows only the add icon; the label text is
            // composed only when expanded is true.
            val expanded = remember { mutableStateOf(false) }
            ExtendedFloatingActionButton(
                text = {
                    if (expanded.value) Text(text = "创建文字水印")
                },
                icon = {
                    Icon(Icons.Filled.Add, contentDescription = null)
                },
                onClick = onAddClick,
                expanded = expanded.value
            )
        }
    }
}

@Composable
private fun ItemButton(
    modifier: Modifier = Modifier,
    selected: Boolean,
    onItemClick: (String, WaterText) -> Unit,
    waterText: WaterText
) {
    // Actions appear left to right as share, edit and use, spaced evenly across the card width.
    if (selected) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Logs imageUrl each time the row is composed.
            Log.d("WaterTextItem", "chartlet.imageUrl: ${waterText.imageUrl}")
            IconButton(
                onClick = { onItemClick("Share", waterText) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(32.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.75f)),
                enabled = true
            ) {
                Icon(Icons.Filled.Share, contentDescription = null)
            }
            IconButton(
                onClick = { onItemClick("Edit", waterText) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(32.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.75f)),
                enabled = true
            ) {
                Icon(Icons.Filled.Edit, contentDescription = null)
            }
            IconButton(
                onClick = { onItemClick("Use", waterText) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(32.dp)
                    .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.75f)),
                enabled = true
            ) {
                Icon(Icons.Filled.Check, contentDescription = null)
            }
        }
    }
}

/**
 * 删除水印对话框
 */
@Composable
private fun DeleteDialog(
    isShowDelete: MutableState<Boolean>,
    onDeleteConfirm: () -> Unit
) {
    // Tapping outside the dialog or pressing back clears the flag without calling onDeleteConfirm.
    if (isShowDelete.value) {
        AlertDialog(
            onDismissRequest = { isShowDelete.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        onDeleteConfirm()
                        isShowDelete.value = false
                    },
                    content = { Text(text = "确定") }
                )
            },
            dismissButton = {
                TextButton(
                    onClick = { isShowDelete.value = false },
                    content = { Text(text = "取消") }
                )
            },
            title = { Text(text = "删除") },
            text = { Text(text = "确定要删除吗？") }
        )
    }
}
