/*
 * Shows one project's data sites as a paged, filterable list, with a selection mode and a delete
 * confirmation dialog. The screen holds the selection, search text, favourite flag and dialog flag
 * as Compose state and passes the same state objects to the top bar, the filter bar and each list
 * item, so a change made in one place is seen by the others. Every reload calls
 * viewModel.loadDataSites with the current filter types, search text, project uid and favourite
 * flag. Results come back through viewModel.dataSites as paging items. The list shows a header,
 * one card per loaded site, then at most one loading or error row chosen from the paging load
 * state.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.paging.compose.collectAsLazyPagingItems
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.ui.maps.MySnackBarHost
import kotlinx.coroutines.launch

/**
 * 显示AppBar和数据站点列表
 * @param navigateToBack Function0<Unit> 导航回上一界面
 * @param onClickedDataSite Function1<DataSite, Unit>
 * @param onOpenMap Function1<DataSite, Unit>
 */
@Composable
fun DataSiteListScreen(
    viewModel: ProjectViewModel,
    navigateToBack: () -> Unit,
    project: Project,
    context: Context = LocalContext.current,
    onClickedDataSite: (DataSite) -> Unit,
    onOpenMap: (DataSite) -> Unit
) {
    // Scope tied to this composable's lifetime; it is handed to the top bar content, so any
    // coroutine launched there is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Collecting here turns the view model's paging flow into items that recompose the list
    // whenever a page loads or the load state changes.
    val dataSites = viewModel.dataSites.collectAsLazyPagingItems()
    val isSelecting = remember { mutableStateOf(false) }
    // Typed as a read-only Set, so a selection change must assign a new set to value; changing the
    // set in place would not notify the state, and the cards and top bar would not recompose.
    val selectedDataSites = remember { mutableStateOf<Set<DataSite>>(mutableSetOf()) }
    val searchQuery = remember { mutableStateOf("") }
    val isFav = remember { mutableStateOf(false) }

    val showDeleteDialog = remember { mutableStateOf(false) }
    // The view model's own state object, not a local copy: the filter chips write it and
    // loadDataSites reads it.
    val filterTypes = viewModel.filterTypes

    // Reads every state value at call time, so it always queries with the latest filters, search
    // text and favourite flag rather than those captured at the first composition.
    fun loadDataSites(){
        viewModel.loadDataSites(filterTypes.value, searchQuery.value, project.uid, isFav.value)
    }
    // A Unit key runs this once, when the screen enters composition; later reloads come only from
    // the import result, the filter bar and the top bar.
    LaunchedEffect(key1 = Unit) {
        loadDataSites()
    }

    // Reloads only for a positive result; a null, zero or negative result leaves the current list
    // as it is.
    val launchImportExport = rememberLaunchImportExportActivity{ result ->
        Log.d("ImportExportActivity", "launcherImportExportActivity result: $result")
        // 如果导入成功
        if(result != null && result > 0)
            loadDataSites()
    }

    // The top bar is built from a content object that receives the shared state holders, so its
    // selection and delete actions act on the same state that the list and the dialog read.
    Scaffold(
        topBar = {
            DataSiteListScreenContent(
                project,
                navigateToBack,
                isSelecting,
                scope,
                viewModel,
                launchImportExport,
                dataSites,
                filterTypes,
                selectedDataSites,
                showDeleteDialog,
                isFav,
                searchQuery
            ).Content()
        },
        snackbarHost = { MySnackBarHost(viewModel.snackbarHostState) },
        content = { padding ->
            Column(
                modifier = Modifier.padding(padding)
            ) {
                // One flag shared by the empty-state header and every item: the header shows the
                // empty content while it is set, and the first loaded item clears it.
                val isShowEmpty =
                    remember { mutableStateOf(false) } // 是否显示空列表提示
                // 搜索条
                fun onReload(){
                    // Same query as loadDataSites above, kept local so FilterBar can take it as a
                    // plain function reference.
                    viewModel.loadDataSites(filterTypes.value, searchQuery.value, project.uid, isFav.value)
                }

                // The filter bar writes searchQuery and filterTypes itself and then calls
                // onReload, so the write always comes before the query.
                FilterBar(searchQuery, filterTypes, ::onReload)

                // Remembered, so the scroll position survives recomposition, including reloads
                // that replace the paged items.
                val listState = rememberLazyListState()
                LazyColumn(
                    modifier = Modifier.fillMaxWidth(),
                    state = listState
                ) {
                    // Runs each time the list content is rebuilt, so it logs every load-state
                    // change, not just one per load.
                    Log.d("DataSiteListScreen", "dataSites.loadState: ${dataSites.loadState}")
                    // Header
                    item(content = {
                        with(DataSiteListItemContent(dataSites, isShowEmpty)) { invoke() }
                    })
                    // Items
                    // 带Paging
                    items(dataSites.itemCount) { index ->
                        with(DataSiteItemContent(dataSites, isShowEmpty, selectedDataSites, isSelecting,
                            onOpenMap, onClickedDataSite, viewModel
                        )) { invoke(index) }
                    }

                    // Show loading indicator or error item by load state
                    if (dataSites.loadState.refresh is androidx.paging.LoadState.Loading) {
                        // Only one footer row is shown: refresh loading wins, then append loading,
                        // then refresh error, then append error. For example, a refresh error
                        // reported while an append is loading shows the spinner and no error.
                        item {
                            LoadingItem()
                        }
                    } else if (dataSites.loadState.append is androidx.paging.LoadState.Loading) {
                        item {
                            LoadingItem()
                        }
                    } else if (dataSites.loadState.refresh is androidx.paging.LoadState.Error) {
                        // The loadState property cannot be smart-cast after the check, so it is
                        // read again and cast explicitly; the cast holds because the branch was
                        // entered only when this state was an Error.
                        val e = dataSites.loadState.refresh as androidx.paging.LoadState.Error
                        item {
                            ErrorItem(e.error.message)
                        }
                    } else if (dataSites.loadState.append is androidx.paging.LoadState.Error) {
                        // Same explicit re-read and cast for an append error, which shows under
                        // the items already loaded.
                        val e = dataSites.loadState.append as androidx.paging.LoadState.Error
                        item {
                            ErrorItem(e.error.message)
                        }
                    }
                }
            }
        }
    )
    // 是否显示删除提醒对话框
    if(showDeleteDialog.value){
        // Drawn after the Scaffold so it appears over the screen. Cancelling or dismissing only
        // clears the flag and keeps the current selection; the confirm button gets the selection
        // and the flag for the delete.
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            confirmButton = { DataSiteDeleteButton(viewModel, context, selectedDataSites, showDeleteDialog)() },
            dismissButton = { OutlinedButton(onClick = { showDeleteDialog.value = false }){
                // Labels Cancel in Chinese, matching the other dialog text.
                Text("取消")
            }},
            title = { Text("删除工作区") },
            text = { Text("您确定要删除选中工作区吗？") }
        )
    }
}

