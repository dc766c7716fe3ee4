/*
 * Builds a map's bottom panel: a drag handle strip above a BottomAppBar whose height follows an
 * AnchoredDraggableState that moves between an open offset of zero and a collapsed offset.
 * MapBottomBar works out the anchors on each composition, pushes them into the state, and shares
 * that state with DragBar and with the row content it builds through MapBottomBarRowContent,
 * together with the callbacks. TraceButton reads speed, point count, start time and line length
 * from MapViewModel state and pairs them with a stop button. NormalButton puts two label buttons
 * around a start button, and both rows reuse BeginButton.
 */
package com.milelio.bdcamera.ui.maps

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SsidChart
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.utils.formatDuration
import com.milelio.components.ui.DragValue
import com.milelio.theme.AppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Bottom bar that can be dragged between two anchors. At Start it is fully expanded and shows the
 * normal buttons, or the trace panel while a trace runs, above the tab bar. At End it is collapsed
 * to the tab bar. function1 is passed to both the begin button and the stop button.
 */
@Composable
fun MapBottomBar(
    modifier: Modifier = Modifier,
    model: MapViewModel = viewModel(),
    model1: MainViewModel = viewModel(),
    context: Context = LocalContext.current,
    density: Density = LocalDensity.current,
    state: AnchoredDraggableState<DragValue> = remember {AnchoredDraggableState(DragValue.Start)},
    control: BDMapControl,
    function: () -> Unit = {  },
    function1: () -> Unit = {  },
    function2: () -> Unit = {  },
    function3: (Int) -> Unit = {  },
) {
    // The scope is kept across recompositions and lets the handle's click lambda launch the
    // suspending animateDragBar call outside composition; it is cancelled when MapBottomBar leaves
    // composition.
    val scope = rememberCoroutineScope()
    Column {
        // The navigation bar's bottom inset is converted from pixels to dp with the current
        // density, and it is 0 when no navigation bar is drawn.
        val navBarHeight = with(LocalDensity.current) {
            WindowInsets.navigationBars.getBottom(this).toDp()
        }
        // The open height includes the inset, so the 160dp of content stays above the navigation
        // bar.
        val expandedHeight =  160.dp + navBarHeight
        val buttonHeight = 52.dp
        // This is how far the bar shrinks when collapsed. With a 24dp inset the open height is
        // 184dp and the offset is 184-52-24-4 = 104dp, leaving 80dp. The collapsed height is
        // always 52dp plus the inset plus 4dp.
        val endAnchor = expandedHeight - buttonHeight - navBarHeight - 4.dp
        // Anchors are given in pixels because AnchoredDraggableState works in pixels. Start at 0
        // means nothing is taken off the open height.
        val draggableAnchors = DraggableAnchors {
            with(density) {
                DragValue.Start at 0.dp.toPx()
                DragValue.End at endAnchor.toPx()
            }
        }
        // The anchors are refreshed on every composition, so they follow changes to the inset or
        // density. This call must come before requireOffset below, which needs anchors to be set.
        state.updateAnchors(draggableAnchors)
        // The handle is given the same state, so dragging the handle or the bar moves one shared
        // offset.
        DragBar(state, scope, control)
        // The height is the open height minus the current offset in dp. In the 24dp example it is
        // 184dp at Start, 80dp at End, and somewhere in between while dragging. The container is
        // nearly opaque only when currentValue is Start.
        BottomAppBar(modifier = modifier.height(height = expandedHeight - with(density) { state.requireOffset().toDp() })
                .anchoredDraggable(state, orientation = Orientation.Vertical),
                containerColor = if (state.currentValue == DragValue.Start) MaterialTheme.colorScheme.surface.copy(alpha = 0.96f)
                                 else MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
        ) {
            // The callbacks go in the order function3, function1, function, function2, which
            // differs from the parameter order, so their positions must match what
            // MapBottomBarRowContent expects. Its invoke is called with that object as receiver.
            with(MapBottomBarRowContent(Modifier.fillMaxWidth(), state, model, 48.dp,
                function3, function1, function, function2)) { invoke() }
        }
    }

}

