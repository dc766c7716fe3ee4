/*
 * Builds a bottom panel that can be dragged up and down between three resting positions and that
 * changes how its content is laid out. getDefaultAnchors converts the screen height and a peek
 * height, both in dp, into pixel offsets measured from the top of the screen. BottomSlidingPanel
 * hands those anchors to an AnchoredDraggableState that starts at End, and shifts its Box down by
 * the state's current offset. Settling at Start turns on full expansion, which shows the content
 * in a scrollable LazyColumn; a downward scroll delta turns it off again.
 */
package com.milelio.components.ui

import android.util.Log
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp




@Composable
fun getDefaultAnchors(
    density: Density = LocalDensity.current,
    screenHeightDp: Int = LocalConfiguration.current.screenHeightDp,
    peekHeightDp: Int = 200
): DraggableAnchors<DragValue> {

    val configuration = LocalConfiguration.current

    Log.d(
        "getDefaultAnchors",
        "screenHeightDp: ${with(density) { (screenHeightDp.dp).toPx() }}, " +
                "${with(density) { (screenHeightDp.dp / 2).toPx() }}, " +
                "${with(density) { (screenHeightDp - peekHeightDp).dp.toPx() }}"
    )


    return DraggableAnchors {
        DragValue.Start at with(density) { 0.dp.toPx() }
        // Center is two peek heights above the bottom, while End keeps one peek height visible.
        // With screenHeightDp 800 and peek 200, Center is at 400 dp, End is at 600 dp, and Start
        // at 0 puts the panel's top at the screen's top.
        DragValue.Center at with(density) { (screenHeightDp- peekHeightDp*2 ).dp.toPx() }
        DragValue.End at with(density) { (screenHeightDp - peekHeightDp).dp.toPx() }
    }
}

@Composable
fun BottomSlidingPanel(
    anchors: DraggableAnchors<DragValue> = getDefaultAnchors(),
    content: @Composable () -> Unit
) {

    // remember has no keys, so the state built on the first call is kept; only anchors passed on
    // later calls reach it, through the SideEffect below.
    val dragAnchoredState = remember {
        AnchoredDraggableState(
            initialValue = DragValue.End,
            anchors = anchors
        )
    }

    // SideEffect runs after every successful recomposition, so a new anchor set, for example after
    // a screen height change, is applied to the existing state.
    SideEffect {
        dragAnchoredState.updateAnchors(anchors)
    }

    // Because the value is keyed on currentValue, it is recomputed each time the panel settles at
    // a different anchor. A false set by the scroll effect therefore lasts only until the next
    // anchor change.
    var isFullyExpanded by remember(dragAnchoredState.currentValue) {
        mutableStateOf(dragAnchoredState.currentValue == DragValue.Start)
    }

    Log.d("AnchoredDraggableBox", "isFullyExpanded: ${isFullyExpanded}" )

    Box(
        modifier = Modifier
            .offset {
                // requireOffset needs the state to have anchors; here they are supplied when the
                // state is constructed.
                IntOffset(
                    0,
                    y = dragAnchoredState.requireOffset().toInt()
                )
            }
            .anchoredDraggable(
                state = dragAnchoredState,
                orientation = Orientation.Vertical,

            )

    ) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            var scrollDelta by remember { mutableStateOf(0f) }

            // The whole delta is reported as consumed and recorded, so the effect below can react
            // to its sign.
            val scrollState = rememberScrollableState { deltaPx ->
                scrollDelta = deltaPx
                deltaPx
            }

            // Collapse the list mode once a downward scroll delta is seen
            LaunchedEffect(scrollDelta) {
                Log.d("AnchoredDraggableBox", "scrollState: $scrollDelta")
                // Only positive deltas clear the flag. The effect restarts only when the value
                // changes, so a repeated identical delta does not launch it again.
                if (scrollDelta > 0f) {
                    isFullyExpanded = false
                }
            }

            // 使用remember包装Composable内容
            val rememberedContent = remember(content) { content }
            // 内容区域
            if (isFullyExpanded) {

                LazyColumn( // 关键：使用LazyColumn包裹内容
                    modifier = Modifier
                        .fillMaxWidth()
                        .scrollable(
                            state = scrollState,
                            orientation = Orientation.Vertical
                        )
                ) {
                    item {
                        rememberedContent()
                    }
                }
            } else {

                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    rememberedContent()
                }

            }
        }
    }
}
