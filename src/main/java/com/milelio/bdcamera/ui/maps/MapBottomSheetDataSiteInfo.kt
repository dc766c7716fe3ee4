/*
 * Shows the selected data site in a map bottom sheet. BottomSheetDataSiteInfo hosts a
 * BottomSheetScaffold whose sheet body comes from BottomSheetContent and whose drag handle slot
 * holds the DragHandleBar header. Both read the same MutableState holding the selected
 * DataSiteWithExtends, so replacing its value redraws the header and the body together. The
 * sheet's target value drives two pieces of local state: the animated image height passed to the
 * content, and whether the header is drawn at all. DragHandleBar is composed only while a site is
 * set, and its non-null reads rely on that.
 */
package com.milelio.bdcamera.ui.maps

import android.content.ClipData
import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.ui.project.ToolButtons
import com.milelio.bdcamera.utils.formatDuration
import kotlinx.coroutines.launch

/**
 * Keeps the image height and the handle visibility in step with the sheet position. The scaffold's
 * own content slot is empty and its container is transparent, so only the sheet itself is visible.
 */
@Composable
fun BottomSheetDataSiteInfo(
    state: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(),
    dataSiteWithExtends: MutableState<DataSiteWithExtends?>,
    model: ProjectViewModel = viewModel(),
    hostMapView: Boolean = true,
    onClickViewToolbar: Boolean = false,
    onClickEditToolbar: ()->Unit = {},
    onClickEdit: (DataSiteWithExtends) -> Unit
) {
    // Target image height, 200 dp at peek height and 500 dp when expanded. The content receives
    // the animated value below rather than this one, so each change is eased.
    var imageHeight by remember {
        mutableStateOf(200.dp)
    }
    val imageHeightState = animateDpAsState(imageHeight)
    val coroutineScope = rememberCoroutineScope()

    // When false the sheet has no drag handle at all, so the header with the name, copy and edit
    // actions disappears with it.
    var showDragHandle by remember { mutableStateOf(true) }
    // targetValue is the position the sheet is settling toward, so it already reads Expanded while
    // the sheet is still moving up from peek height.
    val sheetValue = state.bottomSheetState.targetValue
    Log.d("BottomSheetDataSiteInfo", "bottomSheetState.targetValue:${sheetValue}")
    // While the sheet is animating, neither height nor handle is touched. The branch below runs
    // only on compositions where no animation is running.
    if(state.bottomSheetState.isAnimationRunning)
    {
        Log.d("BottomSheetDataSiteInfo", "bottomSheetState.isAnimationRunning:true")
    }else{
        // Each such composition launches a coroutine that writes these values again. Writing a
        // value equal to the current one into a mutableStateOf does not schedule another
        // recomposition.
        when (sheetValue) {
            SheetValue.Hidden -> {
                // 底部抽屉被隐藏时的处理
            }
            SheetValue.PartiallyExpanded -> {
                // 底部抽屉部分展开时的处理
                coroutineScope.launch {
                    imageHeight = 200.dp
                    // The handle comes back at peek height for every site, also when the site now
                    // shown is not the point site with an image that hid it.
                    showDragHandle = true
                }
            }
            SheetValue.Expanded -> {
                // 底部抽屉完全展开时的处理
                coroutineScope.launch {
                    imageHeight = 500.dp
                    dataSiteWithExtends.value?.dataSite?.let {
                        // Only a point site with a non-empty image URL hides the handle when
                        // expanded, which leaves the space to the 500 dp image. Other site types
                        // keep their header.
                        if (it.type == SiteDataType.POINT &&
                            it.imageUrl.isNotEmpty())
                            showDragHandle = false
                    }
                }
            }
        }
    }


    // hostMapView reaches the content as isShowImage, onClickViewToolbar as isShowMap, and
    // onClickEditToolbar as its backHandler. The names differ on the two sides, so check this
    // mapping when changing either one.
    BottomSheetScaffold(
        sheetContent = {
            with(BottomSheetContent(
                dataSiteWithExtends = dataSiteWithExtends,
                animatedImageHeight = imageHeightState,
                isShowImage = hostMapView,
                isShowMap = onClickViewToolbar,
                scope = coroutineScope,
                scaffoldState = state,
                backHandler = onClickEditToolbar
            )) { Content() }
        },
        scaffoldState = state,
        sheetPeekHeight = 380.dp,
        sheetShape = MaterialTheme.shapes.medium,
        sheetDragHandle = {
            if (showDragHandle && dataSiteWithExtends.value != null) {
                Box(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    // Composed only when a site is set. The non-null assertions inside
                    // DragHandleBar depend on this check.
                    DragHandleBar(
                        modifier = Modifier.align(Alignment.TopCenter),
                        state = dataSiteWithExtends,
                        model = model,
                        function = onClickEdit
                    )
                }
            }
        },
        topBar = { },
        containerColor = Color.Transparent,
        content = {  }
    )

}

