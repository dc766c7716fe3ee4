package com.milelio.bdcamera.project

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.utils.ImageStoreUtils
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/** What the project tests share: stand-ins, fresh databases, waiting for async work. */
object ProjectTestSupport {
    fun setUp(context: Application) {
        StandIns.register()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        StandIns.closeDatabases()
    }

    fun tearDown() {
        StandIns.closeDatabases()
        AppApplication.APP_DEFAULT_PROJECT = "BDCamera"
        AppApplication.APP_DEFAULT_PROJECT_UID = ""
    }

    fun <T> await(read: suspend () -> T, done: (T) -> Boolean): T = runBlocking {
        var value = read()
        repeat(200) {
            if (done(value)) return@runBlocking value
            Thread.sleep(50)
            value = read()
        }
        throw AssertionError("still not done: $value")
    }

    fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = waitUntil(10_000) {
        onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }

    /** [await] for work the screens started: the test's clock and main looper keep running. */
    fun <T> ComposeTestRule.awaitUi(read: suspend () -> T, done: (T) -> Boolean): T {
        var value: Result<T>? = null
        waitUntil(10_000) { done(runBlocking { read() }.also { value = Result.success(it) }) }
        return value!!.getOrThrow()
    }

    fun ComposeTestRule.waitForNoText(text: String) = waitUntil(10_000) {
        onAllNodesWithText(text).fetchSemanticsNodes().isEmpty()
    }

    /** A JPEG in the project's photo folder, as the camera files it. */
    fun photo(context: Application, name: String, projectPath: String): Uri {
        val values = ImageStoreUtils.createContentValues(name, relativePath = ImageStoreUtils.getOutputDirectory(projectPath))
        val uri = context.contentResolver.insert(ImageStoreUtils.mediaStoreCollection, values)!!
        context.contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return uri
    }
}