/**
 * A 24dp strip that is both a drag area on the shared state and a tap target. A tap launches
 * animateDragBar in the scope passed in from MapBottomBar.
 */
@Composable
private fun DragBar(
    state: AnchoredDraggableState<DragValue>,
    scope: CoroutineScope,
    control: BDMapControl
) {
    Box(modifier = Modifier
                .height(24.dp)
                .fillMaxWidth()
                .anchoredDraggable(state, orientation = Orientation.Vertical)
                .clickable { scope.launch { animateDragBar(state) } },
        contentAlignment = Alignment.TopStart
    ) {
        // An 80dp by 5dp handle, centred in the strip.
        HorizontalDivider(
            modifier = Modifier
                .width(80.dp)
                .clip(MaterialTheme.shapes.extraLarge)
                .align(Alignment.Center),
            thickness = 5.dp,
            color = DividerDefaults.color
        )

        // The text is aligned to the bottom-left corner and offset 7dp downward. Offset does not
        // change layout size, so the text can draw below the strip's edge.
        Text(
            text = control.mapApprovalNumber,
            modifier = Modifier
                .padding(start = 0.dp)
                .align(Alignment.BottomStart)
                .offset (y = 7.dp),
            color = MaterialTheme.colorScheme.secondary.copy(alpha = 0.6f),
            fontSize = 8.5.sp)
    }
}
//=========================================================Trace按钮1===========================================
@Composable
fun TraceButton(
    model: MapViewModel = viewModel(),
    onBeginStop: () -> Unit) {
    // Lays out three 100dp-wide items in a centred row: a speed and point-count box, the stop
    // button, and a time and length box.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reading the state's value during composition makes this recompose when it changes. It is
        // null before trace info exists, and the fallbacks below then show zeros.
        val traceLineInfo = model.traceLineInfo.value
        Column(
            modifier = Modifier
                .size(100.dp, 52.dp)
                .border(
                    BorderStroke(2.dp, color = MaterialTheme.colorScheme.secondary),
                    shape = MaterialTheme.shapes.medium)
                .padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Shows 0 until the first point of the trace arrives.
            val speed = model.traceSpeed.floatValue
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                // toInt truncates, so 12.9 km/h is shown as 12.
                Text(text = speed.toInt().toString(),
                    style = MaterialTheme.typography.titleLarge)
                Text(text = "km/h",
                    style = MaterialTheme.typography.labelSmall)
            }
            Row(verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start) {
                Icon(painter = painterResource(R.drawable.location_on_24px),
                    contentDescription = "点",
                    modifier = Modifier.size(13.dp),
                    tint = MaterialTheme.colorScheme.secondary)
                Text(text = "点数:${traceLineInfo?.pointCount ?: 0}",
                    style = MaterialTheme.typography.labelSmall)
            }
        }
        Spacer(modifier = Modifier.width(18.dp))
        //=========================================================Trace按钮2===========================================
        BeginButton(onBeginStop, Icons.Default.Stop)
        Spacer(modifier = Modifier.width(18.dp))
        //=========================================================Trace按钮3===========================================
        Column(
            modifier = Modifier
                .size(100.dp, 52.dp)
                .border(
                    BorderStroke(2.dp, color = MaterialTheme.colorScheme.secondary),
                    shape = MaterialTheme.shapes.medium
                )
                .padding(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // While traceLineInfo is null, every recomposition reads a new current time. That
            // gives LaunchedEffect a new key, so the elapsed time starts again from about zero.
            val beginTime = traceLineInfo?.createTime ?: System.currentTimeMillis()

            // Starts empty, so the first frame shows no time until the effect has run once.
            var formattedTime by remember { mutableStateOf("") }

            // Keyed on beginTime, so the loop is cancelled and restarted when the start time
            // changes. It also stops when this leaves composition.
            LaunchedEffect(beginTime) {
                while (true) {
                    // Milliseconds are turned into whole seconds by integer division before
                    // formatDuration formats them.
                    var durationText = formatDuration((System.currentTimeMillis() - beginTime) / 1000)
                    // 移除开头"00:"部分
                    if (durationText.startsWith("00:")) {
                        // replace removes every "00:" in the text, not just the leading one. For
                        // example, "00:00:05" would become "05".
                        durationText = durationText.replace("00:", "")
                    }
                    formattedTime = durationText
                    // The text is refreshed once a second, so it can lag the real elapsed time by
                    // up to one second.
                    delay(1000L) // 每秒刷新一次
                }
            }

            Text(text = formattedTime,
                style = MaterialTheme.typography.titleLarge)

            val lineLengthMi = traceLineInfo?.lineLengthMi ?: 0.0
            // Lengths from 10000 m upward switch to km. For example, 9999 shows "9999.00 m" and
            // 12500 shows "12.50 km".
            val unit = if (lineLengthMi >= 10000.0) "km" else "m"
            val tolineLengthMi = if (lineLengthMi >= 10000.0)  lineLengthMi / 1000 else  lineLengthMi

            // String.format uses the default locale, so the decimal separator can be a comma.
            Text(text = "%.2f %s".format(tolineLengthMi, unit),
                style = MaterialTheme.typography.labelSmall)
        }
    }

}

