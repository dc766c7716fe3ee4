/*
 * Hosts the import and export screens in one activity and gives callers a composable launcher for
 * it. The launcher packs the mode, site uids, project uid and export file name into the Intent,
 * and its callback passes the returned count on to the caller. Inside the activity, the mode
 * string picks between ImportScreen and ExportScreen, and both share the activity-scoped
 * ProjectViewModel. The count of imported sites lives in a MutableIntState that ImportScreen
 * updates, and system back and the toolbar arrow both read it when they close the activity. A
 * shared progress dialog is driven by a RunState held by its caller.
 */
package com.milelio.bdcamera.ui.project

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * 数据导入导出
 * Extras: INTENT_TYPE (one of the two request codes below), INTENT_DATA_SITE_UID_LIST,
 * INTENT_PROJECT_UID, INTENT_EXP_FILE_NAME. The import count goes back under EXTRA_RESULT.
 */
@AndroidEntryPoint(ComponentActivity::class)
class ImportExportActivity : Hilt_ImportExportActivity() {
    /**
     * Theme source: its colorScheme is read on each recomposition of setContent, so a change to it
     * re-themes the screen.
     */
    val mainViewModel: MainViewModel by viewModels()
    /**
     * Scoped to this activity through viewModels(), so both screens receive the same instance and
     * it survives configuration changes.
     */
    val viewModel: ProjectViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                ImportExportActivityOnCreateContent(this)()
            }
        }
    }

    /**
     * Ends the activity and hands the number of imported sites back to the launcher.
     */
    fun finishWithResult(count: Int) {
        // RESULT_OK is set even when nothing was imported, so the caller tells outcomes apart by
        // the count, not by the result code.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_RESULT, count))
        finish()
    }

    companion object {
        const val IMPORT_DATA_ALL_REQUEST_CODE = "com.milelio.bdcamera.ui.project.INTENT_TYPE_IMPORT"
        const val EXPORT_DATA_REQUEST_CODE = "com.milelio.bdcamera.ui.project.INTENT_TYPE_EXPORT"
    }
}

/**
 * Title 导入/导出; back returns the import count (-1 when nothing ran).
 */
@Composable
internal fun ImportExportActivityOnCreateTopBar(
    type: String?,
    activity: ImportExportActivity,
    importResultCount: MutableIntState
) {
    // Intercepting system back routes it through finishWithResult; without this, back would close
    // the activity without setting the count.
    BackHandler { activity.finishWithResult(importResultCount.intValue) }
    TopAppBar(
        title = { Text(if (type == ImportExportActivity.IMPORT_DATA_ALL_REQUEST_CODE) "导入" else "导出") },
        navigationIcon = {
            IconButton(onClick = { activity.finishWithResult(importResultCount.intValue) }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
            }
        }
    )
}

/**
 * Export shows [ExportScreen]; import shows [ImportScreen].
 */
@Composable
internal fun ImportExportActivityOnCreateInnerContent(
    type: String?,
    padding: PaddingValues,
    projectUid: String?,
    activity: ImportExportActivity,
    importResultCount: MutableIntState,
    dataSiteUidList: ArrayList<String>?,
    expFileName: String?
) {
    // Only the exact import constant selects import; the export constant, any other string or a
    // null type all fall through to export.
    if (type == ImportExportActivity.IMPORT_DATA_ALL_REQUEST_CODE) {
        ImportScreen(
            modifier = Modifier.padding(padding),
            projectUid = projectUid,
            importResultCount = importResultCount,
            viewModel = activity.viewModel
        )
    } else {
        // A missing site list becomes an empty list, so ExportScreen never receives null.
        ExportScreen(
            dataSiteUidList = dataSiteUidList ?: arrayListOf(),
            modifier = Modifier.padding(padding),
            projectUid = projectUid,
            fileName = expFileName,
            viewModel = activity.viewModel
        )
    }
}

