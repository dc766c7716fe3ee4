/*
 * Drives the map screen through a trace's whole life under Robolectric. Fixes are pushed into the
 * shadowed LocationManager, the trace button and its dialogs are clicked through the Compose rule,
 * and the TraceService start intent the map sends is handed by hand to a service built in setUp.
 * setUp binds that same instance for the map's bindService call, so the map and the test's
 * ServiceController share one service. The first test records and stops a new trace; the other two
 * save a running line and its MAP_TRACE_LINE_UID inside open's block, then answer the dialog that
 * offers to resume or stop it.
 */
package com.milelio.bdcamera.maps

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.baidu.mapapi.StandInData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.location.TraceService
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** A trace started, recorded, stopped and resumed from the map's trace button. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class TraceTest {
    /**
     * The rule starts no activity of its own; it only finds and clicks the nodes of the screen
     * that screen.open() shows.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val screen = MapScreen(compose)
    private val context = screen.context
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * The latitudes of a, b and c all differ, which lets the recorded order be checked by latitude
     * alone; the expected line length is the a→b leg plus the b→c leg.
     */
    private val a = LatLng(52.5163, 13.3777)
    private val b = LatLng(52.5165, 13.3779)
    private val c = LatLng(52.5168, 13.3779)
    private lateinit var service: ServiceController<TraceService>

    @Before fun setUp() {
        screen.prepare(a)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // PLACES is shared static state, so it is emptied before the single address at a is added.
        StandInData.PLACES.clear()
        StandInData.PLACES += android.location.Address(java.util.Locale.GERMANY).apply {
            latitude = a.latitude
            longitude = a.longitude
            featureName = "Pariser Platz"
        }
        // The service the map binds to, as the system would run it.
        service = Robolectric.buildService(TraceService::class.java).create()
        // Any bindService for TraceService's component now receives this instance's binder, so the
        // map and the test talk to one service.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, TraceService::class.java), service.get().onBind(Intent()))
    }

    /**
     * The service is destroyed before the screen closes, and LocationService is stopped last.
     */
    @After fun tearDown() {
        service.destroy()
        screen.close()
        LocationService.stop(context)
    }

    /**
     * Each call delivers one GPS fix to the registered listeners, with an accuracy, the current
     * time and a satellites extra of 8.
     */
    private fun moveTo(p: LatLng) = shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = p.latitude
        longitude = p.longitude
        accuracy = 5f
        time = System.currentTimeMillis()
        extras = Bundle().apply { putInt("satellites", 8) }
    })

    /**
     * single throws unless exactly one saved site has this uid, so a missing or duplicated line
     * fails the test.
     */
    private fun points(uid: String) = screen.sites().single { it.dataSite.uid == uid }.dataPoints

    @Test fun aTraceRecordsFixesIntoTheDatabaseAndOntoTheLineAndStopSavesIt() {
        moveTo(a)
        screen.open()
        // The first fix, at a, must have reached LocationService before the trace is started.
        screen.await { LocationService.bdLocation != null }

        compose.onNodeWithContentDescription("开始").performClick()
        screen.await { screen.shows("开始追踪") }
        // The interval stepper: 3 s down to 1 s.
        repeat(2) { screen.stepIntervalDown() }
        // Two steps down from the 3 s default leave the stepper at 1.
        screen.await { screen.shows("1") }
        compose.onNodeWithText("开始追踪").performClick()

        // Robolectric records the start request but does not run it, so the intent is handed to
        // the bound instance with startCommand.
        screen.await { shadowOf(context).peekNextStartedService() != null }
        val start = shadowOf(context).nextStartedService
        assertEquals(1L, start.getLongExtra("intervalSeconds", 0))
        service.withIntent(start).startCommand(0, 1)
        val uid = start.getStringExtra("dataSiteUid")!!
        assertTrue(TraceService.isRunning())

        // The fixes of the location stand-in are recorded every second (the first one once more).
        screen.await { points(uid).size == 3 }
        moveTo(b)
        // From here each moveTo adds exactly one point.
        screen.await { points(uid).size == 4 }
        moveTo(c)
        screen.await { points(uid).size == 5 }
        // Three points at a followed by b and c is the order the interval recording should
        // produce.
        assertEquals(listOf(a, a, a, b, c).map { it.latitude }, points(uid).map { it.latitude })
        // The same points reached the line on the map and the trace button.
        screen.await { screen.model().currentDataLine.value?.dataPoints?.size == 5 && screen.shows("点数:5") }

        // Stop: the service is stopped and the line saved with its length and duration.
        compose.onNodeWithContentDescription("开始").performClick()
        // The second click on the same button stops the trace.
        screen.await { screen.sites().single { it.dataSite.uid == uid }.dataSite.isRunning.not() }
        assertTrue(shadowOf(context).nextStoppedService.component!!.className.endsWith("TraceService"))
        val line = screen.sites().single { it.dataSite.uid == uid }.dataSite
        assertEquals(SiteDataType.LINE, line.type)
        // The fixes repeated at a add no distance, so the length is only a→b plus b→c, within
        // 0.01.
        assertEquals(DistanceUtil.getDistance(a, b) + DistanceUtil.getDistance(b, c), line.lineLengthMi, 0.01)
        // Five points recorded at a one-second interval span at least two seconds.
        assertTrue(line.durationSeconds >= 2)
        // Stopping writes an empty uid rather than removing the key; a removed key would return
        // the null default and fail this check.
        assertEquals("", screen.prefs.getString("MAP_TRACE_LINE_UID", null))
        screen.await { screen.shows("编辑数据") }
    }

    @Test fun aTraceLeftRunningIsOfferedForResumeAfterARestart() {
        lateinit var left: DataSiteWithExtends
        moveTo(b)
        screen.open {
            // A line saved as still running, with points a and b, looks like a trace left over
            // from an earlier run.
            left = screen.save(DataSite("", "", name = "线路_old", type = SiteDataType.LINE, isRunning = true), a, b)
            // commit() writes synchronously, so the uid is stored before the map reads it.
            screen.prefs.edit().putString("MAP_TRACE_LINE_UID", left.dataSite.uid).commit()
        }
        screen.await { screen.shows("恢复追踪") }
        // Requiring a click action matches only the button with this text, not other nodes that
        // show the same words.
        compose.onNode(hasText("恢复线路追踪") and hasClickAction()).performClick()

        screen.await { shadowOf(context).peekNextStartedService() != null }
        val start = shadowOf(context).nextStartedService
        // Resuming reuses the old line's uid instead of creating a new line.
        assertEquals(left.dataSite.uid, start.getStringExtra("dataSiteUid"))
        screen.await { shadowOf(context).boundServiceConnections.isNotEmpty() }
        assertFalse(screen.shows("恢复追踪"))
        assertEquals(left.dataSite.uid, screen.model().traceLineUid.value)
    }

    @Test fun aTraceLeftRunningAndStoppedFromTheResumeDialogIsSaved() {
        lateinit var left: DataSiteWithExtends
        screen.open {
            left = screen.save(DataSite("", "", name = "线路_old", type = SiteDataType.LINE, isRunning = true,
                createTime = System.currentTimeMillis() - 60_000), a, b, c)
            screen.prefs.edit().putString("MAP_TRACE_LINE_UID", left.dataSite.uid).commit()
        }
        screen.await { screen.shows("恢复追踪") }
        compose.onNode(hasText("停止追踪") and hasClickAction()).performClick()

        // Stopping ends the stored trace: its recorded points give its length, its start its duration.
        screen.await { !screen.sites().single { it.dataSite.uid == left.dataSite.uid }.dataSite.isRunning }
        val line = screen.sites().single { it.dataSite.uid == left.dataSite.uid }.dataSite
        // Stopping from the dialog computes the length from the stored points a, b and c, with no
        // new fixes.
        assertEquals(DistanceUtil.getDistance(a, b) + DistanceUtil.getDistance(b, c), line.lineLengthMi, 0.01)
        assertTrue(line.durationSeconds >= 60)
        assertEquals("", screen.prefs.getString("MAP_TRACE_LINE_UID", null))
        screen.await { screen.shows("编辑数据") }
    }
}
