/*
 * Shows a full-screen Compose backup screen that reports the user's choice to the calling activity
 * and then closes. Both the back icon and the text button in the top bar go through
 * setLocalResult, which returns RESULT_OK with an integer extra and finishes. The body is wrapped
 * in RequestMediaPermission: its content lambda shows ContentInfo, and its onDenied callback sets
 * a remembered flag that brings up a dialog whose buttons also close the screen.
 */
package com.milelio.bdcamera.ui.project

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBackIosNew
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.camera.appSettingOpen
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.bdcamera.ui.gallery.AlertDialogNoImages
import com.milelio.bdcamera.utils.RequestMediaPermission
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class DataBackupActivity : Hilt_DataBackupActivity() {
    /**
     * viewModels() creates the view model lazily on first access and keeps the same instance for
     * this activity, including across configuration changes.
     */
    private val mainViewModel: MainViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge lets content draw behind the system bars, so the Scaffold's innerPadding is
        // passed to ContentInfo to keep it clear of them.
        enableEdgeToEdge()
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = {
                            },
                            navigationIcon = {
                                IconButton(onClick = {
                                    setLocalResult(0)
                                }) {
                                    Icon(
                                        imageVector = Icons.Filled.ArrowBackIosNew,
                                        contentDescription = "",
                                    )
                                }
                            },
                            actions = {
                                TextButton(onClick = { setLocalResult(1) }) {
                                    Text(
                                        text = "备份",
                                    )
                                }
                            },
                        )
                    }
                ) { innerPadding ->
                    val hasPermission = remember { mutableStateOf(false) }
                    // A denial sets the flag to true; nothing here sets it back to false.
                    RequestMediaPermission(
                        onDenied = { hasPermission.value = true }
                    ) {
                        // 内容
                        ContentInfo(
                            modifier = Modifier.padding(innerPadding),
                            onResult = {}
                        )
                    }

                    // The flag uses remember, not rememberSaveable, so it resets to false if the
                    // activity is recreated.
                    if(hasPermission.value){
                        // 缺少图片权限提示
                        AlertDialogNoImages(
                            onConfirm = { finish() },
                            onDismiss = { appSettingOpen(this); finish() },
                            title = "需要完整相册权限",
                            text = "请重新打开相册并赋予全部媒体权限。"
                        )
                    }
                }
            }
        }
    }

    /**
     * The caller reads the result under the key below. For example, the back icon gives RESULT_OK
     * with extra 0, and the text button gives RESULT_OK with extra 1. Because the result code is
     * always RESULT_OK, only the extra tells the two apart.
     */
    private fun setLocalResult(result: Int) {
        Intent().also {
            it.putExtra("com.milelio.bdcamera.ui.project.result",result)
            setResult(RESULT_OK,it)
            finish()
        }
    }
}
