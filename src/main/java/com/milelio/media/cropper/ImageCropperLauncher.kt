/*
 * Lets Compose code open the cropper screen and receive its result. The returned function packs
 * the options into a bundle inside an intent and launches it. The registered callback reads the
 * crop result back from the returned intent. When no result comes back, the callback still
 * receives a cancellation result, so onCropResult runs once for each launch.
 */
package com.milelio.media.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.canhub.cropper.CropException
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageOptions

/**
 * What to crop and how. With no uri the cropper asks for an image first; fileName names the
 * cropped file (under filesDir); a given aspect ratio is held fixed when scaleToFitAspectRatio.
 */
data class CropImageContractOptions(
    val uri: Uri? = null,
    val fileName: String? = null,
    val aspectRatioX: Int? = null,
    val aspectRatioY: Int? = null,
    val scaleToFitAspectRatio: Boolean = false,
    val allowFlipping: Boolean = false,
)

/**
 * Starts ImageCropperActivity and hands its CropImage.ActivityResult to onCropResult; backing out
 * gives an unsuccessful result.
 */
@Composable
fun rememberLaunchImageCropper(
    onCropResult: (CropImage.ActivityResult) -> Unit
): (CropImageContractOptions) -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val cropResult = result.data?.let {
            // From API 33 the typed getParcelableExtra overload is used; older levels use the
            // untyped, deprecated one with a safe cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, CropImage.ActivityResult::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT) as? CropImage.ActivityResult
            }
        }
        // A missing intent or extra becomes a result carrying CropException.Cancellation, so the
        // callback never receives null.
        onCropResult(cropResult ?: CropImage.ActivityResult(null, null, CropException.Cancellation(), floatArrayOf(), null, 0, null, 0))
    }
    /**
     * Remembered per context and launcher, so the same function is returned across recompositions
     * while both stay the same.
     */
    return remember(context, launcher) {
        { options: CropImageContractOptions ->
            val cropImageOptions = CropImageOptions(
                fixAspectRatio = options.scaleToFitAspectRatio,
                allowFlipping = options.allowFlipping,
            ).apply {
                // A ratio left null keeps the CropImageOptions default for that axis.
                options.aspectRatioX?.let { aspectRatioX = it }
                options.aspectRatioY?.let { aspectRatioY = it }
            }
            val bundle = Bundle().apply {
                putParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE, options.uri)
                putParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS, cropImageOptions)
                // The file name travels under a plain string key; a null name is stored as null.
                putString("newFileName", options.fileName)
            }
            val intent = Intent(context, ImageCropperActivity::class.java)
                .putExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE, bundle)
            launcher.launch(intent)
        }
    }
}
