/*
 * Implements the camera-scan CameraScan contract with CameraX. startCamera binds a back-camera
 * preview and an image analysis use case once the provider future resolves on the main thread.
 * Frames run one at a time on a private executor and go to the analyzer set through setAnalyzer,
 * but only while isAnalyze is true. The listener reports each decoded result. Zoom, torch and
 * getCamera act only after binding has set camera; before that they do nothing or report null and
 * false. Several config setters keep nothing and just return this. QRCodeAnalyzer supplies the
 * decoding from the frame's luminance plane with zxing.
 */
package com.milelio.bdcamera.ui.webview

import android.graphics.ImageFormat
import android.view.View
import androidx.activity.ComponentActivity
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.FrameMetadata
import com.king.camera.scan.analyze.Analyzer
import com.king.camera.scan.config.CameraConfig
import java.util.concurrent.Executors

/**
 * camera-scan's CameraScan on CameraX (its own BaseCameraScan needs logx, which is not served):
 * a preview plus an ImageAnalysis whose frames go to the analyzer; the first result stops the
 * analysis and goes to the callback on the main thread.
 */
class QRCodeCameraScan(
    private val activity: ComponentActivity,
    private val previewView: PreviewView
) : CameraScan<String>() {
    private var analyzer: Analyzer<String>? = null
    private var callback: OnScanResultCallback<String>? = null
    private var flashlightView: View? = null
    private var camera: Camera? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private var isAnalyze = true
    private var isAutoStopAnalyze = true
    /**
     * A single thread means analyze calls never overlap, so the analyzer's one shared reader is
     * never used by two frames at once.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val listener = object : Analyzer.OnAnalyzeListener<String> {
        override fun onSuccess(result: AnalyzeResult<String>) {
            // With auto-stop on, analysis stays off after a hit until setAnalyzeImage(true) turns
            // it back on.
            if (isAutoStopAnalyze) isAnalyze = false
            activity.runOnUiThread { callback?.onScanResultCallback(result) }
        }

        // No code in this frame: keep analysing the next ones.
        override fun onFailure(e: Exception?) {}
    }

    override fun startCamera() {
        val future = ProcessCameraProvider.getInstance(activity)
        // The body runs on the main executor once the provider is ready, so binding happens on the
        // main thread.
        future.addListener({
            val provider = future.get().also { cameraProvider = it }
            val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
            // KEEP_ONLY_LATEST drops frames that arrive while the analyzer is still busy, instead
            // of queueing them.
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
            analysis.setAnalyzer(executor) { image ->
                if (isAnalyze) analyzer?.analyze(image, listener)
                // Every frame is closed, skipped frames included. CameraX delivers no more frames
                // while images stay open. The analyzer copies the bytes it needs before this runs.
                image.close()
            }
            // Unbinding first lets a second startCamera rebind without the same use cases being
            // bound twice.
            provider.unbindAll()
            // The camera follows the activity's lifecycle from here. It stops and restarts with
            // the activity without any further calls.
            camera = provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        }, ContextCompat.getMainExecutor(activity))
    }

    override fun stopCamera() {
        cameraProvider?.unbindAll()
    }

    override fun getCamera(): Camera? = camera

    override fun release() {
        // Analysis is switched off first, so frames still being handled skip the analyzer.
        // shutdown then lets tasks already queued finish but accepts no new ones.
        isAnalyze = false
        stopCamera()
        executor.shutdown()
    }

    /**
     * These return this without storing anything, so these settings have no effect.
     */
    override fun setCameraConfig(cameraConfig: CameraConfig?) = this
    override fun setAnalyzeImage(analyze: Boolean) = apply { isAnalyze = analyze }
    override fun setAutoStopAnalyze(autoStopAnalyze: Boolean) = apply { isAutoStopAnalyze = autoStopAnalyze }
    override fun setAnalyzer(analyzer: Analyzer<String>?) = apply { this.analyzer = analyzer }
    override fun setVibrate(vibrate: Boolean) = this
    override fun setPlayBeep(playBeep: Boolean) = this
    override fun setOnScanResultCallback(callback: OnScanResultCallback<String>?) = apply { this.callback = callback }
    override fun bindFlashlightView(flashlightView: View?) = apply { this.flashlightView = flashlightView }
    override fun setDarkLightLux(lightLux: Float) = this
    override fun setBrightLightLux(lightLux: Float) = this

    private fun zoomRatioBy(factor: Float) {
        // Leaves silently if no camera is bound or no zoom state has been posted yet.
        val zoom = camera?.cameraInfo?.zoomState?.value ?: return
        // With a maximum of 2.0, zooming in from 1.95 gives 2.145, which is clamped to 2.0.
        camera?.cameraControl?.setZoomRatio((zoom.zoomRatio * factor).coerceIn(zoom.minZoomRatio, zoom.maxZoomRatio))
    }

    private fun linearZoomBy(step: Float) {
        val zoom = camera?.cameraInfo?.zoomState?.value ?: return
        // A linear zoom of 0.95 plus 0.1 becomes 1.0 after clamping.
        camera?.cameraControl?.setLinearZoom((zoom.linearZoom + step).coerceIn(0f, 1f))
    }

    override fun zoomIn() = zoomRatioBy(1.1f)
    /**
     * Dividing by the same factor means zoomIn then zoomOut returns to the starting ratio, unless
     * clamping changed it.
     */
    override fun zoomOut() = zoomRatioBy(1 / 1.1f)
    override fun zoomTo(ratio: Float) {
        // Not clamped here. The ratio goes to CameraX as given.
        camera?.cameraControl?.setZoomRatio(ratio)
    }

    override fun lineZoomIn() = linearZoomBy(0.1f)
    override fun lineZoomOut() = linearZoomBy(-0.1f)
    override fun lineZoomTo(linearZoom: Float) {
        camera?.cameraControl?.setLinearZoom(linearZoom)
    }

    override fun enableTorch(torch: Boolean) {
        camera?.cameraControl?.enableTorch(torch)
        // The view shows the torch state that was asked for, set right away, not a state read back
        // from the camera.
        flashlightView?.isSelected = torch
    }

    /**
     * Reads the camera's last posted torch state, which can lag behind a recent enableTorch call.
     */
    override fun isTorchEnabled(): Boolean = camera?.cameraInfo?.torchState?.value == TorchState.ON
    override fun hasFlashUnit(): Boolean = camera?.cameraInfo?.hasFlashUnit() ?: false
}

