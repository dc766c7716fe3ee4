// Stand-in for the camera device (androidx.camera:camera-testing is not served here, and Robolectric
// has no camera). FakeAppConfig.create() is a CameraXConfig whose cameras ("0" back, "1" front) run
// the real CameraX use cases without hardware: the requested stream sizes come from the
// ResolutionSelector's list, zoom/torch/exposure/focus requests update the camera state the app
// reads back, and each still-capture request hands ImageCapture one plain captured frame (a JPEG of
// the stream size) through the ImageReader CameraX reads from.
//
// Register it before the app first asks for ProcessCameraProvider (tests, and the start command):
//     ProcessCameraProvider.configureInstance(FakeAppConfig.create())
package androidx.camera.testing.fakes

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Range
import android.util.Rational
import android.util.Size
import android.view.Surface
import androidx.camera.core.CameraIdentifier
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraState
import androidx.camera.core.CameraXConfig
import androidx.camera.core.DynamicRange
import androidx.camera.core.ExposureState
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.FocusMeteringResult
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImageReaderProxyProvider
import androidx.camera.core.TorchState
import androidx.camera.core.UseCase
import androidx.camera.core.ZoomState
import androidx.camera.core.concurrent.CameraCoordinator
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureResult
import androidx.camera.core.impl.CameraControlInternal
import androidx.camera.core.impl.CameraDeviceSurfaceManager
import androidx.camera.core.impl.CameraFactory
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.CaptureConfig
import androidx.camera.core.impl.Config
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.ImageAnalysisConfig
import androidx.camera.core.impl.ImageCaptureConfig
import androidx.camera.core.impl.ImageReaderProxy
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.core.impl.MutableOptionsBundle
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.OptionsBundle
import androidx.camera.core.impl.Quirks
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.StreamSpec
import androidx.camera.core.impl.SurfaceConfig
import androidx.camera.core.impl.SurfaceStreamSpecQueryResult
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.Timebase
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.UseCaseConfigFactory
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.core.impl.utils.futures.Futures
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.common.util.concurrent.ListenableFuture
import java.awt.image.BufferedImage
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import javax.imageio.ImageIO

object FakeAppConfig {
    /** Sizes every fake sensor offers for each format, largest first (4:3 and 16:9). */
    val SUPPORTED_SIZES = listOf(Size(1600, 1200), Size(1280, 960), Size(1280, 720), Size(960, 720), Size(640, 480))

    /** Cameras of the last camera factory made, by id, for tests to read back their state. */
    val cameras = linkedMapOf<String, FakeCamera>()

    fun create(): CameraXConfig {
        return CameraXConfig.Builder()
            .setCameraFactoryProvider { _, _, _, _, _, _ -> FakeCameraFactory() }
            .setDeviceSurfaceManagerProvider { _, _, _ -> FakeSurfaceManager() }
            .setUseCaseConfigFactoryProvider { FakeUseCaseConfigFactory() }
            .build()
    }

    /** The camera a use case of the app is bound to. */
    fun cameraOf(useCase: UseCase): FakeCamera? = cameras.values.firstOrNull { useCase in it.attached }
}

class FakeCameraFactory : CameraFactory {
    private val cameras = linkedMapOf(
        "0" to FakeCamera("0", CameraSelector.LENS_FACING_BACK),
        "1" to FakeCamera("1", CameraSelector.LENS_FACING_FRONT)
    ).also { FakeAppConfig.cameras.putAll(it) }

    private val coordinator = object : CameraCoordinator {
        private var mode = CameraCoordinator.CAMERA_OPERATING_MODE_UNSPECIFIED
        private var active: List<CameraInfo> = emptyList()
        override fun getConcurrentCameraSelectors(): List<List<CameraSelector>> = emptyList()
        override fun getActiveConcurrentCameraInfos(): List<CameraInfo> = active
        override fun setActiveConcurrentCameraInfos(infos: List<CameraInfo>) { active = infos }
        override fun getPairedConcurrentCameraId(cameraId: String): String? = null
        override fun getCameraOperatingMode(): Int = mode
        override fun setCameraOperatingMode(cameraOperatingMode: Int) { mode = cameraOperatingMode }
        override fun addListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun removeListener(listener: CameraCoordinator.ConcurrentCameraModeListener) {}
        override fun shutdown() {}
        override fun onCamerasUpdated(cameraIds: List<String>) {}
    }

