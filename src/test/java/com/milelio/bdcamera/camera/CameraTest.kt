package com.milelio.bdcamera.camera

import android.Manifest
import android.app.Application
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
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
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.camera.CameraFragment
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.ui.camera.ZoomRatioEnum
import com.milelio.bdcamera.utils.ImageStoreUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import kotlin.math.abs

/** The camera screen as the app starts on it: consent given, permissions granted, stand-in camera. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CameraTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before fun start() {
        StandIns.closeDatabases()
        StandIns.register()
        shadowOf(context).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PROTOCOL", true).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await { camera() != null }
    }

    @After fun stop() {
        scenario.close()
        // A new database seeds itself in the background; the next test closes it only after that.
        val db = DatabaseSingleton.getDb(context)
        await { runBlocking(Dispatchers.IO) { db.waterTextDao().getAllWaterTexts().size } == WaterMarkDataSource.waterTextList.size }
    }

    @Test fun shutterSavesWatermarkedPhotoAndDataSite() {
        useTemplate("water_mark_service")
        compose.onNodeWithContentDescription("拍照").performClick()
        await(20000) { cameraModel().iconImageUrl.value.startsWith("content://") }

        val uri = cameraModel().iconImageUrl.value
        context.contentResolver.query(android.net.Uri.parse(uri), null, null, null, null)!!.use {
            it.moveToFirst()
            assertEquals(ImageStoreUtils.getOutputDirectory(), it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.RELATIVE_PATH)))
        }
        // The sensor's landscape frame (sky over grass, EXIF rotated 90°) is saved upright, and
        // the template's title bar covers its top-left corner, where the grass would be.
        val photo = context.contentResolver.openInputStream(android.net.Uri.parse(uri))!!.use { BitmapFactory.decodeStream(it) }
        assertTrue(photo.height > photo.width)
        val corner = photo.getPixel(photo.width / 20, photo.width / 40)
        val fromGrass = maxOf(abs(Color.red(corner) - 0x3A), abs(Color.green(corner) - 0x9D), abs(Color.blue(corner) - 0x23))
        assertTrue("corner colour ${Integer.toHexString(corner)}", fromGrass > 40)

        val sites = runBlocking { ProjectRepository(context).getDataSiteWithExtendsAll(AppApplication.APP_DEFAULT_PROJECT_UID) }
        val site = sites.single { it.dataSite.imageUrl == uri }
        assertEquals(SiteDataType.POINT, site.dataSite.type)
        assertEquals(1, site.dataPoints.size)
        assertTrue(site.dataWaters.isNotEmpty())
    }

    @Test fun timerDelaysTheCapture() {
        mainModel().showCameraTimerBar()
        compose.onNodeWithText("3s").performClick()
        compose.onNodeWithContentDescription("拍照").performClick()
        idle(2000)
        assertEquals(0, camera()!!.control.capturedFlashModes.size)
        assertEquals("1", cameraModel().centerTextString.value)
        idle(1500)
        assertEquals(1, camera()!!.control.capturedFlashModes.size)
    }

    @Test fun zoomButtonZoomsTheBoundCamera() {
        compose.onNodeWithText("6x").performClick()
        idle(100)
        assertEquals(0.6f, camera()!!.info.zoomState.value!!.linearZoom, 0.01f)
        assertEquals(ZoomRatioEnum.ZOOM_RATIO_6, cameraModel().zoomRatio.value)
    }

    @Test fun watermarkOverlayShowsTheTemplateFields() {
        useTemplate("water_mark_service")
        val title = cameraModel().waterMarkView.value!!.findViewWithTag<TextView>("titleService:TITLE_TEXT")
        assertEquals("高品质服务", title.text.toString())
        assertTrue(title.isShown)
    }

    /** Picks a template as the watermark screen does: selected, and recorded as the WATER_MARK in use. */
    private fun useTemplate(layout: String) {
        val template: WaterMarkWithExtends = WaterMarkDataSource.waterMarkList.first { it.waterMark.layoutName == layout }
        await { mainModel().isInitUserUsedList.value }
        scenario.onActivity {
            mainModel().selectedWaterMark.value = template
            mainModel().userUsedList.value = mainModel().userUsedList.value +
                UserUsed("used-1", UseType.WATER_MARK, template.waterMark.id, waterMark = template)
        }
        await { (cameraModel().waterMarkView.value?.width ?: 0) > 0 }
    }

    private fun fragment(): CameraFragment? {
        var found: CameraFragment? = null
        scenario.onActivity { a ->
            val host = a.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
            found = host?.childFragmentManager?.primaryNavigationFragment as? CameraFragment
        }
        return found
    }

    private fun cameraModel() = ViewModelProvider(fragment()!!)[CameraViewModel::class.java]

    private fun mainModel(): MainViewModel {
        lateinit var model: MainViewModel
        scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java] }
        return model
    }

    /** The stand-in camera the fragment's ImageCapture is bound to. */
    private fun camera(): FakeCamera? = FakeAppConfig.cameras.values.firstOrNull { c -> c.attached.any { it is ImageCapture } }

    /** Lets ms pass on both clocks: the main looper's and compose's (effects' delays). */
    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        compose.mainClock.advanceTimeBy(ms)
        compose.waitForIdle()
    }

    /** Runs the main looper (with its clock) and waits for background work until the condition holds. */
    private fun await(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle(50)
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
