/*
 * Lets the user pick a backup zip and a pictures folder, shows which parts the zip holds, and
 * hands the zip Uri to the caller to restore. Picking a file writes importFileUri. That Uri keys a
 * LaunchedEffect, which runs dataRestoreWork on the IO dispatcher. The result fills backupConfig
 * or errorInfo, and those decide which panel shows and whether the start button is enabled.
 * restoreResult belongs to the caller: this screen resets it on each inspection and reads it to
 * show the success card. The pictures folder lives in the view model and changes only through
 * updatePrefPicturesDirectoryUri.
 */
package com.milelio.bdcamera.ui.project

import android.app.Activity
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milelio.bdcamera.ui.gallery.getInitialPicturesUri
import com.milelio.bdcamera.utils.getFileNameFromUri
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Shared log tag for the composable and the zip reader below.
 */
private const val TAG = "DataRestoreScreen"

/**
 * The context defaults to the composition's LocalContext. restoreResult is read here to disable
 * the start button and show the success card. dataRestoreWork sets it back to false on every new
 * inspection. onRestore is called only after a file has been picked.
 */
@Composable
fun DataRestoreScreen(
    context: Context = LocalContext.current,
    viewModel: ProjectViewModel,
    restoreResult: MutableState<Boolean>,
    onRestore: (importFileUri: Uri) -> Unit
) {
    // Uri.EMPTY marks that no file has been picked; the LaunchedEffect and the start button both
    // compare against it.
    val importFileUri = remember { mutableStateOf(Uri.EMPTY) }
    // Set true only when the start button is pressed with no file; any successful pick clears it
    // again.
    val isErrorImportFileUri = remember { mutableStateOf(false) }
    // The panels and the start button test whether this text is empty. dataRestoreWork writes it
    // after each zip inspection.
    val errorInfo = remember { mutableStateOf( "") }
    // Stays null until a zip has been read and accepted, and becomes null again after an invalid
    // one, which hides the contents summary.
    val backupConfig = remember { mutableStateOf<BackupConfig?>( null) }

    // Holds whatever object the view model exposes, not a snapshot of its value. The folder field
    // and the hint read its current value on each composition, so a folder picked later shows up
    // without any extra wiring.
    val picturesDirectoryUri = remember { viewModel.prefPicturesDirectoryUri }
    val isErrorPicturesDirectoryUri = remember { mutableStateOf(false) }

    // Used as a blocking-style loading indicator while the zip is scanned; the LaunchedEffect
    // hides it when the scan ends.
    val toastState = rememberToastState()


    // A cancelled picker returns null, and the let block then leaves every state unchanged.
    val selectImportFileLauncher =
        rememberLauncherForActivityResult(
            contract =
                ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri?.let {
                Log.d(TAG, "uri:$it")

                // The LaunchedEffect is keyed on the Uri, so picking the same file again does not
                // restart it. An infinite toast shown in that case would never be hidden, which is
                // why it only appears for a new Uri.
                if (it != importFileUri.value) {
                    toastState.show( title = "正在读取文件信息...",
                        icon = ToastIcon.LOADING,
                        duration = Duration.INFINITE
                    )
                }

                // Writing a new Uri cancels any scan still running for the old one and starts a
                // fresh LaunchedEffect.
                importFileUri.value = it
                isErrorImportFileUri.value = false
            }
        }

    // Opens the system folder picker at the initial pictures location. The picked tree is kept
    // (with a persisted grant) as the folder restored photos are written to.
    val selectPicturesDirectoryLauncher =
        rememberLauncherForActivityResult(
            contract = ActivityResultContracts.OpenDocumentTree()) { uri: Uri? ->
            uri?.let {
                Log.i(TAG, "DataRestoreScreen(): " +
                    "select Directory for Pictures - permission is granted.")
                Log.d(TAG, "uri = $it")
                // Taking the read and write grant as persistable keeps access to the folder after
                // the app restarts. Without it, the stored Uri could no longer be opened later.
                context.contentResolver.takePersistableUriPermission(
                    it,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // Stored in the view model preference, which picturesDirectoryUri reads back for
                // display and for the missing-folder hint.
                viewModel.updatePrefPicturesDirectoryUri(it)
            }
        }


    // This also runs once on first composition with Uri.EMPTY. In that case it skips the scan and
    // only calls hide on the toast.
    LaunchedEffect(key1 = importFileUri.value) {
        if (importFileUri.value != Uri.EMPTY) {
            // Reading a zip through the content resolver blocks on I/O, so it is moved off the
            // main thread. The caller resumes after withContext, so the toast is hidden only once
            // the scan has finished.
            withContext(Dispatchers.IO) {
                // Results come back only through the passed state holders; nothing is returned.
                dataRestoreWork(
                    context = context,
                    restoreResult = restoreResult,
                    importFileUri = importFileUri,
                    backupConfig = backupConfig,
                    errorInfo = errorInfo)
            }
        }

        // 退出提示...
        toastState.hide()
    }


    // The content can exceed the screen once the summary, error and success card are all present,
    // hence the vertical scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = 12.dp,
                top = 0.dp,
                end = 12.dp,
                bottom = 12.dp
            )
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        // Informational panel, shown only while there is no error. It shows the zip summary once a
        // config exists, and the selection prompt before that.
        if (errorInfo.value.isEmpty()) {
            // 0级提示信息
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.tertiaryContainer)
                    .padding(8.dp)
            ) {
                // Copied into a local val so the null check lets the flag reads below use it as
                // non-null.
                val config = backupConfig.value
                if (config != null) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = 4.dp
                            ),
                        text = "文件:" + getFileNameFromUri(importFileUri.value),
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                    )

                    HorizontalDivider()

                    // Each of the four rows shows a check icon when its flag was found in the zip
                    // and a cancel icon otherwise. The flags are set by readFileInfoFromZip.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 8.dp,
                                    end = 0.dp,
                                    bottom = 4.dp
                                ),
                            text = "包含偏好配置数据:",
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Icon(
                            imageVector = if (config.isSetting) Icons.Outlined.CheckCircle
                                            else Icons.Outlined.Cancel,
                            contentDescription = "",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 4.dp,
                                    end = 0.dp,
                                    bottom = 4.dp
                                ),
                            text = "包含水印图片:",
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // isWater is true when any entry name begins with "images".
                        Icon(
                            imageVector = if (config.isWater) Icons.Outlined.CheckCircle
                                            else Icons.Outlined.Cancel,
                            contentDescription = "",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 4.dp,
                                    end = 0.dp,
                                    bottom = 8.dp
                                ),
                            text = "包含主数据库:",
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        Icon(
                            imageVector = if (config.isMainDB) Icons.Outlined.CheckCircle
                                            else Icons.Outlined.Cancel,
                            contentDescription = "",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 4.dp,
                                    end = 0.dp,
                                    bottom = 8.dp
                                ),
                            text = "包含相册照片:",
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        // A zip can report photos here and still be rejected, because photos alone
                        // do not make readFileInfoFromZip accept it.
                        Icon(
                            imageVector = if (config.isPicture) Icons.Outlined.CheckCircle
                                            else Icons.Outlined.Cancel,
                            contentDescription = "",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }

                    HorizontalDivider()

                    Text(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = 8.dp
                            ),
                        text = "请注意:该操作将覆盖当前正在使用的数据,请谨慎!",
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Bold,
                    )
                } else {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = 8.dp
                            ),
                        text = "请选择要恢复的数据文件.",
                        color = MaterialTheme.colorScheme.onTertiaryContainer,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Normal,
                    )
                    // Shown only while the view model still holds Uri.EMPTY, i.e. no folder has
                    // been chosen yet.
                    if (picturesDirectoryUri.value == Uri.EMPTY) {
                        Text(
                            modifier = Modifier
                                .padding(
                                    start = 0.dp,
                                    top = 8.dp,
                                    end = 0.dp,
                                    bottom = 8.dp
                                ),
                            text = "请指定相册目录, 浏览[我的手机/Pictures]文件夹," +
                                    "并授权使用. 否则恢复的照片数据可能不正确.",
                            color = MaterialTheme.colorScheme.onTertiaryContainer,
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                }
            }
        }

        // Replaces the informational panel whenever the last scan rejected the zip, since the two
        // conditions are exact opposites.
        if (errorInfo.value.isNotEmpty()) {
            // 0级提示信息
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.errorContainer)
                    .padding(8.dp)
            ) {
                Text(
                    modifier = Modifier
                        .padding(
                            start = 0.dp,
                            top = 8.dp,
                            end = 0.dp,
                            bottom = 8.dp
                        ),
                    text = errorInfo.value,
                    color = MaterialTheme.colorScheme.onErrorContainer,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Normal,
                )
            }
        }

        // 选择导入文件
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = importFileUri.value.lastPathSegment ?: "",
            onValueChange = { },
            label = {
                Row {
                    // Shows the error label after the start button was pressed with no file; a new
                    // pick restores the normal label.
                    if (isErrorImportFileUri.value) {
                        Text(
                            text = "数据文件不能为空",
                            color = MaterialTheme.colorScheme.error
                        )
                    } else {
                        Text(text = "浏览数据文件")
                    }
                }
            },
            trailingIcon = {
                Row(
                    modifier = Modifier
                        .clickable {
                            // Limits the system picker to documents of MIME type application/zip.
                            selectImportFileLauncher
                                .launch(arrayOf("application/zip"))
                        },
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Folder,
                        contentDescription = "Save"
                    )
                    Text(
                        text = " 浏览  ",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            isError = isErrorImportFileUri.value,
        )

        // 选择相册目录
        OutlinedTextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = picturesDirectoryUri.value.lastPathSegment ?: "",
            onValueChange = { },
            label = {
                Row {
                    if (isErrorPicturesDirectoryUri.value) {
                        Text(
                            text = "请浏览[我的手机/Pictures]目录",
                            color = MaterialTheme.colorScheme.error
                        )
                    } else {
                        Text(text = "相册目录")
                    }
                }
            },
            trailingIcon = {
                Row(
                    modifier = Modifier
                        .clickable {
                            // getInitialPicturesUri is passed to OpenDocumentTree as the folder
                            // the picker opens at first.
                            selectPicturesDirectoryLauncher
                                .launch(getInitialPicturesUri())
                        },
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Folder,
                        contentDescription = "Save"
                    )
                    Text(
                        text = " 浏览  ",
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            isError = isErrorPicturesDirectoryUri.value,
        )

        // 操作按钮2-开始恢复按钮
        Button(
            modifier = Modifier
                .fillMaxWidth(),
            onClick = {
                if (importFileUri.value == Uri.EMPTY) {
                    // Nothing is restored without a file; the import field is only flagged as an
                    // error.
                    isErrorImportFileUri.value = true
                } else {
                    // Hands only the Uri to the caller. Extraction and setting restoreResult to
                    // true are not done in this screen.
                    onRestore(importFileUri.value)
                }
            },
            enabled = errorInfo.value.isEmpty() && (!restoreResult.value)
        ) {
            Text("开始恢复")
        }

        // 操作成功提示信息
        if (restoreResult.value) {
            // Appears once the caller's restoreResult becomes true. That same value also disables
            // the start button, which prevents a second restore from this screen.
            Card(
                modifier = Modifier
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceVariant,
                    contentColor = MaterialTheme.colorScheme.onTertiaryContainer
                ),
                elevation = CardDefaults
                    .cardElevation(defaultElevation = 4.dp),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(MaterialTheme.colorScheme.primaryContainer)
                        .padding(18.dp)
                ) {
                    Text(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 0.dp,
                                bottom = 8.dp
                            ),
                        text = "数据恢复成功, 请重新启动应用!",
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // finishAffinity closes the activities of this task, and exitProcess then ends
                    // the process. The next launch therefore starts from the restored data. If the
                    // context is not an Activity, only exitProcess runs.
                    Button(
                        modifier = Modifier
                            .fillMaxWidth(),
                        onClick = {
                            val activity = context as? Activity
                            activity?.finishAffinity()
                            kotlin.system.exitProcess(0)
                        }
                    ) {
                        Text("完成")
                    }

                }
            }
        }

    }
}