    override fun getCamera(cameraId: String): CameraInternal = cameras.getValue(cameraId)
    override fun getAvailableCameraIds(): Set<String> = cameras.keys
    override fun getCameraCoordinator(): CameraCoordinator = coordinator
    override fun getCameraManager(): Any? = null
    override fun onCameraIdsUpdated(cameraIds: List<String>) {}
    override fun getCameraPresenceSource(): Observable<List<CameraIdentifier>> =
        LiveDataObservable<List<CameraIdentifier>>().apply {
            postValue(cameras.keys.map { CameraIdentifier.create(it) })
        }
}

/** Gives each use case the first size of its list, i.e. the one its ResolutionSelector prefers. */
class FakeSurfaceManager : CameraDeviceSurfaceManager {
    override fun transformSurfaceConfig(
        cameraMode: Int, cameraId: String, imageFormat: Int, size: Size, streamUseCase: androidx.camera.core.impl.StreamUseCase
    ): SurfaceConfig = SurfaceConfig.create(SurfaceConfig.ConfigType.PRIV, SurfaceConfig.ConfigSize.PREVIEW, streamUseCase)

    override fun getSuggestedStreamSpecs(
        cameraMode: Int, cameraId: String, existingSurfaces: List<androidx.camera.core.impl.AttachedSurfaceInfo>,
        newUseCaseConfigsSupportedSizeMap: Map<UseCaseConfig<*>, List<Size>>,
        isPreviewStabilizationOn: Boolean, hasVideoCapture: Boolean, isFeatureComboInvocation: Boolean,
        findMaxSupportedFrameRate: Boolean
    ): SurfaceStreamSpecQueryResult {
        val specs = newUseCaseConfigsSupportedSizeMap.mapValues { (_, sizes) ->
            StreamSpec.builder(sizes.firstOrNull() ?: FakeAppConfig.SUPPORTED_SIZES[0]).build()
        }
        val existing = existingSurfaces.associateWith { StreamSpec.builder(it.size).build() }
        return SurfaceStreamSpecQueryResult(specs, existing, 30)
    }

    override fun onCamerasUpdated(cameraIds: List<String>) {}
}

class FakeUseCaseConfigFactory : UseCaseConfigFactory {
    override fun getConfig(captureType: UseCaseConfigFactory.CaptureType, captureMode: Int): Config {
        val config = MutableOptionsBundle.create()
        config.insertOption(UseCaseConfig.OPTION_DEFAULT_SESSION_CONFIG, SessionConfig.Builder().build())
        config.insertOption(UseCaseConfig.OPTION_SESSION_CONFIG_UNPACKER, SessionConfig.OptionUnpacker { _, _, _ -> })
        config.insertOption(UseCaseConfig.OPTION_CAPTURE_CONFIG_UNPACKER, CaptureConfig.OptionUnpacker { _, _ -> })
        if (captureType == UseCaseConfigFactory.CaptureType.IMAGE_CAPTURE) {
            // ImageCapture reads its frames from this reader instead of a hardware ImageReader.
            config.insertOption(
                ImageCaptureConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                ImageReaderProxyProvider { w, h, format, queueDepth, _ ->
                    FakeImageReader(w, h, format, queueDepth).also { FakeImageReader.open += it }
                }
            )
        }
        if (captureType == UseCaseConfigFactory.CaptureType.IMAGE_ANALYSIS) {
            // ImageAnalysis reads the frames shown to the camera (FakeImageReader.deliver) from this reader.
            config.insertOption(
                ImageAnalysisConfig.OPTION_IMAGE_READER_PROXY_PROVIDER,
                ImageReaderProxyProvider { w, h, format, queueDepth, _ ->
                    FakeImageReader(w, h, format, queueDepth).also { FakeImageReader.open += it }
                }
            )
        }
        return OptionsBundle.from(config)
    }
}

class FakeCamera(private val id: String, private val lensFacing: Int) : CameraInternal {
    val attached = mutableListOf<UseCase>()
    val state = LiveDataObservable<CameraInternal.State>().apply { postValue(CameraInternal.State.CLOSED) }
    val info = FakeCameraInfo(id, lensFacing)
    val control = FakeCameraControl(info)

