/*
 * Builds the line-drawing bottom sheet for the map screen as a Compose BottomSheetScaffold. Its
 * drag-handle area holds the route-type segmented buttons, its sheet body holds the point and
 * length bar, the line buttons and a save button, and its content hosts the tips effect.
 * MapBottomSheetLine owns the point-count, length and snackbar states, refreshes the counters from
 * the view model's current data line whenever that line changes, and hands the same state objects
 * down so the sheet's buttons and save handler work on them. showNextTips walks a shared index
 * through the hint list, showing one indefinite snackbar at a time and moving on each time its
 * action is pressed.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.location.LineRouteType
import com.milelio.bdcamera.location.getRouteImageVector
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.baidu.mapapi.model.LatLng
import com.milelio.bdcamera.location.BDMapControl
import kotlinx.coroutines.launch

/**
 * BottomSheet 组件
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapBottomSheetLine(
    bottomSheetLineState: BottomSheetScaffoldState,
    model: MapViewModel = viewModel(),
    onFirstAction: () -> Unit = {},
    onSecondAction: () -> Unit = {},
    onThirdAction: () -> Unit = {},
    ctl: BDMapControl,
) {
    // 协程作用域
    val scope = rememberCoroutineScope()
    // 画线点数
    val linePointCount = remember { mutableIntStateOf(0) }
    // Starts at 0.0 and is refreshed from the current line's dataSite.lineLengthMi by the effect
    // below, falling back to 0.0 when there is no line or no site.
    val lineLengthMi = remember { mutableDoubleStateOf(0.0) } // 保存画线长度
    // A MutableState that SegmentedRouteButtons writes on click, so choosing a segment changes the
    // route type held by the view model.
    val currentLineRouteType = model.currentLineRouteType // 画线类型
    // 创建 Snackbar 状态
    val snackBarHostState = remember { SnackbarHostState() }

    // The hints are shown by index. showNextTips labels the last one with the finish action and
    // every earlier one with the next-step action. Indexes 0 and 2 are the steps the map-scroll
    // callback below can advance.
    val snackbarMessages = listOf(
        "😁现在请您拖动地图,选择画线起点.",
        "点击屏幕左下角[▶️开始],确定起点.",
        "🤞很好~请继续拖动地图,找下个点.",
        "点击屏幕左下角[➕增加].完成第二个点",
        "👍太棒了! 现在可以点击右下角[保存]了."
    )
    // 当前Snackbar索引
    val currentSnackbarIndex = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so this runs once while the composable stays in composition, and
    // isShowLineTips is only checked at that moment.
    LaunchedEffect(Unit) {
        if (model.isShowLineTips) {
            // 设置地图移动结束回调
            ctl.addOnMapScrolledCallback { point: LatLng ->
                if (bottomSheetLineState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded &&
                    (currentSnackbarIndex.intValue == 0 || currentSnackbarIndex.intValue == 2)
                ) {
                    // The scroll callback runs outside composition and showing a snackbar
                    // suspends, so the work is launched in the remembered scope.
                    scope.launch {
                        showNextTips(snackBarHostState)
                    }
                }
            }
        }
    }

    // Reading .value during composition makes this function recompose when the line changes, and
    // the value then restarts the effect below.
    val currentDataLine = model.currentDataLine.value

    // 监听 currentDataLine 变化
    LaunchedEffect(currentDataLine) {
        Log.i(
            "MapBottomSheetLine",
            "LaunchedEffect sheetContent: ${model.currentDataLine.value?.dataSite?.lineLengthMi}"
        )
        // Stores the size minus one: no line gives 1 and so 0, three points give 2, and an empty
        // point list gives -1.
        val linePoint = model.currentDataLine.value?.dataPoints?.size ?: 1
        linePointCount.intValue = linePoint - 1
        lineLengthMi.doubleValue =
            model.currentDataLine.value?.dataSite?.lineLengthMi ?: 0.0
    }

    // BottomSheet 组件
    BottomSheetScaffold(
        sheetContent = {
            MapBottomSheetLineSheetContent(
                lineLengthMi,
                linePointCount,
                model,
                ctl,
                scope,
                onSecondAction,
                snackBarHostState,
                onFirstAction
            )
        },
        modifier = Modifier,
        scaffoldState = bottomSheetLineState,
        sheetPeekHeight = 156.dp,
        sheetShape = MaterialTheme.shapes.medium,
        sheetContainerColor = Color.Transparent,
        sheetShadowElevation = 0.dp,
        sheetDragHandle = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // 路径规划按钮
                SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                    // The labels are matched to LineRouteType.entries by index, so their order
                    // must follow the enum order.
                    SegmentedRouteButtons(
                        listOf("步行", "骑行", "驾车", "直线"),
                        currentLineRouteType
                    )
                }
            }
        },
        snackbarHost = {
            // SnackbarHost 会渲染 SnackbarHostState 中的 Snackbar
            MySnackBarHost(snackBarHostState)
        },
        containerColor = Color.Transparent,
        content = {
            // 地图内容 和 BottomSheet 的内容
            MapBottomSheetLineTipsEffect(
                bottomSheetLineState,
                model,
                snackBarHostState,
                snackbarMessages,
                currentSnackbarIndex
            )(it)
        }
    )
}

/**
 * The sheet body: the point/length bar, the line buttons and the save button. A line has no area,
 * so the bar's area group is hidden with -1.
 */
