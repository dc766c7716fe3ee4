package com.milelio.bdcamera.misc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.gallery.GalleryActivity
import com.milelio.bdcamera.ui.gallery.MediaPreviewActivity
import com.milelio.bdcamera.ui.gallery.SelectMode
import com.milelio.bdcamera.utils.ImageStoreUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Job 21: the preview of the default project's photos and the gallery picker. */
@RunWith(RobolectricTestRunner::class)
class MediaPreviewTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        StandIns.register()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    /** A JPEG filed as the camera files it: a row of the images collection under the project's folder. */
    private fun photo(name: String, added: Long, project: String = AppApplication.APP_DEFAULT_PROJECT): Uri {
        val values = ImageStoreUtils.createContentValues(name, relativePath = ImageStoreUtils.getOutputDirectory(project))
        values.put(MediaStore.MediaColumns.DATE_ADDED, added)
        val uri = context.contentResolver.insert(ImageStoreUtils.mediaStoreCollection, values)!!
        context.contentResolver.openOutputStream(uri)!!.use {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return uri
    }

    private fun rowCount(): Int = context.contentResolver
        .query(MediaStore.Files.getContentUri("external"), null, null, null, null)!!.use { it.count }

    private fun waitForText(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** What the camera's gallery button opens: the preview with no items of its own. */
    private fun openPreview(): ActivityScenario<MediaPreviewActivity> = ActivityScenario.launch(
        MediaPreviewActivity.newIntent(context).putExtra("medias", emptyArray<MediaItem>()).putExtra("current", 0)
    )

    @Test fun defaultProjectPhotosPageThroughThePreviewAndOneIsDeleted() {
        photo("p1.jpg", 1000)
        val second = photo("p2.jpg", 2000)
        photo("p3.jpg", 3000)
        photo("other.jpg", 4000, project = "Other")
        val repository = ProjectRepository(context)
        runBlocking { repository.saveDataSite(DataSite("", AppApplication.APP_DEFAULT_PROJECT_UID, name = "测点二", imageUrl = second.toString())) }

        openPreview().use {
            // Newest first, and only the default project's folder
            waitForText("p3.jpg")
            compose.onNode(hasScrollAction()).performTouchInput { swipeLeft() }
            waitForText("测点二")              // the photo's data site names it
            compose.onNodeWithText("p2.jpg").assertExists()

            compose.onNodeWithContentDescription("删除").performClick()
            compose.onNodeWithText("删除此文件及其采集数据?").assertExists()
            compose.onNodeWithText("确定").performClick()
            waitForText("p1.jpg")

            assertEquals(3, rowCount())
            assertTrue(context.contentResolver.query(second, null, null, null, null)!!.use { it.count == 0 })
            assertNull(runBlocking { repository.getDataSiteByUri(second.toString()) })
            compose.onNode(hasScrollAction()).performTouchInput { swipeLeft() }
            compose.onNodeWithText("other.jpg").assertDoesNotExist()
        }
    }

    @Test fun anEmptyProjectSaysSoAndCloses() {
        photo("other.jpg", 4000, project = "Other")
        val scenario = openPreview()
        compose.waitUntil(10_000) { scenario.state == Lifecycle.State.DESTROYED }
        assertEquals("没有图片", ShadowToast.getTextOfLatestToast())
    }

    @Test fun theImageListPicksAPhotoForThePreview() {
        val first = photo("p1.jpg", 1000)
        photo("p2.jpg", 2000)
        openPreview().use { preview ->
            waitForText("p2.jpg")
            compose.onNodeWithText("查看图像列表").performClick()
            lateinit var request: Intent
            preview.onActivity { request = shadowOf(it).nextStartedActivityForResult.intent }
            assertEquals(SelectMode.SINGLE.ordinal, request.getIntExtra("selectModel", -1))

            val picked = ActivityScenario.launchActivityForResult<GalleryActivity>(request).use { gallery ->
                waitForText("相册")
                // One tap on an item's single-choice button returns it at once (newest first: p2, p1)
                compose.waitUntil(10_000) { itemButtons().fetchSemanticsNodes().size == 2 }
                itemButtons()[1].performClick()
                compose.waitUntil(10_000) { gallery.state == Lifecycle.State.DESTROYED }
                gallery.result
            }
            assertEquals(Activity.RESULT_OK, picked.resultCode)
            val uris = picked.resultData.getStringArrayExtra("com.milelio.bdcamera.ui.project.result")!!
            assertEquals(1, uris.size)
            assertEquals(idOf(first), idOf(Uri.parse(uris[0])))

            // Back in the preview the picked photo is shown
            preview.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, picked.resultData) }
            waitForText("p1.jpg")
        }
    }

    @Test fun theGalleryReturnsEveryCheckedItem() {
        val first = photo("p1.jpg", 1000)
        val second = photo("p2.jpg", 2000)
        photo("p3.jpg", 3000)
        val request = Intent(context, GalleryActivity::class.java)
            .putExtra("projectName", AppApplication.APP_DEFAULT_PROJECT)
            .putExtra("selectModel", SelectMode.MULTIPLE.ordinal)
        ActivityScenario.launchActivityForResult<GalleryActivity>(request).use { gallery ->
            compose.waitUntil(10_000) { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().size == 3 }
            compose.onAllNodes(isToggleable())[1].performClick()   // p2
            compose.onAllNodes(isToggleable())[2].performClick()   // p1
            compose.onNodeWithText("已选择 2 项").assertExists()
            compose.onNodeWithContentDescription("确定").performClick()
            compose.waitUntil(10_000) { gallery.state == Lifecycle.State.DESTROYED }
            val uris = gallery.result.resultData.getStringArrayExtra("com.milelio.bdcamera.ui.project.result")!!
            assertArrayEquals(arrayOf(idOf(second), idOf(first)), uris.map { idOf(Uri.parse(it)) }.toTypedArray())
        }
    }

    /** The items' single-choice buttons (inside the scrolling grid). */
    private fun itemButtons() = compose.onAllNodes(
        SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnyAncestor(hasScrollAction())
    )

    /** The same row read through another collection has the same id. */
    private fun idOf(uri: Uri) = ContentUris.parseId(uri)
}
