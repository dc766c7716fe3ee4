/*
 * Renders a backup form where the user ticks which data sets to include, picks an export directory
 * through the system document-tree picker and edits the zip file name, then hands a BackupConfig
 * to onBackup. The checkbox flags and file name live together in one remembered config value,
 * while the directory shows as exportPath and two flags mark empty fields. Picking a directory
 * persists read and write access and stores the URI through the view model. The button checks the
 * file name first, then both the typed path and the stored URI, before calling onBackup.
 */
package com.milelio.bdcamera.ui.project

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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.milelio.bdcamera.R
import com.milelio.bdcamera.utils.formatTime

// Data backup screen: lets the user choose the backup contents and the export
// directory and file name, then start the backup.
@Composable
fun DataBackupScreen(viewModel: ProjectViewModel, context: Context = LocalContext.current, exportFileUri: MutableState<Uri>, onBackup: (BackupConfig) -> Unit) {

    // Starts from the last path segment of the stored directory URI, which may be null. Because
    // the value is remembered, it is read only on first composition and changes to the preference
    // do not refresh it.
    var exportPath by remember { mutableStateOf(viewModel.prefExportDirectoryUri.value.lastPathSegment) }
    var directoryError by remember { mutableStateOf<Boolean>(false) }
    var fileNameError by remember { mutableStateOf<Boolean>(false) }
    // Settings, watermark images and the main database are on by default, and the full album is
    // off. The default name is a 14-digit yyyyMMddHHmmss timestamp plus .zip, fixed at first
    // composition, so it keeps that time until the user edits it.
    var config by remember { mutableStateOf(BackupConfig(isSetting = true, isWater = true, isMainDB = true, isPicture = false, fileName = "备份_${formatTime(System.currentTimeMillis(),"yyyyMMddHHmmss")}"+".zip")) }  // 备份设置

    // 启动目录选择Intent
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocumentTree(),
        onResult = {
            if (it != null) {
                //记录uri
                Log.d("TAG", "uri:${it.toString()}")
                // A null segment leaves the previous text in place. Taking a persistable grant
                // keeps the chosen tree writable after the app restarts, and only then is the URI
                // stored as the preference.
                it.lastPathSegment?.let { segment -> exportPath = segment }
                // 取得文件访问权限
                context.contentResolver.takePersistableUriPermission(
                    it
                    ,Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                //更新Uri至参数设置
                viewModel.updatePrefExportDirectoryUri(it)
            }
        }
    )

    // UI部分
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Tinted header panel above the checkbox list.
        Column(modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.tertiaryContainer)
            .padding(12.dp)) {
            Text(
                "请选择要备份的数据",
                modifier = Modifier.padding(top = 0.dp, bottom = 2.dp),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.onTertiaryContainer
            )
        }

        // Each checkbox replaces config with a copy, and that reassignment is what triggers
        // recomposition.
        OutlinedCard(
            modifier = Modifier.fillMaxWidth()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(12.dp, 6.dp, 12.dp, 6.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("偏好配置数据")
                    Spacer(modifier = Modifier.weight(1f))
                    // The handler ignores the boolean it is given and negates the current field
                    // instead, which gives the same result while the checkbox shows that field.
                    Checkbox(checked = config.isSetting, onCheckedChange = {
                        config = config.copy(isSetting = !config.isSetting)
                    })
                }
                HorizontalDivider()
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("水印/贴图相关图片")
                    Spacer(modifier = Modifier.weight(1f))
                    Checkbox(checked = config.isWater, onCheckedChange = {
                        config = config.copy(isWater = !config.isWater)
                    })
                }
                HorizontalDivider()
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("主数据库文件")
                    Spacer(modifier = Modifier.weight(1f))
                    Checkbox(checked = config.isMainDB, onCheckedChange = {
                        config = config.copy(isMainDB = !config.isMainDB)
                    })
                }
                HorizontalDivider()
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("所有项目的完整相册")
                    Spacer(modifier = Modifier.weight(1f))
                    Checkbox(checked = config.isPicture, onCheckedChange = {
                        config = config.copy(isPicture = !config.isPicture)
                    })
                }
            }
        }
        // A null segment is shown as an empty field rather than passed to the text field.
        val displayText = exportPath ?: ""
        // Typing here changes only the displayed text. The stored directory URI changes only
        // through the picker, and onBackup receives config alone.
        OutlinedTextField(
            value = displayText,
            onValueChange = {
                exportPath = it
                directoryError = it.isEmpty()
            },
            modifier = Modifier.fillMaxWidth(),
            label = {
                Row(verticalAlignment = Alignment.Top) {
                    // The label itself turns into the error message while directoryError is set.
                    if (directoryError) Text(
                        "备份目录不能为空",
                        color = MaterialTheme.colorScheme.error
                    ) else Text("备份目录")
                }
            },
            trailingIcon = {
                Row(modifier = Modifier.clickable { launcher.launch(null) }, verticalAlignment = Alignment.Top) {
                    // The icon and the text share one clickable Row as the click target, and
                    // launching with null lets the picker open at its default location.
                    Icon(imageVector = Icons.Outlined.Folder, contentDescription = "Save")
                    Text(" 浏览  ", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            },
            isError = directoryError
        )
        // Emptying the name sets fileNameError. Nothing here enforces the .zip suffix, so the user
        // can remove or change it.
        OutlinedTextField(
            value = config.fileName,
            onValueChange = {
                config = config.copy(fileName = it)
                fileNameError = it.isEmpty()
                Log.d("ExportScreen", "onValueChange fileName: ${config}")
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp),
            label = {
                if (fileNameError)
                    Text("导出文件名设置不能为空")
                else
                    Text("导出文件名设置")
            },
            isError = fileNameError
        )

        // A backup needs a non-empty name, then a non-empty typed path and a non-empty segment on
        // the stored URI. For example, clearing the path field blocks the backup even when a
        // directory was picked earlier.
        Button(
            onClick = {
                // 文件名校验
                if (config.fileName.isEmpty()) {
                    // Raising the flag here covers the case where the name was never edited and so
                    // never passed through the field's handler.
                    fileNameError = true
                    // Returning early skips the directory check, so directoryError keeps whatever
                    // value it had before.
                    return@Button
                }
                // 备份目录校验
                if (!exportPath.isNullOrEmpty() && !viewModel.prefExportDirectoryUri.value.lastPathSegment.isNullOrEmpty()) onBackup(config)
                else directoryError = true
            }, modifier = Modifier.fillMaxWidth()
        ) {
            // Button text comes from resources, while the other labels are inline strings.
            Text(stringResource(R.string.bt_backup))
        }

        // exportFileUri is passed through as given, and this screen never assigns it.
        ShareFile(exportFileUri = exportFileUri)
    }
}