/**
 * Decodes a QR code from the luminance (Y) plane of a YUV_420_888 frame with zxing.
 */
class QRCodeAnalyzer : Analyzer<String> {
    /**
     * Decoding is limited to QR codes, and TRY_HARDER trades speed for more thorough searching.
     */
    private val reader = MultiFormatReader().apply {
        setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE),
                DecodeHintType.TRY_HARDER to true
            )
        )
    }

    override fun analyze(image: ImageProxy, listener: Analyzer.OnAnalyzeListener<String>) {
        val plane = image.planes[0]
        // duplicate gives its own position, so reading does not move the proxy's buffer. rewind
        // starts the copy at byte 0.
        val buffer = plane.buffer.duplicate().apply { rewind() }
        val data = ByteArray(buffer.remaining()).also { buffer.get(it) }
        // rowStride is used as the data width, and the source is then cropped to the image width.
        // With width 640 and rowStride 704, the 64 padding bytes at the end of each row are left
        // out.
        val source = PlanarYUVLuminanceSource(
            data, plane.rowStride, image.height, 0, 0, image.width, image.height, false
        )
        try {
            // A frame with no readable QR code throws a ReaderException, which is reported as a
            // failure below.
            val text = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
            val metadata = FrameMetadata(image.width, image.height, image.imageInfo.rotationDegrees)
            // The result carries the copied luminance bytes, the frame size, the rotation and the
            // decoded text.
            listener.onSuccess(AnalyzeResult(data, ImageFormat.YUV_420_888, metadata, text))
        } catch (e: ReaderException) {
            listener.onFailure(e)
        } finally {
            // The reader is reset after every frame, success or failure, so no decode state
            // carries into the next one.
            reader.reset()
        }
    }
}
