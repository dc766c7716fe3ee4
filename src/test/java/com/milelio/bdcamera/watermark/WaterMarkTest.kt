package com.milelio.bdcamera.watermark

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import com.canhub.cropper.CropImage
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.data.repository.WaterChartletRepositoryLocal
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryLocalImpl
import com.milelio.bdcamera.data.repository.WaterTextRepositoryLocal
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.camera.CameraFragment
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.ui.watermark.WaterMarkFragment
import com.milelio.bdcamera.ui.watermark.WaterMarkViewModel
import com.milelio.stubs.server.LocalServer
import com.milelio.utils.getFileProviderUri
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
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
import org.robolectric.annotation.GraphicsMode

/** The watermark screen as the camera's watermark button opens it. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class WaterMarkTest {
    // The screens' coroutines run on the main thread, as on Android, and not on the thread that
    // ended their background work: the composition's dispatcher queues them, and each wait for
    // idle (Espresso's, which the compose rule calls) runs those that are due.
    private val effects = StandardTestDispatcher()
    /**
     * Never reports busy, so an idle wait never blocks on it; each poll of it is what runs the
     * coroutines due on the effects scheduler.
     */
    private val effectsDue = object : IdlingResource {
        override fun getName() = "screen coroutines"
        override fun isIdleNow() = true.also { effects.scheduler.runCurrent() }
        // No callback is kept: isIdleNow never returns false, so there is no busy-to-idle change
        // to report.
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }
    /**
     * An empty rule: the activity comes from ActivityScenario in start, and the rule only gets the
     * effects dispatcher for its compositions.
     */
    @get:Rule val compose = createEmptyComposeRule(effectContext = effects)
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Assigned in start; every helper that reads the activity, its fragments or its view models
     * goes through it, so they only work between start and stop.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * All resets run before the launch, so the activity opens on this test's databases, files
     * folder, server files, permissions and preferences.
     */
    @Before fun start() {
        IdlingRegistry.getInstance().register(effectsDue)
        StandIns.closeDatabases()
        // FileProvider keeps the files folder of the test that first used it.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as HashMap<*, *>).clear() }
        StandIns.register()
        // The chartlet host serves this test's chartlets.json and images.
        LocalServer.shared().filesDir = File(javaClass.getResource("/watermark/files")!!.toURI())
        shadowOf(context).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // commit writes synchronously, so the activity launched next already reads PROTOCOL as
        // true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PROTOCOL", true).commit()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Setup waits until the camera is the primary navigation destination, then for the seeded
        // rows; the text test counts stored rows against the seeded list, so it relies on this
        // order.
        await { fragment() is CameraFragment }
        StandIns.awaitSeeds(context)
    }

    @After fun stop() {
        IdlingRegistry.getInstance().unregister(effectsDue)
        // The scenario is closed before the databases, so the activity stops using them first.
        scenario.close()
        StandIns.closeDatabases()
    }

    @Test fun pickAndEditTemplateShowsItsTextInTheCameraOverlay() {
        useTemplate("现场记录")
        // single throws unless the used list holds exactly one WATER_MARK entry, so this also
        // checks that picking did not add a second one.
        assertEquals("现场记录", mainModel().userUsedList.value.single { it.useType == UseType.WATER_MARK }.waterMark!!.waterMark.name)

        // Now in "我的": edit it, add a text item, hide one, rename it in the settings panel.
        openWaterMarkScreen()
        compose.onNodeWithContentDescription("编辑").performClick()
        compose.onNodeWithContentDescription("添加").performClick()   // the item panel opens once the item is stored
        awaitNode(hasSetTextAction() and hasText("水印内容"))
        compose.onNode(hasSetTextAction() and hasText("水印内容")).performTextReplacement("巡检路线A")
        compose.onNodeWithContentDescription("保存").performClick()
        compose.onNodeWithContentDescription("Back").performClick()
        awaitNode(hasText("文本:巡检路线A"))
        // Clicks the first toggleable node in the tree; the final assertion expects this to have
        // hidden the item named 纬度.
        compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.ToggleableState))[0].performClick()
        compose.onNodeWithText("样式").performClick()
        compose.onNode(hasSetTextAction() and hasText("水印名称")).performTextReplacement("现场记录-A")
        // Index 1 is the second clickable sibling of the header title; first the settings panel is
        // confirmed, then the items panel's Done.
        headerButtons(" 水印设置")[1].performClick()
        headerButtons(" 水印项")[1].performClick()   // Done
        // The edit panel's visibility lives in the camera view model owned by the watermark
        // fragment, so it is read through that fragment.
        await { !cameraModelOf(waterMarkFragment()!!).isShowWaterMarkEditPanel.value }
        compose.onNodeWithContentDescription("finish").performClick()
        await { fragment() is CameraFragment && overlayTexts().any { it.contains("巡检路线A") } }

        // Read straight from the repository; single requires exactly one stored watermark.
        val stored = runBlocking { WaterMarkRepositoryLocalImpl(context).loadWaterMarkList(context, "") }.single()
        assertEquals("现场记录-A", stored.waterMark.name)
        assertTrue(stored.waterMark.imageUrl.startsWith("content://"))   // Done rendered its preview
        assertEquals(1, stored.extendsList.count { it.text == "巡检路线A" })
        assertFalse(stored.extendsList.first { it.name == "纬度" }.isVisible)
    }

    @Test fun waterTextIsSavedEditedShownAndDeleted() {
        // The database starts with the seeded texts; the test's own are those it adds.
        await { texts().size == WaterMarkDataSource.waterTextList.size }
        val seeded = texts().map { it.uid }
        // The seeded texts' cards load their preview pictures from saveUrl.
        texts().forEach { assertTrue(it.saveUrl, it.saveUrl.startsWith("file:///android_asset/")); context.assets.open(it.saveUrl.substringAfter("android_asset/")).close() }
        fun added() = texts().filter { it.uid !in seeded }
        openWaterMarkScreen()
        compose.onNodeWithText("文字").performClick()
        // The + button is the Button-role node nearest the bottom-right corner.
        clickBottomEndButton()   // +
        compose.onNode(hasSetTextAction() and hasText("输入文本")).performTextReplacement("现场巡检")
        compose.onNodeWithText("重复").performClick()
        // Sliders are told apart by their exact ranges: 2..100 is the font size (asserted as 30),
        // 0..360 the rotation.
        slider(2f..100f).performSemanticsAction(SemanticsActions.SetProgress) { it(30f) }
        slider(0f..360f).performSemanticsAction(SemanticsActions.SetProgress) { it(45f) }
        compose.onNodeWithContentDescription("Main screen").performClick()   // save
        await { added().singleOrNull()?.text == "现场巡检" && !waterModel().isShowWaterTextEditPanel.value }
        with(added().single()) {
            assertTrue(repeat)
            assertEquals(30, fontSize)
            // The slider snaps to steps, so 45 is accepted anywhere from 40 to 50.
            assertTrue(rotation in 40..50)   // the slider's nearest step
        }

        // Index 1 is the second small button from the left, i.e. Edit.
        smallButtonsOnSelectedCard()[1].performClick()   // Edit
        compose.onNode(hasSetTextAction() and hasText("输入文本")).performTextReplacement("现场巡检-2")
        compose.onNodeWithContentDescription("Main screen").performClick()
        await { added().singleOrNull()?.text == "现场巡检-2" && !waterModel().isShowWaterTextEditPanel.value }

        compose.onNodeWithContentDescription("finish").performClick()
        await { fragment() is CameraFragment }
        awaitNode(hasText("现场巡检-2"))   // the camera's text overlay

        openWaterMarkScreen()
        compose.onNodeWithText("文字").performClick()
        await { compose.onAllNodesWithText("现场巡检-2").fetchSemanticsNodes().isNotEmpty() }
        // After reopening, the card may not be selected yet; with no small buttons shown, clicking
        // its text selects it so its buttons appear.
        if (smallButtonsOnSelectedCard().isEmpty()) compose.onAllNodesWithText("现场巡检-2")[0].performClick()
        smallButtonsOnSelectedCard()[1].performClick()
        // The panel's "重置样式" button carries the description "Delete" too.
        compose.onNode(hasContentDescription("Delete") and !hasText("重置样式")).performClick()
        // Deletion is complete only once no added row remains and the count is back to the seeded
        // size.
        await { added().isEmpty() && texts().size == seeded.size }
    }

    @Test fun croppedStickerIsSavedEditedAndDeleted() {
        openWaterMarkScreen()
        compose.onNodeWithText("贴纸").performClick()
        compose.onAllNodesWithContentDescription("Extended floating action button.")[0].performClick()
        // The expanded button's two "+" (its text slot hides them from the merged tree).
        compose.onAllNodes(hasClickAction() and hasAnyChild(hasContentDescription("Extended floating action button.")), useUnmergedTree = true)[1]
            .performClick()
        // The cropper answers with the image it wrote.
        val cropped = File(context.filesDir, "waterChartlet_cropped.png")
        // The cropper's output file is written before the answer, so the returned uri points at a
        // real 40×20 PNG.
        cropped.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val croppedUri = getFileProviderUri(context, cropped)
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals("com.milelio.media.cropper.ImageCropperActivity", request.intent.component!!.className)
            // The result's rectangles match the 40×20 bitmap, and the same uri stands for both the
            // original and the cropped image.
            val result = CropImage.ActivityResult(croppedUri, croppedUri, null, FloatArray(8), Rect(0, 0, 40, 20), 0, Rect(0, 0, 40, 20), 1)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result))
        }
        await { chartlets().size == 1 }
        // The app stores the uri it received from the cropper unchanged.
        assertEquals(croppedUri.toString(), chartlets().single().imageUrl)

        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText(chartlets().single().name).performClick()
        // Index 1 is the second extended button, Edit.
        compose.onAllNodesWithContentDescription("Extended floating action button.")[1].performClick()   // Edit
        compose.onNode(hasSetTextAction() and hasText("名称")).performTextReplacement("公司Logo")
        compose.onNodeWithContentDescription("保存").performClick()
        await { chartlets().singleOrNull()?.name == "公司Logo" }

        compose.onNodeWithContentDescription("删除").performClick()
        compose.onNodeWithText("确定").performClick()
        await { chartlets().isEmpty() }
        // Deleting the sticker must also delete its image file.
        assertFalse(cropped.exists())
    }

    @Test fun remoteStickerListLoadsFromTheServer() {
        openWaterMarkScreen()
        compose.onNodeWithText("贴纸").performClick()
        // Exactly three remote stickers are expected from the chartlets.json that setup pointed
        // the server at.
        await { waterModel().waterChartletRemoteList.value.size == 3 }
        compose.onNodeWithText("蓝色标志").assertExists()
        compose.onNodeWithText("红色标志").assertExists()
        compose.onNodeWithText("功能码").performClick()
        compose.onNodeWithText("现场二维码").assertExists()
    }

    @Test fun sharedTemplateZipImportsIntoAFreshDatabase() {
        useTemplate("现场记录")
        openWaterMarkScreen()
        // A preview image for the zip, and a name that is no file name.
        compose.onNodeWithContentDescription("编辑").performClick()
        compose.onNodeWithText("样式").performClick()
        // The new name holds a slash and a line break, so it cannot serve as a file name; the
        // import must bring it back unchanged.
        compose.onNode(hasSetTextAction() and hasText("水印名称")).performTextReplacement("巡检/日报\n二")
        headerButtons(" 水印设置")[1].performClick()
        headerButtons(" 水印项")[1].performClick()
        await { waterModel().waterMarkLocalList.value.single().waterMark.imageUrl.startsWith("content://") }

        compose.onNodeWithContentDescription("分享").performClick()
        val zip = File(context.cacheDir, "shared.zip")
        // Returns false until the chooser has been started; then the inner intent's EXTRA_STREAM
        // is copied into the cache folder.
        await {
            val chooser = shadowOf(context).nextStartedActivity ?: return@await false
            val uri = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
            context.contentResolver.openInputStream(uri)!!.use { input -> zip.outputStream().use { input.copyTo(it) } }
            true
        }
        // Entry names are read in zip order, so entries[0] is the first file written.
        val entries = ZipInputStream(zip.inputStream()).use { z -> generateSequence { z.nextEntry?.name }.toList() }
        assertEquals("Water.json", entries[0])
        assertTrue(entries.any { it.endsWith(".png") })

        // A fresh database and files folder, then the import button with the zip.
        StandIns.closeDatabases()
        context.deleteDatabase("bdcamera.db")
        context.filesDir.listFiles()!!.forEach { it.deleteRecursively() }
        // The expanded button's text is left out of the merged tree.
        compose.onNodeWithText("导入水印", useUnmergedTree = true).performClick()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(zip)))
        }
        // Waits for any row, then loads again so single can check that exactly one was imported.
        await { runBlocking { WaterMarkRepositoryLocalImpl(context).loadWaterMarkList(context, "") }.isNotEmpty() }
        val imported = runBlocking { WaterMarkRepositoryLocalImpl(context).loadWaterMarkList(context, "") }.single()
        assertEquals("巡检/日报\n二", imported.waterMark.name)
        // The image must sit in files/images under the uri's last path segment, without any query
        // string.
        val image = File(context.filesDir, "images/" + imported.waterMark.imageUrl.substringAfterLast("/").substringBefore("?"))
        assertTrue(image.isFile)
        // Equality with the FileProvider uri of that file shows the import rewrote imageUrl for
        // the new files folder.
        assertEquals(getFileProviderUri(context, image).toString(), imported.waterMark.imageUrl)
    }

    /** Opens the screen, picks a "通用" template and confirms it, which returns to the camera. */
    private fun useTemplate(name: String) {
        openWaterMarkScreen()
        await { waterModel().waterMarkRemoteList.value.isNotEmpty() }
        val grids = compose.onAllNodes(hasScrollToIndexAction())
        val nodes = grids.fetchSemanticsNodes()
        // The tallest node that can scroll to an index is taken as the template grid; e.g. a 48px
        // tab row loses to an 800px grid. It is scrolled until a node with the name is composed.
        grids[nodes.indices.maxBy { nodes[it].boundsInWindow.height }].performScrollToNode(hasText(name))
        compose.onNodeWithText(name).performClick()
        compose.onNodeWithContentDescription("finish").performClick()
        // Confirming returns to the camera; both the fragment and the used list must have caught
        // up.
        await { fragment() is CameraFragment && mainModel().userUsedList.value.any { it.useType == UseType.WATER_MARK } }
        await { overlayTexts().isNotEmpty() }
    }

    private fun openWaterMarkScreen() {
        // The bottom bar's right-hand image button (the gallery thumbnail is the left one).
        val buttons = compose.onAllNodes(hasClickAction() and hasContentDescription(""))
        val nodes = buttons.fetchSemanticsNodes()
        buttons[nodes.indices.maxBy { nodes[it].boundsInWindow.left }].performClick()
        await { fragment() is WaterMarkFragment }
        // The screen's model has loaded its lists once it has chosen a category.
        await { waterModel().selectedWaterMarkCategory.value != null }
        // The camera's preview frame is the screen's background; the stand-in camera draws none.
        scenario.onActivity { if (mainModel().previewBG.value == null) mainModel().previewBG.value = Bitmap.createBitmap(360, 480, Bitmap.Config.ARGB_8888) }
        compose.waitForIdle()
    }

    /**
     * Clickable nodes beside a node whose text equals the title exactly, leading space included.
     */
    private fun headerButtons(title: String) = compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title)))

    private fun slider(range: ClosedFloatingPointRange<Float>) =
        compose.onNode(SemanticsMatcher("slider $range") { it.config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)?.range == range })

    /** The card's action buttons (32dp, no label) of the selected card, left to right. */
    private fun smallButtonsOnSelectedCard(): List<SemanticsNodeInteraction> {
        val all = compose.onAllNodes(hasClickAction())
        return all.fetchSemanticsNodes().withIndex()
            .filter { (_, n) -> n.boundsInWindow.width < 40 * n.layoutInfo.density.density && n.config.getOrNull(SemanticsProperties.Text) == null }
            .sortedBy { it.value.boundsInWindow.left }.map { all[it.index] }
    }

    private fun clickBottomEndButton() {
        val all = compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
        val nodes: List<SemanticsNode> = all.fetchSemanticsNodes()
        // The node with the largest bottom+right sum is nearest the bottom-right corner; e.g.
        // bottom 700, right 400 (1100) beats bottom 800, right 200 (1000).
        all[nodes.indices.maxBy { nodes[it].boundsInWindow.bottom + nodes[it].boundsInWindow.right }].performClick()
    }

    /**
     * Both read the database on the test thread, blocking until loaded, without going through any
     * view model.
     */
    private fun texts() = runBlocking { WaterTextRepositoryLocal(context).loadWaterTextList() }
    private fun chartlets() = runBlocking { WaterChartletRepositoryLocal(context).loadWaterChartletList() }

    /** The texts of the camera's watermark overlay. */
    private fun overlayTexts(): List<String> {
        val camera = fragment() as? CameraFragment ?: return emptyList()
        // Without a camera fragment or a watermark view the list is empty, so callers can poll it
        // at any time.
        val view = cameraModelOf(camera).waterMarkView.value ?: return emptyList()
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent still counts.
        fun walk(v: View): List<String> = when (v) {
            is TextView -> if (v.visibility == View.VISIBLE) listOf(v.text.toString()) else emptyList()
            is ViewGroup -> (0 until v.childCount).flatMap { walk(v.getChildAt(it)) }
            else -> emptyList()
        }
        return walk(view)
    }

    /**
     * onActivity runs its block on the main thread before returning, so found is set by the time
     * it is read.
     */
    private fun fragment(): Fragment? {
        var found: Fragment? = null
        scenario.onActivity { a ->
            found = a.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
                ?.childFragmentManager?.primaryNavigationFragment
        }
        return found
    }

    private fun waterMarkFragment() = fragment() as? WaterMarkFragment
    /**
     * Throws if the watermark screen is not the current destination.
     */
    private fun waterModel() = ViewModelProvider(waterMarkFragment()!!)[WaterMarkViewModel::class.java]
    private fun cameraModelOf(f: Fragment) = ViewModelProvider(f)[CameraViewModel::class.java]

    private fun mainModel(): MainViewModel {
        // lateinit is safe here only because onActivity runs the block before returning.
        lateinit var model: MainViewModel
        scenario.onActivity { model = ViewModelProvider(it)[MainViewModel::class.java] }
        return model
    }

    private fun awaitNode(matcher: SemanticsMatcher) = await { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Runs the main looper (with its clock) and waits for background work until the condition holds. */
    private fun await(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // idleFor moves the looper clock by 50ms and runs what is due; the frame advance and
            // waitForIdle then let Compose and the effects resource catch up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeByFrame()
            compose.waitForIdle()
            if (condition()) return
            // The condition is checked before the deadline, so one met on the last pass still
            // passes; the 20ms real sleep gives background threads time.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            Thread.sleep(20)
        }
    }
}
