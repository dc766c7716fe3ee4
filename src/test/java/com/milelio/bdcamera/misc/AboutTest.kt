/*
 * Opens each about screen from the main activity's drawer and checks what it offers. The intents
 * started by the drawer clicks are collected through shadowOf and then relaunched one by one to
 * check each screen's text. The coffee screen's save button must write the payment image into
 * MediaStore, and the more-info screen must show the version dialog and open the user agreement in
 * WebViewActivity. The tests pass ScreenType 0 for the screen with the coffee row, 1 for the
 * screen that saves the image and 2 for the app-info screen.
 */
package com.milelio.bdcamera.misc

import android.app.Application
import android.content.Intent
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.BuildConfig
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.about.AboutActivity
import com.milelio.bdcamera.ui.webview.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The about screens the drawer opens (on a phone's screen: the drawer's about row lies below Robolectric's default 470dp). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AboutTest {
    /**
     * Activities are launched through ActivityScenario; the rule only finds and clicks their
     * nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        StandIns.register()
        // commit() stores PROTOCOL before any activity starts and reads the preferences.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PROTOCOL", true).commit()
    }

    private fun aboutScreen(type: Int): ActivityScenario<AboutActivity> =
        ActivityScenario.launch(Intent(context, AboutActivity::class.java).putExtra("ScreenType", type))

    @Test fun eachAboutScreenOpensFromTheDrawer() {
        val started = mutableListOf<Intent>()
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            for (item in listOf("我的故事", "请我喝咖啡", "更多信息")) {
                // The drawer is opened through MainViewModel before each item, so every item is
                // clicked from an open drawer.
                main.onActivity { ViewModelProvider(it)[MainViewModel::class.java].openDrawer() }
                compose.onNodeWithText(item).performClick()
                // The click must be fully processed before the started intent is read.
                compose.waitForIdle()
                // nextStartedActivity removes the intent it returns, so each pass collects exactly
                // the intent its own click started.
                main.onActivity { started += shadowOf(it).nextStartedActivity }
            }
        }
        // The expected texts follow the same order as the drawer items.
        val shown = listOf(context.getString(R.string.about_story), "保存二维码", "应用信息")
        // zip pairs each collected intent with its expected text in click order.
        started.zip(shown).forEach { (intent, text) ->
            assertEquals(AboutActivity::class.java.name, intent.component?.className)
            ActivityScenario.launch<AboutActivity>(intent).use { compose.onNodeWithText(text).assertExists() }
        }
        // The story's coffee row switches to the coffee screen in place
        aboutScreen(0).use {
            // The same scenario now shows the coffee screen's save button, with no new activity
            // started.
            compose.onNodeWithText(context.getString(R.string.coffee_supporting_text)).performClick()
            compose.onNodeWithText("保存二维码").assertExists()
        }
    }

    @Test fun coffeeSavesThePayImageToTheGallery() {
        aboutScreen(1).use {
            compose.onNodeWithText("保存二维码").performClick()
            // The toast confirms the save before the row is looked up.
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        }
        // Column 0 is the id and column 1 the relative path, which is how getLong(0) and
        // getString(1) read them below.
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.RELATIVE_PATH)
        context.contentResolver.query(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), projection,
            "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf("bdcamera_wx_pay.jpg"), null
        )!!.use { row ->
            assertEquals(1, row.count)
            row.moveToFirst()
            // The image must sit under the top-level Pictures folder.
            assertEquals("Pictures/", row.getString(1))
            // The row's id turns the collection URI into a URI for this one image.
            val uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY, row.getLong(0))
            val saved = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            val original = BitmapFactory.decodeResource(context.resources, R.drawable.wx_pay)
            // Matching width and height show that the whole drawable was written, not a resized
            // copy.
            assertEquals(original.width, saved.width)
            assertEquals(original.height, saved.height)
        }
    }

    @Test fun moreShowsTheVersionAndOpensTheAgreement() {
        aboutScreen(2).use { scenario ->
            compose.onNodeWithText("应用信息").performClick()
            // The dialog must show the exact version name and code of this build.
            compose.onNodeWithText("版本 ${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})").assertExists()
            // Closing the dialog clears the way to the list below it.
            compose.onNodeWithText("确定").performClick()
            // The agreements card sits below the list's first screen
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("用户协议"))
            compose.onNodeWithText("用户协议").performClick()
            // nextStartedActivity is read on the activity's own thread through onActivity.
            scenario.onActivity {
                val web = shadowOf(it).nextStartedActivity
                assertEquals(WebViewActivity::class.java.name, web.component?.className)
                // The agreement URL is built from the build's SERVER_URL.
                assertEquals("${BuildConfig.SERVER_URL}/public/user_license.html", web.getStringExtra("url"))
            }
        }
        // The page opens under its title
        ActivityScenario.launch<WebViewActivity>(
            Intent(context, WebViewActivity::class.java).putExtra("url", "${BuildConfig.SERVER_URL}/public/user_license.html").putExtra("title", "用户协议")
        ).use { web ->
            compose.onNodeWithText("用户协议").assertExists()
            // The WebView is found by walking the window's views, and its shadow reports the URL
            // it was last asked to load.
            web.onActivity {
                assertEquals("${BuildConfig.SERVER_URL}/public/user_license.html", shadowOf(it.window.decorView.findWebView()!!).lastLoadedUrl)
            }
        }
    }
}

/**
 * Searches depth-first in child order and returns the first WebView it finds, or null when none
 * exists under this view.
 */
private fun View.findWebView(): WebView? = when (this) {
    is WebView -> this
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
    else -> null
}