//=========================================================Normal按钮===========================================
@Composable
internal fun NormalButton(
    function: () -> Unit,
    function1: () -> Unit,
    function2: () -> Unit
) {
    // function goes to the line button on the left, function1 to the round start button, and
    // function2 to the area button on the right.
    Row(modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        //=========================================================Normal按钮1===========================================
        TextButton(onClick = function,
            modifier = Modifier.width(100.dp)
        ) {
            Button()
        }
        Spacer(modifier = Modifier.width(18.dp))
        //=========================================================Normal按钮2===========================================
        BeginButton(function1)
        Spacer(modifier = Modifier.width(18.dp))
        //=========================================================Normal按钮3===========================================
        TextButton(onClick = function2,
            modifier = Modifier.width(100.dp)
        ) {
            Log()
        }
    }
}

/** Label of the line button. */
@Composable
private fun Button() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(imageVector = Icons.Default.SsidChart, contentDescription = null)
        Text(text = "画线", style = MaterialTheme.typography.labelMedium)
    }
}

/** Label of the area button. */
@Composable
private fun Log() {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(painter = painterResource(R.drawable.stroke_full), contentDescription = null)
        Text(text = "画面", style = MaterialTheme.typography.labelMedium)
    }
}

/**
 * A 100dp-wide text button around a 70dp circle that has a 6dp ring and a translucent white fill.
 * The icon defaults to PlayArrow, and the content description stays the same whatever icon is
 * passed.
 */
@Composable
private fun BeginButton(function: () -> Unit, vector: ImageVector = Icons.Default.PlayArrow) {
    // The lambda calls function at click time, so the latest function passed in is the one that
    // runs.
    TextButton(onClick = { function() },
        modifier = Modifier.width(100.dp)
    ) {
        val color = MaterialTheme.colorScheme.secondary
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier
                    .border(6.dp, color, CircleShape)
                    .clip(CircleShape)
                    .size(70.dp)
                    .background(Color.White.copy(alpha = 0.3f))
            ) {
                Icon(imageVector = vector,
                    contentDescription = "开始",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(32.dp),
                    tint = MaterialTheme.colorScheme.tertiary)
            }
        }

    }
}

//================================================================预览区域=========================================================================
@Preview(showBackground = true, name = "默认", group = "light")
@Composable
private fun Preview() {
    // The preview builds a BDMapControl from the current context and density, while the view
    // models come from the default viewModel() calls.
    AppTheme {
        MapBottomBar(control = BDMapControl(LocalContext.current, density = LocalDensity.current))
    }
}

@Preview(showBackground = true, name = "深色", group = "dark")
@Composable
private fun PreviewDark() {
    // The same preview, rendered with the dark theme.
    AppTheme(darkTheme = true) {
        MapBottomBar(control = BDMapControl(LocalContext.current, density = LocalDensity.current))
    }
}
