/*
 * Drives MainActivity under Robolectric through its first-run flow: the two-step consent card,
 * refusing it, a drawer item that navigates, and the theme panel. The tests read the default
 * shared preferences to check what the screens saved. The last two tests store the consent flag
 * before launching, so the card does not appear. StandIns.register() runs before every test, ahead
 * of any launch.
 */
package com.milelio.bdcamera.start

import android.content.Context
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// A phone-sized screen (the consent card is 550 dp high), drawn for real (the colour picker makes bitmaps).
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * This is a getter, so each use fetches the default SharedPreferences of the current
     * application context, the same store the activity writes to.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext<Context>())

    @Before fun standIns() = StandIns.register()

    @Test fun consentAcceptedIsSavedAndNotAskedAgain() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("隐私政策&用户协议").assertExists()
            it.onActivity { a -> assertNull(shadowOf(a).lastRequestedPermission) }   // no permission asked before consent
            // Accepting takes two taps, "同意[1/2]" then "同意[2/2]". Only after both is the card
            // gone, the PROTOCOL flag true and a permission requested.
            compose.onNodeWithText("同意[1/2]").performClick()
            compose.onNodeWithText("同意[2/2]").performClick()
            compose.onNodeWithText("隐私政策&用户协议").assertDoesNotExist()
            assertTrue(prefs.getBoolean("PROTOCOL", false))
            it.onActivity { a -> assertNotNull(shadowOf(a).lastRequestedPermission) }
        }
        // A second launch in the same test finds the saved flag, so the card must not show again.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("隐私政策&用户协议").assertDoesNotExist()
        }
    }

    @Test fun consentRefusedClosesTheApp() {
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.onNodeWithText("拒绝").performClick()
        compose.waitForIdle()
        scenario.onActivity { assertTrue(it.isFinishing) }
        assertFalse(prefs.getBoolean("PROTOCOL", false))
    }

    @Test fun drawerItemReachesItsScreen() {
        // commit() writes synchronously, so the flag is stored before MainActivity reads it and
        // the consent card stays away.
        prefs.edit().putBoolean("PROTOCOL", true).commit()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { ViewModelProvider(it)[MainViewModel::class.java].openDrawer() }
            // The drawer is opened through the view model rather than by a gesture. Tapping its
            // "相机设置" item must leave the nav controller on SettingsFragment.
            compose.onNodeWithText("相机设置").performClick()
            compose.waitForIdle()
            scenario.onActivity { assertEquals(R.id.SettingsFragment, it.findNavControl().currentDestination?.id) }
        }
    }

    @Test fun themeChangeReachesTheColorScheme() {
        prefs.edit().putBoolean("PROTOCOL", true).commit()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var model: MainViewModel
            scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java]; model.openDrawer() }
            compose.onNodeWithText("主题设置").performClick()
            // onNode needs exactly one node that is both toggleable and a Switch, so a second
            // switch on the panel would make this lookup fail.
            val dynamicSwitch = compose.onNode(isToggleable() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch))
            dynamicSwitch.performClick()   // dynamic colour off: the theme colour is used
            compose.waitForIdle()
            assertNotNull(model.colorScheme.value)
            compose.onNodeWithText("暗色").performClick()
            compose.waitForIdle()
            // Dark mode is checked through the scheme's background: luminance runs from 0 (black)
            // to 1 (white), so a value below 0.5 means a dark background.
            assertTrue(model.colorScheme.value!!.background.luminance() < 0.5f)
            // The defaults are the opposite of the expected values (true for the switch, 0 for the
            // dark-theme index), so a key that was never written fails these asserts.
            assertFalse(prefs.getBoolean("IS_DYNAMIC_COLOR", true))
            assertEquals(2, prefs.getInt("DARK_THEME", 0))
            // The panel's parts stand one below the other, and the switch turns dynamic colour back on.
            val parts = listOf(dynamicSwitch, compose.onNodeWithText("主题颜色"), compose.onNodeWithText("暗色")).map { it.fetchSemanticsNode().boundsInRoot }
            // Each part's bottom must not pass the next one's top. parts.toString() is the failure
            // message, so the actual rectangles are printed when it fails.
            assertTrue(parts.toString(), parts[0].bottom <= parts[1].top && parts[1].bottom <= parts[2].top)
            dynamicSwitch.performClick()
            compose.waitForIdle()
            assertTrue(prefs.getBoolean("IS_DYNAMIC_COLOR", false))
        }
    }
}
