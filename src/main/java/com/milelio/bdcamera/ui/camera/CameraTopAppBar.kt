/*
 * Builds the camera screen's top app bar, whose colors and title content follow the swipe position
 * held in CameraViewModel. While the swipe sits at Start, the title shows a project picker and a
 * satellite status chip. The picker fills local list and menu state through a coroutine, and
 * choosing an entry writes MainViewModel's default project. The chip polls LocationService every
 * three seconds on a Timer, and tapping it sets a flag shared with TipsDialog. Two preview
 * functions wrap the bar in AppTheme, light and dark.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.components.ui.DragValue
import com.milelio.theme.AppTheme
import com.milelio.theme.hightColorLight
import com.milelio.theme.secondaryDark
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.launch

/**
 * Top bar with a settings icon, a flash toggle and a camera flip button; only the navigation to
 * project management is a required callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CameraTopAppBar(
    modifier: Modifier = Modifier,
    onNavIconPressed: () -> Unit = { },
    onClickFlipCamera: () -> Unit = { },
    onNavToProjectManage: () -> Unit,
    model: CameraViewModel = viewModel()
) {
    val flashEnum by model.flashEnum

    // When the panel is swiped to End the bar turns transparent and its icons and title use
    // secondaryDark; any other value gets the default Material colors.
    val colors = if (model.swipeableState.currentValue == DragValue.End) {
        TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            navigationIconContentColor = secondaryDark,
            titleContentColor = secondaryDark,
            actionIconContentColor = secondaryDark,
        )
    } else {
        TopAppBarDefaults.topAppBarColors()
    }

    TopAppBar(
        title = {
            Row {
                //项目选择按钮
                if (model.swipeableState.currentValue == DragValue.Start) {
                    // Both items are composed only at Start, so the picker and satellite chip
                    // vanish (and the chip's timer is disposed) once the panel leaves Start.
                    TitleProjectName(onNavToProjectManage = onNavToProjectManage)
                    SatelliteState()
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onNavIconPressed) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_cameraswipeable_nav_gear),
                    contentDescription = "Localized description"
                )
            }
        },
        actions = {
            IconButton(onClick = remember(model) {
                {
                    // Toggles on the current isShowFlashBar value; remember(model) keeps one
                    // lambda across recompositions until the model instance changes.
                    if (!model.isShowFlashBar
                            .value
                    ) model.showFlashBar() else model.hideFlashBar()
                }
            }) {
                // CameraTopAppBarFlashIcon returns a composable lambda, which is invoked here to
                // draw the icon for the current flash setting.
                CameraTopAppBarFlashIcon(model.flashEnum)()
            }
            IconButton(onClick = onClickFlipCamera) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_flipcamera),
                    contentDescription = "Back"
                )
            }

        },
        colors = colors
    )
}

/**
 * Two-line project selector: a label with a dropdown arrow, then the default project name; tapping
 * it loads projects and drives a DropdownMenu.
 */
@Composable
fun TitleProjectName(
    modifier: Modifier = Modifier,
    model: ProjectViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    onNavToProjectManage: () -> Unit
) {
    // Both states are local and remembered, so the loaded list and open flag are lost when this
    // composable leaves composition.
    val projects = remember { mutableStateOf(listOf<Project>()) }
    val expanded = remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()
    // The click hands the list and open flag to CameraTopAppBarLoadProjects inside a coroutine;
    // launch returns a Job, so the explicit Unit gives the lambda the () -> Unit type clickable
    // expects.
    val onClick = remember(scope, model) {
        {
            scope.launch {
                CameraTopAppBarLoadProjects(
                    projects,
                    model,
                    expanded
                )()
            }
            Unit
        }
    }

    // Fixed 80dp width keeps the title compact; the whole column is the click target.
    Column(
        modifier = modifier
            .padding(0.dp)
            .width(80.dp)
            .clickable(
                onClick = onClick
            ),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row {
            Text(
                text = "项目",
                fontSize = 12.sp,
                lineHeight = 12.sp
            )

            Icon(
                imageVector = Icons.Filled.ArrowDropDown,
                contentDescription = "Back",
                modifier = Modifier
                    .size(12.dp)
                    .scale(2f)
            )

        }
        // Shows "默认项目" while MainViewModel holds no default project name; long names are cut to
        // one line with an ellipsis.
        Text(
            text = mainViewModel.defaultProject.value ?: "默认项目",
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 12.sp,
            lineHeight = 12.sp,
            // 消失样式。剪裁，省略号，无
            overflow = TextOverflow.Ellipsis,
            // 最大行
            maxLines = 1,
        )

        // The menu anchors to this Column; tapping outside resets expanded, which hides it.
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = remember { { expanded.value = false } },
            // 菜单对齐偏移量
            offset = DpOffset(-10.dp, 10.dp),
            // 形状
            shape = RoundedCornerShape(10.dp),
        ) {
            // 循环展示项目
            projects.value.forEach { project ->
                DropdownMenuItem(
                    text = { CameraTopAppBarProjectName(project)() },
                    onClick = remember(mainViewModel, project) {
                        {
                            // Closes the menu first, then records the chosen project as the
                            // default, which the name text above then reads.
                            expanded.value = false
                            mainViewModel.updateDefaultProject(project)
                        }
                    },
                    // 尾部按钮
                    trailingIcon = { CameraTopAppBarDefaultMark(project, mainViewModel)() }
                )
            }
            // The divider and the management entry are always shown, even when the loaded project
            // list is empty.
            HorizontalDivider()
            //管理项目按钮
            DropdownMenuItem(
                text = {
                    Text("项目管理")
                },
                onClick = remember(onNavToProjectManage) {
                    {
                        // Closes the menu before handing control to the navigation callback.
                        expanded.value = false;
                        onNavToProjectManage()
                    }
                },
                leadingIcon = {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_project_manage),
                        contentDescription = "project_manage",
                        modifier = Modifier.size(20.dp)
                    )
                },
                trailingIcon = {
                    Text("F11")
                }

            )
        }


    }
}