@Composable
private fun MapBottomSheetLineSheetContent(
    lineLengthMi: MutableDoubleState,
    linePointCount: MutableIntState,
    model: MapViewModel,
    ctl: BDMapControl,
    scope: CoroutineScope,
    onCancel: () -> Unit,
    snackBarHostState: SnackbarHostState,
    onEdit: () -> Unit
) {
    // The remembered -1.0 state survives recomposition, so the hidden area group stays hidden.
    InfoBarContent(linePointCount, lineLengthMi, remember { mutableDoubleStateOf(-1.0) }, isShow = true)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(BottomAppBarDefaults.containerColor),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The buttons receive the same count and length state objects as the bar above, so any
        // change they make shows up in the bar at once.
        BottomSheetLineButtons(model, ctl, scope, onCancel, linePointCount, lineLengthMi, snackBarHostState)
        Spacer(Modifier.weight(1f))
        FloatingActionButton(
            onClick = {
                scope.launch {
                    // The save is a suspend call, so it runs in the composable's scope. It
                    // receives the shared states and the callback that MapBottomSheetLine passed
                    // in as onFirstAction.
                    saveLineAndReset(snackBarHostState, model, linePointCount, lineLengthMi, onEdit)
                }
            },
            modifier = Modifier.padding(end = 8.dp)
        ) {
            Icon(Icons.Filled.Save, contentDescription = "保存线路")
        }
    }
}

/**
 * One segment per route type, in LineRouteType order, labelled by the given labels.
 */
@Composable
private fun SingleChoiceSegmentedButtonRowScope.SegmentedRouteButtons(
    labels: List<String>,
    currentLineRouteType: MutableState<LineRouteType>
) {
    // Each segment's shape comes from its index out of labels.size segments. Clicking a segment
    // writes the shared state, and the selection of every segment is recomputed from that state.
    LineRouteType.entries.forEachIndexed { index, type ->
        SegmentedButton(
            shape = SegmentedButtonDefaults.itemShape(index = index, count = labels.size),
            onClick = { currentLineRouteType.value = type },
            selected = currentLineRouteType.value == type,
            icon = { Icon(getRouteImageVector(type), contentDescription = null) }
        ) {
            // Picks the label at the same index as the enum entry.
            Text(labels[index])
        }
    }
}

/**
 * 显示下一步提示，并处理用户交互
 */
suspend fun showNextTips(
    snackBarHostState: SnackbarHostState,
    snackbarMessages: List<String>,
    currentSnackbarIndex: MutableIntState,
    mapViewModel: MapViewModel,
    actionPerformedFinish: () -> Unit = {}
) {
    // Once the index has passed the last hint, further calls do nothing, so a finished sequence is
    // not shown again.
    if (currentSnackbarIndex.intValue >= snackbarMessages.size) return
    // 显示新的提示
    val message = snackbarMessages[currentSnackbarIndex.intValue]
    // With five hints, indexes 0 to 3 get "下一步" and index 4 gets "完成".
    val actionLabel: String = if (currentSnackbarIndex.intValue < snackbarMessages.size - 1) {
        "下一步"
    } else {
        "完成"
    }
    Log.d(
        "showNextTips",
        "showNextTips 当前索引:${currentSnackbarIndex.intValue}, message: $message, actionLabel: $actionLabel"
    )
    // With an indefinite duration and no dismiss action, this suspends until the action is pressed
    // or the snackbar is dismissed some other way. Calls on the same host state wait their turn.
    val result = snackBarHostState.showSnackbar(
        message = message,
        actionLabel = actionLabel,
        withDismissAction = false,
        duration = SnackbarDuration.Indefinite
    )
    when (result) {
        SnackbarResult.ActionPerformed -> {
            // The shared index is advanced before the next step, so the recursive call shows the
            // following hint. For example, acting on index 4 makes it 5, which equals the size and
            // leads to the finish branch.
            currentSnackbarIndex.intValue++
            if (currentSnackbarIndex.intValue < snackbarMessages.size) {
                // The recursion is at most one level per remaining hint, because each level raises
                // the index by one.
                showNextTips(
                    snackBarHostState,
                    snackbarMessages,
                    currentSnackbarIndex,
                    mapViewModel,
                    actionPerformedFinish
                )
            } else {
                // Runs once, only when the action of the last hint is pressed.
                actionPerformedFinish()
                Log.d("showNextTips", "showNextTips 完成....")
            }
        }

        // A dismissal leaves the index unchanged, so the next call shows the same hint again.
        SnackbarResult.Dismissed -> {}
    }

}


/**
 * Shows each snackbar from the given host state as a default Snackbar, full width with 16 dp
 * padding.
 */
@Composable
fun MySnackBarHost(snackBarHostState: SnackbarHostState) {
    SnackbarHost(
        hostState = snackBarHostState,
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth(),
        snackbar = { snackbarData ->
            Snackbar(snackbarData = snackbarData)
        }
    )
}
