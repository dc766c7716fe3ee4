/*
 * Draws the camera screen's bottom bar, whose height follows the drag offset of an
 * anchored-draggable state that the bar itself drives. While that state rests at Start, a row with
 * the gallery, capture and watermark buttons sits above the tab bar. Otherwise only the tab bar is
 * shown. Taps are passed up through the given callbacks.
 */
package com.milelio.bdcamera.ui.camera

import android.content.Context

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.ui.components.MainTabBar
import com.milelio.components.ui.DragValue

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun bottomBar(
    barHeight: Float,
    tabBarHeight: Dp,
    swipeableState: AnchoredDraggableState<DragValue>,
    density: Density,
    onClickTab: (tabIndex: Int) -> Unit,
    tabFontColor: Color,
    viewModel: CameraViewModel,
    context: Context,
    scope: CoroutineScope,
    iconImageUrlDelegate: MutableState<String>,
    onImageCapture: () -> Unit,
    onNavToWaterMarkClicked: () -> Unit,
) {
    // The height is barHeight minus the drag offset converted from pixels to dp, so the bar
    // shrinks as the offset grows. For example, barHeight 200 with an offset of 120 px at density
    // 2 gives 200 − 60 = 140 dp. requireOffset needs the state's anchors to be set before the
    // first layout. Because anchoredDraggable sits on this same Column, dragging the bar changes
    // the offset that sets its height. animateContentSize smooths the change when the button row
    // appears or disappears.
    Column(
        modifier = Modifier
            .animateContentSize()
            .height((barHeight - with(density) { swipeableState.requireOffset().toDp() }.value).dp)
            .fillMaxWidth()
            .navigationBarsPadding()
            .anchoredDraggable(
                state = swipeableState,
                orientation = Orientation.Vertical
            ),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Bottom,
    ) {
        // 展开状态下显示相册、拍摄和水印按钮
        if (swipeableState.currentValue == DragValue.Start) {
            // This gap comes and goes with the button row, so the total height changes only in the
            // expanded state.
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // Reads the delegate's current value, so a new thumbnail URL recomposes the
                // gallery button.
                GalleryButton(
                    scope = scope,
                    model = viewModel,
                    context = context,
                    iconImageUrl = iconImageUrlDelegate.value
                )
                Spacer(modifier = Modifier.width(18.dp))
                // The capture button sits between two 18 dp gaps, centered by the Row's
                // arrangement.
                ImageCaptureButton(
                    onClick = onImageCapture,
                )
                Spacer(modifier = Modifier.width(18.dp))

                // The fixed 100 dp width reserves room for the watermark image, which is aligned
                // to its start.
                TextButton(
                    modifier = Modifier.width(100.dp),
                    onClick = { onNavToWaterMarkClicked.invoke() },
                ) {
                    Image(
                        painter = painterResource(id = com.milelio.bdcamera.R.drawable.camera_button_watermark),
                        alignment = Alignment.CenterStart,
                        contentDescription = "",
                    )
                }
            }
        }

        // A transparent container lets the color behind the bar show through. tabFontColor only
        // tints the labels, and selectedTab is always 0 here.
        MainTabBar(
            modifier = Modifier
                .fillMaxWidth()
                .height(tabBarHeight),
            onClickTab = onClickTab,
            selectedTab = 0,
            containerColor = Color.Transparent,
            contentColor = tabFontColor
        )
        // Keeps a 4 dp margin under the tab bar in both states.
        Spacer(Modifier.height(4.dp))
    }
}
