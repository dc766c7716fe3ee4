/*
 * Shows a picked image on a black full-screen canvas, lets the user pinch and pan it under a crop
 * mask, and saves either a crop or a downscaled full image as a PNG whose Uri goes to onConfirm.
 * Decoding runs on a background dispatcher, and until the bitmap arrives nothing is drawn and
 * every action does nothing. The mask and canvas report their sizes into state, and those sizes
 * drive a one-time fit of the image. Gestures rebuild the shared transform state. Cropping redraws
 * that transform onto a screen-sized native bitmap and cuts out a centered box of the cropper's
 * size.
 */
package com.milelio.media.imagecropper

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.center
import androidx.compose.ui.unit.toIntSize
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import com.milelio.utils.getFileProviderUri
import com.milelio.bdcamera.utils.toIntOffset
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun WeImageCropper(
    uri: Uri,
    saveName: String,
    onCancel: () -> Unit,
    onConfirm: (Uri) -> Unit
) {
    val context = LocalContext.current
    // State that stays null until decoding finishes, and stays null if the stream cannot be opened
    // or decoded.
    val originImage = loadImageBitmap(context, uri)

    // 屏幕 size 与裁切框 size
    val outerSize = remember { mutableStateOf(IntSize.Zero) }
    // Filled by CropperMask's size callback; while it is zero, no initial fit is computed.
    val boxSize = remember { mutableStateOf(IntSize.Zero) }

    // for scale and transition
    val transform = remember { mutableStateOf(ImageTransform()) }

    // for reset
    val initialTransform = remember { mutableStateOf<ImageTransform?>(null) }

    // for rotation animation
    val animatedRotation = animateFloatAsState(transform.value.rotation, label = "")

    val scope = rememberCoroutineScope()
    val toastState = rememberToastState()

    // Re-fits the image whenever the cropper size or loaded image changes, and records that fit so
    // Reset can restore it.
    TransformInitializeEffect(
        screenSize = outerSize.value,
        cropperSize = boxSize.value,
        image = originImage.value,
        transform = transform,
        onInit = { initialTransform.value = it }
    )

    Box {
        // Each pinch or pan replaces the whole transform with a clamped copy; gestures before the
        // image loads are ignored.
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .onSizeChanged { outerSize.value = it }
                .transformable(
                    rememberTransformableState { zoomChange, panChange, _ ->
                        originImage.value?.let { img ->
                            transform.value = transform.value
                                .createNewTransform(
                                    zoomChange = zoomChange,
                                    panChange = panChange,
                                    cropperSize = boxSize.value,
                                    image = img
                                )
                        }
                    }
                )
        ) {
            originImage.value?.let {
                val curr = transform.value
                val rotate = animatedRotation.value
                val center = center
                // Rotation is applied outside the scale, both pivoting on the canvas center, so
                // the image is scaled first and then rotated about the same point.
                withTransform({ rotate(degrees = rotate, pivot = center) }) {
                    withTransform({ scale(curr.scale, curr.scale, center) }) {
                        // The offset is in unscaled image pixels, and the surrounding scale
                        // multiplies it too.
                        drawImage(it, dstOffset = Offset(curr.offsetX, curr.offsetY).toIntOffset())
                    }
                }
            }
        }

        CropperMask(
            onSizeChange = {
                boxSize.value = it.toIntSize()
            }
        )

        val onReset = {
            initialTransform.value?.let {
                // Does nothing if the initial fit has not run yet.
                transform.value = it
            }
        }

        val onOriginal = {
            originImage.value?.let {
                var nativeBitmap = it.asAndroidBitmap()
                val width = nativeBitmap.width
                val height = nativeBitmap.height
                Log.d("PhotoPicker", "ActionBar onOriginal image width:$width, height:$height")
                // Only the width is capped, with the aspect kept: 1280x960 gives scale 0.5 and a
                // 640x480 result; narrower images are saved as is.
                if (width > 640) {
                    val scale = 640f / width
                    nativeBitmap = Bitmap.createScaledBitmap(
                        nativeBitmap,
                        (width * scale).toInt(),
                        (height * scale).toInt(),
                        true
                    )
                    Log.d("PhotoPicker", "ActionBar onOriginal width > 640 缩小后保存，宽:${nativeBitmap.width}, 高:${nativeBitmap.height}")
                }
                val uri = createImageUri(context, nativeBitmap, saveName)
                onConfirm(uri)
            }
        }

        val onCrop = {
            originImage.value?.let {
                // The loading toast is shown before the background work so the user sees progress
                // during rendering and file writing.
                toastState.show("处理中...", ToastIcon.LOADING, Duration.INFINITE, true)
                // 在屏幕大小的 native bitmap 上重绘变换后的图片，再裁出裁切框区域
                scope.launch(Dispatchers.IO) {
                    // Reads the sizes and transform at launch time, so later gestures do not
                    // affect this crop.
                    val nativeBitmap = it.drawToNativeCanvas(
                        screenSize = outerSize.value,
                        cropperSize = boxSize.value,
                        transform = transform.value
                    )
                    val uri = createImageUri(context, nativeBitmap, saveName)
                    onConfirm(uri)
                }
            }
        }

        ActionBar(
            transform = transform,
            onCancel = onCancel,
            onReset = onReset,
            onOriginal = onOriginal,
            onCrop = onCrop
        )
    }
}

