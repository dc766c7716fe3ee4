/*
 * Draws the map screen's bottom bar as a bottom-aligned column: action buttons only while the drag
 * state rests at Start, then the main tab bar. A non-empty trace line uid on the view model
 * selects the trace button over the normal button set. Tap callbacks come from the caller and are
 * passed on unchanged.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.ui.components.MainTabBar
import com.milelio.components.ui.DragValue

class MapBottomBarRowContent(
    private val modifier: Modifier,
    private val mainBottomState: AnchoredDraggableState<DragValue>,
    private val mapViewModel: MapViewModel,
    private val tabBarHeight: Dp,
    private val onNavToTag: (Int) -> Unit,
    private val onBeginStop: () -> Unit,
    private val onClickLine: () -> Unit,
    private val onClickArea: () -> Unit,
) {

    /**
     * 底部地图栏内容
     */
    @Composable
    operator fun RowScope.invoke() {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // When the state is at End, the spacer and buttons are dropped outright, not animated
            // away, so only the tab bar remains.
            if (mainBottomState.currentValue == DragValue.Start) { // 主底部行程状态按钮
                Spacer(modifier = Modifier.height(10.dp))
                // Any non-empty uid counts as a running trace.
                val isTraceStarted = mapViewModel.traceLineUid.value.isNotEmpty()
                // The two AnimatedVisibility blocks use opposite conditions, so one button set is
                // the target at a time, though both may show during the transition.
                AnimatedVisibility(visible = isTraceStarted) {
                    TraceButton(
                        model = mapViewModel,
                        onBeginStop = { onBeginStop() }
                    )
                }
                AnimatedVisibility(visible = !isTraceStarted) {
                    // onBeginStop reaches both button sets, here in the second, map slot.
                    NormalButton(
                        /* onClickLine = */ onClickLine,
                        /* onClickMap = */ onBeginStop,
                        /* onClickArea = */ onClickArea
                    )
                }
            }

            // 主导航栏模块
            MainTabBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(tabBarHeight),
                onClickTab = onNavToTag,
                selectedTab = 1,
                containerColor = Color.Transparent,
                contentColor = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
