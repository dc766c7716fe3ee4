/*
 * Shows watermark choices as a row of category chips above a two-column staggered grid of cards,
 * both emitted directly into whatever layout the caller provides. The panel collects three lists
 * from WaterMarkViewModel and keeps the chosen category in that view model's
 * selectedWaterMarkCategory state. A chip click writes that state, and the next recomposition
 * rebuilds the grid. Categories whose name contains "我的" show the local list as cards with share
 * and edit buttons; every other category shows the remote list filtered by tag. Tapping any card
 * writes the caller-owned selectedWaterMarkVal, and card buttons go through onWaterMarkItemClick,
 * which either shares a zip or raises CameraViewModel's edit-panel flag.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.utils.ShareUtils
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState
import com.milelio.components.ui.rememberToastState
import com.milelio.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.Duration

/**
 * Both view models default to viewModel(), so they come from the nearest ViewModelStoreOwner and
 * are shared with other screens using the same owner. The selection state belongs to the caller
 * and is only written here.
 */
@Composable
fun WaterMarkListPanel(
    viewModel: WaterMarkViewModel = viewModel(),
    cameraViewModel: CameraViewModel = viewModel(),
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,

    context: Context = LocalContext.current
) {
    // The scope is tied to this composition, so a share coroutine still running is cancelled when
    // the panel leaves the screen.
    val scope = rememberCoroutineScope()
    val toastState = rememberToastState()

    // Each flow starts from an empty list, so the first frame draws an empty grid until the view
    // model emits.
    val waterMarkCategoryList by viewModel.waterMarkCategoryList.collectAsState(initial = listOf())
    val waterMarkRemoteList by viewModel.waterMarkRemoteList.collectAsState(initial = listOf())
    val waterMarkLocalList by viewModel.waterMarkLocalList.collectAsState(initial = listOf())

    // The MutableState object itself is kept, not its value, so onFilterClick can write it.
    // Reading .value below makes the chips and grid follow changes.
    val selectedWaterMarkCategory  = viewModel.selectedWaterMarkCategory
    // This only logs. It reruns whenever the collected local list changes, which helps show when
    // the "我的" grid should refresh.
    LaunchedEffect(waterMarkLocalList) {
        Log.i("WaterMarkListPanel", "LaunchedEffect waterMarkLocalList: ${waterMarkLocalList.size}")
    }

    FilterBar(
        waterMarkCategoryList,
        selectedWaterMarkCategory.value,
        onFilterClick = { category ->
            onFilterClick(selectedWaterMarkCategory, category)
        }
    )

    LazyVerticalStaggeredGrid(
        columns = StaggeredGridCells.Fixed(2),
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 3.dp, end = 3.dp),
        verticalItemSpacing = 4.dp,
        horizontalArrangement = Arrangement.spacedBy(3.dp),
    ) {
        // With no category chosen yet the filter falls back to "通用", so remote cards tagged "通用"
        // show first.
        val categoryFilter = selectedWaterMarkCategory.value?.name ?: "通用"
        // This is a substring test. A category named "我的水印", for example, also selects the local
        // branch.
        if (categoryFilter.contains("我的")) {
            Log.d("WaterMarkPanel", "categoryFilter:$categoryFilter, waterMarkLocalList: ${waterMarkLocalList.size}")

            val filterList = waterMarkLocalList
            // Cards are keyed by index. The highlight uses == on WaterMarkWithExtends, so it
            // depends on that type's equality.
            items(filterList.size) { index ->
                WaterMarkItem(
                    selectedWaterMarkVal.value == filterList[index],
                    filterList[index].waterMark,
                    true, { flag, waterMark ->
                        // Edit works on the clicked card, so it becomes the selection first.
                        if (flag == "Edit") selectedWaterMarkVal.value = filterList[index]
                        // Local cards are built with selectable = true, which is what shows their
                        // share and edit buttons.
                        onWaterMarkItemClick(toastState, scope, cameraViewModel, viewModel, context, flag, waterMark)
                    }
                ) { _ ->
                    selectedWaterMarkVal.value = filterList[index]
                }
            }
        } else {
            Log.d("WaterMarkPanel", "categoryFilter:$categoryFilter, waterMarkRemoteList: ${waterMarkRemoteList.size}")

            // A remote watermark needs the exact category name in its filterTags. One tagged
            // ["通用", "旅行"] appears under both chips.
            val filterList = waterMarkRemoteList.filter { extends ->
                extends.waterMark.filterTags.contains(categoryFilter)
            }
            items(filterList.size) { index ->
                WaterMarkItem(
                    selectedWaterMarkVal.value == filterList[index],
                    filterList[index].waterMark,
                    false, { flag, waterMark ->
                        onWaterMarkItemClick(toastState, scope, cameraViewModel, viewModel, context, flag, waterMark)
                    }
                ) { _ ->
                    selectedWaterMarkVal.value = filterList[index]
                }
            }
        }
    }
}

