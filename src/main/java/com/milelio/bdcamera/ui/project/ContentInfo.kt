/*
 * Hosts a two-tab screen for backing up and restoring project data, with one shared progress
 * dialog drawn after the tabs. Both tabs write into the same remembered holders (dialog title,
 * content text, run state, progress and the importing flag) through startBackup or startRestore,
 * and ImportExportDialog reads those holders back. The backup tab reports to onResult with 1 when
 * its callback flags a restore and 0 otherwise, while the restore tab routes its outcome through
 * onDefaultProjectChanged. Cancelling from the dialog checks isImportingData to choose the message
 * and final state.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.watermark.WaterMarkViewModel
import com.milelio.bdcamera.utils.FileExport
import com.milelio.bdcamera.utils.FileImport

/**
 * 数据備份及数据恢复页容器
 *
 * @param context [LocalContext.current] 上下文
 * @param modifier [Modifier]
 * @param model 项目数据源
 * @param onResult 操作结果回调
 */
@Composable
internal fun ContentInfo(
    modifier: Modifier = Modifier,
    model: ProjectViewModel = viewModel(),
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    waterMarkViewModel: WaterMarkViewModel = viewModel(),
    context: Context = LocalContext.current,
    onResult: (Int) -> Unit = {}
) {
    // The exporter is handed only to startBackup and the importer only to startRestore, and both
    // wrap the same context and model.
    val fileExport = FileExport(context,model)
    val fileImport = FileImport(context,model)
    // Progress starts at 0.1 and keeps that value until startBackup, startRestore or the cancel
    // handler replaces it.
    var progress = remember { mutableFloatStateOf(0.1f) }
    var runState = remember { mutableStateOf(RunState.NOT_RUN) }
    val dialogTitle  = remember { mutableStateOf("") }
    val dialogContent = remember { mutableStateOf("") }
    // This composable reads isImportingData only in the cancel handler, and it passes the flag to
    // both startBackup and startRestore.
    val isImportingData = remember { mutableStateOf(false) }
    var isRestoring = remember { mutableStateOf(false) }
    // The URI starts as Uri.EMPTY and is shared with DataBackupScreen as exportFileUri and with
    // startBackup, so both see the same chosen file.
    val selectedFileUri = remember { mutableStateOf(Uri.EMPTY)  }
    val scope = rememberCoroutineScope()

    Column(
        modifier = modifier,
    ) {
        //选项卡切换状态
        var selectedTabIndex by remember { mutableIntStateOf(0) }
        // Tab positions match the when branches below, so index 0 is the backup screen and index 1
        // the restore screen.
        val tabTitles = listOf("备份数据", "恢复数据")

        Column {
            PrimaryTabRow(selectedTabIndex = selectedTabIndex) {
                tabTitles.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTabIndex == index,
                        onClick = {selectedTabIndex = index},
                        text = {
                            Text(title)
                        }
                    )
                }
            }

            Spacer(Modifier.height(8.dp))

            // Only the selected tab's screen is composed, but the state holders declared above
            // stay remembered across tab switches.
            when(selectedTabIndex){
                0 -> {
                    DataBackupScreen(
                        viewModel = model,
                        exportFileUri = selectedFileUri,
                        onBackup = { mode ->
                            startBackup(
                                scope, isImportingData, dialogTitle, dialogContent
                                , runState, progress
                                , fileExport, model, selectedFileUri
                                , mode, { isRestore -> onResult(if (isRestore) 1 else 0) })
                        }
                    )
                }
                // Confirmed restores go through onDefaultProjectChanged, which also receives
                // mainViewModel.
                1 -> { DataRestoreScreen(
                        viewModel = model,
                        restoreResult = isRestoring,
                        onRestore = { uri ->
                            startRestore(
                                isRestoring, scope, isImportingData, dialogTitle, dialogContent
                                , runState, progress
                                , fileImport, uri
                                ,{ isRestore -> onDefaultProjectChanged(onResult,scope,model,mainViewModel,isRestore) }
                            )
                        })
                }

            }
        }
    }

    // The dialog sits outside the Column, so it is composed whichever tab is selected.
    ImportExportDialog(
        title = dialogTitle.value, stateText = dialogContent.value,
        runState = runState, progress = progress.floatValue,
        onCancel = { value ->
            // -1 表示用户取消
            if(value == -1){
                // An import cancel finishes at once with COMPLETE and progress 0, while a backup
                // cancel switches to CANCEL with progress 1 and a please-wait message.
                if(isImportingData.value) {
                    showRunDialog(dialogTitle, dialogContent, runState, progress,
                        stateText = "取消.文件导入操作已取消.", stateValue = RunState.COMPLETE, progress = 0f)
                } else {
                    showRunDialog(dialogTitle,dialogContent,runState,progress
                            ,title = "用户取消", stateText = "正在取消,请稍等...", stateValue = RunState.CANCEL, progress = 1f)
                }
            }
        }
    )
}
