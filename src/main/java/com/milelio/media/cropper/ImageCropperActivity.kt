/*
 * Runs an image-cropping screen that hosts the CanHub cropper view inside Compose. onCreate reads
 * the source Uri, crop options and an optional output file name from the intent's extra bundle,
 * then sets the Compose content. When the view binding is applied, updateView either loads the
 * given image or raises a flag that makes MainContent launch the photo picker or the camera, whose
 * results are fed back into the same view. The bottom bar edits the crop and starts the save, and
 * setResult packs the outcome into a result intent and finishes. mCropImageView, cropImageUri and
 * cropImageOptions are mutable state shared by these methods, and mCropImageView is only usable
 * once updateView has run.
 */
package com.milelio.media.cropper

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Crop
import androidx.compose.material.icons.rounded.CropSquare
import androidx.compose.material.icons.rounded.Flip
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material.icons.rounded.Rotate90DegreesCw
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageOptions
import com.canhub.cropper.CropImageView
import com.milelio.bdcamera.utils.ImageStoreUtils.getOutputDirectory
import com.milelio.components.ui.ToastState
import com.milelio.components.ui.rememberToastState
import com.milelio.media.databinding.ImageCropperViewBinding
import com.milelio.theme.AppTheme
import com.milelio.utils.createImageUri
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageCropperActivity : ComponentActivity() {
    /**
     * Assigned in onCreate before any composable reads it; the shape toggle later replaces it with
     * copies, so the object passed in by the caller is not the one in use afterwards.
     */
    private lateinit var cropImageOptions: CropImageOptions
    /**
     * Uri.EMPTY means no source was passed in, which makes updateView open the picker or the
     * camera instead of loading an image.
     */
    private lateinit var cropImageUri: Uri

    /** The image view widget used to show the image for cropping.  */
    private lateinit var mCropImageView: CropImageView
    private lateinit var viewBind: ImageCropperViewBinding
    /**
     * Empty means the caller chose no name; cropAndSave then falls back to a time-stamped PNG
     * name, and onCreate leaves customOutputUri alone.
     */
    private var newFileName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // The bundle may be absent, so each read below falls back to a default instead of failing.
        val bundle = intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE)

        // A missing key, or a value that is not a Uri, yields Uri.EMPTY.
        cropImageUri = if (bundle != null) {
            (bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE) as? Uri) ?: Uri.EMPTY
        } else {
            Uri.EMPTY
        }
        // A missing or wrongly typed options parcelable yields a default CropImageOptions.
        cropImageOptions = (if (bundle != null)
            bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS) as? CropImageOptions
        else
            null) ?: CropImageOptions()

        // The Elvis covers the nullable return type of Bundle.getString.
        newFileName = if (bundle != null)
            bundle.getString("newFileName", "") ?: ""
        else
            ""
        // A named crop is written to filesDir under that name, not to a temporary file.
        if (newFileName.isNotEmpty()) {
            // For example, "avatar.png" becomes a file Uri for filesDir/avatar.png, which the save
            // button later passes to croppedImageAsync.
            cropImageOptions.customOutputUri = Uri.fromFile(File(filesDir, newFileName))
        }

        setContent {
            AppTheme {
                CropperScreenContent(this)
            }
        }
    }

    /**
     * Crops synchronously, saves the crop as PNG under newFileName (or a time-stamped name) and
     * returns it to the caller.
     */
    internal suspend fun cropAndSave(context: Context, toast: ToastState) {
        // Crops on the caller's dispatcher; uri stays null only when no bitmap was produced.
        val bitmap = mCropImageView.getCroppedImage()
        val uri = bitmap?.let {
            createImageUri(context, it, newFileName.ifEmpty { "cropped_${System.currentTimeMillis()}.png" })
        }
        // Hiding the toast and finishing touch the UI, so they are switched to the main thread.
        withContext(Dispatchers.Main) {
            toast.hide()
            // A sample size of 1 is reported because the crop is taken from the view's bitmap, not
            // from a downsampled decode.
            setResult(uri, if (uri == null) Exception("裁剪失败") else null, 1)
        }
    }

    /**
     * Runs as the AndroidViewBinding update block; it captures the inflated view into the shared
     * fields and re-applies the options and the load listener each time it runs.
     */
    private fun updateView(
        bind: ImageCropperViewBinding,
        showPhotoPicker: MutableState<Boolean>,
        takePicture: MutableState<Boolean>,
        isLoading: MutableState<Boolean>
    ) {
        viewBind = bind
        mCropImageView = bind.cropImageView
        mCropImageView.setImageCropOptions(cropImageOptions)
        // The listener ignores the load outcome, so the spinner is hidden after a failed load as
        // well as after a successful one.
        mCropImageView.setOnSetImageUriCompleteListener { _, _, _ -> isLoading.value = false }

        // With no source, the gallery wins over the camera when both are allowed, and the picker
        // is also used when neither is.
        if (cropImageUri == Uri.EMPTY) {
            when {
                cropImageOptions.imageSourceIncludeGallery ->
                    showPhotoPicker.value = true

                cropImageOptions.imageSourceIncludeCamera ->
                    takePicture.value = true

                else ->
                    showPhotoPicker.value = true
            }
        } else {
            mCropImageView.setImageUriAsync(cropImageUri)
        }
    }

    @Composable
    fun MainContent(modifier: Modifier = Modifier) {
        // These flags carry requests from updateView, which cannot launch anything itself, to the
        // composition below; isLoading starts true so the spinner shows until the first image
        // finishes loading.
        val showPhotoPicker = remember { mutableStateOf(false) }
        val takePicture = remember { mutableStateOf(false) }
        val isLoading = remember { mutableStateOf(true) }

        val launcher = rememberLauncherForActivityResult(
            contract = ActivityResultContracts.PickVisualMedia(),
            onResult = { uri: Uri? ->
                if (uri != null) {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    Log.d("PhotoPicker", "Selected URI: $uri")
                    // The picked image becomes the source recorded in the result intent.
                    cropImageUri = uri
                    mCropImageView.setImageUriAsync(cropImageUri)
                } else {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    Log.d("PhotoPicker", "No media selected")
                    // A null Uri means the picker was closed; finishing without setResult leaves
                    // the caller with RESULT_CANCELED.
                    finish()

                }
            }
        )

        // Holds the MediaStore Uri created before the camera launch, because the TakePicture
        // result only reports success and the callback needs to know where the photo went.
        val launcherOut = remember { mutableStateOf(Uri.EMPTY) }

        val launcher2 = rememberLauncherForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { success ->
            // The image was saved into the given Uri -> do something with it
            if (success) {
                Log.d("takePicture", "takePicture URI: ${launcherOut.value}")
                cropImageUri = launcherOut.value
                mCropImageView.setImageUriAsync(cropImageUri)
            } else {
                Log.d("takePicture", "No takePicture")
                finish()

            }
        }

        AndroidViewBinding(
            factory = ImageCropperViewBinding::inflate,
            modifier = modifier.fillMaxSize(),
        ) {
            updateView(this, showPhotoPicker, takePicture, isLoading)
        }

        // The launch happens during composition, so the flag is cleared at once to keep a later
        // recomposition from opening the picker again.
        if (showPhotoPicker.value) {
            launcher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
            showPhotoPicker.value = false
        }

        if (takePicture.value) {
            // The millisecond field in the pattern gives each capture a distinct display name.
            val name =
                SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    Locale.getDefault()
                ).format(System.currentTimeMillis())
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.Images.Media.RELATIVE_PATH, getOutputDirectory())
            }
            // insert returns null when no row could be created; in that case the camera is never
            // launched and the screen closes.
            launcherOut.value = contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            Log.d("takePicture", "takePictureUri: ${launcherOut.value}")
            if (launcherOut.value != null) {
                launcher2.launch(launcherOut.value!!)
            } else {
                finish()
            }
            // Cleared for the same reason as the picker flag: without it, each recomposition would
            // insert another row and relaunch the camera.
            takePicture.value = false
        }
        // Drawn over the cropper view until the load listener clears isLoading.
        if (isLoading.value) {
            // Circular loading
            Box(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(64.dp)
                        .align(Alignment.Center),
                    color = MaterialTheme.colorScheme.secondary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            }
        }
    }

    @Composable
    internal fun BottomBar(context: Context = LocalContext.current) {
        // cropImageOptions is a plain field whose changes do not trigger recomposition, so this
        // state mirrors the shape and drives the toggle icon.
        val shape: MutableState<CropImageView.CropShape?> =
            remember { mutableStateOf(cropImageOptions.cropShape) }
        val scope = rememberCoroutineScope()
        val toast = rememberToastState()
        BottomAppBar(actions = {
            TextButton(onClick = {
                mCropImageView.flipImageHorizontally()
            }) { Icon(imageVector = Icons.Rounded.Flip, contentDescription = null) }
            TextButton(onClick = {
                mCropImageView.rotateImage(90)
            }) { Icon(imageVector = Icons.Rounded.Rotate90DegreesCw, contentDescription = null) }
            TextButton(onClick = {
                if (cropImageOptions.cropShape == CropImageView.CropShape.OVAL) {
                    // OVAL switches to RECTANGLE and any other shape switches to OVAL; the copy is
                    // then pushed to the view so the overlay changes at once.
                    cropImageOptions = cropImageOptions.copy(cropShape = CropImageView.CropShape.RECTANGLE)
                    shape.value = CropImageView.CropShape.RECTANGLE
                } else {
                    cropImageOptions = cropImageOptions.copy(cropShape = CropImageView.CropShape.OVAL)
                    shape.value = CropImageView.CropShape.OVAL
                }
                mCropImageView.setImageCropOptions(cropImageOptions)
            }) {
                // Crop is shown while the oval is active, and CropSquare otherwise.
                if (shape.value == CropImageView.CropShape.OVAL)
                    Icon(imageVector = Icons.Rounded.Crop, contentDescription = null)
                else
                    Icon(imageVector = Icons.Rounded.CropSquare, contentDescription = null)
            }
            TextButton(onClick = {
                mCropImageView.resetCropRect()
            }) { Icon(imageVector = Icons.Rounded.Refresh, contentDescription = null) }
        },
            floatingActionButton = {
                //**********  Save   **********//
                com.milelio.components.ui.Toast()
                FloatingActionButton(onClick = {
                    scope.launch {
                        // The listener is registered before the crop starts so that the async
                        // result reaches setResult, which then finishes the activity.
                        mCropImageView.setOnCropImageCompleteListener { _, result ->
                            setResult(result.uriContent, result.error, result.sampleSize)
                        }
                        // When newFileName was given, this is the filesDir file built in onCreate;
                        // otherwise it is whatever the options carried.
                        mCropImageView.croppedImageAsync(customOutputUri = cropImageOptions.customOutputUri)
                    }
                }, shape = CircleShape, modifier = Modifier.padding(16.dp)
                ) {
                    Icon(Icons.Rounded.Check, "Localized description")
                }

            }
        )
    }

    /**
     * Any non-null error turns the result into the cropper's error code; the intent still carries
     * the full result, error included.
     */
    private fun setResult(uri: Uri?, error: Exception?, sampleSize: Int) {
        val resultIntent = getResultIntent(uri, error, sampleSize)
        setResult(if (error == null) RESULT_OK else CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, resultIntent)
        finish()
    }

    /** Create result intent with crop result data.  */
    private fun getResultIntent(uri: Uri?, error: Exception?, sampleSize: Int): Intent {
        // Geometry is read from the view at call time, so it reflects the flips, rotations and
        // crop rectangle applied before saving.
        val result = CropImage.ActivityResult(
            mCropImageView.imageUri,
            uri,
            error,
            mCropImageView.cropPoints,
            mCropImageView.cropRect,
            mCropImageView.rotatedDegrees,
            mCropImageView.wholeImageRect,
            sampleSize)
        val intent = Intent()
        val bundleExtra = intent.extras
        if (bundleExtra != null)
            intent.putExtras(bundleExtra)
        // The caller reads the crop outcome from this extra key.
        intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result)
        return intent
    }
}
