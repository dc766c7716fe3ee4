/*
 * Draws a flat, full-width card with one row of three controls: a project button, an edit-mode
 * toggle and a backup button. The toggle reads its checked state from the view model's
 * isPhotoEditData holder and sends changes back through changePhotoEditDataState, so the icon
 * follows the view model. The project button calls onIconClick and then navigates to the project
 * fragment through the hosting activity. The backup button starts the backup activity and then
 * calls onIconClick from a coroutine.
 */
package com.milelio.bdcamera.ui.components

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ListAlt
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconToggleButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.ui.project.rememberLaunchDataBackupActivity
import com.milelio.bdcamera.ui.user.UserViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every parameter has a default: the model comes from viewModel(), the context from LocalContext
 * and onIconClick does nothing. The project button casts context to MainActivity to reach its
 * navigation controller, so the card has to be shown inside that activity.
 */
@Composable
fun DataManagerCard(
    model: MainViewModel = viewModel(),
    onIconClick: () -> Unit = {},
    context: Context = LocalContext.current
) {
    // The launcher is remembered across recompositions and handed back as a function; calling it
    // opens the backup screen, and this lambda receives the result.
    val dataBackupLauncher = rememberLaunchDataBackupActivity {
        // The result is only logged; nothing on the card changes because of it.
        Log.d("DataManagerCard", "rememberLaunchDataBackupActivity result: $it")
    }
    // 主卡片, 尺寸拉伸至外部空间
    val cardElevation = CardDefaults.cardElevation(0.dp)

    // Elevation is set to 0 dp, so the card draws no shadow.
    Card(
        modifier = Modifier.fillMaxWidth(),
        elevation = cardElevation
    ) {
        Column(
            modifier = Modifier.padding(6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 数据管理卡片行
            Row(
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Reading .value inside the toggle makes the toggle and its icon recompose
                // whenever the view model updates this state.
                val photoEditData = model.isPhotoEditData
                // This scope belongs to the composition and is used only by the backup button's
                // click handler.
                val scope = rememberCoroutineScope()
                // 项目管理按钮
                ActionButton(
                    onClick = {
                        onIconClick()
                        // 跳转到项目管理页面
                        (context as MainActivity).findNavControl().navigate(R.id.ProjectFragment)
                    }, text = "项目管理",
                    icon = rememberVectorPainter(Icons.AutoMirrored.Outlined.ListAlt)
                )
                // 切换显示编辑区按钮
                IconToggleButton(
                    checked = photoEditData.value,
                    onCheckedChange = { model.changePhotoEditDataState(it) },
                    modifier = Modifier.size(92.dp, 64.dp),
                ) {
                    // Checked shows the filled edit icon and unchecked shows the outlined one,
                    // each with its own content description.
                    if (photoEditData.value) {
                        Icon(
                            imageVector = Icons.Filled.Edit,
                            contentDescription = "编辑状态"
                        )
                    } else {
                        Icon(
                            imageVector = Icons.Outlined.Edit,
                            contentDescription = "非编辑状态"
                        )
                    }
                }
                // 数据备份按钮
                ActionButton(
                    onClick = {
                        dataBackupLauncher()
                        scope.launch {
                            // Here onIconClick runs in a coroutine after the launcher has been
                            // called, while the project button calls it before navigating.
                            onIconClick()
                        }
                    }, text = "数据备份",
                    icon = painterResource(R.drawable.database_24dp)
                )
            }
        }
    }
}
