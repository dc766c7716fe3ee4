/*
 * Builds the map screen's bottom sheet as a transparent BottomSheetScaffold. Its drag handle is a
 * row of segmented buttons that picks the view model's polygon type, and its content is an info
 * bar above the drawing buttons and the save button. The three measurement states are created here
 * and passed both to the button composables and to InfoBarContent, which reads them, so any value
 * written into them recomposes the bar. When the view model's arc-tips flag is set, a snackbar
 * walks through six arc-drawing tips. currentSnackbarIndex drives that walk: an effect shows a
 * tip, waits until it is dismissed, then advances the index. A map-scroll callback registered on
 * ctl dismisses the tips that ask the user to drag the map.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.baidu.mapapi.model.LatLng
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import kotlinx.coroutines.launch

/**
 * 主要功能：
 * 通过Compose方式，完成底部Sheet的编写
 * */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapBottomSheetArea(
    bottomSheetState: BottomSheetScaffoldState,
    mapViewModel: MapViewModel = viewModel(),
    onLineAction: () -> Unit = {},
    onPolygonAction: () -> Unit = {},
    onSaveAction: () -> Unit = {},
    ctl: BDMapControl
) {
    // The callback below and both button composables launch their coroutines in this scope, which
    // is cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    // 信息展示
    val linePointCount = remember { mutableIntStateOf(0) }
    // InfoBarContent shows this in m and switches to km only from 100000 upwards.
    val lineLengthMi = remember { mutableDoubleStateOf(0.0) }
    // InfoBarContent hides the area group when this holds -1.0. The starting value 0.0 therefore
    // shows "0.00 m²".
    val polygonArea = remember { mutableDoubleStateOf(0.0) }

    // This is a state object held by the view model. Reading its value below makes the segmented
    // buttons recompose and restarts the tips effect when the type changes.
    val selectedType = mapViewModel.currentPolygonType
    // remember keeps one host across recompositions, so the scroll callback dismisses the same
    // snackbar that the tips effect is waiting on.
    val snackBarHostState = remember { SnackbarHostState() }
    // The order of this list is relied on: positions 0 and 2 are the prompts to drag the map, and
    // the scroll callback checks for exactly those indexes.
    val snackbarMessages = listOf(
        "😁现在开始拖动地图,选择弧线起点.",
        "点击屏幕左下角[▶️开始],确定起点.",
        "🤞很好~请继续拖动地图,寻找终点.",
        "点击屏幕左下角[确定].确认终点",
        "现在需要拖动屏幕,调整弧度.",
        "👍太棒了! 现在可以点击右下角[保存]了."
    )
    // 当前提示序号
    val currentSnackbarIndex = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so this runs once when the composable enters the composition. The tips flag
    // is read only at that moment, and the callback is added at most once per entry.
    LaunchedEffect(Unit) {
        if (mapViewModel.isShowArcTips) {
            // 底部Sheet收起且处于拖动地图的提示时，拖动地图后关闭当前提示
            val onMapScrolledEvent: (LatLng) -> Unit = { _ ->
                if (bottomSheetState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded
                    && (currentSnackbarIndex.intValue == 0 || currentSnackbarIndex.intValue == 2)
                ) {
                    // Dismissing resumes the suspended showSnackbar in the effect at the end of
                    // the scaffold, which then advances the index. For example, tip 0 is showing,
                    // the user drags the map while the sheet is partially expanded, and tip 1
                    // appears.
                    scope.launch {
                        snackBarHostState.currentSnackbarData?.dismiss()
                    }
                }
            }
            ctl.addOnMapScrolledCallback(onMapScrolledEvent)
        }
    }

    // The scaffold and sheet colours are transparent with no shadow, so the map behind stays
    // visible. The sheet's visible backgrounds come from InfoBarContent's gradient and the button
    // row.
    BottomSheetScaffold(
        scaffoldState = bottomSheetState,
        sheetShape = MaterialTheme.shapes.medium,
        sheetContainerColor = Color.Transparent,
        sheetShadowElevation = 0.dp,
        containerColor = Color.Transparent,
        snackbarHost = {
            MySnackBarHost(snackBarHostState)
        },
        sheetDragHandle = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 6.dp, top = 0.dp, end = 6.dp, bottom = 0.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // One label per PolygonType, in its order. The list size sets the number of
                // buttons and each button's shape.
                val segments = listOf("弧", "圆", "正", "矩", "多")
                SingleChoiceSegmentedButtonRow(modifier = Modifier.fillMaxWidth()) {
                    // The position in the list maps straight onto PolygonType.values(). For
                    // example, tapping "圆" at index 1 stores the type with ordinal 1, and a button
                    // shows as selected only while the stored ordinal equals its index.
                    segments.forEachIndexed { index, label ->
                        SegmentedButton(
                            shape = SegmentedButtonDefaults.itemShape(index = index, count = segments.size),
                            onClick = { selectedType.value = MapControlManager.PolygonType.values()[index] },
                            selected = selectedType.value.ordinal == index
                        ) {
                            Text(label)
                        }
                    }
                }
            }
        },
        sheetPeekHeight = 156.dp,
        sheetContent = {
            InfoBarContent(
                linePointCount = linePointCount,
                lineLengthMi = lineLengthMi,
                polygonArea = polygonArea,
                isShow = true
            )
            // The drawing buttons (scrolling when wider than the screen), then the save button
            // that opens the edit panel afterwards.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(BottomAppBarDefaults.containerColor),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives this scrolling row all the width left after the save box, so
                // the save button stays fully on screen however many drawing buttons there are.
                Row(modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState())) {
                    // The value returned by this call is invoked at once with this Row's scope as
                    // its argument.
                    MapBottomSheetAreaButtons(
                        mapViewModel, ctl, scope, selectedType, onPolygonAction,
                        lineLengthMi, polygonArea, linePointCount, snackBarHostState
                    )(this)
                }
                Box(modifier = Modifier.padding(end = 8.dp)) {
                    // Unlike the drawing buttons, the value returned here is invoked with no
                    // arguments.
                    MapBottomSheetAreaSaveButton(
                        scope, selectedType, mapViewModel, ctl, onSaveAction,
                        snackBarHostState, linePointCount, lineLengthMi, polygonArea
                    )()
                }
            }
        }
    ) { _ ->
        if (mapViewModel.isShowArcTips) {
            // Restarts whenever the type or the prompt index changes. showSnackbar suspends until
            // the snackbar is dismissed, then the index moves on to the next tip, and a restart
            // cancels the snackbar being shown. An index past the last message shows nothing.
            LaunchedEffect(selectedType.value, currentSnackbarIndex.intValue) {
                // The tip index is not reset when the type changes, so switching types repeats the
                // current tip rather than starting again. After the sixth tip is dismissed the
                // index is 6 and nothing more appears.
                snackbarMessages.getOrNull(currentSnackbarIndex.intValue)?.let {
                    snackBarHostState.showSnackbar(it)
                    currentSnackbarIndex.intValue++
                }
            }
        }
    }
}

