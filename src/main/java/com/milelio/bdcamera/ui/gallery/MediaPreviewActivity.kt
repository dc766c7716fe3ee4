/*
 * Hosts the full-screen media preview in a Hilt-injected activity. onCreate reads a MediaItem
 * array under "medias" and a start index under "current" from the launching intent. It then
 * composes the themed preview behind a media-permission request. If the intent carried no items,
 * the list is loaded from CameraViewModel once permission is granted; if that is empty too, the
 * activity shows a toast and closes. A denied permission opens a dialog whose confirm action opens
 * app settings. finish() swaps the close animation for a fade-out.
 */
package com.milelio.bdcamera.ui.gallery

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.ui.camera.appSettingOpen
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.bdcamera.utils.RequestMediaPermission
import com.milelio.theme.AppTheme
import com.milelio.utils.showToast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class MediaPreviewActivity : Hilt_MediaPreviewActivity() {
    private val mainViewModel by viewModels<MainViewModel>()
    private val cameraViewModel: CameraViewModel by viewModels()

    companion object {
        // Returns a bare intent with no extras. previewMedias adds the "medias" and "current"
        // extras that onCreate reads.
        fun newIntent(context: Context): Intent {
            return Intent(context, MediaPreviewActivity::class.java)
        }
    }

    override fun finish() {
        super.finish()
        // API 34 and above use overrideActivityTransition; older versions use the deprecated
        // overridePendingTransition. Both give no enter animation (0) and fade the leaving
        // activity out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(OVERRIDE_TRANSITION_CLOSE, 0, R.anim.fade_out)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, R.anim.fade_out)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The typed getParcelableArrayExtra exists only from API 33. Before that, the untyped
        // array is filtered down to MediaItem entries. A missing extra becomes an empty array on
        // either path.
        val mediaList = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                this.intent.getParcelableArrayExtra("medias", MediaItem::class.java)
            }

            else -> {
                this.intent.getParcelableArrayExtra("medias")
                    ?.filterIsInstance<MediaItem>()?.toTypedArray()
            }
        } ?: emptyArray()
        // Defaults to 0 when the extra is absent.
        val position = this.intent.getIntExtra("current", 0)
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                val openDialog = remember { mutableStateOf(false) }
                val medias = remember { mutableStateOf(mediaList) }
                // Remembered with the activity as the key, so the same lambda instances are reused
                // across recompositions.
                val onDismiss = remember(this) { { finish() } }
                val onConfirm = remember(this) {
                    {
                        appSettingOpen(this)
                        finish()
                    }
                }

                RequestMediaPermission(onDenied = {
                    openDialog.value = true
                }) {
                    // Keyed on Unit, so the fallback load runs once when the granted content
                    // enters composition, not on each recomposition.
                    LaunchedEffect(Unit) {
                        if (medias.value.isEmpty()) {
                            // Assigning medias.value triggers recomposition, so the preview screen
                            // below appears with the loaded list.
                            medias.value = cameraViewModel.loadMediaList().toTypedArray()
                            if (medias.value.isEmpty()) {
                                this@MediaPreviewActivity.showToast("没有图片")
                                this@MediaPreviewActivity.finish()
                            }
                        }
                    }
                }
                // While the list is empty, either before the load finishes or when nothing was
                // found, this only logs.
                if (medias.value.isNotEmpty()) {
                    WeMediaPreviewScreen(
                        medias = medias.value,
                        current = position,
                    )
                } else {
                    Log.d("MediaPreviewActivity", "medias is empty")
                }
                if (openDialog.value) {
                    AlertDialogNoImages(onDismiss, onConfirm, "需要完整相册权限", "请重新打开相册并赋予全部媒体权限。")
                }
            }

        }
    }
}
