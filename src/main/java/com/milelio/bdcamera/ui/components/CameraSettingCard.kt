/*
 * Builds the quick-settings card of the camera screen: a full-width card whose column holds two
 * rows of three controls, spread edge to edge. Every control first calls the caller's onIconClick,
 * except the grid toggle, which calls it after updating the model. The other controls then either
 * ask MainViewModel to show a bar (aspect ratio, timer, exposure) or navigate to another fragment
 * through the hosting activity's nav controller. Grid visibility is read from the model's state,
 * so the toggle redraws whenever that state changes.
 */
package com.milelio.bdcamera.ui.components

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Exposure
import androidx.compose.material.icons.outlined.GpsFixed
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.LocationService

/**
 * The model defaults to the view model scoped to the current owner, and the context defaults to
 * the composition's context. Both navigation handlers cast this context to MainActivity, so
 * callers must pass, or run inside, a MainActivity.
 */
@Composable
fun CameraSettingCard(
    model: MainViewModel = viewModel(),
    onIconClick: () -> Unit = {},
    context: Context = LocalContext.current
) {
    // Zero elevation keeps the card flat against whatever surface it sits on.
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp)
    ) {
        // The 6.dp column padding plus each row's 2.dp padding sets the gap between the card edge
        // and the buttons.
        Column(modifier = Modifier.padding(6.dp)) {
            // 上半部分
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth(),
                // 宽度占满，两端对齐
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // 拍照画幅
                val showGrid by model.isShowGrid
                // This button gets no icon argument; its visual comes from the trailing content
                // block instead. Its click also calls onIconClick before the model shows the
                // aspect-ratio bar.
                ActionButton(
                    text = "拍照画幅",
                    onClick = {
                        onIconClick()
                        model.showAspectRatioBar()
                    }) {
                    // Receives the same model and context as the card, so the content it draws can
                    // read the same view model state.
                    cameraSettingCardContent(model, context)
                }
                // 延迟拍照
                ActionButton(
                    icon = rememberVectorPainter(Icons.Outlined.Timer),
                    text = "延迟拍照",
                    onClick = {
                        onIconClick()
                        model.showCameraTimerBar()
                    })
                // 网格线
                IconToggleButton(
                    checked = showGrid,
                    onCheckedChange = {
                        model.changeGridState(it)
                        onIconClick()
                    },
                    modifier = Modifier.size(92.dp, 64.dp),
                ) {
                    // Receives the current checked value, so the icon follows the model's grid
                    // state. For example, once changeGridState(true) updates the state read by
                    // showGrid, this block recomposes with true.
                    gridIcon(showGrid)
                }
            }

            // 下半部分
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth(),
                // 宽度占满，两端对齐
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // 曝光度
                ActionButton(
                    icon = rememberVectorPainter(Icons.Outlined.Exposure),
                    text = "曝光度",
                    onClick = {
                        onIconClick()
                        model.showExposureBar()
                    })
                // 相机设置
                ActionButton(
                    icon = rememberVectorPainter(Icons.Outlined.Settings),
                    text = "相机设置",
                    onClick = {
                        onIconClick()
                        // 跳转到相机设置
                        (context as MainActivity).findNavControl()
                            .navigate(R.id.SettingsFragment)
                    })
                // 定位设置
                ActionButton(
                    icon = rememberVectorPainter(Icons.Outlined.GpsFixed),
                    text = "定位设置",
                    onClick = {
                        onIconClick()
                        // 启动定位服务
                        LocationService.start(context.applicationContext)
                        // 跳转到定位设置
                        (context as MainActivity).findNavControl()
                            .navigate(R.id.GpsSettingsFragment)
                    })
            }
        }
    }
}
