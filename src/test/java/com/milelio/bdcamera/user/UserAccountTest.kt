package com.milelio.bdcamera.user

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
import com.milelio.bdcamera.model.UserProfile
import com.milelio.bdcamera.ui.about.AboutActivity
import com.milelio.bdcamera.ui.user.ScreenType
import com.milelio.bdcamera.ui.user.UserMainActivity
import java.io.File
import java.net.URL
import java.util.UUID
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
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
            compose.onNodeWithText("密码").performTextReplacement("secret1")
            compose.onNodeWithText("登录").performClick()
            compose.waitForText(email)
            compose.onNodeWithText("退出登录").assertExists()
        }
    }

    @Test
    fun modifyProfileSavesNameAndAvatarOnTheServer() {
        signUpOnServer(email, "secret1")
        launchUserMain(ScreenType.Login).use { scenario ->
            compose.logIn(email, "secret1")
            waitFor { profileOf(scenario) != null }
            compose.onNodeWithText("修改资料").performClick()
            compose.onNodeWithText("用户名称").performTextInput("张三丰")
            // What the cropper's result handler leaves in the profile: a scaled PNG in the cache
            val png = File(ApplicationProvider.getApplicationContext<android.app.Application>().cacheDir, "scaled_test.png")
            png.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            scenario.onActivity {
                val profile = it.userViewModel.userProfile
                profile.value = profile.value!!.copy(photo = Uri.fromFile(png).toString())
            }
            compose.onNodeWithText("保存").performClick()
            compose.waitForText("修改成功")

            val row = server.rows("UserProfile").single { it["displayName"]?.jsonPrimitive?.content == "张三丰" }
            val photo = row["photo"]!!.jsonPrimitive.content
            assertTrue(photo, photo.startsWith("${server.url}/storage/v1/object/public/user-public-file/"))
            assertTrue(URL(photo).readBytes().contentEquals(png.readBytes()))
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
            // The confirm button opens after a 5 s countdown
            compose.mainClock.advanceTimeBy(6_000)
            compose.onNodeWithText("确定").performClick()
            waitFor { !server.hasUser(email) }
            compose.waitForText("我已阅读并同意")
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
            compose.onNodeWithText("验证码").performTextInput(server.recoveryCode(email)!!)
            compose.onNodeWithText("新密码").performTextInput("secret2")
            compose.onNodeWithText("重置密码").performClick()
            compose.waitForText("登录邮箱")
        }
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
        launchUserMain(ScreenType.Login).use { compose.logIn(email, "secret1") }
        val intent = Intent(ApplicationProvider.getApplicationContext(), AboutActivity::class.java).putExtra("ScreenType", 3)
        ActivityScenario.launch<AboutActivity>(intent).use {
            compose.onNodeWithText("反馈内容").performTextInput("拍照后水印位置不对")
            compose.onNodeWithText("提交").performClick()
            compose.waitForText("感谢您的反馈")
        }
        val row = server.rows("Feedback").single { it["content"]?.jsonPrimitive?.content == "拍照后水印位置不对" }
        assertEquals(email, row["email"]!!.jsonPrimitive.content)
        assertTrue(row["user_id"]!!.jsonPrimitive.content.isNotEmpty())
    }

    private fun profileOf(scenario: ActivityScenario<UserMainActivity>): UserProfile? {
        var profile: UserProfile? = null
        scenario.onActivity { profile = it.userViewModel.userProfile.value }
        return profile
    }
}