/**
 * 筛选条：搜索和类型筛选
 */
@Composable
private fun FilterBar(
    searchQuery: MutableState<String>,
    filterTypes: MutableState<Set<SiteDataType>>,
    onReload: () -> Unit,
) {
    // One row holding the search chip and three type toggles; each toggle changes a shared state
    // and then reloads.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 14.dp, end = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top) {

        // 是否激活了搜索框
        val isSearchActive = remember { mutableStateOf(false) }
        // Remembered, so the search field and the focus effect keep working with the same
        // requester across recompositions.
        val focusRequester = remember {
            FocusRequester()
        }
        val localSoftwareKeyboardController = LocalSoftwareKeyboardController.current
        val scope = rememberCoroutineScope()
        // Closing the search clears the query, reloads and hides the keyboard, even if the query
        // was already empty. Opening it starts the focus effect in this row's coroutine scope,
        // which is cancelled if the bar leaves composition.
        InputChip(
            selected = isSearchActive.value,
            onClick = {
                isSearchActive.value = !isSearchActive.value
                if(!isSearchActive.value){
                    searchQuery.value = ""
                    onReload()
                    localSoftwareKeyboardController?.hide()
                }else{
                    // 如果刚激活了搜索框
                    scope.launch{
                        FilterBarFocusEffect(focusRequester, localSoftwareKeyboardController).run()
                    }
                }
            },
            label = {
                AnimatedVisibility(isSearchActive.value) {
                    // The field is composed only while the search is active, and it shares the
                    // focus requester that the opening click targets.
                    with(FilterBarSearchField(searchQuery, focusRequester, onReload)) { invoke() }
                }
            },
            avatar = { Icon(Icons.Default.Search, contentDescription = "Search") },
            trailingIcon = {
                if (isSearchActive.value) Icon(
                    Icons.Default.Close,
                    "Localized description",
                    Modifier.size(InputChipDefaults.AvatarSize)
                )
            })

        // 点位激活状态
        val selected1 = filterTypes.value.contains(SiteDataType.POINT)
        // Toggles POINT in the filter set. minus and plus return new sets, so the assignment is
        // seen as a state change; for example, {POINT, LINE} becomes {LINE}. Turning off all three
        // chips leaves an empty set, which is passed on to the query as it is.
        FilterChip(selected = selected1,
            onClick = {
                val newSet =
                    if (filterTypes.value.contains(SiteDataType.POINT))
                        filterTypes.value.minus(SiteDataType.POINT)
                    else
                        filterTypes.value.plus(SiteDataType.POINT)
                filterTypes.value = newSet
                onReload()
            },
            label = { Text(text = "点", textAlign = TextAlign.Center) },
            leadingIcon = { Icon(Icons.Default.LocationOn, "Point", Modifier.size(16.dp)) },
            trailingIcon = if(selected1)  { {Icon(Icons.Rounded.KeyboardArrowUp, "Point", Modifier.size(16.dp))} } else null
        )
        // 线激活状态状态
        val selected2 = filterTypes.value.contains(SiteDataType.LINE)
        // Same toggle-then-reload pattern for LINE; the arrow icon shows only while the type is
        // selected.
        FilterChip(selected = selected2 ,
            onClick = {
                val newSet =
                    if (filterTypes.value.contains(SiteDataType.LINE))
                        filterTypes.value.minus(SiteDataType.LINE)
                    else
                        filterTypes.value.plus(SiteDataType.LINE)
                filterTypes.value = newSet
                onReload()
            },
            label = {Text(text = "线")},
            leadingIcon = { Icon(Icons.Default.Timeline, "Line", Modifier.size(16.dp)) },
            trailingIcon = if(selected2)  { {Icon(Icons.Rounded.KeyboardArrowUp, "Line", Modifier.size(16.dp))} } else null,
        )
        // 面激活状态状态
        val selected3 = filterTypes.value.contains(SiteDataType.POLYGON)
        // Same toggle-then-reload pattern for POLYGON.
        FilterChip(selected = selected3,
            onClick = {
                val newSet =
                    if (filterTypes.value.contains(SiteDataType.POLYGON))
                        filterTypes.value.minus(SiteDataType.POLYGON)
                    else
                        filterTypes.value.plus(SiteDataType.POLYGON)
                filterTypes.value = newSet
                onReload()
            },
            label = {Text(text = "面")},
            leadingIcon = { Icon(Icons.Default.Language, "Polygon", Modifier.size(16.dp)) },
            trailingIcon = if(selected3)  { {Icon(Icons.Rounded.KeyboardArrowUp, "Polygon", Modifier.size(16.dp))} } else null,
        )
    }
}


