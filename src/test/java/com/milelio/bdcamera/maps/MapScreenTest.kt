/*
 * Exercises the map tab end to end through MapScreen. Each test launches MainActivity, waits for
 * the camera screen, taps into the map, and then drives it with map taps, drags and compose clicks
 * while MapScreen.await pumps the main looper and the compose clock. Sites are either written to
 * the repository before the map opens or created through the map's own draw and edit flows.
 * Results are read back from the repository, the MapViewModel, the map view and the default shared
 * preferences. Text lookups rely on the app's own labels, so a label change breaks the matching
 * test.
 */
package com.milelio.bdcamera.maps

import android.content.ClipboardManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasImeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.text.input.ImeAction
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.utils.DistanceUtil
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataSite
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The map tab of the camera screen with the default project's sites. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class MapScreenTest {
    /**
     * An empty rule is used because MapScreen.open launches the activity itself through
     * ActivityScenario.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val screen = MapScreen(compose)
    /**
     * Written to the preferences as the map's last centre, so the map opens here and the sites
     * below sit in view.
     */
    private val centre = LatLng(52.5163, 13.3777)
    private val alpha = LatLng(52.5166, 13.3771)
    private val bravo = arrayOf(LatLng(52.5158, 13.3780), LatLng(52.5156, 13.3788), LatLng(52.5152, 13.3790))
    /**
     * Four corners of a rectangle 0.0002° by 0.0004°; its centre, 52.5168, 13.3785, is where the
     * area's marker is tapped below.
     */
    private val charlie = arrayOf(LatLng(52.5167, 13.3783), LatLng(52.5167, 13.3787), LatLng(52.5169, 13.3787), LatLng(52.5169, 13.3783))

    /**
     * Runs before each test, ahead of any launch, so the preferences and permissions are in place
     * when MainActivity starts.
     */
    @Before fun setUp() = screen.prepare(centre)

    /**
     * Closing the databases lets the next test start on fresh ones.
     */
    @After fun tearDown() = screen.close()

    /**
     * A DataSite with no type is drawn and tapped as a point. save takes its project uid from
     * AppApplication.APP_DEFAULT_PROJECT_UID, which the app sets only at start, so this must run
     * inside open's before block.
     */
    private fun saveSites() {
        screen.save(DataSite("", "", name = "Alpha"), alpha)
        screen.save(DataSite("", "", name = "Bravo", type = SiteDataType.LINE), *bravo)
        screen.save(DataSite("", "", name = "Charlie", type = SiteDataType.POLYGON), *charlie)
    }

    private fun openWithSites() {
        screen.open { saveSites() }
        // Waits until the view model has loaded all three sites, before any tap depends on their
        // markers.
        screen.await { screen.model().dataSiteWithExtendsAll.value.size == 3 }
    }

    @Test fun sitesOfTheProjectAreDrawnAndATapOpensTheirSheet() {
        openWithSites()

        // A point's marker stands on its point, a line starts with a marker, an area has one at its centre.
        screen.tap(alpha, above = 10)
        screen.await { screen.shows("Alpha") }
        screen.tap(bravo[0], above = 10)
        screen.await { screen.shows("Bravo") && !screen.shows("Alpha") }
        screen.tap(LatLng(52.5168, 13.3785))
        screen.await { screen.shows("Charlie") && !screen.shows("Bravo") }

        // Tapping the map elsewhere closes the sheet.
        screen.tap(LatLng(52.5150, 13.3762))
        // A tap well away from all three sites.
        screen.await { !screen.shows("Charlie") }

        // Copy the point's coordinates from its sheet.
        screen.tap(alpha, above = 10)
        screen.await { screen.shows("Alpha") }
        compose.onNode(hasText("Alpha") and hasClickAction()).performClick()
        // A condition that is always true just pumps the looper and compose once, so the click's
        // work runs before the clipboard is read.
        screen.await { true }
        val clip = screen.context.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        // The coordinates are written with six decimals, 52.5166 becoming 52.516600, followed by a
        // third field with two decimals.
        assertEquals("gcj02:52.516600,13.377100,0.00", clip.getItemAt(0).text.toString())
    }

    @Test fun theLayerPanelChangesTheMapAndKeepsTheChoice() {
        screen.open()
        screen.layerButton().performClick()
        screen.await { screen.shows("图层选择") }
        compose.onNodeWithText("卫星图").performClick()
        compose.onNodeWithContentDescription("路况").performClick()
        // Waits on traffic, the last choice made, before checking both choices and their saved
        // preferences.
        screen.await { screen.mapView()!!.map.isTrafficEnabled }

        assertEquals(BaiduMap.MAP_TYPE_SATELLITE, screen.mapView()!!.map.mapType)
        // The choices must be stored under these keys for the map to keep them.
        assertEquals("SATELLITE_MAP", screen.prefs.getString("MAP_DISPLAY_TYPE", null))
        assertTrue(screen.prefs.getBoolean("MAP_TRAFFIC_ENABLED", false))
    }

    @Test fun aSitePickedAfterAnExpandedPhotoSiteShowsItsHandle() {
        screen.open {
            // The imageUrl makes Alpha a photo site, whose expanded sheet hides the handle with
            // "编辑".
            screen.save(DataSite("", "", name = "Alpha", imageUrl = "file:///alpha.jpg"), alpha)
            screen.save(DataSite("", "", name = "Bravo", type = SiteDataType.LINE), *bravo)
        }
        screen.await { screen.model().dataSiteWithExtendsAll.value.size == 2 }
        screen.tap(alpha, above = 10)
        screen.await { screen.shows("编辑") }
        // The photo expands the sheet, and a photo site's handle (name, copy, edit) gives way to it.
        compose.onNodeWithContentDescription("Alpha").performClick()
        screen.await { !screen.shows("编辑") }
        // The back press collapses the expanded photo and closes Alpha's sheet.
        screen.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        screen.await { !screen.shows("Alpha") }

        screen.tap(bravo[0], above = 10)
        // The handle must come back for a site without a photo picked after the photo site.
        screen.await { screen.shows("Bravo") && screen.shows("编辑") }
    }

    @Test fun aPointAddedThroughTheEditScreenIsSavedAndDrawn() {
        screen.open()
        // Read before the edit screen opens; the new point is expected within 0.5 m of it.
        val at = screen.centre()
        screen.topBarAction(0).performClick()   // the "+" of the top bar
        screen.await { screen.shows("新建数据") }
        compose.onNode(hasText("名称") and hasSetTextAction()).performTextReplacement("Delta")
        compose.onNodeWithContentDescription("Save").performClick()

        screen.await { screen.sites().any { it.dataSite.name == "Delta" } }
        val delta = screen.sites().single { it.dataSite.name == "Delta" }
        assertEquals(SiteDataType.POINT, delta.dataSite.type)
        assertEquals(1, delta.dataPoints.size)
        assertTrue(DistanceUtil.getDistance(at, LatLng(delta.dataPoints[0].latitude, delta.dataPoints[0].longitude)) < 0.5)

        screen.await { !screen.shows("新建数据") }
        // The new point's marker is tapped, proving it was drawn as well as saved.
        screen.tap(at, above = 10)
        screen.await { screen.shows("Delta") }
    }

    @Test fun aLineOfThreePointsIsMeasuredAndSaved() {
        screen.open()
        compose.onNodeWithText("画线").performClick()
        screen.await { screen.shows("开始") }

        val p0 = screen.centre()
        compose.onNodeWithText("开始").performClick()
        // Drags move the map, so each later centre is a new point 120 px east, then 90 px further
        // on.
        screen.drag(-120, 0)
        val p1 = screen.centre()
        compose.onNodeWithText("增加").performClick()
        screen.drag(0, 90)
        val p2 = screen.centre()
        compose.onNodeWithText("增加").performClick()

        val length = DistanceUtil.getDistance(p0, p1) + DistanceUtil.getDistance(p1, p2)
        // The panel shows the point count and the summed length with two decimals, the same format
        // as this expected string.
        screen.await { screen.shows("点数:3") && screen.shows(String.format("%.2f m", length)) }

        compose.onNodeWithContentDescription("保存线路").performClick()
        screen.await { screen.sites().any { it.dataSite.type == SiteDataType.LINE } }
        val line = screen.sites().single { it.dataSite.type == SiteDataType.LINE }
        assertEquals(3, line.dataSite.pointCount)
        // The saved list is expected to hold the start point twice, then p1 and p2, while
        // pointCount is 3.
        assertEquals(listOf(p0, p0, p1, p2).map { it.latitude }, line.dataPoints.map { it.latitude })
        assertEquals(length, line.dataSite.lineLengthMi, 0.01)
        // The saved line opens in the edit panel.
        screen.await { screen.shows("编辑数据") }
    }

    @Test fun undoOnALineStopsAtItsStartAndTheSavedCountFollows() {
        screen.open()
        compose.onNodeWithText("画线").performClick()
        screen.await { screen.shows("开始") }
        compose.onNodeWithText("开始").performClick()
        screen.drag(-120, 0)
        compose.onNodeWithText("增加").performClick()
        // Four deletes against two points; the expected count of 1 and length of 0 show that undo
        // keeps the start point.
        repeat(4) { compose.onNodeWithText("删除").performClick() }

        compose.onNodeWithContentDescription("保存线路").performClick()
        screen.await { screen.sites().any { it.dataSite.type == SiteDataType.LINE } }
        val line = screen.sites().single { it.dataSite.type == SiteDataType.LINE }.dataSite
        assertEquals(1, line.pointCount)
        assertEquals(0.0, line.lineLengthMi, 0.01)
    }

    @Test fun theMapScreenSurvivesItsActivityBeingRecreated() {
        screen.open()
        screen.scenario.recreate()
        // Both the fragment and the map view have to be found again in the new activity.
        screen.await { screen.fragment() != null && screen.mapView() != null }
    }

    @Test fun anAreaMeasuresItsShape() {
        screen.open()
        compose.onNodeWithText("画面").performClick()
        screen.await { screen.shows("添加联测路线") }

        // A right triangle: east from c0 to c1, then north to c2.
        val c0 = screen.centre()
        compose.onNodeWithText("添加联测路线").performClick()
        screen.drag(-120, 0)
        val c1 = screen.centre()
        // The button's label may change after the first point, so either label is accepted.
        compose.onNode(hasText("添加联测路线") or hasText("添加采样点")).performClick()
        screen.drag(0, 90)
        val c2 = screen.centre()
        compose.onNode(hasText("添加联测路线") or hasText("添加采样点")).performClick()

        val a = DistanceUtil.getDistance(c0, c1)
        val b = DistanceUtil.getDistance(c1, c2)
        // The perimeter includes the closing edge from c2 back to c0.
        val perimeter = a + b + DistanceUtil.getDistance(c2, c0)
        screen.await { screen.shows(String.format("%.2f m", perimeter)) }

        compose.onNodeWithContentDescription("保存图形").performClick()
        screen.await { screen.sites().any { it.dataSite.type == SiteDataType.POLYGON } }
        val area = screen.sites().single { it.dataSite.type == SiteDataType.POLYGON }.dataSite
        assertEquals(perimeter, area.lineLengthMi, 0.01)
        // Half the product of the two legs of the right triangle, with a 1 % tolerance.
        assertEquals(a * b / 2, area.polygonArea, a * b / 2 * 0.01)
    }

    @Test fun theArcTipsMoveOnWhenTheMapIsDragged() {
        // Set before open so the map reads it when it starts; prepare turns these tips off by
        // default.
        screen.prefs.edit().putBoolean("MAP_SHOW_ARC_TIPS", true).commit()
        screen.open()
        compose.onNodeWithText("画面").performClick()
        screen.await { screen.shows("😁现在开始拖动地图,选择弧线起点.") }
        screen.drag(-120, 0)
        // The tip text changes once the map has been dragged.
        screen.await { screen.shows("点击屏幕左下角[▶️开始],确定起点.") }
    }

    @Test fun theSearchFindsASiteByNameAndLocatesIt() {
        openWithSites()
        // Two 1200 px drags in total move the sites out of view, so locating Charlie has to move
        // the map back.
        screen.drag(600, 0)
        screen.drag(600, 0)
        screen.topBarAction(1).performClick()   // the search icon of the top bar
        val field = hasSetTextAction() and hasImeAction(ImeAction.Search)
        screen.await { compose.onAllNodes(field).fetchSemanticsNodes().isNotEmpty() }

        compose.onNode(field).performTextInput("Charlie")
        compose.onNode(field).performImeAction()
        // Excludes the search field itself, which also holds "Charlie".
        val result = hasText("Charlie") and !hasSetTextAction()
        screen.await { compose.onAllNodes(result).fetchSemanticsNodes().isNotEmpty() }
        assertFalse(screen.shows("Alpha"))
        // The query is expected at the front of the comma-separated history.
        assertTrue(screen.prefs.getString("SEARCH_HISTORY", "")!!.startsWith("Charlie,"))

        // Locate: the panel closes, the site's sheet opens and the map shows the site above it.
        compose.onAllNodes(result)[0].performClick()
        screen.await { compose.onAllNodes(field).fetchSemanticsNodes().isEmpty() && screen.shows("Charlie") }
        val map = screen.mapView()!!
        val at = map.map.projection.toScreenLocation(LatLng(52.5168, 13.3785))
        val density = screen.context.resources.displayMetrics.density
        // The area's centre must lie within the map and above its bottom 390 dp, where the site's
        // sheet is expected to cover the map.
        assertTrue("$at", at.x in 0..map.width && at.y in 0..(map.height - (390 * density).toInt()))
    }
}
