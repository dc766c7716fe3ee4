/*
 * Hosts a Compose gallery screen where the user picks media for a project, then hands the picked
 * URI strings back to the caller. rememberLaunchGalleryActivity writes the project name and a
 * SelectMode ordinal into the intent, and onCreate reads them back. The screen fills a shared
 * state list, which setResult packs into a string array extra before finishing. The extra names
 * and the result key must match on both sides. Every exit goes through finish, which adds a
 * fade-out transition.
 */
package com.milelio.bdcamera.ui.gallery

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.bdcamera.utils.RequestMediaPermission
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComponentActivity::class)
class GalleryActivity : Hilt_GalleryActivity() {
    private val mainViewModel: MainViewModel by viewModels()

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, GalleryActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        val projectName = intent.getStringExtra("projectName") ?: AppApplication.APP_DEFAULT_PROJECT
        val modelType = intent.getIntExtra("selectModel", 0)
        // A missing extra gives ordinal 0, the first SelectMode; an ordinal outside entries throws
        // here.
        val selectMode = SelectMode.entries[modelType]

        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                val permissionDenied = remember { mutableStateOf(false) }
                // The same list is passed to GalleryScreen and later read by setResult, so it
                // holds the selection that gets returned.
                val selectedFile = remember { mutableStateListOf<String>() }

                RequestMediaPermission(onDenied = { permissionDenied.value = true }) {
                    GalleryScreen(
                        currentProject = projectName,
                        selectMode = selectMode,
                        selectedUriList = selectedFile
                    ) {
                        setResult(selectedFile)
                    }
                }

                // Both dialog buttons finish without setting a result, so the launcher sees a
                // cancelled result and calls onBack(null).
                if (permissionDenied.value) {
                    AlertDialogNoImages(
                        onDismiss = { finish() },
                        onConfirm = { finish() },
                        "提示",
                        "没有打开相册权限。请重新打开相册并赋予完全权限。"
                    )
                }
            }
        }
    }

    /**
     * Overloads the framework setResult; the key written here must equal the one read in
     * rememberLaunchGalleryActivity.
     */
    private fun setResult(uriList: List<String>) {
        val intentRes = Intent()
        intentRes.putExtra("com.milelio.bdcamera.ui.project.result", uriList.toTypedArray())
        setResult(Activity.RESULT_OK, intentRes)
        finish()
    }

    /**
     * Runs the exit animation after super.finish: API 34 and up use overrideActivityTransition,
     * and older releases use the deprecated overridePendingTransition, both fading out with no
     * enter animation.
     */
    override fun finish() {
        super.finish()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                OVERRIDE_TRANSITION_CLOSE,
                0,
                R.anim.fade_out
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(
                0,
                R.anim.fade_out
            )
        }
    }
}

/**
 * Starts the gallery without waiting for a result and without a selectModel extra, so onCreate
 * falls back to ordinal 0.
 */
fun Context.galleryActivity(projectName: String) {
    val intent = GalleryActivity.newIntent(this)
    intent.putExtra("projectName", projectName)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    startActivity(intent)
}

@Composable
fun rememberLaunchGalleryActivity(onBack: (Array<String>?) -> Unit): (String, SelectMode) -> Unit {
    val context = LocalContext.current

    // The callback is remembered per onBack, so a new onBack produces a new callback.
    val activityLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        onResult = remember(onBack) {
            { result: ActivityResult ->
                val resultData = result.data?.getStringArrayExtra("com.milelio.bdcamera.ui.project.result")

                // Anything but RESULT_OK with the array present, such as a back press or the
                // permission dialog, reports null.
                if (resultData != null && result.resultCode == Activity.RESULT_OK) {
                    onBack(resultData)
                } else {
                    onBack(null)
                }
            }
        }
    )

    // Passes SelectMode as its ordinal, so onCreate maps it back correctly only while both sides
    // share the same entry order.
    return remember(context, activityLauncher) {
        { projectName: String, selectMode: SelectMode ->
            val intent = GalleryActivity.newIntent(context)
            intent.putExtra("projectName", projectName)
            intent.putExtra("selectModel", selectMode.ordinal)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            activityLauncher.launch(intent)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview3() {
}