/**
 * Writing the shared state is enough to move the chip highlight and re-filter the grid. Nothing
 * else is notified.
 */
private fun onFilterClick(selectedCategory: MutableState<WaterMarkCategory?>, category: WaterMarkCategory) {
    selectedCategory.value = category
    Log.d("WaterMarkListPanel", "onFilterClick selectedCategory: ${selectedCategory.value}")
}

/**
 * The action is chosen by the flag string that WaterMarkItem's buttons send, "Share" or "Edit".
 * Any other flag is only logged.
 */
private fun onWaterMarkItemClick(
    toastState: ToastState,
    scope: CoroutineScope,
    cameraViewModel: CameraViewModel,
    viewModel: WaterMarkViewModel,
    context: Context,
    flag: String,
    waterMark: WaterMark
) {
    Log.d("WaterMarkListPanel", "onWaterMarkItemClick flag:$flag, waterMark: $waterMark")
    if (flag == "Share") {
        // The loading toast has no timeout. It stays until hide() runs after the suspend call
        // returns, on both the success path and the empty-Uri path.
        toastState.show("请稍等...", ToastIcon.LOADING, Duration.INFINITE, true)
        scope.launch {
            val shareUri = viewModel.getShareWaterMarkWithExtendsUri(waterMark.id)
            toastState.hide()
            // Uri.EMPTY is how the view model reports that no share file was produced. That case
            // shows a failure toast instead of opening the share sheet.
            if (shareUri == Uri.EMPTY) {
                toastState.show("分享失败", ToastIcon.FAIL)
            } else {
                // The file is offered to other apps with the zip MIME type.
                ShareUtils.share(shareUri, context, "application/zip")
            }
        }
    } else if (flag == "Edit") {
        // Edit only raises the panel flag; the caller has already selected the clicked watermark.
        cameraViewModel.isShowWaterMarkEditPanel.value = true
    }
}

/**
 * FilterBar holds no state of its own. The caller passes in the selection and receives chip clicks
 * through onFilterClick.
 */
@Composable
fun FilterBar(waterMarkCategoryList: List<WaterMarkCategory>, selectedCategory: WaterMarkCategory?,
              onFilterClick: (WaterMarkCategory)-> Unit, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 7.dp, end = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // Chips are built by index in list order, so the chip order follows the category list
            // the view model emits.
            items(waterMarkCategoryList.size) { index ->
                FilterChip(selectedCategory, waterMarkCategoryList.get(index), onFilterClick)
            }
        }
    }
}

/**
 * A category chip, checked while it is the selected category (matched by id).
 */
@Composable
private fun FilterChip(
    selectedCategory: WaterMarkCategory?,
    category: WaterMarkCategory,
    onFilterClick: (WaterMarkCategory) -> Unit
) {
    // The fully qualified name is needed because the private FilterChip declared here would
    // otherwise shadow the material3 composable.
    androidx.compose.material3.FilterChip(
        selected = selectedCategory?.id == category.id,
        onClick = { onFilterClick(category) },
        label = { Text(category.name) }
    )
}

/**
 * One watermark card. The selectable flag chooses the colors and border, and only selectable cards
 * get share and edit buttons. The faded background image is sized from the measured size of the
 * loaded watermark image.
 */
