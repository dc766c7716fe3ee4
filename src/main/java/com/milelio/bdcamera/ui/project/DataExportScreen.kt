/*
 * Builds the export screen: the user picks a target folder, an export format and a file name, then
 * starts an export and can share the file it produces. Compose state held in remember drives the
 * whole flow: runExport checks the inputs, then starts a coroutine that calls
 * FileExport.exportFile. Progress and result callbacks go through showDialog, which updates the
 * title, text, runState and progress shown by ImportExportDialog. When exportFile returns a
 * non-empty Uri, it is stored in exportFileUri, which makes the ShareFile card appear. The
 * dialog's cancel callback uses isRunFinished to choose between closing the dialog and calling
 * export.cancel() on the same FileExport instance.
 */
package com.milelio.bdcamera.ui.project

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.ui.watermark.clearFocusOnKeyboardDismiss
import com.milelio.bdcamera.utils.FileExport
import com.milelio.bdcamera.utils.ShareUtils
import com.milelio.bdcamera.utils.formatTime
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 *
 * @param modifier 布局修饰符
 * @param viewModel 项目viewModel
 * @param projectUid 项目id，用于获取项目名称、数据条数和项目表单
 * @param fileName 导出文件名，默认为null，为空时按当前时间生成文件名
 * @param dataSiteUidList 导出数据列表，不为空时不获取项目名称
 */
