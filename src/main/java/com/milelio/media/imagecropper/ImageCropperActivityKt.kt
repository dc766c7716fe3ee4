/*
 * Registers a StartActivityForResult launcher and returns a function that takes a source Uri and a
 * save name and starts ImageCropperActivity with them. onChange is called only for RESULT_OK with
 * a Uri under "uri". Any other result, or a missing extra, is dropped without notice. JvmName
 * keeps the Java class name fixed.
 */
@file:JvmName("ImageCropperActivityKt")

package com.milelio.media.imagecropper

import android.app.Activity
import android.net.Uri
import android.os.Build

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Deprecated(message = "使用cropper包中的ImageCropperActivity")
@Composable
fun rememberImageCropperLauncher(onChange: (Uri) -> Unit): (Uri,String) -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra("uri", Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra("uri") as? Uri
                }
            }
            // onChange never receives null.
            uri?.let { onChange.invoke(it) }
        }
    }
    return { uri, saveName ->
        launcher.launch(
            ImageCropperActivity.newIntent(context)
                .apply {
                    // These keys must match the ones ImageCropperActivity reads in onCreate.
                    putExtra("uri", uri)
                    putExtra("saveName", saveName)
                }
        )
    }
}
