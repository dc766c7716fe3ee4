/*
 * Shows a screen for restoring from a backup zip. The user picks a zip with the document picker,
 * and its contents are read into config; an accepted zip is kept and opens a confirmation dialog.
 * When the backup holds pictures, the user must also pick a Pictures directory tree, whose access
 * is kept across restarts and saved through the view model. The restore itself is handed to the
 * caller through onConfirm with the zip URI, from either the dialog or the restore button. A
 * second composable shows a three-tab row whose text reports the selected tab.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

@Composable
fun DataRestoreScreen(onConfirm: (Uri) -> Unit) {
    // Uri.EMPTY means no zip chosen yet; every branch below compares against it with ==.
    var backupUri by remember { mutableStateOf<Uri>(Uri.EMPTY) }
    // Stays Uri.EMPTY until a directory whose URI ends with the Pictures name is picked.
    var pictureDirUri by remember { mutableStateOf<Uri>(Uri.EMPTY) }


    // Becomes true as soon as a zip is accepted, so the confirmation dialog opens right after the
    // pick.
    var showDialog by remember { mutableStateOf(false) }
    // Holds the backup date text of the last accepted zip.
    var backupFileInfo by remember { mutableStateOf("") }
    // All flags start false, so neither the Pictures controls nor the warning appear before a zip
    // is read.
    var config by remember {
        mutableStateOf(
            BackupConfig(
                false,
                false,
                false,
                false,
                "",
            )
        )
    }

    val context = LocalContext.current
    // The view model is used here only to store the chosen Pictures directory URI in preferences.
    val viewModel: ProjectViewModel = hiltViewModel()
    // True after a wrong directory pick, or after a restore click on a picture backup with no
    // directory chosen; a valid pick resets it. While true, the dialog's confirm button is
    // disabled.
    var pictureDirDenied by remember { mutableStateOf(false) }
    val toastState = LocalToastState.current
    // Opens the system file picker; the button below limits it to the application/zip MIME type.
    val launcherZipFile =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.OpenDocument(),
            onResult = { uri: Uri? ->
                uri?.let {
                    // The URI is kept only after the zip is accepted, so a rejected file leaves the
                    // previous choice in place.
                    //读取文件基础信息
                    val bk_config = it.readFileInfoFromZip(context)
                    // A non-null result means the zip was recognised, and only then are backupUri
                    // and config replaced together.
                    if (bk_config != null) {
                        backupUri = it
                        Log.d("zipfileinfo", "MainDB:${bk_config.isMainDB}")
                        showDialog = true
                        backupFileInfo = "${bk_config.backupDate}"
                        config = bk_config
                    } else {
                        toastState.show(
                            "无效的文件",
                            ToastIcon.FAIL,
                            duration = 3.seconds,
                        )
                    }
                }
            })

    // Opens the system directory-tree picker; it is launched with null, so no starting location is
    // suggested.
    val launchProjectPictureLocationPicker =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.OpenDocumentTree(),
            onResult = { uri ->
                uri?.let {
                    Log.d("TAG", "uri:$uri")
                    //检查是否为picture目录
                    if (it.toString()
                            .endsWith(Environment.DIRECTORY_PICTURES)
                    ) {
                        // The check is a plain suffix test on the URI string: a tree URI ending in
                        // Pictures passes, while one ending in a subfolder such as Pictures/Camera
                        // fails. Taking a persistable read and write grant keeps access after the
                        // app restarts.
                        context.contentResolver.takePersistableUriPermission(
                            it,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                        // Saved so the chosen directory is available outside this screen.
                        viewModel.updatePrefPicturesDirectoryUri(it)
                        pictureDirUri = it
                        pictureDirDenied = false
                    } else {
                        toastState.show(
                            message = "浏览的目录不是Pictures,请重新操作.",
                            icon = ToastIcon.FAIL,
                            duration = 3000.milliseconds
                        )
                        // Disables the dialog's confirm button until a valid directory is picked.
                        pictureDirDenied = true
                    }

                }
            })

    // The extra 100dp bottom padding keeps the content clear of whatever sits below this screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp, 10.dp, 10.dp, 100.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {


        OutlinedButton(
            modifier = Modifier.padding(5.dp),
            shape = RoundedCornerShape(8.dp),
            border = BorderStroke(width = 1.dp, DarkBlue),
            onClick = { launcherZipFile.launch(arrayOf("application/zip")) }) {
            Text(text = "选择备份zip文件")
        }
        // Shows the name for backupUri, which is still Uri.EMPTY before any zip is accepted.
        Text(
            text = "备份文件:" + context.getFileNameWithUri(backupUri),
            textAlign = TextAlign.Center
        )
        // backupUri and config are set together, only for an accepted zip, so this warning no
        // longer shows; a rejected file gets the "无效的文件" toast instead.
        if ((!config.isPicture && !config.isMainDB && !config.isSetting && !config.isWater && backupUri != Uri.EMPTY)) {
            Text(
                "无法识别的zip文件,请重新选择",
                style = TextStyle(color = Color.Red, textAlign = TextAlign.Center)
            )
        }


        // Directory controls appear only when the accepted backup contains pictures.
        if (config.isPicture) {
            OutlinedButton(
                modifier = Modifier.padding(5.dp),
                shape = RoundedCornerShape(8.dp),
                border = BorderStroke(width = 1.dp, DarkBlue),
                onClick = { launchProjectPictureLocationPicker.launch(null) }) {
                Text(text = "选择Pictures目录")
            }
            // Shows the name of the chosen directory, or of Uri.EMPTY if none is chosen yet.
            Text(
                "Picture目录:${pictureDirUri.getFileNameWithUri(context)}",
                textAlign = TextAlign.Center
            )

        }


        if(backupUri==Uri.EMPTY){
            // Before any zip is chosen, the restore button sits inside a tooltip asking for the
            // zip file.
            LocalTooltipBox(tooltipContent = {
                Text("请选择备份zip文件")
            }){
                ButtonWithBackground(modifier = Modifier.padding(10.dp), text = "恢复中", onClick = {
                    if (backupUri == Uri.EMPTY) {
                        onConfirm(backupUri)
                    } else {
                        showDialog = true
                    }
                }, enabled = backupUri!=Uri.EMPTY && showDialog)
            }
        }else{
            // With a file chosen, a Pictures directory is required here when the zip holds pictures.
            // Without one the click only sets pictureDirDenied, which also disables the dialog's
            // confirm button.
            ButtonWithBackground(modifier = Modifier.padding(10.dp), text = "恢复中", onClick = {
                if (backupUri == Uri.EMPTY) {
                    showDialog = true
                } else if (config.isPicture && pictureDirUri == Uri.EMPTY) {
                    pictureDirDenied = true
                } else {
                    // Here the restore starts directly with the chosen zip, without passing
                    // through the confirmation dialog.
                    onConfirm(backupUri)
                }
            })
        }


        if (showDialog) {
            // Confirm passes backupUri to onConfirm and depends only on pictureDirDenied, not on
            // whether pictureDirUri is set. Cancel and an outside tap only hide the dialog,
            // keeping the chosen zip and config.
            AlertDialog(title = { Text(text = "恢复数据的过程是不可逆的.") }, text = {
                Text(text = "请再次确认恢复的zip文件.")
            }, confirmButton = {
                ButtonWithBackground(text = "确定",
                    onClick = { onConfirm(backupUri) },
                    enabled = !pictureDirDenied)
            }, dismissButton = {
                ButtonWithBackground(text = "取消", onClick = { showDialog = false })
            },
                onDismissRequest = { showDialog = false },
            )
        }


    }
}

/**
 * Scans the entries of the backup zip and reports which parts it contains.
 * Returns null when it holds neither the main database, the settings nor the images.
 */
@Composable
fun SecondaryTextTabs() {
    // Index of the selected tab, starting at the first tab.
    var state by remember { mutableIntStateOf(0) }
    // The tab count and labels come only from this fixed list.
    val titles = listOf("Tab 1", "Tab 2", "Tab 3 with lots of text")
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each tab's click writes its index to state, which recomposes the row and the text below.
        SecondaryTabRow(selectedTabIndex = state) {
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = state == index,
                    onClick = { state = index },
                    text = {
                        Text(
                            text = title,
                        )
                    })
            }
        }
        // The tooltip has empty content and is not persistent.
        TooltipBox(
            positionProvider = TooltipDefaults.rememberTooltipPositionProvider(),
            tooltip = {

            },
            state = rememberTooltipState(isPersistent = false)
        ) {
            // Shows the index as 1-based: with state 2, the text reads "Secondary tab 3 selected".
            Text(
                "Secondary tab ${state + 1} selected",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }
}
