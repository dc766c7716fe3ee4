/*
 * Opens each settings screen from MainActivity's drawer, changes preferences on the fragment it
 * reaches, and checks that three things agree: the stored preferences, AppApplication's static
 * flags and, for GPS, the interval in the newest request Robolectric's LocationManager shadow
 * recorded. withSettings launches the activity, opens the drawer through MainViewModel, clicks the
 * item by its text, waits for Compose to settle, and then passes the nav host's primary fragment
 * to the check. setUp stores PROTOCOL before any launch. resetFlags restores the two statics that
 * the camera test flips.
 */
package com.milelio.bdcamera.misc

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.LocationManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.baidu.location.LocationClientOption
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.setting.GpsSettingsFragment
import com.milelio.bdcamera.ui.setting.ResolutionLevel
import com.milelio.bdcamera.ui.setting.SettingsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The camera and GPS settings screens the drawer opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * The empty rule sets no content itself. It attaches to the Compose hierarchy of whatever
     * activity ActivityScenario launches, which is how onNodeWithText finds the drawer items.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use calls getDefaultSharedPreferences again instead of keeping one
     * instance as a field.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)

    @Before fun setUp() {
        StandIns.register()
        // commit writes synchronously, so the value is in place before MainActivity is launched.
        prefs.edit().putBoolean("PROTOCOL", true).commit()
    }

    /**
     * AppApplication's flags are static and outlive a test in the same process. Putting back the
     * values the camera test starts from and toggles keeps later tests from seeing its changes.
     */
    @After fun resetFlags() {
        AppApplication.SHOW_OFFICIAL_WATERMARK = true
        AppApplication.IS_ENABLE_PAY_ONE_GET_TWO = false
    }

    /** Opens the drawer item and hands over the settings screen it navigates to. */
    private fun <T : Fragment> withSettings(item: String, check: (T) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            main.onActivity { ViewModelProvider(it)[MainViewModel::class.java].openDrawer() }
            // waitForIdle lets the navigation and fragment transaction finish before the fragment
            // is read.
            compose.onNodeWithText(item).performClick()
            compose.waitForIdle()
            main.onActivity {
                // The settings screen is a child of the NavHostFragment, and its current
                // destination is the child manager's primary navigation fragment. The cast to T is
                // unchecked, so a wrong type argument fails only once check uses it.
                val host = it.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main)!!
                @Suppress("UNCHECKED_CAST")
                check(host.childFragmentManager.primaryNavigationFragment as T)
            }
        }
    }

    @Test fun cameraSettingChangeIsSavedAndReachesTheApp() = withSettings<SettingsFragment>("相机设置") { settings ->
        val pay = settings.findPreference<SwitchPreferenceCompat>("UI_IS_ENABLE_PAY_ONE_GET_TWO")!!
        assertFalse(pay.isChecked)
        // Clicking the switch toggles and persists it. The flag assertion also requires the change
        // to reach AppApplication's static.
        pay.performClick()
        assertTrue(prefs.getBoolean("UI_IS_ENABLE_PAY_ONE_GET_TWO", false))
        assertTrue(AppApplication.IS_ENABLE_PAY_ONE_GET_TWO)

        settings.findPreference<SwitchPreferenceCompat>("UI_IS_SHOW_OFFICIAL_WATERMARK")!!.performClick()
        assertFalse(prefs.getBoolean("UI_IS_SHOW_OFFICIAL_WATERMARK", true))
        assertFalse(AppApplication.SHOW_OFFICIAL_WATERMARK)

        // Every choice of the lists is a value the camera parses
        val values = { key: String -> settings.findPreference<ListPreference>(key)!!.entryValues.map { it.toString() } }
        // entryValues are CharSequences. toInt throws on a non-number, and a value such as "2"
        // fails the 0..1 range.
        assertTrue(values("CAPTURE_MODE").all { it.toInt() in 0..1 })
        assertTrue(values("PICTURE_QUALITY").all { it.toInt() in 1..100 })
        // The two sides are compared as sets: order and repeats are ignored, but every
        // ResolutionLevel must appear as its lowercase name and no other value may.
        assertEquals(ResolutionLevel.entries.map { it.name.lowercase() }.toSet(), values("PREF_KEY_PICTURE_RESOLUTION").toSet())
    }

    @Test fun gpsSettingChangeRestartsLocationWithIt() {
        // The location permissions are granted before the activity starts, so location updates can
        // be requested from the GPS provider that interval() reads.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // interval() idles the main looper first, so a restart posted there has reached
        // LocationManager. It then reads the newest GPS request; last() throws if none was made.
        val interval = {
            ShadowLooper.idleMainLooper()
            shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).last().intervalMillis
        }
        withSettings<GpsSettingsFragment>("定位设置") { gps ->
            val span = gps.findPreference<ListPreference>("LOCATION_SCAN_SPAN")!!
            val notify = gps.findPreference<SwitchPreferenceCompat>("LOCATION_IS_LOCATION_NOTIFY")!!
            // valueOf throws for any entry that isn't a LocationMode constant, so each stored mode
            // must parse back to itself.
            assertTrue(gps.findPreference<ListPreference>("LOCATION_MODE")!!.entryValues
                .all { LocationClientOption.LocationMode.valueOf(it.toString()).name == it.toString() })

            // A new span, chosen as the list dialog does, is saved and the location restarts with it
            assertTrue(span.callChangeListener("10"))
            // Setting value persists it after callChangeListener has accepted it, which is the
            // order the list dialog uses.
            span.value = "10"
            assertEquals("10", prefs.getString("LOCATION_SCAN_SPAN", null))
            // The span is stored in seconds: "10" becomes a 10_000 ms request interval.
            assertEquals(10_000L, interval())

            // Notify mode fixes once a second and disables the span
            notify.performClick()
            assertFalse(span.isEnabled)
            // The switch is saved like the other preferences. The next interval() must come from a
            // request made after this click, not the earlier 10 s one.
            assertTrue(prefs.getBoolean("LOCATION_IS_LOCATION_NOTIFY", false))
            assertEquals(1_000L, interval())
        }
    }
}
