/*
 * Shows WeImageCropper inside AppTheme(true), reading the source Uri from the "uri" extra and the
 * output name from "saveName", with "temp_image.png" as the default. On confirm it returns the
 * value the cropper hands back under the same "uri" key with RESULT_OK. On cancel it finishes
 * without setting a result, so the caller gets RESULT_CANCELED. newIntent builds a bare intent,
 * and the caller must add the extras.
 */
package com.milelio.media.imagecropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.milelio.theme.AppTheme

@Deprecated(message = "使用cropper包中的ImageCropperActivity")
internal class ImageCropperActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The typed getParcelableExtra exists only from API 33, which is why the older call is
            // kept for lower versions. Because of the !!, a missing "uri" extra throws a
            // NullPointerException.
            val uri = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("uri", Uri::class.java)
            else
                @Suppress("DEPRECATION") intent.getParcelableExtra<Uri>("uri"))!!
            val name = intent.getStringExtra("saveName") ?: "temp_image.png"
            AppTheme(true) {
                WeImageCropper(
                    uri = uri,
                    saveName = name,
                    onCancel = { finish() },
                    onConfirm = {
                        val intent = Intent().apply {
                            // The key must match what rememberImageCropperLauncher reads back as a
                            // Uri.
                            putExtra("uri", it)
                        }
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    })
            }
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, ImageCropperActivity::class.java)
    }

}
