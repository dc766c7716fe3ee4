/*
 * Runs the QR scanner launcher and the image cropper launcher inside a bare ComponentActivity, the
 * way a calling screen holds them. runStarted takes the intent the launcher started for a result,
 * runs it as its own ActivityScenario until it closes, and gives its result back to the host with
 * receiveResult, which reaches the launcher's callback. The scanner test hands a generated QR
 * frame to the camera's open YUV analysis reader. The cropper test writes a PNG, waits for the
 * crop screen to lay out its rectangle, and checks the saved image's size against that rectangle.
 */
package com.milelio.bdcamera.misc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.testing.fakes.FakeImageReader
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.CropImage
import com.canhub.cropper.CropImageView
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.milelio.bdcamera.R
import com.milelio.bdcamera.ui.webview.rememberLaunchBarcodeScanningActivity
import com.milelio.media.cropper.CropImageContractOptions
import com.milelio.media.cropper.rememberLaunchImageCropper
import java.io.File
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The QR scanner and the image cropper, each through the launcher its callers use. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanAndCropTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * Registers the MediaStore provider and configures CameraX before either launcher starts.
     */
    @Before fun setUp() = registerMediaAndCamera()

    /** A screen holding [content], as the app's screens hold the launchers. */
    private fun host(content: @Composable () -> Unit): ComponentActivity =
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().apply { setContent(content = content) }

    /** Runs the activity [launch] started to its end and hands its result back to [host]. */
    private fun runStarted(host: ComponentActivity, launch: () -> Unit, work: (ActivityScenario<Activity>) -> Unit) {
        // Must be called after the host has composed, so that the launcher has been assigned.
        launch()
        // The launcher's request is taken from the host's shadow and run as its own activity.
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val result = ActivityScenario.launchActivityForResult<Activity>(request).use { scenario ->
            work(scenario)
            // The result is read only once the activity is destroyed or finishing; if onActivity
            // throws because the activity is gone, that also counts as done.
            Screens.waitUntil {
                scenario.state == Lifecycle.State.DESTROYED ||
                    runCatching { var finishing = false; scenario.onActivity { finishing = it.isFinishing }; finishing }.getOrDefault(true)
            }
            scenario.result
        }
        // Handing the result to the host runs the launcher's callback.
        shadowOf(host).receiveResult(request, result.resultCode, result.resultData)
        // Waits for the work the callback started to finish before the test checks its output.
        Screens.idle()
    }

    @Test fun theScannerReturnsTheTextOfTheQrCodeItIsShown() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        val text = "BD采集相机 https://127.0.0.1/site/42"
        var scanned: String? = null
        lateinit var launch: () -> Unit
        // launch is assigned during composition, so it is only called after the idle below.
        val screen = host { launch = rememberLaunchBarcodeScanningActivity { scanned = it } }
        Screens.idle()
        runStarted(screen, { launch() }) {
            // The analysis stream's reader on the camera stand-in; the camera is shown the code
            Screens.waitUntil { FakeImageReader.open.any { !it.closed && it.imageFormat == ImageFormat.YUV_420_888 } }
            // last picks the most recently opened reader that is still open.
            val reader = FakeImageReader.open.last { !it.closed && it.imageFormat == ImageFormat.YUV_420_888 }
            // The frame is made at the reader's own size, so the QR code fills the whole image.
            reader.deliver(QrFrame(text, reader.width, reader.height))
        }
        assertEquals(text, scanned)
    }

    @Test fun theCropperReturnsTheCroppedImage() {
        // The cropper asks OpenGL for the largest texture, which Robolectric has no EGL for: answer as a device would.
        Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize").apply { isAccessible = true }.setInt(null, 4096)
        val source = File(context.filesDir, "source.png")
        // A 200×100 source gives the crop rectangle room to be laid out.
        source.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        var cropped: CropImage.ActivityResult? = null
        lateinit var launch: (CropImageContractOptions) -> Unit
        val screen = host { launch = rememberLaunchImageCropper { cropped = it } }
        Screens.idle()
        lateinit var cropRect: Rect
        // The second argument names the output file, which is checked in filesDir at the end.
        runStarted(screen, { launch(CropImageContractOptions(Uri.fromFile(source), "chartlet_test.png")) }) { scenario ->
            Screens.waitUntil {
                var rect: Rect? = null
                // The crop rectangle is read on the activity's thread and kept for the size check
                // after the cropper closes.
                scenario.onActivity { rect = it.findViewById<CropImageView>(R.id.cropImageView)!!.cropRect }
                // An empty rectangle means the view has not laid out its crop area yet, so the
                // wait continues.
                rect?.let { cropRect = it; !it.isEmpty } ?: false
            }
            Screens.click("完成")
        }
        val result = cropped!!
        // The error text, if any, becomes the failure message.
        assertTrue(result.error?.toString(), result.isSuccessful)
        val image = context.contentResolver.openInputStream(result.uriContent!!)!!.use { BitmapFactory.decodeStream(it) }
        // The saved image must be exactly the size of the crop rectangle seen before clicking.
        assertEquals(cropRect.width(), image.width)
        assertEquals(cropRect.height(), image.height)
        assertTrue(File(context.filesDir, "chartlet_test.png").exists())
    }
}

/** A YUV_420_888 camera frame showing [text] as a QR code: black modules on white in the Y plane. */
private class QrFrame(text: String, private val w: Int, private val h: Int) : ImageProxy {
    /**
     * Encodes the QR code at the frame's full size and stores one luminance byte per pixel: i % w
     * is the column and i / w the row, so with w = 640, i = 641 is pixel (1, 1). A set module
     * becomes 0 (black) and every other pixel 255.
     */
    private val luminance = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")).let { matrix ->
        ByteArray(w * h) { i -> if (matrix[i % w, i / w]) 0 else 255.toByte() }
    }
    /**
     * Both chroma planes share this quarter-size buffer of 128, a value that adds no colour.
     */
    private val chroma = ByteArray(w * h / 4) { 128.toByte() }
    private var crop = Rect(0, 0, w, h)

    /**
     * Each plane has a pixel stride of 1, and every call wraps the bytes in a fresh buffer
     * positioned at 0.
     */
    private fun plane(bytes: ByteArray, rowStride: Int) = object : ImageProxy.PlaneProxy {
        override fun getRowStride() = rowStride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }

    override fun close() {}
    override fun getCropRect() = crop
    /**
     * A null rectangle resets the crop to the whole frame.
     */
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
    override fun getFormat() = ImageFormat.YUV_420_888
    override fun getWidth() = w
    override fun getHeight() = h
    /**
     * The U and V planes are half as wide as the frame, so their row stride is w / 2.
     */
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane(luminance, w), plane(chroma, w / 2), plane(chroma, w / 2))
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        // Every call reads the clock again, so two reads of the timestamp can differ.
        override fun getTimestamp() = System.nanoTime()
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) {}
    }
    /**
     * No Image backs this frame; all the pixel data comes through getPlanes.
     */
    override fun getImage(): android.media.Image? = null
}