/**
 * 数据站点卡片
 * @param modifier
 * @param dataSite DataSite
 * @param onSelect Function0<Unit>
 * @param isSelecting MutableState<Boolean>
 * @param isSelected Boolean
 * @param onOpenMap Function0<Unit>
 * @param onOpenEdit Function0<Unit>
 * @param viewModel ProjectViewModel
 * @param isCompact Boolean
 */
@Composable
fun DataSiteCard(
    modifier: Modifier = Modifier,
    dataSite: DataSite,
    onSelect: () -> Unit,
    isSelecting: MutableState<Boolean>,
    isSelected: Boolean,
    onOpenMap: () -> Unit,
    onOpenEdit: () -> Unit,
    viewModel: ProjectViewModel,
    isCompact: Boolean = false
) {
    // Keyed on the site uid, so a card reused for another site starts again from the empty
    // DataPoint instead of showing the previous site's point.
    val dataPoint = remember(dataSite.uid) { mutableStateOf<DataPoint>(DataPoint("", "")) }

    // Only point sites load point data; line and polygon cards keep the empty DataPoint.
    if(dataSite.type == SiteDataType.POINT){
        // 有点数据
        LaunchedEffect(dataSite.updateTime) {
            // 获取数据点信息
            val dataPoints = viewModel.getDataPointsByDataSiteUid(dataSite.uid)
            // An empty result leaves dataPoint as it was, so the card keeps its last value rather
            // than being cleared.
            if(dataPoints.isNotEmpty()){
                // Only the first point is shown; a copy is stored so the card's state does not
                // hold the object the view model returned.
                dataPoint.value = dataPoints.first().copy()
            }
            // Logged after the update, so it runs on every fetch, including fetches that return
            // nothing.
            Log.d("DataSiteListScreen", "LaunchedEffect DataSiteCard dataPoints: $dataPoints")
        }
    }

    // Padding is 6 dp in compact mode and 8 dp otherwise; selected cards use the primary container
    // colours so a selection stands out in selection mode.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                if (isCompact)
                    6.dp
                else
                    8.dp
            ),
        colors =  if(isSelected) CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
            ) else CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // The card's ColumnScope is passed as the receiver, so the content lays out as the card's
        // column.
        DataSiteCardColumnContent(
            isSelecting,
            isCompact,
            onSelect,
            onOpenEdit,
            isSelected,
            onOpenMap,
            dataSite,
            dataPoint
        ).invoke(this)
    }
}

// Loading item composable
@Composable
private fun LoadingItem() {
    // A full-width row with a centred spinner, used for both the initial refresh and page appends.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator()
    }
}

// Error item composable
@Composable
internal fun ErrorItem(message: String?) {
    // Shared by refresh and append errors; it is internal so other screens in the module can use
    // it too.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // A null message falls back to the generic text, so the row never shows empty.
        Text(text = message ?: "Error loading items", color = Color.Red)
    }
}
