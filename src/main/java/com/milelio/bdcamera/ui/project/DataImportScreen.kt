package com.milelio.bdcamera.ui.project

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.utils.FileImport
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * 数据导入: pick an exported GSON text file or its zip, then import its sites into the project
 * given by projectUid, or (null) into the file's own project, which is created when missing.
 * importResultCount gets the number of imported sites.
 */
@Composable
fun ImportScreen(
    modifier: Modifier = Modifier,
    projectUid: String?,
    importResultCount: MutableIntState,
    viewModel: ProjectViewModel = viewModel(),
    context: Context = LocalContext.current,
) {
    val scope = rememberCoroutineScope()
    val fileImport = remember { FileImport(context, viewModel) }
    val importFileUri = remember { mutableStateOf<Uri?>(null) }
    val fileProjectWithForm = remember { mutableStateOf<ProjectWithForm?>(null) }
    val nowProject = remember { mutableStateOf<Project?>(null) }
    val isErrorFile = remember { mutableStateOf(false) }
    val runTitle = remember { mutableStateOf("") }
    val runStateText = remember { mutableStateOf("") }
    val runState = remember { mutableStateOf(RunState.NOT_RUN) }
    // Starts at 0.1, the same value showRunDialog sets when a run begins.
    val runProgress = remember { mutableFloatStateOf(0.1f) }
    // Starts true, so a -1 from the dialog before any import takes the finished branch and never
    // calls cancel().
    val isRunFinished = remember { mutableStateOf(true) }

    // Reloads whenever projectUid changes. A null uid leaves nowProject null, so the target label
    // falls back to the file's own project name.
    LaunchedEffect(projectUid) {
        nowProject.value = projectUid?.let { viewModel.getProjectById(it) }
    }

    val launcherFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let {
            // The URI is stored before parsing ends, so the start button can become enabled while
            // fileProjectWithForm is still null; onClick checks for that.
            importFileUri.value = it
            scope.launch {
                // runCatching folds read errors and thrown exceptions into null, so they look the
                // same as a file that fails to parse.
                fileProjectWithForm.value = withContext(Dispatchers.IO) { runCatching { readProjectWithForm(context, it) }.getOrNull() }
                // Recomputed on each pick, so a valid new file clears an earlier error.
                isErrorFile.value = fileProjectWithForm.value == null
            }
        }
    }

    Column(
        modifier = modifier
            .padding(start = 12.dp, end = 12.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.tertiaryContainer)
                .padding(8.dp)
        ) {
            // For example, with no projectUid and a file whose project is named A, the label reads
            // A; with neither, it is empty.
            val target = nowProject.value?.name ?: fileProjectWithForm.value?.project?.name ?: ""
            Text(
                text = "导入到项目: $target",
                modifier = Modifier.padding(vertical = 8.dp),
                color = MaterialTheme.colorScheme.onTertiaryContainer,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold
            )
            fileProjectWithForm.value?.let {
                Text(
                    text = "文件中的项目: ${it.project.name}",
                    color = MaterialTheme.colorScheme.onTertiaryContainer,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            if (isErrorFile.value) {
                Text(text = "无效的数据文件,请重新选择.", color = MaterialTheme.colorScheme.error)
            }
        }

        OutlinedTextField(
            value = importFileUri.value?.lastPathSegment ?: "",
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            readOnly = true,
            label = { Text("数据文件(GSON 或 GSON_ZIP)") },
            trailingIcon = {
                Row(modifier = Modifier.clickable {
                    // Allows both plain text and zip documents; readProjectWithForm then decides
                    // how to read the stream.
                    launcherFile.launch(arrayOf("text/plain", "application/zip"))
                }, verticalAlignment = Alignment.Top) {
                    Icon(Icons.Outlined.Folder, contentDescription = "Open")
                    Text("浏览  ", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
            },
            isError = isErrorFile.value
        )

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            // Enabled only while runState is NOT_RUN and a file URI has been chosen.
            Button(
                onClick = {
                    if (fileProjectWithForm.value == null) {
                        // Covers a file whose parse failed or has not finished yet.
                        isErrorFile.value = true
                        return@Button
                    }
                    isRunFinished.value = false
                    showRunDialog(
                        runTitle, runStateText, runState, runProgress,
                        "导入数据", "正在执行,耐心等待,请不要关闭这个界面.", RunState.PROGRESS, 0.1f
                    )
                    scope.launch {
                        importFileCoroutine(
                            importResultCount, fileImport, nowProject, fileProjectWithForm,
                            importFileUri, runTitle, runStateText, runState, runProgress
                        )
                        // Set after importFileCoroutine returns, whatever its outcome, so the
                        // cancel branch below knows the run is over.
                        isRunFinished.value = true
                    }
                },
                modifier = Modifier.padding(end = 8.dp),
                enabled = runState.value == RunState.NOT_RUN && importFileUri.value != null
            ) {
                Icon(Icons.Default.Done, contentDescription = "Import")
                Text("开始导入")
            }
        }

        ImportExportDialog(runTitle.value, runStateText.value, runState, runProgress.floatValue) {
            // As on the export screen: a finished run just closes, a running one is asked to stop.
            if (it == -1) {
                // After the run has ended, a cancel only rewrites the dialog as COMPLETE with
                // progress 0.
                if (isRunFinished.value) {
                    showRunDialog(runTitle, runStateText, runState, runProgress,
                        stateText = "取消.文件导入操作已取消.", stateValue = RunState.COMPLETE, progress = 0f)
                } else {
                    // The dialog is switched to CANCEL before fileImport.cancel() is called, so
                    // the user sees the pending cancel at once.
                    showRunDialog(runTitle, runStateText, runState, runProgress,
                        title = "用户取消", stateText = "正在取消,请稍等...", stateValue = RunState.CANCEL, progress = 1f)
                    fileImport.cancel()
                }
            }
        }
    }
}

/**
 * Line 3 of an exported GSON text (in a zip: of its .txt entry) holds the project with its forms.
 */
private fun readProjectWithForm(context: Context, uri: Uri): ProjectWithForm? {
    val resolver = context.contentResolver
    // A URI without a .zip suffix, such as a content URI, is still read as a zip when the resolver
    // reports application/zip.
    val isZip = uri.toString().endsWith(".zip") || resolver.getType(uri) == "application/zip"
    // A null stream from the resolver gives null; use closes the input on every return path.
    return resolver.openInputStream(uri)?.use { input ->
        val stream = if (isZip) {
            val zip = ZipInputStream(input)
            // Walks entries until the first name ending in .txt, and ZipInputStream then reads
            // that entry's data. The sequence ends when nextEntry is null, and with no match the
            // function returns null.
            generateSequence { zip.nextEntry }.firstOrNull { it.name.endsWith(".txt") } ?: return@use null
            zip
        } else input
        val br = BufferedReader(InputStreamReader(stream))
        // The first two lines are skipped and only the third is read; a file shorter than three
        // lines gives null.
        br.readLine()
        br.readLine()
        val line = br.readLine() ?: return@use null
        // A trailing comma is removed first, so "{...}," decodes as "{...}". Any decode failure
        // gives null instead of throwing.
        runCatching { Json.decodeFromString<ProjectWithForm>(line.removeSuffix(",")) }.getOrNull()
    }
}