/**
 * Status chip showing location accuracy and locked satellite count, refreshed from LocationService
 * on a three-second Timer; tapping it opens TipsDialog.
 */
@Composable
fun SatelliteState() {
    // Read once for initial values; later values come only from the timer task below.
    val bdLocation = LocationService.bdLocation
    // With no location yet, accuracy and satellite count start at 0.
    var accuracy by remember { mutableFloatStateOf(bdLocation?.radius ?: 0F) }
    var satelliteCount by
        remember { mutableIntStateOf(LocationService.bdLocation?.satelliteNumber ?: 0) }
    val isShowTipDialog = remember { mutableStateOf(false) }
    // Green used for the locked state in both the ring and the icon tint.
    val primaryCustomColor = Color(0xFF47A376) // 自定义主色调颜色

    // The Timer is remembered and keys the effect, so the task is scheduled once per composition:
    // first run immediately (delay 0), then every 3000 ms, and the timer is cancelled when the
    // chip is disposed.
    val timer = remember { Timer() }
    // 每 3 秒从定位服务刷新精度与锁星数
    DisposableEffect(timer) {
        timer.schedule(object : TimerTask() {
            override fun run() {
                accuracy = LocationService.bdLocation?.radius ?: 0F
                satelliteCount = LocationService.bdLocation?.satelliteNumber ?: 0
            }
        }, 0, 3000)
        onDispose { timer.cancel() }
    }

    Spacer(modifier = Modifier.width(6.dp))
    Row(
        modifier = Modifier
            .border(
                BorderStroke(1.dp, MaterialTheme.colorScheme.tertiary),
                MaterialTheme.shapes.medium
            )
            .defaultMinSize(minWidth = 100.dp)
            .padding(4.dp)
            .clickable(
                onClick = remember { { isShowTipDialog.value = true } },
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(4.dp))
        Box(
            modifier = Modifier.size(26.dp),//设置组件宽度和高度一样
            contentAlignment = Alignment.Center
        ) {
            // More than 3 satellites draws a full determinate ring (progress 1f) in green at 80%
            // alpha; 3 or fewer draws an indeterminate spinner. For example 4 gives the full green
            // ring, 3 gives the spinner.
            if (satelliteCount > 3)
                CircularProgressIndicator(
                    modifier = Modifier.width(26.dp), //设置进度条宽度
                    color = primaryCustomColor.copy(alpha = 0.8f),
                    trackColor = MaterialTheme.colorScheme.surfaceVariant, //轨迹色
                    strokeWidth = 2.dp, //设置粗细宽度
                    progress = { 1f }
                )
            else
                CircularProgressIndicator(
                    modifier = Modifier.width(26.dp), //设置进度条宽度
                    color = MaterialTheme.colorScheme.secondary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant, //轨迹色
                    strokeWidth = 2.dp, //设置粗细宽度
                )

            // Uses the same threshold as the ring: 3 or fewer satellites tints with
            // hightColorLight, 4 or more with the green.
            Icon(
                painter = painterResource(id = R.drawable.ic_satellite),
                contentDescription = "Back",
                modifier = Modifier.size(18.dp),
                tint = if (satelliteCount <= 3) hightColorLight else primaryCustomColor
            )
        }
        Column(
            modifier = Modifier.padding(start = 5.dp, end = 5.dp)
        ) {
            // %.0f rounds to whole meters, so a radius of 12.6 shows "精度:±13 m" and no location
            // shows "精度:±0 m".
            Text(
                text = String.format("精度:±%.0f m", accuracy),
                fontSize = 11.sp,//极微调小字体，不然太大了View
                fontWeight = FontWeight.Bold,
                lineHeight = 12.sp,
            )

            // For example 7 satellites reads "锁星:7颗".
            Text(
                text = "锁星:" + satelliteCount + "颗",
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 11.sp,  // 定义字体大小为小字号，可选
                lineHeight = 11.sp,
            )
        }


    };
    // Placed outside the Row, the dialog reads the same flag the chip's click sets.
    TipsDialog(isShowTipDialog)
}


/**
 * Accuracy explanation dialog driven by a caller-owned flag; it composes only while the flag is
 * true.
 */
@Composable

fun TipsDialog(
    isShowTipDialog: MutableState<Boolean>
) {
    if (isShowTipDialog.value) {
        // Dismissing outside the dialog and pressing "好的" both clear the flag, which removes the
        // dialog on the next recomposition.
        AlertDialog(
            onDismissRequest = remember(isShowTipDialog) { { isShowTipDialog.value = false } },
            confirmButton = {
                TextButton(onClick = remember(isShowTipDialog) {
                    {
                        isShowTipDialog.value = false
                    }
                }) { Text(text = "好的") }
            },
            title = { Text(text = "温馨提示") },
            text = {

                Column {
                    Text(
                        text = "室内高空区域及水域都会存在不同程度的精度偏差,属于正常情况。",
                    )

                }

            }

        )
    }

}

/**
 * Light-theme view of the bar with a no-op navigation callback; the model comes from the default
 * viewModel().
 */
@Composable
fun TopAppBarPreview() {
    AppTheme {
        CameraTopAppBar(onNavToProjectManage = {});
    }
}

/**
 * Same view of the bar as above, with AppTheme forced into dark mode.
 */
@Composable
fun TopAppBarPreviewDark() {
    AppTheme(
        darkTheme = true
    ) {
        CameraTopAppBar(onNavToProjectManage = {});
    }
}
