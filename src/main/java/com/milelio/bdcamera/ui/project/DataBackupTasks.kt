/*
 * Shows the progress of backup and restore runs in a dialog, and makes sure a default project is
 * set. startRestore and startBackup each mark the run as unfinished, open the dialog at 0.1
 * progress and launch a coroutine that calls the import or export routine. That routine's progress
 * callback goes into showRunDialog, and its result code 1, 0 or -1 sets a final COMPLETE message
 * and calls onCompleted. The dialog's MutableState holders are written both before the launch and
 * from the callbacks, so the dialog shows whichever write came last. onDefaultProjectChanged
 * reports config 2 or 0 and, when checked, runs reviewDefaultProject to fill in a missing default.
 */
package com.milelio.bdcamera.ui.project

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.utils.FileExport
import com.milelio.bdcamera.utils.FileImport
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun readBoolean(state: MutableState<Boolean>): Boolean = state.value
private fun writeBoolean(state: MutableState<Boolean>, value: Boolean) { state.value = value }

//更新显示运行信息对话框
internal fun showRunDialog(
    runTitle: MutableState<String>,
    runStateText: MutableState<String>,
    runState: MutableState<RunState>,
    runProgress: MutableFloatState,
    title: String? = null,
    stateText: String? = null,
    stateValue: RunState? = null,
    progress: Float
){
    // A null argument leaves its state unchanged, so progress callbacks can update only the text
    // and progress while the title and RunState stay as set. Progress has no default and is always
    // written.
    title?.let { runTitle.value = title }
    stateText?.let { runStateText.value = stateText }
    stateValue?.let { runState.value = stateValue }
    runProgress.floatValue = progress
}

// 启动数据恢复协程，并处理结果
internal fun startRestore(
    restoreResult: MutableState<Boolean>,
    scope: CoroutineScope,
    isRunFinished: MutableState<Boolean>,
    runTitle: MutableState<String>,
    runStateText: MutableState<String>,
    runState: MutableState<RunState>,
    runProgress: MutableFloatState,
    fi: FileImport,
    uri: Uri?,
    onCompleted: (Boolean) -> Unit
){
    // With a null uri the caller gets failure at once, and neither the dialog nor the finished
    // flag is touched.
    if (uri == null) {
        onCompleted(false)
        return
    }
    // The finished flag is cleared before the launch so the UI sees a run in progress.
    // restoreResult is also cleared so an earlier success does not carry over.
    writeBoolean(isRunFinished, false)
    restoreResult.value = false
    //显示数据恢复状态
    showRunDialog(
        runTitle,runStateText,runState,runProgress,
        "恢复数据","正在执行,耐心等待,请不要关闭这个界面.",RunState.PROGRESS,0.1f)
    scope.launch {
        fi.importRestoreFile(
            fileUri = uri,
            onProgress = { progress, message ->showRunDialog(
                runTitle,runStateText,runState,runProgress,
                stateText = message,progress = progress
            ) },
            onComplete = { result, message ->
                // 1: 成功, 0: 失败, -1: 取消
                when (result) {
                    // onCompleted(true) is called before restoreResult becomes true, so the
                    // callback still sees restoreResult as false.
                    1 -> {
                        showRunDialog(
                            runTitle,runStateText,runState,runProgress,
                            stateText = "成功.数据恢复已成功结束,请重新启应用!",
                            stateValue = RunState.COMPLETE, progress = 1.0f)
                        onCompleted(true)
                        restoreResult.value = true
                    }
                    0 -> {
                        showRunDialog(
                            runTitle,runStateText,runState,runProgress,
                            stateText = "错误.数据恢复失败,$message",
                            stateValue = RunState.COMPLETE, progress = 0.0f)
                        onCompleted(false)
                    }

                    -1 -> {
                        showRunDialog(
                            runTitle,runStateText,runState,runProgress,
                            stateText = "取消.数据恢复操作已取消.",
                            stateValue = RunState.COMPLETE,progress = 0.0f)
                        onCompleted(false)
                    }
                }
            }
        )
        // This runs when importRestoreFile returns inside the coroutine, not from onComplete. A
        // result code other than 1, 0 or -1 matches no branch, so neither the final dialog text
        // nor onCompleted is set.
        writeBoolean(isRunFinished, true)
    }
}

