/*
 * Runs a file import through FileImport and shows its progress and result in Compose state holders
 * that drive a run dialog. The caller must set importFileUri and fileProjectWithForm first,
 * because both are unwrapped with !!. nowProject may be null. The count that importFile returns is
 * stored in importResultCount.
 */
package com.milelio.bdcamera.ui.project

import android.net.Uri
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.utils.FileImport

internal suspend fun importFileCoroutine(
    importResultCount: MutableIntState,
    fileImport: FileImport,
    nowProject: MutableState<Project?>,
    fileProjectWithForm: MutableState<ProjectWithForm?>,
    importFileUri: MutableState<Uri?>,
    runTitle: MutableState<String>,
    runStateText: MutableState<String>,
    runState: MutableState<RunState>,
    runProgress: MutableFloatState

) {
    // onProgress passes each progress value and message straight to showRunDialog without a
    // stateValue, so only onComplete sets RunState.COMPLETE.
    importResultCount.intValue = fileImport.importFile(
        importFileUri.value!!,
        nowProject.value,
        fileProjectWithForm.value!!,
        onProgress = { progress: Float, msg: String ->
            showRunDialog(
                runTitle,
                runStateText,
                runState,
                runProgress,
                stateText = msg, progress = progress
            )
        },
        onComplete = { tag: Int, error: String ->
            when (tag) {
                //成功结束
                1 -> {
                    // Tag 1 means success, so the dialog is marked complete with progress 1f.
                    showRunDialog(
                        runTitle,
                        runStateText,
                        runState,
                        runProgress,
                        stateText = "成功.文件导入已成功结束!",
                        stateValue = RunState.COMPLETE,
                        progress = 1f
                    )
                }
                //错误结束
                0 -> {
                    // Tag 0 means failure: the error text from importFile is appended to the
                    // message and progress resets to 0f.
                    showRunDialog(
                        runTitle,
                        runStateText,
                        runState,
                        runProgress,
                        stateText = "错误.数据导入失败," + error,
                        stateValue = RunState.COMPLETE,
                        progress = 0f
                    )
                }
                //取消操作
                -1 -> {
                    // Tag -1 means cancellation, and the message notes that rows imported so far
                    // are kept. Any other tag matches no branch and leaves the dialog unchanged.
                    showRunDialog(
                        runTitle,
                        runStateText,
                        runState,
                        runProgress,
                        stateText = "取消.文件导入操作已取消,已经保留已导入部分数据.",
                        stateValue = RunState.COMPLETE,
                        progress = 0f
                    )
                }
            }
        })
}