@Composable
fun ExportScreen(
    dataSiteUidList: ArrayList<String>,
    modifier: Modifier = Modifier,
    projectUid: String?,
    fileName: String? = null,
    viewModel: ProjectViewModel = viewModel(),
    context: Context = LocalContext.current,
) {
    val scope = rememberCoroutineScope()

    // Starts from the last path segment of the stored export folder Uri. This can be null, so the
    // directory field shows it through ?: "".
    var exportDirName by remember { mutableStateOf(viewModel.prefExportDirectoryUri.value.lastPathSegment) }
    var isErrorExportDirectory by remember { mutableStateOf(false) }


    // remember has no keys, so the default name is built only once while the screen stays in
    // composition. A null or empty fileName gives "导出_" plus a 14-digit yyyyMMddHHmmss timestamp
    // plus ".txt", and "abc" gives "abc.txt".
    val file = remember {
        if (fileName.isNullOrEmpty()) {
            val date = System.currentTimeMillis()
            val formatTime = formatTime(date, "yyyyMMddHHmmss")
            mutableStateOf(
                TextFieldValue("导出_" + formatTime + ".txt")
            )
        } else {
            mutableStateOf(
                TextFieldValue(
                    "$fileName.txt",
                )
            )
        }
    }

    // The selected format. Picking a dropdown entry changes it and also rewrites the extension of
    // the file name.
    var fileType by remember { mutableStateOf(FileType.GSON_ZIP) }
    var isErrorFileName by remember { mutableStateOf(false) }
    // Overwritten by every showDialog call, so 0.1 only matters until the first call.
    var progress by remember { mutableFloatStateOf(0.1f) }
    // Kept as a MutableState object, not a delegated var, because ImportExportDialog receives the
    // state itself.
    val runState = remember { mutableStateOf(RunState.NOT_RUN) }
    var runTitle by remember { mutableStateOf("") }
    var runStateText by remember { mutableStateOf("") }
    // Set to false when an export starts and to true after exportFile returns. The cancel handler
    // reads it to decide whether there is still a run to stop.
    var isRunFinished by remember { mutableStateOf(false) }
    // Uri.EMPTY means there is nothing to share. ShareFile renders nothing until a real Uri is
    // stored here.
    val exportFileUri = remember { mutableStateOf(Uri.EMPTY) }
    // A single remembered instance, so export.cancel() in the dialog callback reaches the same
    // object that runs exportFile.
    val export = remember { FileExport(context, viewModel) }
    var projectName by remember { mutableStateOf("") }
    var dataCount by remember { mutableIntStateOf(0) }

    // 获取项目名称
    LaunchedEffect(Unit) {
        // 如果 dataSiteIdList 不为空，则不需要获取项目名称
        if (dataSiteUidList.isNotEmpty()) {
            // An explicit UID list takes priority. The project name and count stay at "" and 0, so
            // the summary shows the list size instead.
            return@LaunchedEffect
        }
        // 获取项目名称
        if (projectUid != null) {
            // The project is loaded only to show its name. A missing project leaves projectName
            // empty, which hides the name line.
            val project = viewModel.getProjectById(projectUid)
            if (project != null) {
                projectName = project.name
            }

            // For a whole-project export, the count shown is the number of data records stored
            // under the project.
            val dataList = viewModel.getDataSiteByProjectUid(projectUid)
            if (dataList != null) {
                dataCount = dataList.size
            }
        }
    }


    // Merges a partial update into the dialog state. A null argument leaves that field unchanged,
    // but progress is always overwritten. The export callbacks pass null for the title so they
    // only replace text and progress.
    fun showDialog(
        newTitle: String?,
        newStateText: String?,
        newRunState: RunState?,
        newProgress: Float,
    ) {
        newTitle?.let { runTitle = newTitle }
        newStateText?.let { runStateText = newStateText }
        newRunState?.let { runState.value = newRunState }
        progress = newProgress
    }


    // Checks the inputs, opens the progress dialog and starts the export coroutine. Nothing runs
    // if the directory or the file name fails the checks.
    fun runExport() {
        isRunFinished = false
        // Both the name shown in the field and the stored folder Uri must be non-empty. Typing
        // into the directory field alone does not pass the check while no folder has been saved.
        if (!exportDirName.isNullOrEmpty() && !viewModel.prefExportDirectoryUri.value.lastPathSegment.isNullOrEmpty()) {
            // An empty file name sets the error flag and returns before the dialog opens, so
            // runState stays NOT_RUN and the button stays enabled.
            if (file.value.text.isEmpty()) {
                isErrorFileName = true
                return
            } // 名称错误
            isErrorExportDirectory = false
            isErrorFileName = false

            // 开始执行数据导出______________________________________________________________________
            showDialog(
                newTitle = "导出数据",
                newStateText = "正在执行,耐心等待,请不要关闭这个界面.",
                newRunState = RunState.PROGRESS,
                newProgress = 0.1f,
            )

            // rememberCoroutineScope is tied to this composition, so leaving the screen cancels
            // the coroutine.
            scope.launch {  // 协程 API
                // The project form is looked up only when a projectUid is given. Otherwise null is
                // passed to exportFile.
                val form = projectUid?.let { uid -> viewModel.getProjectWithFormById(uid) }
                // Runs inside the coroutine and returns the Uri of the written file. Progress and
                // the final result come back through the two function arguments that follow.
                val uri = export.exportFile(
                    // 文件名
                    file.value.text,
                    // 数据保存位置
                    viewModel.prefExportDirectoryUri.value,
                    // 保存文件类型
                    fileType,
                    dataSiteUidList,
                    // 项目表单
                    form,
                    // 回调进度
                    fun(
                        progress,
                        text,
                    ) {
                        // A progress report changes only the status text and the progress value,
                        // and leaves the title and runState as they are.
                        showDialog(
                            newTitle = null,
                            newStateText = text,
                            newRunState = null,
                            newProgress = progress,
                        )
                    },
                    fun(result: Int, text: String) {
                        // Result codes: -1 means cancelled, 0 means failed and 1 means succeeded.
                        // Each of these moves the dialog to COMPLETE. Any other value leaves the
                        // dialog as it was.
                        when (result) {
                            -1 -> {
                                showDialog(
                                    newTitle = null,
                                    newStateText = "取消.文件导出操作已取消,临时文件已删除.",
                                    newRunState = RunState.COMPLETE,
                                    newProgress = 0.0f,
                                )
                            }

                            0 -> {
                                // 捕获异常
                                showDialog(
                                    newTitle = null,
                                    newStateText = "错误.数据导出失败,${text}",
                                    newRunState = RunState.COMPLETE,
                                    newProgress = 0.0f,
                                )
                            }

                            1 -> {
                                // 文件导出成功
                                showDialog(
                                    newTitle = null,
                                    newStateText = "成功.文件导出已成功结束!",
                                    newRunState = RunState.COMPLETE,
                                    newProgress = 1.0f,
                                )
                            }
                        }
                    },
                )
                // Set after exportFile returns, whatever the outcome. From then on, a cancel from
                // the dialog just closes out the dialog instead of calling export.cancel().
                isRunFinished = true
                // 文件导出文件的uri
                if (uri != Uri.EMPTY) exportFileUri.value = uri
            }
            // 结束执行数据导出______________________________________________________________________
        } else {
            isErrorExportDirectory = true
        } // 目录为空
    }


    // 选择导出目录并保存读写权限
    val launcherFolder = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocumentTree()
    ) { uri ->
        uri?.let {
            // Records the Uri of the chosen folder. A null uri means the picker was closed without
            // a choice, and it is ignored.
            Log.d("TAG", "uri:$uri")
            uri.lastPathSegment?.let { exportDirName = it }
            // Makes the read and write grant on the tree Uri persistent. This lets the saved
            // folder still be used after the app restarts, without opening the picker again.
            context.contentResolver.takePersistableUriPermission(
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            // Saves the folder Uri. runExport reads it later, both for the check and as the target
            // passed to exportFile.
            viewModel.updatePrefExportDirectoryUri(uri)
        }
    }
    // The form scrolls vertically, so the dialog and the share card below the button stay
    // reachable on short screens.
    Column(
        modifier = modifier
            .padding(start = 12.dp, end = 12.dp)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {

        // 项目名称
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.tertiaryContainer)
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The project name line appears only after the LaunchedEffect has loaded a name.
            if (projectName.isNotEmpty()) {
                Text(
                    text = "导出项目: $projectName",
                    modifier = Modifier.padding(vertical = 8.dp),
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold
                )
            }
            // Prefers the project's record count when it is known. When a UID list was passed,
            // dataCount stays 0, so the list size is shown, for example 5 for five UIDs.
            Text(
                text =
                    "已选择数据条数: ${if (dataCount > 0) dataCount else dataSiteUidList.size}",
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (projectName.isNotEmpty()) FontWeight.Normal else FontWeight.Bold
            )
        }

        // 导出目录
        OutlinedTextField(
            value = exportDirName ?: "",
            onValueChange = {
                exportDirName = it
                isErrorExportDirectory = it.isEmpty()
            },
            modifier = Modifier
                .fillMaxWidth(),
            readOnly = false,
            label = {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The label turns into an error message when runExport rejected the directory,
                    // or when the field was cleared by typing.
                    if (isErrorExportDirectory) {
                        Text(text = "导出目录不能为空", color = MaterialTheme.colorScheme.error)
                    } else {
                        Text(text = "导出目录")
                    }
                }
            },
            trailingIcon = {
                Row(modifier = Modifier.clickable(onClick = {
                    launcherFolder.launch(null)
                }), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Icon(Icons.Outlined.Folder, contentDescription = "Save")
                    Text("浏览  ", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            },
            isError = isErrorExportDirectory
        )

        // Controls whether the format dropdown is open. It is closed by a selection or by a
        // dismiss.
        var expanded by remember { mutableStateOf(false) }
        // Built in FileType.entries order, so the index of a menu item maps straight back to
        // FileType.entries[index].
        val patternList = FileType.entries.map { it.name }
        // 导出格式选择
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { expanded = it },
        ) {
            OutlinedTextField(
                value = fileType.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .clearFocusOnKeyboardDismiss()
                    .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, enabled = true),
                readOnly = true,
                onValueChange = {},
                label = { Text("导出格式") },
                leadingIcon = {
                    Icon(Icons.Default.Photo, "游戏手柄")
                },
                trailingIcon = {
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                },
            )
            ExposedDropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.width(300.dp)
            ) {
                // Selecting an entry replaces the text after the last '.' with that type's
                // fileExt. For example, "a.b.txt" keeps "a.b", and a name with no dot such as
                // "report" keeps all of its text before the new extension.
                patternList.forEachIndexed { index, item ->
                    DropdownMenuItem(
                        text = { Text(text = item) },
                        onClick = {
                            expanded = false
                            fileType = FileType.entries[index]
                            val fullName = file.value.text
                            val nameWithoutExt = fullName.substringBeforeLast('.')
                            // 修改文件类型
                            file.value = file.value.copy(
                                text = "$nameWithoutExt.${FileType.entries[index].fileExt}"
                            )
                        }
                    )
                }
            }
        }


        // Editable file name field. Its TextFieldValue keeps the selection, so the focus handler
        // can select the whole name.
        OutlinedTextField(
            file.value,
            onValueChange = {
                file.value = it
                Log.d("ExportScreen", "onValueChange fileName: ${file.value.selection}")
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // Gaining focus selects the full name, so typing replaces it in one go.
                        file.value = file.value.copy(
                            selection = TextRange(0, file.value.text.length)
                        )
                        Log.d("ExportScreen", "onFocusEvent isFocused: ${focusState.isFocused}")
                    }
                },
            readOnly = false,
            label = {
                if (isErrorFileName) {
                    Text(text = "导出文件名设置不能为空")
                } else {
                    Text(text = "导出文件名设置")
                }
            },
            isError = isErrorFileName
        )

        // 确认按钮
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Enabled only while runState is NOT_RUN. Once showDialog moves it to PROGRESS, a
            // second export cannot be started from here.
            Button(
                onClick = { runExport() },
                modifier = Modifier.padding(end = 8.dp), //水平右边间距
                enabled = runState.value == RunState.NOT_RUN
            ) {
                Icon(Icons.Default.Done, contentDescription = "Add")
                Text("确认")
            }
        }

        // 导出文件卡片
        ShareFile(exportFileUri)

        // 执行情况（进程显示）
        ImportExportDialog(
            runTitle,
            runStateText,
            runState,
            progress
        ) {
            // The dialog reports user actions through an Int, and only -1 (cancel) is handled
            // here.
            when (it) {
                // 取消动作
                -1 -> {
                    // After the run has finished, a cancel only marks the dialog COMPLETE with
                    // progress 0.
                    if (isRunFinished) {
                        showDialog(
                            null,
                            "取消.文件导入操作已取消.",
                            RunState.COMPLETE,
                            0.0f
                        )
                    } else {
                        // While the export is still running, the dialog switches to CANCEL with a
                        // waiting message before the cancel request is made. If exportFile then
                        // reports -1, the result branch in runExport moves the dialog to COMPLETE.
                        showDialog(
                            "用户取消",
                            "正在取消,请稍等...",
                            RunState.CANCEL,
                            1.0f
                        )
                        export.cancel()
                    }
                }
            }
        }
    }
}