    override fun open() { state.postValue(CameraInternal.State.OPEN); info.cameraState.postValue(CameraState.create(CameraState.Type.OPEN)) }
    override fun close() { state.postValue(CameraInternal.State.CLOSED); info.cameraState.postValue(CameraState.create(CameraState.Type.CLOSED)) }
    override fun release(): ListenableFuture<Void> { close(); return Futures.immediateFuture(null) }
    override fun getCameraState(): Observable<CameraInternal.State> = state
    override fun attachUseCases(useCases: Collection<UseCase>) {
        useCases.filter { it !in attached }.forEach { attached += it; it.onCameraControlReady(); it.onSessionStart() }
        if (attached.isNotEmpty()) open()
    }
    override fun detachUseCases(useCases: Collection<UseCase>) {
        useCases.filter { it in attached }.forEach { attached -= it; it.onSessionStop() }
        if (attached.isEmpty()) close()
    }
    override fun getCameraControlInternal(): CameraControlInternal = control
    override fun getCameraInfoInternal(): CameraInfoInternal = info
    override fun onUseCaseActive(useCase: UseCase) {}
    override fun onUseCaseInactive(useCase: UseCase) {}
    override fun onUseCaseUpdated(useCase: UseCase) {}
    override fun onUseCaseReset(useCase: UseCase) {}
}

class FakeCameraInfo(private val id: String, private val lensFacing: Int) : CameraInfoInternal {
    val zoom = MutableLiveData<ZoomState>(Zoom(1f, 1f, 8f))
    val torch = MutableLiveData(TorchState.OFF)
    val cameraState = MutableLiveData(CameraState.create(CameraState.Type.CLOSED))
    var exposureIndex = 0

    data class Zoom(private val ratio: Float, private val min: Float, private val max: Float) : ZoomState {
        override fun getZoomRatio() = ratio
        override fun getMaxZoomRatio() = max
        override fun getMinZoomRatio() = min
        override fun getLinearZoom() = if (max == min) 0f else (ratio - min) / (max - min)
    }

    override fun getCameraId() = id
    override fun getLensFacing() = lensFacing
    override fun getSensorRotationDegrees() = getSensorRotationDegrees(Surface.ROTATION_0)
    override fun getSensorRotationDegrees(relativeRotation: Int): Int {
        val sensor = if (lensFacing == CameraSelector.LENS_FACING_BACK) 90 else 270
        val degrees = relativeRotation * 90
        return if (lensFacing == CameraSelector.LENS_FACING_BACK) (sensor - degrees + 360) % 360 else (sensor + degrees) % 360
    }
    override fun hasFlashUnit() = lensFacing == CameraSelector.LENS_FACING_BACK
    override fun getTorchState(): LiveData<Int> = torch
    override fun getZoomState(): LiveData<ZoomState> = zoom
    override fun getExposureState(): ExposureState = object : ExposureState {
        override fun getExposureCompensationIndex() = exposureIndex
        override fun getExposureCompensationRange() = Range(-6, 6)
        override fun getExposureCompensationStep() = Rational(1, 3)
        override fun isExposureCompensationSupported() = true
    }
    override fun getCameraState(): LiveData<CameraState> = cameraState
    override fun getImplementationType() = CameraInfo.IMPLEMENTATION_TYPE_FAKE
    override fun getCameraSelector(): CameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
    /**
     * A plain Any is returned, unlike CameraX's Camera2 camera info, which gives the device's
     * CameraCharacteristics; code casting it to CameraCharacteristics throws ClassCastException
     * here.
     */
    override fun getCameraCharacteristics(): Any = Any()
    override fun getPhysicalCameraCharacteristics(physicalCameraId: String): Any? = null
    override fun addSessionCaptureCallback(executor: Executor, callback: CameraCaptureCallback) {}
    override fun removeSessionCaptureCallback(callback: CameraCaptureCallback) {}
    override fun getCameraQuirks() = Quirks(emptyList())
    override fun getEncoderProfilesProvider(): EncoderProfilesProvider = EncoderProfilesProvider.EMPTY
    override fun getTimebase() = Timebase.UPTIME
    override fun getSupportedOutputFormats(): Set<Int> = setOf(ImageFormat.JPEG, ImageFormat.YUV_420_888, ImageFormat.PRIVATE)
    override fun getSupportedResolutions(format: Int): List<Size> = FakeAppConfig.SUPPORTED_SIZES
    override fun getSupportedHighResolutions(format: Int): List<Size> = emptyList()
    override fun getSupportedDynamicRanges(): Set<DynamicRange> = setOf(DynamicRange.SDR)
    override fun isHighSpeedSupported() = false
    override fun getSupportedHighSpeedFrameRateRanges(): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedFrameRateRangesFor(size: Size): Set<Range<Int>> = emptySet()
    override fun getSupportedHighSpeedResolutions(): List<Size> = emptyList()
    override fun getSupportedHighSpeedResolutionsFor(fpsRange: Range<Int>): List<Size> = emptyList()
    override fun getSensorRect() = Rect(0, 0, FakeAppConfig.SUPPORTED_SIZES[0].width, FakeAppConfig.SUPPORTED_SIZES[0].height)
    override fun isPreviewStabilizationSupported() = false
    override fun isVideoStabilizationSupported() = false
    override fun isFocusMeteringSupported(action: FocusMeteringAction) = true
}

