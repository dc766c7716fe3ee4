/*
 * Renders one data-site card body as a composable lambda over ColumnScope. It lays out a
 * thumbnail, a type icon with the name, a stats row, the memo and the creation time, and puts a
 * control in the top-end corner. The stats row differs by type: line and polygon sites show point
 * count, length and duration, while point sites show coordinates. Row taps go to handleTapGestures
 * with the selection flag, the search-view flag and two callbacks. The isSelecting state is shared
 * by that handler and by the corner control, so changing it elsewhere swaps the checkbox and the
 * map button on recomposition.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SsidChart
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material.icons.outlined.Pin
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.utils.formatDuration
import com.milelio.bdcamera.utils.formatTime

/**
 * Implementing the composable function type lets an instance be passed wherever column content is
 * expected. Inputs are fixed at construction, except the two MutableState holders, whose reads
 * inside invoke make the card recompose when they are written.
 */
class DataSiteCardColumnContent(
    private val isSelecting: MutableState<Boolean>,
    private val isSearchView: Boolean,
    private val onSelect: () -> Unit,
    private val onOpenEdit: () -> Unit,
    private val selected: Boolean,
    private val onOpenMap: () -> Unit,
    private val dataSite: DataSite,
    private val dataPointState: MutableState<DataPoint>
) : @Composable (ColumnScope) -> Unit {
    /**
     * The received ColumnScope is not used; the content builds its own Box and lays out everything
     * inside it.
     */
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The Box lets the checkbox or icon button overlay the row's top-end corner through align,
        // instead of taking space in the Row.
        Box(modifier = Modifier.fillMaxSize()) {
            // The pointerInput keys are the state holder, not its value, plus the flag and
            // callbacks. Toggling isSelecting.value therefore does not restart the gesture
            // coroutine; the handler receives the holder and can read the current value itself.
            Row(
                modifier = Modifier
                    .padding(6.dp)
                    .fillMaxSize()
                    .pointerInput(
                        isSelecting, isSearchView, onSelect, onOpenEdit,
                        // Recreated only when one of the captured values changes
                        block = remember<suspend PointerInputScope.() -> Unit>(isSelecting, isSearchView, onSelect, onOpenEdit) {
                            {
                                // The remembered block is keyed on the same values as
                                // pointerInput, so the lambda passed and the restart condition
                                // stay in step.
                                handleTapGestures(
                                    isSelecting,
                                    isSearchView,
                                    onSelect,
                                    onOpenEdit,
                                )
                            }
                        }
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Padding is applied before clip, so the rounded clip covers the inner area, for
                // example 90 minus 8 gives an image 82 dp wide and 90 dp tall. Placeholder and
                // error share the watermark, so a slow, missing or failed URL all look the same.
                AsyncImage(
                    model = dataSite.imageUrl,
                    contentDescription = "Data Site Image",
                    modifier = Modifier
                        .size(90.dp)
                        .padding(end = 8.dp)
                        .clip(MaterialTheme.shapes.medium),
                    placeholder = painterResource(R.drawable.bg_watermark),
                    error = painterResource(R.drawable.bg_watermark),
                    contentScale = ContentScale.Crop,
                )

                Column {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Each of the three site types gets its own icon; the point icon is drawn
                        // slightly larger, at 22 dp against 20 dp.
                        when (dataSite.type) {
                            MapControlManager.SiteDataType.POINT -> {
                                Icon(
                                    painter = painterResource(R.drawable.location_on_24px),
                                    contentDescription = "点",
                                    modifier = Modifier.size(22.dp),
                                    tint = MaterialTheme.colorScheme.secondary
                                )
                            }

                            MapControlManager.SiteDataType.LINE -> {
                                Icon(
                                    imageVector = Icons.Default.SsidChart,
                                    contentDescription = "线",
                                    modifier = Modifier.size(20.dp),
                                    tint = MaterialTheme.colorScheme.secondary
                                )
                            }

                            MapControlManager.SiteDataType.POLYGON -> {
                                Icon(
                                    painter = painterResource(R.drawable.stroke_full),
                                    contentDescription = "面",
                                    modifier = Modifier.size(20.dp),
                                    tint = MaterialTheme.colorScheme.secondary
                                )
                            }
                        }
                        // The fixed 200 dp width with one line and ellipsis keeps long names from
                        // pushing the row wider.
                        Text(
                            text = dataSite.name,
                            modifier = Modifier.width(200.dp),
                            color = MaterialTheme.colorScheme.secondary,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Only line and polygon sites have a count, length and duration worth
                        // showing; point sites fall through to the coordinate text instead.
                        if (dataSite.type != MapControlManager.SiteDataType.POINT) {
                            Icon(
                                imageVector = Icons.Outlined.Pin,
                                contentDescription = "点数",
                                modifier = Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.secondary
                            )
                            Text(
                                text = "点: ${dataSite.pointCount}",
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Icon(
                                imageVector = Icons.Default.Straighten,
                                contentDescription = "长度",
                                modifier = Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.secondary
                            )
                            // One decimal place with no unit shown, for example 3.456 becomes 3.5.
                            // String.format uses the default locale, so some locales print a comma
                            // as the decimal separator.
                            Text(
                                text = "%.1f".format(dataSite.lineLengthMi),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Icon(
                                imageVector = Icons.Outlined.Timer,
                                contentDescription = "用时",
                                modifier = Modifier.size(18.dp),
                                tint = MaterialTheme.colorScheme.secondary
                            )
                            // The duration text comes from formatDuration applied to
                            // durationSeconds.
                            Text(
                                text = formatDuration(dataSite.durationSeconds),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        } else {
                            // Coordinates come from dataPointState rather than dataSite, so
                            // writing that state updates this text. Six decimals turn 31.2304167
                            // into 31.230417, with latitude printed first.
                            Text(
                                text = "纬:%.6f, 经:%.6f".format(
                                    dataPointState.value.latitude,
                                    dataPointState.value.longitude
                                ),
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }
                    }
                    // The memo is cut to one line with an ellipsis, and the prefix label is shown
                    // even when the memo text is empty.
                    Text(
                        text = "备注: ${dataSite.memo}",
                        modifier = Modifier.padding(top = 4.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        text = "时间: ${formatTime(dataSite.createTime)}",
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
            // Reading isSelecting.value here subscribes this composition, so toggling selection
            // mode swaps the corner control.
            if (isSelecting.value) {
                // The checked mark reflects selected from construction; any click just calls
                // onSelect and ignores the new checked value, so the caller must flip the
                // selection and supply a new selected.
                Checkbox(
                    checked = selected,
                    onCheckedChange = { onSelect() },
                    modifier = Modifier.align(Alignment.TopEnd)
                )

            } else {
                // Outside selection mode the corner button calls onOpenMap, and SearchOrMapIcon
                // chooses its icon from isSearchView.
                IconButton(
                    onClick = onOpenMap,
                    modifier = Modifier.align(Alignment.TopEnd),
                    content = {
                        SearchOrMapIcon(isSearchView)
                    }
                )
            }
        }

    }
}