/**
 * Sheet header: a short divider drawn as the grab bar, then a row with the name and a summary line
 * on the left and the tool and edit buttons on the right. Requires state.value to be non-null on
 * every composition.
 */
@Composable
private fun DragHandleBar(
    modifier: Modifier = Modifier,
    state: MutableState<DataSiteWithExtends?>,
    model: ProjectViewModel,
    context: Context = LocalContext.current,
    function: (DataSiteWithExtends) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    HorizontalDivider(
        modifier = modifier
            .padding(top = 8.dp)
            .width(50.dp)
            .clip(MaterialTheme.shapes.extraLarge),
        thickness = 5.dp,
        color = MaterialTheme.colorScheme.secondary
    )

    // This throws if the selected site is cleared while the header is still composed.
    val dataSite = state.value!!.dataSite
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The summary text is assigned further down in this same composition. The copy click reads
        // this variable when it fires, so it copies the text being shown rather than the empty
        // starting value.
        var info = ""
        val clipboard = LocalClipboard.current
        Column(
            modifier = Modifier
                .padding(start = 8.dp, end = 0.dp, top = 6.dp, bottom = 6.dp)
                .widthIn(max = 240.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.clickable {
                    coroutineScope.launch {
                        // The clip label is the site name, but the copied text is the summary
                        // line, not the name.
                        clipboard.setClipEntry(ClipEntry(ClipData.newPlainText(dataSite.name, info)))
                        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
                    }
                },
                verticalAlignment = Alignment.Top
            ) {
                Icon(
                    imageVector = Icons.Default.ContentCopy,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 6.dp)
                        .size(16.dp),
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    modifier = Modifier.padding(1.dp),
                    text = dataSite.name,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    maxLines = 2
                )
            }

            if (dataSite.type == SiteDataType.POINT) {
                // first() throws if a point site has no data points.
                val firstPoint =
                    state.value!!.dataPoints.first()
                // Coordinates get six decimals and altitude two, for example
                // gcj02:30.123456,120.654321,12.50.
                info = String.format(
                    "gcj02:%.6f,%.6f,%.2f",
                    firstPoint.latitude,
                    firstPoint.longitude,
                    firstPoint.altitude
                )
            } else {
                // Lengths of 10000 m or more switch to km. For example, 25000.0 shows as 25.00 km,
                // while 9999.5 stays 9999.50 m.
                val isKm = dataSite.lineLengthMi >= 10000.0
                var l = dataSite.lineLengthMi
                if (isKm) {
                    l /= 1000.0
                }
                val unit = if (isKm) "km" else "m"
                val length = String.format("%.2f", l)
                val t = formatDuration(dataSite.durationSeconds)
                // The duration text comes from formatDuration applied to durationSeconds.
                info = "长度:$length $unit, 用时:$t"

            }
            // A single line with ellipsis, so a long summary is cut on screen but is still copied
            // in full.
            Text(
                modifier = Modifier.padding(1.dp),
                text = info,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1
            )
        }

        // The weighted spacer pushes the buttons to the right edge. The name column is capped at
        // 240 dp so they keep their room.
        Spacer(Modifier.weight(1f))

        Row(
            modifier = Modifier
                .padding(start = 0.dp, end = 8.dp, top = 6.dp, bottom = 6.dp)
                .align(Alignment.CenterVertically),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // ToolButtons gets the same state and model as the header, so it works on the site
            // that is currently selected.
            ToolButtons(
                state = state,
                model = model
            )
            Column(
                modifier = Modifier
                    .padding(0.dp)
                    .clickable {
                        // Passes the site selected at click time to the caller's onClickEdit.
                        function(state.value!!)
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Icon(
                    imageVector = Icons.Default.EditNote,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.primary
                )
                Text(
                    modifier = Modifier,
                    text = "编辑",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