/**
 * Reads which parts the chosen backup zip holds into backupConfig; a zip without settings, images
 * or database sets errorInfo instead.
 */
private fun dataRestoreWork(
    context: Context,
    restoreResult: MutableState<Boolean>,
    importFileUri: MutableState<Uri>,
    backupConfig: MutableState<BackupConfig?>,
    errorInfo: MutableState<String>
) {
    // Reset first, so a success card and a disabled button left from an earlier restore go away
    // when a new file is inspected.
    restoreResult.value = false
    // Scans entry names only. Null means the zip could not be read or lacks the required parts.
    val config = importFileUri.value.readFileInfoFromZip(context)
    backupConfig.value = config
    // Clearing the message on success re-enables the start button and brings back the
    // informational panel.
    errorInfo.value = if (config == null) "无效的备份文件,请重新选择." else ""
}

/**
 * Walks the zip entries and sets one flag per recognised name pattern, without reading any entry
 * data. It returns null on an IOException or when the zip has no settings, watermark or database
 * entry. For example, a zip holding only Pictures/a.jpg sets isPicture, but all three required
 * flags stay false, so it is rejected.
 */
private fun Uri.readFileInfoFromZip(context: Context): BackupConfig? {
    val config = BackupConfig(false, false, false, false, "")
    // For example, package com.milelio.bdcamera gives com.milelio.bdcamera_preferences.xml, matched
    // against the full entry name.
    val settingFileName = context.packageName + "_preferences.xml"
    // Only IOException is caught, which includes a missing document from openInputStream. Other
    // exceptions, such as a revoked permission, reach the caller. If openInputStream returns null,
    // the use block is skipped, every flag stays false, and null is returned below.
    try {
    context.contentResolver.openInputStream(this)?.use { inputStream ->
        val zipInputStream = ZipInputStream(inputStream)
        var entry: ZipEntry?
        while (zipInputStream.nextEntry.also { entry = it } != null) {
            // The whole entry name must match. A preferences file stored under a folder path such
            // as shared_prefs/ would therefore not be detected.
            if (entry?.name == settingFileName) {
                config.isSetting = true
            }
            // A prefix test. It matches "images/logo.png", but also any top-level name that merely
            // begins with those letters.
            if (entry?.name?.startsWith("images") == true) {
                config.isWater = true
            }
            // Matches the folder name anywhere in the path, so "DCIM/Pictures/x.jpg" counts as
            // well as "Pictures/x.jpg".
            if (entry?.name?.contains("Pictures/") == true) {
                config.isPicture = true
            }
            // Exact path only. The main database must sit directly under databases/ with this file
            // name.
            if (entry?.name == "databases/bdcamera.db") {
                config.isMainDB = true
            }
        }
    }
    } catch (e: IOException) {
        Log.e(TAG, "readFileInfoFromZip(): ", e)
        return null
    }
    // Photos are not part of this check. A zip with photos alone fails, while a zip holding only
    // the preferences file passes.
    if (!config.isMainDB && !config.isSetting && !config.isWater) {
        return null
    }
    return config
}