class FakeCameraControl(private val info: FakeCameraInfo) : CameraControlInternal {
    private var flashMode = 0
    private var interop: Config = OptionsBundle.emptyBundle()
    private val main = Handler(Looper.getMainLooper())

    /** The last focus/metering request, and the flash mode of each still capture taken. */
    var lastFocusMeteringAction: FocusMeteringAction? = null
    val capturedFlashModes = mutableListOf<Int>()

    override fun enableTorch(torch: Boolean): ListenableFuture<Void> {
        info.torch.postValue(if (torch) TorchState.ON else TorchState.OFF)
        return Futures.immediateFuture(null)
    }
    override fun startFocusAndMetering(action: FocusMeteringAction): ListenableFuture<FocusMeteringResult> {
        lastFocusMeteringAction = action
        // Every focus request succeeds at once with no focus cycle, unlike CameraX's Camera2
        // control, whose future completes only once the camera has focused or timed out.
        return Futures.immediateFuture(FocusMeteringResult.create(true))
    }
    override fun cancelFocusAndMetering(): ListenableFuture<Void> = Futures.immediateFuture(null)
    override fun setZoomRatio(ratio: Float): ListenableFuture<Void> {
        val z = info.zoom.value!!
        info.zoom.postValue(FakeCameraInfo.Zoom(ratio.coerceIn(z.minZoomRatio, z.maxZoomRatio), z.minZoomRatio, z.maxZoomRatio))
        return Futures.immediateFuture(null)
    }
    override fun setLinearZoom(linearZoom: Float): ListenableFuture<Void> {
        val z = info.zoom.value!!
        return setZoomRatio(z.minZoomRatio + (z.maxZoomRatio - z.minZoomRatio) * linearZoom.coerceIn(0f, 1f))
    }
    override fun setExposureCompensationIndex(value: Int): ListenableFuture<Int> {
        info.exposureIndex = value.coerceIn(-6, 6)
        return Futures.immediateFuture(info.exposureIndex)
    }
    override fun getFlashMode() = flashMode
    override fun setFlashMode(flashMode: Int) { this.flashMode = flashMode }
    override fun addZslConfig(sessionConfigBuilder: SessionConfig.Builder) {}
    override fun clearZslConfig() {}
    override fun setZslDisabledByUserCaseConfig(disabled: Boolean) {}
    /**
     * The flag passed to setZslDisabledByUserCaseConfig is dropped and this always reports true,
     * unlike CameraX's Camera2 control, which reports the value last set.
     */
    override fun isZslDisabledByByUserCaseConfig() = true
    override fun getSessionConfig(): SessionConfig = SessionConfig.defaultEmptySessionConfig()
    override fun addInteropConfig(config: Config) { interop = config }
    override fun clearInteropConfig() { interop = OptionsBundle.emptyBundle() }
    override fun getInteropConfig(): Config = interop

    /** Each request is one exposure: the frame goes to the ImageCapture reader the request targets. */
    override fun submitStillCaptureRequests(
        captureConfigs: List<CaptureConfig>, captureMode: Int, flashType: Int
    ): ListenableFuture<List<Void?>> {
        captureConfigs.forEach { config ->
            capturedFlashModes += flashMode
            main.post {
                config.cameraCaptureCallbacks.forEach { it.onCaptureStarted(config.id) }
                // Like a camera HAL, the JPEG carries the request's rotation as its EXIF orientation.
                val rotation = config.implementationOptions.retrieveOption(CaptureConfig.OPTION_ROTATION, 0)!!
                FakeImageReader.open.lastOrNull { !it.closed && it.imageFormat == ImageFormat.JPEG }?.capture(rotation)
                config.cameraCaptureCallbacks.forEach {
                    it.onCaptureCompleted(config.id, CameraCaptureResult.EmptyCameraCaptureResult.create())
                }
            }
        }
        // The future completes at once, before the posted frame reaches the reader, unlike
        // CameraX's Camera2 control, which completes it when the capture finishes.
        return Futures.immediateFuture(captureConfigs.map { null })
    }
}