/**
 * 公共导入导出dialog
 *
 */
@Composable
fun ImportExportDialog(title: String, stateText: String, runState: MutableState<RunState>, progress: Float, onCancel: (Int?) -> Unit) {
    // The dialog shows only for states ordered after NOT_RUN, so setting NOT_RUN hides it.
    if (runState.value > RunState.NOT_RUN) {
        // onDismissRequest does nothing, so tapping outside or pressing back cannot close the
        // dialog while a run is active.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                when(runState.value){
                    // While running, cancelling hands -1 to the caller, which decides how to stop
                    // the work and move the state on.
                    RunState.PROGRESS -> TextButton(onClick =  { onCancel( -1 ) }) { Text("取消") }
                    // After completion, this button resets the state to NOT_RUN, which hides the
                    // dialog on the next recomposition.
                    RunState.COMPLETE -> TextButton(onClick =  { runState.value = RunState.NOT_RUN }) { Text("完成") }
                    // Shown disabled, so a second cancel cannot be sent while a cancel is being
                    // handled.
                    RunState.CANCEL -> TextButton(onClick =  { }, enabled = false) { Text("取消") }
                    RunState.NOT_RUN -> Unit
                }
            },
            title = { Text(title) },
            text = {
                val progressA by animateFloatAsState(
                    targetValue = progress,
                    animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
                )
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text( stateText, style = MaterialTheme.typography.bodyMedium )
                    Spacer(
                        Modifier.requiredHeight(16.dp))
                    // The bar shows only in PROGRESS, so the complete and cancel states show just
                    // the status text.
                    if ( runState.value == RunState.PROGRESS ){
                        LinearProgressIndicator(
                            progress = {  progressA  },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Spacer(
                        Modifier.requiredHeight(2.dp))
                }
            }
        )
    }
}

/**
 * 公共的导入导出启动器
 */
// region 公共的 启动器类
@Composable
fun rememberLaunchImportExportActivity(
    onBack: (Int?) -> Unit
): (type: String, siteIds: ArrayList<String>?, projectUid: String?, expFileName: String?) -> Unit {
    val context = LocalContext.current
    // The launcher is registered during composition, so it stays the same across recompositions
    // and can be called from click handlers.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult())
    { activityResult ->
        val result = activityResult.data?.getIntExtra(EXTRA_RESULT, 0)
        if ((result != null) && (activityResult.resultCode == Activity.RESULT_OK)) {
            onBack(result)
        } else {
            onBack(result)
        }
    }

    // The returned lambda builds a fresh Intent on each call, so the caller can pass different
    // types and ids each time.
    return  { type, siteUIds, projectUid, expFileName ->
        val intent = Intent(context, ImportExportActivity::class.java)
        // These keys are plain strings, so whatever reads them in the activity must use the same
        // spelling.
        intent.putExtra("INTENT_TYPE", type)
        intent.putExtra("INTENT_DATA_SITE_UID_LIST", siteUIds)
        intent.putExtra("INTENT_PROJECT_UID", projectUid)
        intent.putExtra("INTENT_EXP_FILE_NAME", expFileName)
        launcher.launch(intent)
    }
}

/**
 * 获取文件类型名称
 */
fun getFileTypeName( type: FileType  ) : String {
    // The when has no else branch, so it compiles only while it covers every FileType; a new
    // constant needs a label here.
    return (
            when ( type ) {
                FileType.GSON -> "GSON, 可重新导入"
                FileType.GSON_ZIP -> "GSON_ZIP, 包含图片,耗时较长, 可重新导入"
                FileType.CSV -> "CSV, Excel查看,不可重新导入"
                FileType.CSV_ZIP -> "CSV_ZIP, 包含照片, 耗时较长, 不可重新导入"
            }
    )
}

/**
 * Renders only an empty AppTheme, for an IDE preview.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview5() {
    AppTheme {

    }
}
// endregion