//启动数据备份协程，并处理结果
internal fun startBackup(
    scope: CoroutineScope,
    isRunFinished: MutableState<Boolean>,
    runTitle: MutableState<String>,
    runStateText: MutableState<String>,
    runState: MutableState<RunState>,
    runProgress: MutableFloatState,
    export: FileExport,
    model: ProjectViewModel,
    exportFileUri: MutableState<Uri>,
    config: BackupConfig,
    onCompleted: (Boolean) -> Unit
){
    writeBoolean(isRunFinished, false)
    //显示数据备份状态
    showRunDialog(
        runTitle,runStateText,runState,runProgress,
        "备份数据","正在执行,耐心等待,请不要关闭这个界面.",
        RunState.PROGRESS,0.1f)
    scope.launch {
        // The export directory value from the view model is read once, when the coroutine starts.
        val result = export.exportBackupFile(
            config,
            model.prefExportDirectoryUri.value,
            onProgress = { progress, message ->
                showRunDialog(runTitle,runStateText,runState,runProgress,
                    stateText = message,progress = progress)
            },
            onComplete = { result, message ->
                // 1: 成功, 0: 失败, -1: 取消
                when (result) {
                    1 -> {
                        showRunDialog(runTitle,runStateText,runState,runProgress,
                            stateText = "成功.数据备份已成功结束!",
                            stateValue = RunState.COMPLETE,progress = 1.0f)
                        onCompleted(true)
                    }

                    0 -> {
                        showRunDialog(runTitle,runStateText,runState,runProgress,
                            stateText = "错误.数据备份失败,$message",
                            stateValue = RunState.COMPLETE, progress = 0.0f)
                        onCompleted(false)
                    }

                    -1 -> {
                        showRunDialog(runTitle,runStateText,runState,runProgress,
                            stateText = "取消.数据备份操作已取消,临时文件已删除.",
                            stateValue = RunState.COMPLETE,progress = 0.0f)
                        onCompleted(false)
                    }
                }
            }
        )
        // This is set after exportBackupFile returns, so onCompleted may run before the finished
        // flag becomes true.
        writeBoolean(isRunFinished, true)
        //如果返回有效的Uri,更新导出文件的Uri
        if (result != Uri.EMPTY) {
            // Only a non-empty result replaces the stored Uri. With Uri.EMPTY the previous export
            // reference is kept.
            exportFileUri.value = result
        }
    }
}

private fun readIntState(state: MutableIntState): Int = state.intValue

internal fun onDefaultProjectChanged(
    onConfigChange: (Int) -> Unit,
    scope: CoroutineScope,
    viewModel: ProjectViewModel,
    mainViewModel: MainViewModel,
    checked: Boolean
) {
    // Checked maps to config value 2 and unchecked to 0. The config is reported before any review
    // is launched.
    onConfigChange(
        if (checked) 2
        else 0
    )
    if (checked) {
        // Only checking starts a review. Unchecking does not change the current default project.
        scope.launch {
            reviewDefaultProject(viewModel, mainViewModel)
        }
    }
}

/**
 * Returns true if a default project exists after the call and false if there are no projects at
 * all. Example: defaultProjectUid is null, so p is null; getAllProjects returns [a, b], so a
 * becomes the default and the result is true.
 */
suspend fun reviewDefaultProject(
    viewModel: ProjectViewModel,
    mainViewModel: MainViewModel,
):Boolean {
    // p为当前运行的默认项目,如果不存在则置空
    val p = mainViewModel.defaultProjectUid.value?.let {
        // If getProjectById yields null for the stored uid, control goes to the fallback branch,
        // the same as when no uid is stored.
        viewModel.getProjectById(it)
    }
    //如果出现默认项目不存在,则提取第一个项目; 如果本项目为空,不需要处理
    if (p != null) {
        Log.d("DataBackupScreen", "reviewDefaultProject: p = $p, 默认项目已存在.无需重新指定.")
        //如果默认项目存在,无需其它操作
        return true
    } else {
        //获取一项目
        var lp = viewModel.getAllProjects()
        //如果有其它项目,设置其为默认项目
        if (lp.isNotEmpty()) {
            // The first project in the list order becomes the new default.
            mainViewModel.updateDefaultProject(lp.first())
            return true
        } else {
            //所有项目全部删除,此处不需要其它操作
            return false
        }
    }
}
