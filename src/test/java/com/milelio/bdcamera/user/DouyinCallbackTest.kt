/*
 * Checks DouyinCallbackActivity for two kinds of reply. A login reply must sign the user in and
 * show the user centre. A share reply bundle must be reported in a toast before MainActivity is
 * opened.
 */
package com.milelio.bdcamera.user

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bytedance.sdk.open.aweme.share.Share
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.oauth.DouyinCallbackActivity
import com.milelio.bdcamera.ui.user.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the user centre does not scroll, and its lower rows lie below the default one
@Config(qualifiers = "w411dp-h891dp")
class DouyinCallbackTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun douyinLoginCallbackSignsTheUserIn() {
        // The value is read only for its effect: LocalServer.shared() brings up the shared local
        // server before the login screen starts.
        server
        launchUserMain(ScreenType.Login).use { scenario ->
            var callback: Intent? = null
            compose.onNodeWithText("抖音一键登录").performClick()
            // Robolectric records the started intent instead of launching it. nextStartedActivity
            // takes the intent so the test can launch it itself below.
            scenario.onActivity { callback = shadowOf(it).nextStartedActivity }
            assertEquals(DouyinCallbackActivity::class.java.name, callback!!.component!!.className)
            // The login screen is moved to STARTED while the callback activity runs, as when
            // another activity covers it. It is resumed afterwards so its on-resume refresh
            // happens.
            scenario.moveToState(Lifecycle.State.STARTED)
            ActivityScenario.launch<DouyinCallbackActivity>(callback).use { callbackScenario ->
                var activity: DouyinCallbackActivity? = null
                callbackScenario.onActivity { activity = it }
                // Polls, idling the main looper each time, until the callback activity has
                // finished or 20 s pass.
                waitFor { activity!!.isFinishing }
            }
            // Back in the login screen, which shows the signed-in user's centre on resume
            scenario.moveToState(Lifecycle.State.RESUMED)
            compose.waitForText("@douyin.user", substring = true)
            compose.onNodeWithText("退出登录").assertExists()
        }
    }

    @Test
    fun douyinShareCallbackReportsAndOpensTheApp() {
        // Share.Response.toBundle writes the reply into the extras: error code 0 with a message
        // that the toast must then contain.
        val extras = Bundle().also { Share.Response().apply { errorCode = 0; errorMsg = "分享成功" }.toBundle(it) }
        val intent = Intent(ApplicationProvider.getApplicationContext(), DouyinCallbackActivity::class.java).putExtras(extras)
        ActivityScenario.launch<DouyinCallbackActivity>(intent).use { scenario ->
            assertTrue(ShadowToast.getTextOfLatestToast().contains("分享成功"))
            scenario.onActivity {
                assertEquals(MainActivity::class.java.name, shadowOf(it).nextStartedActivity.component!!.className)
            }
        }
    }
}