@Composable
private fun TransformInitializeEffect(
    screenSize: IntSize,
    cropperSize: IntSize,
    image: ImageBitmap?,
    transform: MutableState<ImageTransform>,
    onInit: (ImageTransform) -> Unit
) {
    LaunchedEffect(cropperSize, image) {
        // Both layout sizes must be measured, or the centering and scale would be computed from
        // zeros.
        if (screenSize == IntSize.Zero || cropperSize == IntSize.Zero) return@LaunchedEffect
        image?.let {
            // Cover scale, where the larger ratio makes the image fill the box in both directions:
            // a 300x300 box over a 600x400 image gives max(0.5, 0.75) = 0.75.
            val scale = max(
                cropperSize.width.toFloat() / it.width,
                cropperSize.height.toFloat() / it.height
            )
            // Centers the unscaled image on the screen: a 2000-wide image on a 1080-wide screen
            // gets offsetX (1080-2000)/2 = -460.
            val offsetX = (screenSize.width - it.width) / 2f
            val offsetY = (screenSize.height - it.height) / 2f

            val initialState = ImageTransform(
                scale = scale,
                offsetX = offsetX,
                offsetY = offsetY
            )
            onInit(initialState)
            transform.value = initialState
        }
    }
}

@Composable
private fun loadImageBitmap(
    context: Context,
    uri: Uri
) = produceState<ImageBitmap?>(initialValue = null) {
    value = withContext(Dispatchers.IO) {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            BitmapFactory.decodeStream(inputStream)?.asImageBitmap()
        }
    }
}

private fun ImageTransform.createNewTransform(
    zoomChange: Float,
    panChange: Offset,
    cropperSize: IntSize,
    image: ImageBitmap
): ImageTransform {
    // Same cover scale as the initial fit, so zooming out never leaves the crop box partly empty.
    val minScale = max(
        cropperSize.width.toFloat() / image.width,
        cropperSize.height.toFloat() / image.height
    )
    // The upper bound is 5 unless the cover scale is already larger, in which case the scale is
    // pinned to that cover scale.
    val newScale = (this.scale * zoomChange).coerceIn(
        minScale,
        max(minScale, 5f)
    )

    // Pan is divided by the new scale because the offset is later scaled about the center: a 30px
    // drag at scale 2 moves the offset 15 image pixels, which shows as 30 on screen.
    return this.copy(
        scale = newScale,
        offsetX = this.offsetX + panChange.x / newScale,
        offsetY = this.offsetY + panChange.y / newScale
    )
}

private fun ImageBitmap.drawToNativeCanvas(
    screenSize: IntSize,
    cropperSize: IntSize,
    transform: ImageTransform,
): Bitmap {
    val screenWidth = screenSize.width
    val screenHeight = screenSize.height

    // A full-screen ARGB bitmap matches the on-screen canvas coordinates, so the crop box can be
    // located by screen position.
    val nativeBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)

    val nativeCanvas = android.graphics.Canvas(nativeBitmap)

    val center = Offset(screenSize.center.x.toFloat(), screenSize.center.y.toFloat())

    // Post-operations apply in call order: translate, then rotate about the screen center, then
    // scale about it.
    val matrix = Matrix().apply {
        postTranslate(transform.offsetX, transform.offsetY)
        postRotate(transform.rotation, center.x, center.y)
        postScale(transform.scale, transform.scale, center.x, center.y)
    }
    nativeCanvas.drawBitmap(this.asAndroidBitmap(), matrix, null)

    // Takes the cropper as centered on the screen: a 1080x1920 screen with a 900x900 box gives a
    // slack of 180x1020 and a crop origin of (90, 510).
    val imageIntSize = IntSize(screenWidth - cropperSize.width, screenHeight - cropperSize.height)
    val imageCenterOffset = imageIntSize.center

    return Bitmap.createBitmap(
        nativeBitmap,
        imageCenterOffset.x,
        imageCenterOffset.y,
        cropperSize.width,
        cropperSize.height
    )
}

fun createImageUri(context: Context, bitmap: Bitmap, saveName: String): Uri {
    // Writes into the app's private files directory under saveName and replaces any existing file
    // of that name. PNG is lossless, so the quality value of 100 has no effect.
    val tempFile = File(context.filesDir, saveName)
    FileOutputStream(tempFile).use { out ->
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    }
    Log.d("ImageCropper", "createImageUri: ${tempFile.absolutePath}")
    return context.getFileProviderUri(tempFile)
}