/** The ImageReader ImageCapture reads from; capture() queues one frame and tells its listener. */
class FakeImageReader(private val w: Int, private val h: Int, private val format: Int, private val max: Int) : ImageReaderProxy {
    companion object {
        val open = mutableListOf<FakeImageReader>()
    }

    var closed = false
    private val queue = ArrayDeque<ImageProxy>()
    private var listener: ImageReaderProxy.OnImageAvailableListener? = null
    private var executor: Executor? = null
    private val surface = Surface(SurfaceTexture(0))

    fun capture(rotationDegrees: Int) {
        queue.addLast(FrameImage(w, h, plainJpeg(w, h, rotationDegrees)))
        val l = listener ?: return
        executor?.execute { l.onImageAvailable(this) }
    }

    /** Queues a frame shown to the camera (e.g. a YUV_420_888 analysis frame) and tells the listener. */
    fun deliver(frame: ImageProxy) {
        queue.addLast(frame)
        val l = listener ?: return
        executor?.execute { l.onImageAvailable(this) }
    }

    override fun acquireLatestImage(): ImageProxy? {
        while (queue.size > 1) queue.removeFirst().close()
        return queue.removeFirstOrNull()
    }
    override fun acquireNextImage(): ImageProxy? = queue.removeFirstOrNull()
    override fun close() { closed = true; open -= this; surface.release() }
    override fun getHeight() = h
    override fun getWidth() = w
    override fun getImageFormat() = format
    /**
     * Only reports max: the queue grows without limit and nothing throws, unlike Android's
     * ImageReader, which throws IllegalStateException once maxImages images are held.
     */
    override fun getMaxImages() = max
    override fun getSurface(): Surface = surface
    override fun setOnImageAvailableListener(listener: ImageReaderProxy.OnImageAvailableListener, executor: Executor) {
        this.listener = listener; this.executor = executor
    }
    override fun clearOnImageAvailableListener() { listener = null; executor = null }

    /** A plain frame: a sky-blue top half over a grass-green bottom half, encoded as JPEG. */
    private fun plainJpeg(w: Int, h: Int, rotationDegrees: Int): ByteArray {
        val image = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) image.setRGB(x, y, if (y < h / 2) 0x87CEEB else 0x3A9D23)
        val file = File.createTempFile("frame", ".jpg")
        try {
            ImageIO.write(image, "jpg", file)
            ExifInterface(file).apply {
                setAttribute(ExifInterface.TAG_ORIENTATION, when (rotationDegrees) {
                    90 -> ExifInterface.ORIENTATION_ROTATE_90
                    180 -> ExifInterface.ORIENTATION_ROTATE_180
                    270 -> ExifInterface.ORIENTATION_ROTATE_270
                    else -> ExifInterface.ORIENTATION_NORMAL
                }.toString())
                saveAttributes()
            }
            return file.readBytes()
        } finally {
            file.delete()
        }
    }
}

private class FrameImage(private val w: Int, private val h: Int, private val jpeg: ByteArray) : ImageProxy {
    private var crop = Rect(0, 0, w, h)
    private val time = System.nanoTime()
    private val plane = object : ImageProxy.PlaneProxy {
        override fun getRowStride() = 0
        override fun getPixelStride() = 0
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(jpeg)
    }
    override fun close() {}
    override fun getCropRect() = crop
    override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
    override fun getFormat() = ImageFormat.JPEG
    override fun getHeight() = h
    override fun getWidth() = w
    override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)
    override fun getImageInfo(): ImageInfo = object : ImageInfo {
        override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
        override fun getTimestamp() = time
        override fun getRotationDegrees() = 0
        override fun populateExifData(exifBuilder: ExifData.Builder) { exifBuilder.setImageWidth(w).setImageHeight(h) }
    }
    override fun getImage(): android.media.Image? = null
}