@Composable
fun WaterMarkItem(
    selected: Boolean,
    waterMark: WaterMark,
    selectable: Boolean,
    onWaterMarkItemClick: (String, WaterMark) -> Unit,
    onSelect: (Boolean) -> Unit
) {
    Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Selectable (local) cards get a secondary container and a primary border. Remote cards
        // get the highest surface container and no visible border.
        val containColor = if (selectable) MaterialTheme.colorScheme.secondaryContainer
            else MaterialTheme.colorScheme.surfaceContainerHighest
        val borderColor = if (selectable) MaterialTheme.colorScheme.primary else Color.Transparent

        // Measured size of the watermark image, used to size the background behind it
        val imageContainerSize = remember {
            mutableStateOf(IntSize.Zero)
        }
        val density = LocalDensity.current

        // The request is rebuilt on each recomposition from imageUrl, with a crossfade when the
        // image arrives.
        val imageRequeat = ImageRequest.Builder(LocalContext.current)
            .data(waterMark.imageUrl)
            .crossfade(true)
            .build()

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(containColor)
                .border(2.dp, borderColor, RoundedCornerShape(12.dp))
                .clickable {
                    // onSelect receives !selectable, so it is false for local cards and true for
                    // remote ones. Both callers in this panel ignore the value.
                    onSelect(!selectable)
                },
            contentAlignment = Alignment.TopStart
        ) {
            // The requested size converts the measured pixels to dp and adds 16dp of width and
            // 30dp of height. For example, 300×200 px at density 2.0 requests 166dp×130dp. Before
            // the first measurement the size is IntSize.Zero, so the request is 16dp×30dp.
            Image(
                painter = painterResource(id = R.drawable.bg_watermark),
                contentDescription = "",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(12.dp))
                    .size(
                        width = density.run { imageContainerSize.value.width.toDp() } + 16.dp,
                        height = density.run { imageContainerSize.value.height.toDp() } + 30.dp,
                    ),
                contentScale = ContentScale.FillBounds,
                alpha = 0.6f
            )
            // The image height is kept between 100dp and 240dp. The 23dp bottom padding leaves
            // room for the name strip, and onSizeChanged writes imageContainerSize, which
            // recomposes the background above.
            AsyncImage(
                model = imageRequeat,
                contentDescription =
                    waterMark.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(0.95f)
                    .heightIn(min = 100.dp, max = 240.dp)
                    .padding(start = 4.dp, top = 4.dp, end = 4.dp, bottom = 23.dp)
                    .clip(RoundedCornerShape(18.dp))
                    .onSizeChanged { imageContainerSize.value = it },
                placeholder = painterResource(R.drawable.bg_watermark),
                contentScale = ContentScale.FillWidth
            )
            // The name sits along the card's bottom edge on a single line, ending in an ellipsis
            // when too long, with colors that follow the selectable flag.
            Text (
                text = waterMark.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .alpha(0.85f) // 半透明
                    .background(if (selectable) MaterialTheme.colorScheme.primary
                        else MaterialTheme.colorScheme.tertiary),
                color = if (selectable) MaterialTheme.colorScheme.onPrimary
                        else MaterialTheme.colorScheme.onTertiary,
                fontWeight = FontWeight.Bold,
                lineHeight = 28.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        // The button row sits 42dp above the outer box's bottom, which keeps it clear of the name
        // strip.
        if (selectable) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 42.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // This sends the "Share" flag, which onWaterMarkItemClick matches exactly.
                IconButton(
                    onClick = {
                        onWaterMarkItemClick("Share", waterMark)
                    },
                    modifier = Modifier.clip(shape = CircleShape).size(32.dp)
                        .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.7f))
                ) {
                    Icon(
                        imageVector = Icons.Default.Share,
                        contentDescription = "分享",
                        modifier = Modifier.fillMaxSize(),
                    )
                }
                // This sends the "Edit" flag. In the local grid, the caller first selects this
                // card and then raises the edit panel.
                IconButton(
                    onClick = {
                        onWaterMarkItemClick("Edit", waterMark)
                    },
                    modifier = Modifier.clip(shape = CircleShape)
                        .size(32.dp).background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.7f))
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = "编辑",
                        modifier = Modifier.fillMaxSize(),
                    )
                }
            }
        }
    }
}

/**
 * The preview renders only the AppTheme wrapper, with no panel content inside it.
 */
@Composable
@Preview(showBackground = true)
fun WaterMarkPanelPreview() {
    AppTheme {
    }
}
