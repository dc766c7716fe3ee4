/*
 * Drives the real main activity under Robolectric on its camera screen, and checks capture, the
 * timer, zoom, and the watermark and sticker overlays. Before each test, the databases are closed,
 * StandIns are registered, camera and location permissions are granted and the PROTOCOL preference
 * is set. Each test then waits until a fake camera has ImageCapture bound. The helpers reach the
 * fragment's and activity's view models through the scenario, and pick templates by appending to
 * the model's in-use list. They advance both the main looper and the compose clock, so delays and
 * effects run in step.
 */
package com.milelio.bdcamera.camera

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.camera.testing.fakes.FakeAppConfig
import androidx.camera.testing.fakes.FakeCamera
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.ChartletType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.camera.CameraFragment
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.ui.camera.ZoomRatioEnum
import com.milelio.bdcamera.utils.BitmapUtils
import com.milelio.bdcamera.utils.ImageStoreUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import java.time.Duration
import java.util.Locale

/** The camera screen as the app starts on it: consent given, permissions granted, stand-in camera. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    /**
     * The rule is empty because the activity comes from the scenario; the rule is used only to
     * find nodes and drive the compose clock.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before fun start() {
        StandIns.closeDatabases()
        StandIns.register()
        shadowOf(context).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // commit writes synchronously, so the flag is stored before the launch below.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PROTOCOL", true).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Start-up counts as done once a camera has ImageCapture attached; every test relies on
        // that binding.
        await { camera() != null }
    }

    @After fun stop() = scenario.close()

    @Test fun shutterSavesWatermarkedPhotoAndDataSite() {
        useTemplate("品质服务")
        compose.onNodeWithContentDescription("拍照").performClick()
        await(20000) { cameraModel().iconImageUrl.value.startsWith("content://") }

        val uri = cameraModel().iconImageUrl.value
        context.contentResolver.query(android.net.Uri.parse(uri), null, null, null, null)!!.use {
            it.moveToFirst()
            // RELATIVE_PATH must equal the app's output directory exactly.
            assertEquals(ImageStoreUtils.getOutputDirectory(), it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)))
        }
        // The sensor's landscape frame (sky over grass, EXIF rotated 90°) is saved upright, and
        // the template's title bar covers its top-left corner, where the grass would be.
        val photo = context.contentResolver.openInputStream(android.net.Uri.parse(uri))!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(photo.height > photo.width)
        // The sample point is (width/20, width/40); for a 1000-px-wide photo that is (50, 25),
        // inside the top-left corner.
        val corner = photo.getPixel(photo.width / 20, photo.width / 40)
        // Takes the largest per-channel distance from 0x3A9D23; more than 40 means something other
        // than the grass covers the corner.
        val fromGrass = maxOf(abs(Color.red(corner) - 0x3A), abs(Color.green(corner) - 0x9D), abs(Color.blue(corner) - 0x23))
        assertTrue("corner colour ${Integer.toHexString(corner)}", fromGrass > 40)

        val sites = runBlocking { ProjectRepository(context).getDataSiteWithExtendsAll(AppApplication.APP_DEFAULT_PROJECT_UID) }
        // single fails if the shot produced no site, or more than one, for this uri.
        val site = sites.single { it.dataSite.imageUrl == uri }
        assertEquals(SiteDataType.POINT, site.dataSite.type)
        // A point site carries exactly one data point and at least one data water.
        assertEquals(1, site.dataPoints.size)
        assertTrue(site.dataWaters.isNotEmpty())
    }

    @Test fun timerDelaysTheCapture() {
        // Shows the timer bar directly through the model instead of its button.
        mainModel().showCameraTimerBar()
        compose.onNodeWithText("3s").performClick()
        compose.onNodeWithContentDescription("拍照").performClick()
        // After 2 s of the 3 s count, the centre text should read 1.
        idle(2000)
        // The fake control records one flash mode per still capture, so its size counts the
        // captures.
        assertEquals(0, camera()!!.control.capturedFlashModes.size)
        assertEquals("1", cameraModel().centerTextString.value)
        // 1.5 s more passes the 3 s mark, and exactly one capture must be recorded by then.
        idle(1500)
        assertEquals(1, camera()!!.control.capturedFlashModes.size)
    }

    @Test fun zoomButtonZoomsTheBoundCamera() {
        // On the fake camera, the 6x button must give a linear zoom of 0.6, within 0.01.
        compose.onNodeWithText("6x").performClick()
        // 100 ms lets the zoom reach the camera's zoom state.
        idle(100)
        assertEquals(0.6f, camera()!!.info.zoomState.value!!.linearZoom, 0.01f)
        assertEquals(ZoomRatioEnum.ZOOM_RATIO_6, cameraModel().zoomRatio.value)
    }

    @Test fun watermarkOverlayShowsTheTemplateFields() {
        useTemplate("品质服务")
        // The tag lookup ties the check to the template's TITLE_TEXT field; isShown also requires
        // every ancestor to be visible and attached.
        val title = cameraModel().waterMarkView.value!!.findViewWithTag<TextView>("titleService:TITLE_TEXT")
        assertEquals("高品质服务", title.text.toString())
        assertTrue(title.isShown)
    }

    @Test fun onlyTheVehicleCheckTemplateCarriesCheckboxes() {
        useTemplate("物流配送")
        // A template without check boxes yields an empty list, not a failure.
        assertEquals(emptyList<String>(), overlayCheckBoxes())
        useTemplate("车辆检查")
        // Waits until the new template's overlay is built; the list must then be exactly these
        // three labels, in view order.
        await { overlayCheckBoxes().isNotEmpty() }
        assertEquals(listOf("刹车检查", "灯光检查", "轮胎检查"), overlayCheckBoxes())
    }

    // A dense screen: the sticker keeps the size it first measured, too few pixels for a QR code at 1x.
    @Config(qualifiers = "xxxhdpi")
    @Test fun mapQrStickerFollowsANewFix() {
        // Location updates are injected through the shadow location manager, and the test watches
        // LocationService.nowDataPoint.
        val locations = shadowOf(context.getSystemService(LocationManager::class.java))
        locations.simulateLocation(fix(39.908700))
        // Compared within 0.01°, not exactly.
        await { abs(LocationService.nowDataPoint.latitude - 39.9087) < 0.01 }
        use(UserUsed("used-qr", UseType.WATER_CHARTLET, "qr",
            waterChartlet = WaterChartlet("qr", "地图定位", "", categoryId = "", filterTags = "", type = ChartletType.MAP_QR)))
        // The QR text must contain the point's latitude to six decimals after "location=", e.g.
        // "location=39.908700," for a latitude of 39.9087.
        fun stickerShows(point: DataPoint) = stickerQrText()?.contains(String.format(Locale.US, "location=%.6f,", point.latitude)) == true
        val first = LocationService.nowDataPoint
        await { stickerShows(first) }
        // A 0.001° step north, which the sticker must follow.
        locations.simulateLocation(fix(39.909700))   // about 110 m north
        // The 0.0005° margin confirms the second location has replaced the first before the
        // sticker is checked.
        await { LocationService.nowDataPoint.latitude > first.latitude + 0.0005 }
        // 25 s are allowed for the sticker to show the new point.
        await(25000) { stickerShows(LocationService.nowDataPoint) }
    }

    /**
     * Every location has the same longitude, 5 m accuracy and the current time, so only the
     * latitude differs between updates.
     */
    private fun fix(latitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        longitude = 116.397500
        accuracy = 5f
        time = System.currentTimeMillis()
    }

    /** The text of the QR code on the sticker overlay, drawn as the photo draws it (on white). */
    private fun stickerQrText(): String? {
        // Renders the sticker view to a bitmap; with no sticker view yet, there is no text.
        val sticker = cameraModel().waterChartletView.value?.let { BitmapUtils.createBitmapFromView(it) } ?: return null
        val onWhite = Bitmap.createBitmap(sticker.width, sticker.height, Bitmap.Config.ARGB_8888)
        // RGBLuminanceSource ignores alpha, so without the white backing, transparent pixels would
        // read as black modules.
        Canvas(onWhite).apply { drawColor(Color.WHITE); drawBitmap(sticker, 0f, 0f, null) }
        val pixels = IntArray(onWhite.width * onWhite.height).also { onWhite.getPixels(it, 0, onWhite.width, 0, 0, onWhite.width, onWhite.height) }
        // HybridBinarizer thresholds locally, and TRY_HARDER makes the reader search longer.
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(onWhite.width, onWhite.height, pixels)))
        // Only NotFoundException becomes null; other decode errors propagate.
        return try { QRCodeReader().decode(image, mapOf(DecodeHintType.TRY_HARDER to true)).text } catch (e: NotFoundException) { null }
    }

    /** The labels of the check boxes shown on the watermark overlay. */
    private fun overlayCheckBoxes(): List<String> {
        fun walk(v: View): List<String> = when {
            // A hidden group is skipped with all its children; labels come out in child order.
            v.visibility != View.VISIBLE -> emptyList()
            v is CheckBox -> listOf(v.text.toString())
            v is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(cameraModel().waterMarkView.value!!)
    }

    /** Picks a template as the watermark screen does: selected, and recorded as the WATER_MARK in use. */
    private fun useTemplate(name: String) {
        // first throws if no seeded template has this name.
        val template: WaterMarkWithExtends = WaterMarkDataSource.waterMarkList.first { it.waterMark.name == name }
        use(UserUsed("used-1", UseType.WATER_MARK, template.waterMark.id, waterMark = template))
        // onActivity runs the assignment on the main thread.
        scenario.onActivity { mainModel().selectedWaterMark.value = template }
        // Done once the overlay view exists and has been laid out with a width.
        await { (cameraModel().waterMarkView.value?.width ?: 0) > 0 }
    }

    /** Adds [used] to the list in use once the model has loaded that list, which would replace it. */
    private fun use(used: UserUsed) {
        await { mainModel().isInitUserUsedList.value }
        // Appends instead of replacing, so overlays already in use stay.
        scenario.onActivity { mainModel().userUsedList.value = mainModel().userUsedList.value + used }
    }

    private fun fragment(): CameraFragment? {
        var found: CameraFragment? = null
        // onActivity blocks until the block has run on the main thread, so found is set before it
        // is returned.
        scenario.onActivity { a ->
            val host = a.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
            // The navigation host's primary fragment is the current destination; the result is
            // null if that is not the camera screen.
            found = host?.childFragmentManager?.primaryNavigationFragment as? CameraFragment
        }
        return found
    }

    /**
     * Fragment-scoped: this is the CameraViewModel the camera fragment holds, and it throws if
     * that screen is not shown.
     */
    private fun cameraModel() = ViewModelProvider(fragment()!!)[CameraViewModel::class.java]

    private fun mainModel(): MainViewModel {
        lateinit var model: MainViewModel
        // The lateinit is assigned inside the blocking onActivity call, so it is set before
        // return.
        scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java] }
        return model
    }

    /** The stand-in camera the fragment's ImageCapture is bound to. */
    private fun camera(): FakeCamera? = FakeAppConfig.cameras.values.firstOrNull { c -> c.attached.any { it is ImageCapture } }

    /** Lets ms pass on both clocks: the main looper's and compose's (effects' delays). */
    private fun idle(ms: Long) {
        // Idles the main looper for the span, running tasks and delays that fall due in it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // The compose clock is separate and must be advanced as well for LaunchedEffect delays to
        // elapse.
        compose.mainClock.advanceTimeBy(ms)
        compose.waitForIdle()
    }

    /** Runs the main looper (with its clock) and waits for background work until the condition holds. */
    private fun await(timeoutMs: Long = 10000, condition: () -> Boolean) {
        // A wall-clock deadline, because the looper clocks move only when idled.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Each pass moves both clocks 50 ms before checking, then sleeps 20 ms of real time so
            // background threads can progress.
            idle(50)
            if (condition()) return
            // check throws IllegalStateException naming the timeout.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
