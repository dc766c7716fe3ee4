package com.milelio.bdcamera.user

import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.ui.user.ScreenType
import com.milelio.bdcamera.ui.user.UserMainActivity
import com.milelio.stubs.server.LocalServer
import java.net.HttpURLConnection
import java.net.URL

/** The local supabase stand-in, started once for the run. */
val server: LocalServer get() = LocalServer.shared()

/** Makes an account on the server, as a sign-up from another device would. */
fun signUpOnServer(email: String, password: String) {
    val connection = URL("${server.url}/auth/v1/signup").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    connection.outputStream.use { it.write("""{"email":"$email","password":"$password"}""".toByteArray()) }
    check(connection.responseCode == 200) { "sign-up failed: ${connection.responseCode}" }
}

fun launchUserMain(screenType: ScreenType): ActivityScenario<UserMainActivity> =
    ActivityScenario.launch(
        Intent(ApplicationProvider.getApplicationContext(), UserMainActivity::class.java)
            .putExtra("screenType", screenType.ordinal)
    )

/** Waits (in real time, as the server answers on other threads) until [text] is on screen. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 20_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (onAllNodesWithText(text, substring).fetchSemanticsNodes().isEmpty()) {
        check(System.currentTimeMillis() < end) { "'$text' never appeared" }
        Thread.sleep(20)
        waitForIdle()
    }
}

fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition never met" }
        Thread.sleep(20)
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
    }
}

/** Signs in through the login screen and waits for the user centre. */
fun ComposeTestRule.logIn(email: String, password: String) {
    onNodeWithText("邮箱").performTextInput(email)
    onNodeWithText("密码").performTextInput(password)
    onNodeWithText("我已阅读并同意").performClick()
    onNodeWithText("登录").performClick()
    waitForText("登录邮箱")
}
