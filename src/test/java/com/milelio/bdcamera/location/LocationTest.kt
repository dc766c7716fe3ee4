/*
 * Drives LocationService and the helpers that read its state under Robolectric. A GPS Location is
 * simulated on the shadow LocationManager, the service is started, and the main looper is idled so
 * its callbacks run. Results are then read from LocationService's static fields, from watermark
 * views, map measurements, share intents and notifications. setUp clears those static fields and
 * StandInData's PLACES and WEATHER, and tearDown stops the service, so one test's positions and
 * lookups never leak into the next.
 */
package com.milelio.bdcamera.location

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.text.format.DateFormat
import android.widget.TextClock
import android.widget.TextView
import androidx.compose.ui.unit.Density
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.baidu.mapapi.StandInData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.weather.WeatherResult
import com.baidu.mapapi.search.weather.WeatherSearchForecasts
import com.baidu.mapapi.search.weather.WeatherSearchRealTime
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.utils.MyNotification
import com.milelio.bdcamera.utils.ShareUtils
import com.milelio.bdcamera.utils.WaterMarkUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The tests write "PROTOCOL" and "LOCATION_SCAN_SPAN" into this default store and expect the
     * service to act on them.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun setUp() {
        // Granted before each test so that withoutConsentNoFixArrives leaves the consent
        // preference as the only missing condition.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Consent is on by default here; withoutConsentNoFixArrives overwrites it with false
        // before starting the service.
        prefs.edit().putBoolean("PROTOCOL", true).commit()
        StandInData.PLACES.clear()
        StandInData.WEATHER.clear()
        // These fields are static and outlive a single test, so they are nulled here; otherwise an
        // assertNull or a !! read could pick up a previous test's value.
        LocationService.bdLocation = null
        LocationService.nowAddress = null
        LocationService.nowPoiList = null
        LocationService.weatherData = null
    }

    @After
    fun tearDown() {
        // Idling after stop lets the work that stop posts run now rather than spill into the next
        // test.
        LocationService.stop(context)
        idle()
    }

    /**
     * idle runs only tasks that are already due; delayed callbacks need idleFor, as in
     * scanSpanSettingSetsHowOftenFixesArrive.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun fix(lat: Double, lon: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lon
        accuracy = 5f
        time = System.currentTimeMillis()
        // The "satellites" extra is what nowDataPoint.satelliteCount is expected to report, 9 in
        // the first test.
        extras = Bundle().apply { putInt("satellites", 9) }
    }

    private fun place(lat: Double, lon: Double, name: String, line: String, adcode: String) =
        Address(java.util.Locale.GERMANY).apply {
            latitude = lat
            longitude = lon
            featureName = name
            setAddressLine(0, line)
            countryName = "Deutschland"
            adminArea = "Berlin"
            locality = "Berlin"
            subLocality = "Mitte"
            thoroughfare = "Pariser Platz"
            // The "adcode" extra must match the key used in StandInData.WEATHER ("11000") for the
            // weather lookup to find its result.
            extras = Bundle().apply { putString("adcode", adcode) }
        }

    @Test
    fun positionInLocationManagerReachesWatermarkLocationAndAddress() {
        StandInData.PLACES += place(52.5163, 13.3777, "Brandenburger Tor", "Pariser Platz 1, 10117 Berlin", "11000")
        shadowOf(locationManager).simulateLocation(fix(52.516275, 13.377704))

        LocationService.start(context)
        idle()
        // Each item's tag ends up on its view, which is how the assertions below find the views
        // with findViewWithTag.
        val mark = WaterMarkWithExtends(
            WaterMark(id = "w", name = "w", imageUrl = "", sort = 1, categoryId = "c"),
            listOf(
                WaterMarkExtends(tag = "loc:BODY_TEXT", type = WaterMarkItemType.LOCATION, pattern = "纬度,经度"),
                WaterMarkExtends(tag = "addr:BODY_TEXT", type = WaterMarkItemType.ADDRESS, pattern = "区县,POI"),
                WaterMarkExtends(tag = "date:BODY_TEXT", name = "Date", type = WaterMarkItemType.DATE, pattern = "yyyy"),
            )
        )
        val view = WaterMarkUtils.getWaterMarkLayout(mark, context, Density(1f))
        // Lets posted updates reach the views before their text is read.
        idle()

        // The LOCATION pattern is expected to give the simulated position's coordinates,
        // comma-joined, and not those of the Address.
        assertEquals("52.516275,13.377704", view.findViewWithTag<TextView>("loc:BODY_TEXT").text.toString())
        // The ADDRESS pattern "区县,POI" is expected to join the Address's subLocality and
        // featureName with a dot.
        assertEquals("Mitte.Brandenburger Tor", view.findViewWithTag<TextView>("addr:BODY_TEXT").text.toString())
        // The item's name stands before its time as written
        assertEquals("Date: 2020", DateFormat.format(view.findViewWithTag<TextClock>("date:BODY_TEXT").format24Hour, 1_600_000_000_000L).toString())
        // Set from the "satellites" extra of the simulated Location.
        assertEquals(9, LocationService.nowDataPoint.satelliteCount)
    }

    @Test
    fun withoutConsentNoFixArrives() {
        // Overrides the consent that setUp writes, so the started service must leave bdLocation
        // null.
        prefs.edit().putBoolean("PROTOCOL", false).commit()
        shadowOf(locationManager).simulateLocation(fix(52.5, 13.4))

        LocationService.start(context)
        idle()

        assertNull(LocationService.bdLocation)
    }

    @Test
    fun scanSpanSettingSetsHowOftenFixesArrive() {
        // Stored as a string of seconds. With 10, a later position appears only after 10 s of
        // looper time: still 52.5 after 3 s, 52.6 after 3 + 7 = 10 s.
        prefs.edit().putString("LOCATION_SCAN_SPAN", "10").commit()
        StandInData.PLACES += place(52.5163, 13.3777, "Brandenburger Tor", "Pariser Platz 1", "11000")
        shadowOf(locationManager).simulateLocation(fix(52.5, 13.4))
        LocationService.start(context)
        idle()
        assertEquals(52.5, LocationService.bdLocation!!.latitude, 1e-9)

        shadowOf(locationManager).simulateLocation(fix(52.6, 13.4))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(52.5, LocationService.bdLocation!!.latitude, 1e-9)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertEquals(52.6, LocationService.bdLocation!!.latitude, 1e-9)
    }

    @Test
    fun weatherOfTheAddressDistrictReachesWeatherData() {
        StandInData.PLACES += place(52.5163, 13.3777, "Brandenburger Tor", "Pariser Platz 1", "11000")
        // Keyed by the place's adcode, so the address lookup must happen before the weather lookup
        // can succeed.
        StandInData.WEATHER["11000"] = WeatherResult(
            WeatherSearchRealTime("20250601143000", "晴", 25, 40, "东南风", "2级"),
            listOf(WeatherSearchForecasts("2025-06-01", 28, 16))
        )
        shadowOf(locationManager).simulateLocation(fix(52.516275, 13.377704))

        LocationService.start(context)
        idle()

        val weather = LocationService.weatherData!!
        assertEquals("晴", weather.phenomenon)
        assertEquals(28, weather.highestTemp)
        // Expects phenomenon, current temperature with °C, and the hour and minute of the update
        // stamp, joined by spaces rather than the pattern's commas.
        assertEquals("晴 25°C 14:30", LocationService.formatWeather("天气现象,当前温度,更新时间"))
    }

    @Test
    fun lengthAndAreaOfKnownShapes() {
        // 1° of the equator on the mean earth sphere: 2πR/360 ≈ 111 195 m
        val degree = MapControlManager.calculateLens(
            listOf(DataPoint(uid = "", dataSiteUid = "", latitude = 0.0, longitude = 0.0),
                DataPoint(uid = "", dataSiteUid = "", latitude = 0.0, longitude = 1.0))
        )
        // The 50 m tolerance allows for a slightly different earth radius.
        assertEquals(111_195.0, degree, 50.0)

        // square of 0.01° at the equator: side ≈ 1111.95 m, perimeter with the closing edge, area side²
        val square = listOf(LatLng(0.0, 0.0), LatLng(0.0, 0.01), LatLng(0.01, 0.01), LatLng(0.01, 0.0))
        // The list is open; the expected perimeter of 4 sides shows the closing edge back to the
        // first corner is counted.
        val (length, area) = MapControlManager.calculateLengthAndArea(square)
        assertEquals(4 * 1111.95, length, 1.0)
        // 1111.95² ≈ 1 236 433 m², so a tolerance of 1 236 allows about 0.1 %.
        assertEquals(1111.95 * 1111.95, area, 1_236.0)
    }

    @Test
    fun sharedPointCarriesItsMapLink() {
        val site = DataSite(uid = "s", projectUid = "p", name = "Tor", memo = "Mitte")
        val point = DataPoint(uid = "d", dataSiteUid = "s", latitude = 52.5163, longitude = 13.3777)

        // A real, set-up Activity is needed for the chooser start to be recorded by its shadow.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareUtils.share(DataSiteWithExtends(site, mutableListOf(point), listOf(), listOf()), activity)
        idle()

        // The started intent is the chooser; the shared text sits on the intent it wraps under
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is expected to carry the point's latitude and longitude and the site's name as
        // its title; passing text as the message prints it on failure.
        assertTrue(text, text.contains("查看地图: https://api.map.baidu.com/marker?location=52.5163,13.3777&title=Tor"))
    }

    @Test
    fun notificationChannelsExistAfterStart() {
        // The channels are looked up without calling LocationService.start, so they have to exist
        // once the application context is available.
        val manager = context.getSystemService(NotificationManager::class.java)!!
        assertNotNull(manager.getNotificationChannel("com.milelio.bdcamera.channel_id_100"))
        assertNotNull(manager.getNotificationChannel("com.milelio.bdcamera.channel_id_101"))

        // A start 65 000 ms ago becomes "01:05", and a length of 12.7 becomes "12 m", so the
        // fraction is dropped, not rounded.
        val trace = MyNotification.createNotification(context, System.currentTimeMillis() - 65_000, 3, 12.7f)
        assertEquals(MyNotification.CHANNEL_TRACE_ID, trace.channelId)
        // "android.text" is the key behind Notification.EXTRA_TEXT.
        assertEquals("用时 01:05 秒,长度:12 m, 点数:3", trace.extras.getString("android.text"))
    }
}
