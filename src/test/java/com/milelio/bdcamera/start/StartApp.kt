package com.milelio.bdcamera.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.milelio.bdcamera.MainActivity
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): runs AppApplication and the launcher MainActivity under Robolectric with
 * the stand-ins, prints the text of the screen that shows and writes a picture of it to
 * target/start-screen.png. Not a test: surefire runs it only when asked by name (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        StandIns.register()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitForIdle()
            println(compose.onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE))
            scenario.onActivity { activity ->
                // Every window of the app (the activity and its dialogs), drawn in order into one picture.
                val roots: List<View> = WindowManagerGlobal.getInstance().windowViews
                val main = activity.window.decorView
                val bitmap = Bitmap.createBitmap(main.width, main.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap).apply { drawColor(Color.WHITE) }
                roots.filter { it.isShown }.forEach { view ->
                    val location = IntArray(2).also { view.getLocationOnScreen(it) }
                    canvas.save(); canvas.translate(location[0].toFloat(), location[1].toFloat())
                    if (view !== main) canvas.drawColor(0x55000000)
                    view.draw(canvas); canvas.restore()
                }
                File("target").mkdirs()
                File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screen written to target/start-screen.png")
            }
        }
    }
}