/**
 * 导出文件分享卡片
 */
@SuppressLint("UseKtx")
@Composable
fun ShareFile(
    exportFileUri: MutableState<Uri>,
    context: Context = LocalContext.current
) {
    // The whole card appears only after runExport has stored a non-empty Uri.
    if (exportFileUri.value != Uri.EMPTY) {
        val cardColors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.primaryContainer,
            contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
        )
        val cardElevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp,
        )
        Card(
            modifier = Modifier
                .fillMaxWidth(),
            colors = cardColors,
            elevation = cardElevation
        ) {
            Spacer(Modifier.height(8.dp))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                val textStyle = MaterialTheme.typography.bodyMedium
                // Read-only field that shows the last path segment of the exported file's Uri.
                OutlinedTextField(
                    value = exportFileUri.value.lastPathSegment.toString(),
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth(),
                    readOnly = true,
                    textStyle = textStyle,
                    label = { Text("分享文件") },
                )
                Spacer(Modifier.height(8.dp))
                // Hands the current Uri and context to ShareUtils.share.
                Button(
                    onClick = {
                        ShareUtils.share(exportFileUri.value, context)
                    }
                ) {
                    Icon(Icons.Default.Share, contentDescription = "Save")
                    Text("分享")
                }
            }
        }
    }
}

/**
 * Preview that renders only an empty AppTheme wrapper, with no screen content.
 */
@Preview(showBackground = true)
@Composable
fun GreetingPreview6() {
    AppTheme {
    }
}
