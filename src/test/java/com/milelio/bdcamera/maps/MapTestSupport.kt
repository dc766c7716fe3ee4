package com.milelio.bdcamera.maps

import android.Manifest
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.ImageCapture
import androidx.camera.testing.fakes.FakeAppConfig
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.model.LatLng
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.maps.MapFragment
import com.milelio.bdcamera.ui.maps.MapViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** The map screen as the app reaches it (camera, then its map tab), on fresh databases. */
class MapScreen(private val compose: ComposeTestRule) {
    val context: Application = ApplicationProvider.getApplicationContext()
    val prefs = PreferenceManager.getDefaultSharedPreferences(context)!!
    val repository = ProjectRepository(context)
    lateinit var scenario: ActivityScenario<MainActivity>

    /** Consent given and the map's last centre set; tips off. */
    fun prepare(centre: LatLng) {
        StandIns.closeDatabases()
        StandIns.register()
        LocationService.bdLocation = null
        AppApplication.APP_DEFAULT_PROJECT_UID = ""   // set again by the app at start
        // What the camera screen asks for before it starts its camera.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        prefs.edit().putBoolean("PROTOCOL", true)
            .putFloat("MAP_NOW_LAT", centre.latitude.toFloat())
            .putFloat("MAP_NOW_LON", centre.longitude.toFloat())
            .putBoolean("MAP_SHOW_LINE_TIPS", false)
            .putBoolean("MAP_SHOW_ARC_TIPS", false)
            .commit()
    }

    /** Saves a site with its points into the app's default project. */
    fun save(site: DataSite, vararg points: LatLng): DataSiteWithExtends {
        val dswe = DataSiteWithExtends(site.copy(projectUid = AppApplication.APP_DEFAULT_PROJECT_UID),
            points.map { DataPoint("", "", it.latitude, it.longitude) }.toMutableList(), emptyList(), emptyList())
        runBlocking { repository.saveDataSiteWithExtends(dswe) }
        return dswe
    }

    fun sites(): List<DataSiteWithExtends> =
        runBlocking { repository.getDataSiteWithExtendsAll(AppApplication.APP_DEFAULT_PROJECT_UID) }

    /** Starts the app (the camera screen with its default project), runs before, then taps its map tab. */
    fun open(before: () -> Unit = {}) {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The camera screen is ready once its camera is bound.
        await(20000) { AppApplication.APP_DEFAULT_PROJECT_UID.isNotEmpty() &&
            FakeAppConfig.cameras.values.any { c -> c.attached.any { it is ImageCapture } } }
        before()
        compose.onNodeWithText("采集地图").performClick()
        await { fragment() != null && mapView() != null }
    }

    fun close() {
        scenario.close()
        StandIns.closeDatabases()
    }

    fun fragment(): MapFragment? {
        var found: MapFragment? = null
        scenario.onActivity { a ->
            val host = a.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
            found = host?.childFragmentManager?.primaryNavigationFragment as? MapFragment
        }
        return found
    }

    fun model(): MapViewModel = ViewModelProvider(fragment()!!)[MapViewModel::class.java]

    fun mapView(): MapView? {
        var found: MapView? = null
        scenario.onActivity { a -> found = find(a.window.decorView) }
        return found
    }

    private fun find(view: View): MapView? = when (view) {
        is MapView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    /** The map's centre (its camera target). */
    fun centre(): LatLng = mapView()!!.map.mapStatus.target

    /** Taps the map at a point; above lifts the tap into the icon of a marker anchored at its foot. */
    fun tap(point: LatLng, above: Int = 0) {
        val p = mapView()!!.map.projection.toScreenLocation(point)
        touch(MotionEvent.ACTION_DOWN, p.x.toFloat(), p.y.toFloat() - above)
        touch(MotionEvent.ACTION_UP, p.x.toFloat(), p.y.toFloat() - above)
        await { true }
    }

    /** Drags the map by a number of pixels, in steps, as a finger does. */
    fun drag(dx: Int, dy: Int) {
        val view = mapView()!!
        val x = view.width / 2f
        val y = view.height / 2f
        touch(MotionEvent.ACTION_DOWN, x, y)
        for (i in 1..5) touch(MotionEvent.ACTION_MOVE, x + dx * i / 5f, y + dy * i / 5f)
        touch(MotionEvent.ACTION_UP, x + dx, y + dy)
        await { true }
    }

    private fun touch(action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        mapView()!!.dispatchTouchEvent(event)
        event.recycle()
    }

    fun shows(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** The rightmost clickable of the top bar that is the n-th from the right (0 = rightmost). */
    fun topBarAction(n: Int): SemanticsNodeInteraction {
        val nodes = compose.onAllNodes(hasClickAction())
        val top = nodes.fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.bottom < 80f * context.resources.displayMetrics.density }
            .sortedByDescending { it.value.boundsInRoot.right }
        return nodes[top[n].index]
    }

    /** The layer button: the rightmost clickable just below the top bar. */
    fun layerButton(): SemanticsNodeInteraction {
        val density = context.resources.displayMetrics.density
        val nodes = compose.onAllNodes(hasClickAction())
        val button = nodes.fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.top in 60f * density..140f * density }
            .maxBy { it.value.boundsInRoot.right }
        return nodes[button.index]
    }

    /** Taps the "-" of the trace form's interval stepper, the leftmost clickable in its row. */
    fun stepIntervalDown() {
        val label = compose.onNode(hasText("采集频率(秒/次)")).fetchSemanticsNode().boundsInRoot
        val nodes = compose.onAllNodes(hasClickAction())
        val minus = nodes.fetchSemanticsNodes().withIndex()
            .filter { it.value.boundsInRoot.center.y in label.top..label.bottom && it.value.boundsInRoot.left > label.right }
            .minBy { it.value.boundsInRoot.left }
        nodes[minus.index].performClick()
        await { true }
    }

    /** Runs the main looper and compose (with their clocks) and waits for background work until the condition holds. */
    fun await(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeBy(50)
            compose.waitForIdle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
