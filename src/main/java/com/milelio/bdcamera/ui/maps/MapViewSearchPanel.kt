/*
 * Shows a search overlay for the map: a Material3 SearchBar holds the text input and a filter
 * area, and the paged result list is drawn beneath it in the same Box. Text, filter types and
 * paged sites come from ProjectViewModel. The expansion and favorite flags are held locally and
 * passed down to the input, filter and result composables. Choosing a result calls onSelect and
 * then hides the panel by setting isShowSearchPanel to false. loadDataSites reads the current
 * filters, text and favorite flag and asks the view model to reload sites for the default project.
 */
package com.milelio.bdcamera.ui.maps

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.ui.project.ProjectViewModel
import kotlinx.coroutines.delay

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapViewSearchPanel(
    model: ProjectViewModel = viewModel(),
    isShowSearchPanel :MutableState<Boolean>,
    onSelect: (DataSite) -> Unit = {},
) {

    // The early return runs before any remember call, so while the panel is hidden its remembered
    // state leaves the composition and expanded and isFav start over each time the panel is shown
    // again.
    if(!isShowSearchPanel.value) return
    val textFieldState = model.textFieldState
    // SearchBar 的展开状态
    val expanded = rememberSaveable { mutableStateOf(false) }
    val dataSites = model.dataSites.collectAsLazyPagingItems()
    // The flow is only built here and is collected by the first effect below. Because that effect
    // is keyed on Unit, the flow from the first composition is the one collected while the panel
    // stays shown.
    val textChangeCollector = snapshotFlow { textFieldState.text }
    // 过滤条件
    val filterTypes = model.filterTypes
    // This local favorite flag is shared by the input field, the filter column and loadDataSites,
    // so they all read the same value.
    val isFav = remember {
        mutableStateOf(false)
    }
    // 用于请求焦点
    val focusRequester = remember { FocusRequester() }

    LaunchedEffect(Unit) {
        textChangeCollector.collect(LaunchedEffectLogger)
    }
    // This runs once per showing. Focus is requested only if no results are loaded at that moment,
    // and the 50 ms delay gives the input field time to be composed and bound to focusRequester
    // first.
    LaunchedEffect(Unit) {
        if(dataSites.itemCount < 1)
        {
            delay(50)
            focusRequester.requestFocus()
        }
        Log.d("MapViewSearchPanel", "LaunchedEffect expanded:${expanded.value}")
    }

    Box(
        modifier = Modifier
            .safeDrawingPadding()
            .fillMaxWidth()
            .padding(start = 6.dp, end = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        SearchBar(
            inputField = {
                SearchBarContent(
                    focusRequester,
                    textFieldState,
                    model,
                    expanded,
                    filterTypes,
                    isFav,
                    isShowSearchPanel
                )
            },
            expanded = expanded.value,
            onExpandedChange = { expanded.value = it },
            modifier = Modifier
                .align(Alignment.TopCenter)
                .heightIn(max = 500.dp),
            colors = SearchBarDefaults.colors(
                containerColor = Color.Transparent,
                dividerColor = Color.Transparent
            ),
            tonalElevation = 5.dp
        ) {
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 3.dp
                )
            ) {
                // The Content member is called with the column-content object as its receiver, and
                // it gets the same shared filter, favorite, text and expansion state as the input
                // field.
                with(MapViewSearchPanelColumnContent(filterTypes, isFav, model, textFieldState, expanded)) {
                    Content()
                }

            }
        }

        // The result list comes after the SearchBar in the Box, so it is drawn on top. Its 72 dp
        // top padding moves it below the bar.
        SearchResultContent(dataSites, model, onSelect = {
            onSelect(it)
            isShowSearchPanel.value = false
        })
    }
}

@Composable
private fun SearchResultContent(
    dataSites: LazyPagingItems<DataSite>,
    model: ProjectViewModel,
    context: Context = LocalContext.current,
    onSelect: (DataSite) -> Unit = {},
) {
    val coroutineScope = rememberCoroutineScope()

    // The list is composed only when at least one item is loaded. With zero items this composable
    // draws nothing.
    if (dataSites.itemCount > 0)
        LazyColumn(
            state = rememberLazyListState(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 72.dp)
                .clip(MaterialTheme.shapes.large)
                .background(MaterialTheme.colorScheme.surface)

        ) {
            // This log sits in the LazyColumn content builder, so it runs each time the item list
            // is rebuilt, not once per item.
            Log.d("DataSiteListScreen", "dataSites.loadState: ${dataSites.loadState}")
            // SearchResultItemContent returns a function, which is called with this item scope and
            // the row index.
            items(dataSites.itemCount) { index ->
                SearchResultItemContent(dataSites, coroutineScope, model, context, onSelect)(this, index)
            }
        }


}

@Composable
fun FilterBar(filterTypes: MutableState<Set<SiteDataType>>,isFav: MutableState<Boolean>,onClick:  () -> Unit) {
    // There are four chips in a fixed order: point, line, polygon, then favorite. Each chip gets
    // the same onClick, so a single caller callback handles every filter change.
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 10.dp, end = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        item{
            PointFilterChip(filterTypes,onClick)(this)
        }
        item{
            LineFilterChip(filterTypes,onClick)(this)
        }
        item{
            PolygonFilterChip(filterTypes,onClick)(this)
        }
        item{
            FavoriteFilterChip(isFav,onClick)(this)
        }
    }
}

/**
 * 按过滤条件、搜索文本和收藏状态加载默认项目的数据
 */
internal fun loadDataSites(
    model: ProjectViewModel,
    filterTypes: MutableState<Set<SiteDataType>>,
    textFieldState: TextFieldState,
    isFav: MutableState<Boolean>
) {
    // The values passed are read at call time, with the text turned into a String. The project is
    // always AppApplication.APP_DEFAULT_PROJECT_UID.
    model.loadDataSites(
        filterTypes.value,
        textFieldState.text.toString(),
        AppApplication.APP_DEFAULT_PROJECT_UID,
        isFav.value
    )
}
