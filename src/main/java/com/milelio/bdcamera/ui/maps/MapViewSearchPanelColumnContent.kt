/*
 * Builds the body of the map search panel: a filter bar, a header row with a clear-history button,
 * and a three-column grid holding up to fifteen past queries. The history comes from the view
 * model's comma-separated searchHistory string. Tapping an entry writes it into the caller's
 * TextFieldState, sets expanded to false and reloads sites using the current filters and favourite
 * flag. All state is held by the caller, and this class only keeps references to it, so every read
 * and write here acts on the caller's own state holders.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.ui.project.ProjectViewModel

class MapViewSearchPanelColumnContent (
    private val filterTypes: MutableState<Set<MapControlManager.SiteDataType>>,
    private val isFav: MutableState<Boolean>,
    private val projectViewModel: ProjectViewModel,
    private val textFieldState: TextFieldState,
    private val expanded: MutableState<Boolean>
) {

    /**
     * Because Content is an extension on ColumnScope, it can only be called inside a Column's
     * content, and its children stack vertically there.
     */
    @Composable
    fun ColumnScope.Content() {
        // The change callback is a no-op, so in the shown code sites reload only when a history
        // entry is tapped.
        FilterBar(filterTypes, isFav, {})

        // Blank entries (e.g. from an empty history string) are not shown
        val historyList = projectViewModel.searchHistory.value.split(",").filter { it.isNotEmpty() }.take(15)

        // 📜 搜索记录区
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // 左对齐标题

            Text(
                text = "搜索历史",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 8.dp)

            )
            // 删除按钮在右侧
            TextButton(
                onClick = { projectViewModel.clearSearchHistory() },
                modifier = Modifier
                    .align(Alignment.CenterEnd)

            ) {
                // TextButton content is laid out in a row, so the icon and label sit side by side.
                Icon(
                    painter = painterResource(id = R.drawable.ic_fl_trash),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.6f)
                )
                // With zero height and no width set, this spacer takes up no room, so it adds no
                // gap between icon and label.
                Spacer(Modifier.height(0.dp))
                // historyList is rebuilt from searchHistory on each recomposition, so the label
                // switches to the cleared wording once clearSearchHistory empties that state.
                Text(
                    text = if (historyList.isEmpty()){
                        "已 清 空"
                    }else {
                        "清 空"
                    }
                    , fontSize = 14.sp
                )
            }

            // Aligned to the bottom of the box, the divider underlines both the title and the
            // button.
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),

            )

        }


        // Three fixed columns with at most 15 entries give at most five rows.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier
                .fillMaxWidth()
                .padding(6.dp),
            contentPadding = PaddingValues(4.dp)
        ) {
            // Each surviving piece becomes one grid item. For example, "park,,lake" gives two
            // items, and a repeated query appears once per occurrence.
            for (query in historyList) {
                item {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.History,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = MaterialTheme.colorScheme.tertiary.copy(alpha = 0.4f)
                        )
                        // Only the text is clickable, so tapping the history icon does nothing.
                        Text(
                            text = query,
                            style = MaterialTheme.typography.bodyMedium,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier
                                .padding(6.dp)
                                .clickable {
                                    // The text is set before loading, so loadDataSites reads the
                                    // chosen query from textFieldState rather than the old input.
                                    textFieldState.setTextAndPlaceCursorAtEnd(query)
                                    expanded.value = false
                                    loadDataSites( projectViewModel, filterTypes, textFieldState, isFav )

                                }
                        )


                    }
                }
            }

        }
        // An empty history leaves a taller gap (100dp instead of 30dp), so the panel keeps some
        // height when the grid has no items.
        if (historyList.isEmpty()){
            Spacer(Modifier.height(100.dp))

        }else{
            Spacer(Modifier.height(30.dp))

        }
    }
}
