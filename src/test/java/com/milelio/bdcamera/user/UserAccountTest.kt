/*
 * End-to-end tests of the account screens against the shared local server: register, log in, edit
 * the profile with an avatar, log out, delete the account, reset a forgotten password, send
 * feedback and load app info. Most tests first create the account with signUpOnServer. They then
 * drive UserMainActivity or AboutActivity through Compose text nodes and check the server's rows
 * or the view models. Server replies arrive on other threads, so the tests wait with waitForText
 * and waitFor, which poll in real time.
 */
package com.milelio.bdcamera.user

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.canhub.cropper.CropImage
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.ChannelInfo
import com.milelio.bdcamera.model.UserProfile
import com.milelio.bdcamera.ui.about.AboutActivity
import com.milelio.bdcamera.ui.user.ScreenType
import com.milelio.bdcamera.ui.user.UserMainActivity
import com.milelio.media.cropper.ImageCropperActivity
import java.io.File
import java.net.URL
import java.util.UUID
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: the user centre does not scroll, and its lower rows lie below the default one
@Config(qualifiers = "w411dp-h891dp")
class UserAccountTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val email = "u${UUID.randomUUID().toString().take(8)}@example.com"

    @Test
    fun registerWhileLoggedOutThenGoToLogin() {
        server
        launchUserMain(ScreenType.Register).use {
            compose.onNodeWithText("邮箱").performTextInput(email)
            compose.onNodeWithText("密码").performTextInput("secret1")
            compose.onNodeWithText("确认密码").performTextInput("secret1")
            compose.onNodeWithText("注册").performClick()
            compose.waitForText("成功，去登录")
            assertTrue(server.hasUser(email))
            compose.onNodeWithText("成功，去登录").performClick()
            // The login screen is recognised by its agreement checkbox text.
            compose.waitForText("我已阅读并同意")
        }
    }

    @Test
    fun logInShowsTheUserCentre_wrongPasswordIsRefused() {
        signUpOnServer(email, "secret1")
        launchUserMain(ScreenType.Center).use {
            compose.onNodeWithText("邮箱").performTextInput(email)
            compose.onNodeWithText("密码").performTextInput("wrong-password")
            compose.onNodeWithText("我已阅读并同意").performClick()
            compose.onNodeWithText("登录").performClick()
            compose.waitForText("用户名或密码错误")
            // performTextReplacement replaces the field's text; performTextInput would add to
            // "wrong-password" instead.
            compose.onNodeWithText("密码").performTextReplacement("secret1")
            compose.onNodeWithText("登录").performClick()
            compose.waitForText("登录邮箱")
            compose.onNodeWithText(email).assertExists()
        }
    }

    @Test
    fun modifyProfileSavesNameAndAvatarOnTheServer() {
        signUpOnServer(email, "secret1")
        launchUserMain(ScreenType.Login).use { scenario ->
            compose.logIn(email, "secret1")
            // Waits until the user view model holds the profile, so it has loaded before the edit
            // screen is opened.
            waitFor { profileOf(scenario) != null }
            compose.onNodeWithText("修改资料").performClick()
            compose.onNodeWithText("用户名称").performTextInput("张三丰")
            // The avatar comes back from the cropper as a cropped image file
            val cropped = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "cropped.png")
            // Writes an empty 512×512 PNG to the cache directory. The crop result delivered below
            // points at this file.
            cropped.outputStream().use { Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            compose.onNodeWithText("更换头像").performClick()
            scenario.onActivity {
                // Tapping "更换头像" starts ImageCropperActivity for a result, which Robolectric only
                // records. The test checks that intent and hands back RESULT_OK carrying a
                // CropImage.ActivityResult whose URI is the PNG above.
                val started = shadowOf(it).nextStartedActivityForResult
                assertEquals(ImageCropperActivity::class.java.name, started.intent.component!!.className)
                val result = CropImage.ActivityResult(null, Uri.fromFile(cropped), null, floatArrayOf(), null, 0, null, 1)
                shadowOf(it).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
            }
            compose.onNodeWithText("保存").performClick()
            compose.waitForText("修改成功")

            // single() fails if no row, or more than one, has this display name.
            val row = server.rows("UserProfile").single { it["displayName"]?.jsonPrimitive?.content == "张三丰" }
            val photo = row["photo"]!!.jsonPrimitive.content
            // The photo must be a public URL in this server's user-public-file bucket, and
            // fetching it must return bytes, so the avatar file was stored.
            assertTrue(photo, photo.startsWith("${server.url}/storage/v1/object/public/user-public-file/"))
            assertTrue(URL(photo).readBytes().isNotEmpty())
            compose.onNodeWithText("张三丰").assertExists()
        }
    }

    @Test
    fun logOutReturnsToLogin() {
        signUpOnServer(email, "secret1")
        launchUserMain(ScreenType.Login).use { scenario ->
            compose.logIn(email, "secret1")
            compose.onNodeWithText("退出登录").performClick()
            compose.waitForText("退出登录成功")
            compose.waitForText("我已阅读并同意")
            scenario.onActivity { assertNull(it.mainViewModel.currentUser.value) }
        }
    }

    @Test
    fun deleteAccountRemovesItFromTheServer() {
        signUpOnServer(email, "secret1")
        launchUserMain(ScreenType.Login).use { scenario ->
            compose.logIn(email, "secret1")
            compose.onNodeWithText("删除账号").performClick()
            // The confirm button opens after a 5 s countdown (one second per effect run)
            repeat(6) {
                compose.waitForIdle()
                compose.mainClock.advanceTimeBy(1_100)
            }
            compose.onNodeWithText("确定").performClick()
            compose.waitForText("我已阅读并同意")
            assertFalse(server.hasUser(email))
            scenario.onActivity { assertNull(it.mainViewModel.currentUser.value) }
        }
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCode() {
        signUpOnServer(email, "secret1")
        launchUserMain(ScreenType.Login).use {
            compose.onNodeWithText("忘记密码?").performClick()
            compose.onNodeWithText("邮箱").performTextInput(email)
            compose.onNodeWithText("发送验证码").performClick()
            compose.waitForText("验证码已发送到邮箱")
            // recoveryCode reads the code the server issued for this address, and !! fails the
            // test if there is none.
            compose.onNodeWithText("验证码").performTextInput(server.recoveryCode(email)!!)
            compose.onNodeWithText("新密码").performTextInput("secret2")
            compose.onNodeWithText("重置密码").performClick()
            compose.waitForText("登录邮箱")
        }
        // A fresh launch still finds the user signed in after the reset. Logging out and back in
        // with secret2 shows the new password took effect.
        launchUserMain(ScreenType.Login).use {
            compose.waitForText("退出登录")
            compose.onNodeWithText("退出登录").performClick()
            compose.waitForText("我已阅读并同意")
            compose.logIn(email, "secret2")
        }
    }

    @Test
    fun feedbackIsStoredOnTheServer() {
        signUpOnServer(email, "secret1")
        // Logs in and closes the user screen at once; the feedback screen then works with the
        // session that remains.
        launchUserMain(ScreenType.Login).use { compose.logIn(email, "secret1") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), AboutActivity::class.java).putExtra("ScreenType", 3)
        ActivityScenario.launch<AboutActivity>(intent).use {
            compose.onNodeWithText("反馈内容").performTextInput("拍照后水印位置不对")
            compose.onNodeWithText("提交").performClick()
            compose.waitForText("感谢您的反馈")
        }
        val row = server.rows("Feedback").single { it["content"]?.jsonPrimitive?.content == "拍照后水印位置不对" }
        assertEquals(email, row["email"]!!.jsonPrimitive.content)
        // The row must carry the signed-in user's email and a non-empty user_id, so the feedback
        // is tied to that session.
        assertTrue(row["user_id"]!!.jsonPrimitive.content.isNotEmpty())
    }

    @Test
    fun appInfoIsReadFromTheServer() {
        server
        launchUserMain(ScreenType.Login).use { scenario ->
            scenario.onActivity { it.mainViewModel.loadAppInfo() }
            // appInfo is read through the class, not an instance, and is polled until the server's
            // share URL appears. loadAppInfo itself was called on the main thread through
            // onActivity.
            waitFor { MainViewModel.appInfo.shareUrl == "https://www.share-site.example/bdcamera" }
            assertEquals(listOf(ChannelInfo("honor", 102, true)), MainViewModel.appInfo.channels)
        }
    }

    /**
     * onActivity runs its block on the main thread before returning, so profile is set by then.
     * null means the profile has not loaded yet.
     */
    private fun profileOf(scenario: ActivityScenario<UserMainActivity>): UserProfile? {
        var profile: UserProfile? = null
        scenario.onActivity { profile = it.userViewModel.userProfile.value }
        return profile
    }
}
