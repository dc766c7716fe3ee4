/*
 * Shows the media in a project's output directory as a grid with a title row per group, and lets
 * the user pick items from it. GalleryScreen holds the chosen project name and its relative path,
 * loads the project list through ProjectViewModel, and passes the path to Gallery. Gallery builds
 * its groups with rememberGalleryState and refreshes them whenever the path changes. Selection
 * lives in the caller's selectedUriList, which cells fill with uri strings. The select mode
 * decides which overlay each cell draws and whether the bottom bar is shown.
 */
package com.milelio.bdcamera.ui.gallery

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CheckCircle
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.isVideo
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.utils.ImageStoreUtils
import com.milelio.bdcamera.utils.format
import com.milelio.bdcamera.utils.loadMediaThumbnail
import com.milelio.theme.AppTheme
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * selectedUriList is owned by the caller and mutated in place by the cells. onCheck is passed
 * unchanged to Gallery and to GalleryFabButton.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GalleryScreen(
    currentProject: String = AppApplication.APP_DEFAULT_PROJECT,
    context: Context = LocalContext.current,
    selectMode: SelectMode = SelectMode.NONE,
    selectedUriList: MutableList<String>,
    projectViewModel: ProjectViewModel = viewModel(),
    onCheck: (Boolean) -> Unit
) {
    // Starts at currentProject's output directory. It changes only when a project is picked.
    var relativePath by remember {
        mutableStateOf(ImageStoreUtils.getOutputDirectory(currentProject))
    }
    val topBarState = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())
    // The project list. Entries are matched by path against currentProject, and by name against
    // the chooser's pick.
    val uiState by projectViewModel.projects.collectAsState()
    var selectedProjectName by remember {
        mutableStateOf(currentProject)
    }
    // Asks for the list once when the screen enters composition, and only if the view model holds
    // none, so a list already loaded is reused.
    LaunchedEffect(Unit) {
        if (uiState.isEmpty()) {
            projectViewModel.loadProjectList()
        }
    }
    // Runs each time the list changes, including after the load above. It sets the shown name to
    // the project whose path equals currentProject, or to an empty name when none matches, so a
    // new list also replaces a name picked in the chooser.
    LaunchedEffect(uiState) {
        if (uiState.isNotEmpty()) {
            selectedProjectName =
                uiState.find { it.path == currentProject }?.name ?: ""
        }
    }
    Scaffold(
        modifier = Modifier.nestedScroll(topBarState.nestedScrollConnection),
        topBar = {
            var containerAlpha by remember { mutableFloatStateOf(1f) }
            // 随内容滚动调整顶栏背景透明度
            LaunchedEffect(topBarState.state.contentOffset) {
                // overlappedFraction rises from 0 to 1 as content scrolls under the bar, so the
                // background fades: a fraction of 0.25 gives an alpha of 0.75. Keying the effect
                // on contentOffset reruns it on each scroll step.
                containerAlpha = 1f - topBarState.state.overlappedFraction
            }
            TopAppBar(
                title = {
                    GalleryTopBarTitle()
                },
                navigationIcon = {
                    IconButton(onClick = { context.CloseCurrent() }) {
                        Icon(imageVector = Icons.Rounded.Close, contentDescription = "Close")
                    }
                },
                actions = {
                    IconButton(onClick = {}) {
                        // Picking is handled by this chooser's callback, not by the wrapping
                        // IconButton. The callback stores the name and, when a project with it
                        // exists, points relativePath at that project's output directory, which
                        // makes Gallery reload. An unknown name changes only the title.
                        ProjectChooseButton(
                            projectName = selectedProjectName,
                            projectList = uiState,
                            selectedProjectName = selectedProjectName
                        ) { name ->
                            selectedProjectName = name
                            // find returns the first match, so when two projects share a name the
                            // earlier one's path is always used.
                            uiState.find { it.name == name }?.let { relativePath = ImageStoreUtils.getOutputDirectory(it.path) }
                        }
                    }
                    IconButton(onClick = {}) {
                        Icon(
                            Icons.Rounded.MoreVert,
                            "Localized description",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface.copy(alpha = containerAlpha)
                )
            )
        },
        bottomBar = {
            if (selectMode == SelectMode.MULTIPLE) {
                // Only multiple mode gets a bottom bar. Single mode selects through the per-cell
                // button instead.
                BottomAppBar(
                    actions = {
                        GalleryBottomBar(selectedUriList)
                    },
                    floatingActionButton = {
                        GalleryFabButton(selectedUriList, onCheck, context)
                    },
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { innerPadding ->
        Gallery(
            innerPadding,
            relativePath = relativePath,
            selectMode = selectMode,
            selectedUriList = selectedUriList,
            onCheckedChanged = onCheck
        )
    }
}

// 按分割日期显示展览用图片列表
@Composable
private fun Gallery(
    innerPadding: PaddingValues,
    modifier: Modifier = Modifier,
    relativePath: String = "",
    selectMode: SelectMode,
    selectedUriList: MutableList<String>,
    onCheckedChanged: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // Built for the starting path. The effect below refreshes the same state object whenever
    // relativePath changes, as it does after a project is picked.
    val mediaStoreMedia = rememberGalleryState(relativePath = relativePath)
    LaunchedEffect(relativePath) {
        mediaStoreMedia.refresh(
            relativePath = relativePath,
        )
    }

    val lazyGridState = rememberLazyGridState()
    // Adaptive columns fit as many cells of at least 100dp as the width allows, counting the 2dp
    // gaps. For example, 344dp of width gives (344 + 2) / (100 + 2) = 3 columns, each stretched to
    // fill the row.
    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = 100.dp),
        modifier = modifier
            .fillMaxSize()
            .padding(8.dp),
        state = lazyGridState,
        contentPadding = innerPadding,
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        // Each group adds a full-width title keyed by the group name, then its items. Group names
        // must be distinct, because a lazy grid throws on a duplicate key.
        mediaStoreMedia.mediaGroups.forEach { (group, mediaItems) ->
            item(key = group, span = { GridItemSpan(maxLineSpan) }) {
                MediaGroupTitle(group)
            }
            // Items carry no key, so each cell's remembered state follows its position in the
            // group rather than its media item. isSelected is read when the cell composes, and it
            // compares exact uri strings in a linear scan. A checkbox adds or removes this uri. A
            // single choice clears the list, adds this uri, and reports true, so the list then
            // holds exactly one entry.
            itemsIndexed(mediaItems) { _, mediaItem ->
                MediaItem(
                    isSelected = selectedUriList.any {
                        // Selection is matched by exact uri string. This is a linear scan of the
                        // selected list for every cell.
                        it == mediaItem.uri.toString()
                    },
                    selectMode = selectMode,
                    item = mediaItem,
                    // A checkbox records or drops the item; a single choice records it and
                    // finishes the selection at once.
                    onCheckedChanged = { checked ->
                        if (checked) selectedUriList.add(mediaItem.uri.toString())
                        else selectedUriList.remove(mediaItem.uri.toString())
                    },
                    onClick = {
                        selectedUriList.clear()
                        selectedUriList.add(mediaItem.uri.toString())
                        onCheckedChanged(true)
                    },
                    onLongClick = {
                        context.startActivity(Intent(Intent.ACTION_VIEW, mediaItem.uri))
                    }
                )
            }
        }
    }
}

// 展览用 title
@Composable
private fun MediaGroupTitle(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

// 展览用每个图片列表
@Composable
private fun MediaItem(
    isSelected: Boolean,
    selectMode: SelectMode,
    item: MediaItem,
    onCheckedChanged: (Boolean) -> Unit,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit
) {
    // A square cell whose outline colour shows until the thumbnail paints. A tap anywhere on the
    // cell opens the item rather than selecting it.
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .background(MaterialTheme.colorScheme.outline)
            .clickable {
                // A plain tap calls onLongClick, which opens the item's uri with ACTION_VIEW.
                onLongClick()
            }
    ) {
        val context = LocalContext.current
        // Starts as null and is replaced once loadMediaThumbnail returns. Because the key is the
        // item, a cell given a different item starts a new load.
        val asyncLoadImageBitmap by produceState<Any?>(initialValue = null, key1 = item) {
            value = loadMediaThumbnail(context, item)
        }
        // Crop scales the image to cover the square and trims the overflow. A 1920×1080 frame, for
        // example, fills the height and loses the left and right edges.
        AsyncImage(
            model = asyncLoadImageBitmap,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = ContentScale.Crop
        )

        // 视频总时长
        if (item.isVideo) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .background(
                        color = Color(0f, 0f, 0f, 0.3f),
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 6.dp, vertical = 3.dp)
            ) {
                // duration is read as milliseconds, so a value of 65000 becomes a Duration of 65
                // seconds before format turns it into text.
                Text(
                    text = item.duration
                        .toDuration(DurationUnit.MILLISECONDS)
                        .format(),
                    color = Color.White,
                    fontSize = 10.sp
                )
            }
        }

        // 选中状态覆盖层（使用 Checkbox）
        if (selectMode == SelectMode.MULTIPLE) {
            // The tint appears only on selected cells in multiple mode. It is placed before the
            // Checkbox so the checkbox draws on top of it.
            if (isSelected) {
                Box(
                    modifier = Modifier
                        .aspectRatio(1f)
                        .background(
                            color = Color.Blue.copy(alpha = 0.2f)
                        )
                ) {
                }
            }
            // The 8dp right and 8dp upward offset pushes the checkbox partly past the cell's
            // top-right corner. Toggling it reports the new state, and Gallery then adds or
            // removes this uri.
            Checkbox(
                checked = isSelected,
                onCheckedChange = { checked ->
                    onCheckedChanged(checked)
                },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(0.dp)
                    .offset(x = 8.dp, y = (-8).dp),
                colors = CheckboxDefaults.colors(uncheckedColor = Color.White)
            )
        }

        // 选项模式
        if (selectMode == SelectMode.SINGLE) {
            // In single mode this button is the only way to choose an item. It calls onClick,
            // which replaces the whole selection with this item and reports true.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .size(24.dp)
                    .background(
                        color = Color.Black.copy(alpha = 0.2f)
                    )
            ) {
                IconButton(onClick = { onClick() }) {
                    Icon(imageVector = Icons.Rounded.CheckCircle, contentDescription = null)
                }
            }
        }
    }
}

/**
 * Both previews pass an empty list and ignore onCheck. The view model and context fall back to
 * their defaults, as they do in the app.
 */
@Preview
@Composable
fun GalleryScreenPreview() {
    AppTheme {
        GalleryScreen(selectedUriList = mutableListOf()) {

        }
    }
}

/**
 * The same screen drawn with the dark theme.
 */
@Preview
@Composable
fun GalleryScreenDark() {
    AppTheme(darkTheme = true) {
        GalleryScreen(selectedUriList = mutableListOf()) {

        }
    }
}
