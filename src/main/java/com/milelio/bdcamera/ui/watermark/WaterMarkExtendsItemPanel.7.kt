package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.widget.Toast
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends
import kotlinx.coroutines.launch

// 底部栏
@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    selectedWaterMark: MutableState<WaterMarkWithExtends>,
    extendsState: MutableState<WaterMarkExtends>,
    onBack: (Int) -> Unit = {},
    onSave: (WaterMarkExtends) -> Unit = {},
    context: Context = LocalContext.current,
) {
    // Uses remember, not rememberSaveable, so an open dialog is lost on a configuration change.
    var isShowDialog by remember { mutableStateOf(false) }
    // This scope is tied to this composable. The dialog's confirm button uses it to run suspend
    // work from a click handler.
    val scope = rememberCoroutineScope()
    // The "自动" action only resets the local state to font size 12 and the default colours. Nothing
    // is stored until the check button passes extendsState.value to onSave.
    BottomAppBar(
        actions = {
            IconButton(
                onClick = {
                    isShowDialog = true
                },
                enabled = extendsState.value.isEdit()
            ) {
                Icon(Icons.Filled.Edit, "编辑")
            }
            TextButton(onClick = {
                extendsState.value = extendsState.value.copy(
                    fontSize = 12,
                    fontColor = WaterMarkExtends.DEF_FONT_COLOR,
                    bgColor = WaterMarkExtends.DEF_BG_COLOR,
                )
            }) {
                Text(text = "自动")
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    onSave(extendsState.value)
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT)
                        .show()
                },
                containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
            ) {
                Icon(Icons.Filled.Check, "保存")
            }
        },
        modifier = modifier,
    )
    if (isShowDialog) {
        // This is only fetched while the dialog is shown. viewModel() returns the instance already
        // held by the nearest ViewModelStoreOwner, or creates one.
        val model = viewModel<WaterMarkViewModel>()
        AlertDialog(
            onDismissRequest = { isShowDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        isShowDialog = false
                        scope.launch {
                            // The dialog is closed before this starts, so the suspend work runs
                            // after it is gone. It is cancelled if BottomBar leaves composition.
                            bottomBarDialogCoroutine(model, extendsState, selectedWaterMark, onBack)
                        }
                    }
                ) {
                    Text(text = "保存并退出")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        isShowDialog = false
                    }
                ) {
                    Text(text = "取消")
                }
            },
            title = { Text(text = "编辑模板") },
            text = { Text(text = "是否要保存该修改?") },
        )

    }
}