/**
 * Reads the three measurement states and draws one 24dp strip containing the point count, the
 * length and, unless the area is -1.0, the area. Length and area change units at fixed thresholds.
 */
@Composable
fun InfoBarContent(
    linePointCount: MutableIntState,
    lineLengthMi: MutableDoubleState,
    polygonArea: MutableDoubleState,
    isShow: Boolean
) {
    // The gradient runs from the bar colour at 5% alpha at the top to fully opaque at the bottom.
    // endY of infinity stretches it over the whole height of the strip.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .padding(top = 0.dp)
            .background(
                Brush.verticalGradient(
                    colors = listOf(BottomAppBarDefaults.containerColor.copy(alpha = 0.05f), BottomAppBarDefaults.containerColor.copy(alpha = 1f)),
                    startY = 0f,
                    endY = Float.POSITIVE_INFINITY
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // For slideInVertically and slideOutVertically the lambda receives the content's full
        // height. Returning that height moves the content by its own height, so it slides in from,
        // and out to, below its bottom edge.
        AnimatedVisibility(
            visible = isShow,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing)
            ) { fullWidth -> fullWidth },  // 底部进入
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, easing = LinearOutSlowInEasing)
            ) { fullWidth -> fullWidth } // 底部退出
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Each label below shares this style, so changing it restyles every figure in
                    // the bar.
                    val labelMediumStyle = MaterialTheme.typography.labelMedium.copy(
                        color = MaterialTheme.colorScheme.secondary,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        painter = painterResource(id = R.drawable.location_on_24px),
                        contentDescription = "点",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    // String.format uses the default locale, which also applies to the decimal
                    // separator in the length and area texts below.
                    Text(
                        text = String.format("点数:%d", linePointCount.intValue),
                        style = labelMediumStyle
                    )

                    Spacer(modifier = Modifier.width(8.dp))

                    Icon(
                        imageVector = Icons.Default.Straighten,
                        contentDescription = "点",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.secondary
                    )
                    // Values of 100000 and above are divided by 1000. For example, 123456 shows
                    // "123.46 km", while 99999 stays "99999.00 m" because the switch point is not
                    // 1000.
                    val formattedDistance = ((if(lineLengthMi.doubleValue >= 100000) (lineLengthMi.doubleValue / 1000) else lineLengthMi.doubleValue))
                    val mUnit = if(lineLengthMi.doubleValue >= 100000) "km" else "m"
                    Text(text = String.format("%.2f %s", formattedDistance, mUnit ), style = labelMediumStyle)

                    // -1.0 is the only value that hides the area, and the check needs that exact
                    // value.
                    if (polygonArea.doubleValue != -1.0) {
                        Spacer(modifier = Modifier.width(8.dp))
                        Icon(
                            painter = painterResource(id = R.drawable.stroke_full),
                            contentDescription = "面积",
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.secondary
                        )
                        // The first match wins. 200000000 and above is divided by 1000000 and
                        // shown in km², so 200000000 shows "200.00 km²". 100000 and above is
                        // divided by 666.67 and shown in 亩, so 200000 shows "300.00 亩". Anything
                        // smaller stays in m².
                        val areaMUnit =
                            if(polygonArea.doubleValue >= 10000 * 10000) Pair(polygonArea.doubleValue/ (1000F * 1000F), "km²")
                            else if(polygonArea.doubleValue >= 100000) Pair(polygonArea.doubleValue/ (666.67F), "亩")
                            else Pair(polygonArea.doubleValue, "m²")
                        Text(
                            text = String.format("%.2f %s", areaMUnit.first, areaMUnit.second),
                            style = labelMediumStyle
                        )
                    }
                }

                // The divider is placed in the Box rather than the Row, so it is drawn over the
                // bottom edge of the labels without taking any row space.
                HorizontalDivider(
                    modifier = Modifier.align(Alignment.BottomCenter),
                    thickness = 0.2.dp,
                    color = DividerDefaults.color,
                )
            }

        }
    }
}
