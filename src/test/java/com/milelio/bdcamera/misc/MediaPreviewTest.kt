/*
 * Tests MediaPreviewActivity and GalleryActivity against the MediaStore provider that setUp
 * registers. Every photo is inserted as a real JPEG row in its project's folder, and its
 * DATE_ADDED sets the newest-first order the screens show. The tests drive the screens through the
 * Screens helpers, then read the outcome back from the content resolver, ProjectRepository or the
 * activity result. The picker is chained by hand: the intent the preview starts for a result is
 * launched as its own scenario, waited on until it closes, and its result is given back to the
 * preview with receiveResult.
 */
package com.milelio.bdcamera.misc

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.ui.gallery.GalleryActivity
import com.milelio.bdcamera.ui.gallery.MediaPreviewActivity
import com.milelio.bdcamera.ui.gallery.SelectMode
import com.milelio.bdcamera.utils.ImageStoreUtils
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The preview of the default project's photos and the gallery picker. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaPreviewTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before fun setUp() {
        // The MediaStore provider must be registered before any row is inserted or queried.
        registerMediaAndCamera()
        shadowOf(context).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    }

    /** A JPEG filed as the camera files it: a row of the images collection under the project's folder. */
    private fun photo(name: String, added: Long, project: String = AppApplication.APP_DEFAULT_PROJECT): Uri {
        // The relative path comes from the project name, which decides which project's screens
        // list the photo.
        val values = ImageStoreUtils.createContentValues(name, relativePath = ImageStoreUtils.getOutputDirectory(project))
        // DATE_ADDED is set explicitly, so a larger value means a newer photo; 3000 sorts before
        // 1000.
        values.put(MediaStore.MediaColumns.DATE_ADDED, added)
        val uri = context.contentResolver.insert(ImageStoreUtils.mediaStoreCollection, values)!!
        context.contentResolver.openOutputStream(uri)!!.use {
            // A 40×30 bitmap is compressed into the row, so every photo has decodable content.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        return uri
    }

    /**
     * Counts the rows of the external files collection, covering the images of every project.
     */
    private fun rowCount(): Int = context.contentResolver
        .query(MediaStore.Files.getContentUri("external"), null, null, null, null)!!.use { it.count }

    /** What the camera's gallery button opens: the preview with no items of its own. */
    private fun openPreview(): ActivityScenario<MediaPreviewActivity> = ActivityScenario.launch(
        MediaPreviewActivity.newIntent(context).putExtra("medias", emptyArray<MediaItem>()).putExtra("current", 0)
    )

    /** The buttons and checkboxes of the gallery's items (inside its grid). */
    private fun itemControls(toggles: Boolean) = Screens.nodes().filter { node ->
        val isToggle = SemanticsProperties.ToggleableState in node.config
        // The item must accept clicks and have an ancestor that can scroll to an index (the grid);
        // when looking for buttons it must also carry the Button role.
        isToggle == toggles && SemanticsActions.OnClick in node.config &&
            generateSequence(node.parent) { it.parent }.any { SemanticsActions.ScrollToIndex in it.config } &&
            (toggles || node.config.getOrNull(SemanticsProperties.Role) == Role.Button)
    }

    /** Waits until the activity has closed itself. */
    private fun ActivityScenario<*>.waitDestroyed() = Screens.waitUntil {
        // Done once the scenario is destroyed or the activity is finishing; if onActivity throws
        // because the activity is gone, that also counts as done.
        state == Lifecycle.State.DESTROYED || runCatching { var finishing = false; onActivity { finishing = it.isFinishing }; finishing }.getOrDefault(true)
    }

    @Test fun defaultProjectPhotosPageThroughThePreviewAndOneIsDeleted() {
        photo("p1.jpg", 1000)
        val second = photo("p2.jpg", 2000)
        photo("p3.jpg", 3000)
        // The Other project's photo is the newest of all but must not appear in the default
        // project's preview.
        photo("other.jpg", 4000, project = "Other")
        val repository = ProjectRepository(context)
        // The data site points at p2 through imageUrl, so the preview can show its name and
        // deleting p2 must remove it too.
        runBlocking { repository.saveDataSite(DataSite("", AppApplication.APP_DEFAULT_PROJECT_UID, name = "测点二", imageUrl = second.toString())) }

        openPreview().use {
            // Newest first, and only the default project's folder
            Screens.waitFor("p3.jpg")
            // The pages run p3, p2, p1, so index 1 is p2.
            Screens.scrollTo(1)
            Screens.waitFor("测点二")              // the photo's data site names it
            assertTrue(Screens.has("p2.jpg"))

            Screens.click("删除")
            Screens.waitFor("删除此文件及其采集数据?")
            Screens.click("确定")
            // After the delete, p1 takes p2's place as the next page.
            Screens.waitFor("p1.jpg")

            // Four rows were inserted and one was deleted, which leaves 3.
            assertEquals(3, rowCount())
            // A query on the deleted row's own URI returns no rows.
            assertTrue(context.contentResolver.query(second, null, null, null, null)!!.use { it.count == 0 })
            assertNull(runBlocking { repository.getDataSiteByUri(second.toString()) })
        }
    }

    @Test fun removingAFileUriDeletesOnlyThatPhoto() = runBlocking<Unit> {
        // Both photos share the name a.jpg, and only their folders, P1 and P2, tell them apart.
        photo("a.jpg", 1000, project = "P1")
        photo("a.jpg", 2000, project = "P2")
        val file = File(Environment.getExternalStorageDirectory(), ImageStoreUtils.getOutputDirectory("P1") + "a.jpg")
        // The file URI maps to P1's path under external storage, so only P1's row is removed and
        // P2's row stays.
        assertEquals(1, LocalMediaRepositoryImpl(context).removeByUri(Uri.fromFile(file)))
        assertEquals(1, rowCount())
    }

    @Test fun anEmptyProjectSaysSoAndCloses() {
        photo("other.jpg", 4000, project = "Other")
        // With no photo in the default project the preview closes itself, and the toast is read
        // only after that.
        openPreview().waitDestroyed()
        assertEquals("没有图片", ShadowToast.getTextOfLatestToast())
    }

    @Test fun theImageListPicksAPhotoForThePreview() {
        val first = photo("p1.jpg", 1000)
        photo("p2.jpg", 2000)
        openPreview().use { preview ->
            Screens.waitFor("p2.jpg")
            Screens.click("查看图像列表")
            lateinit var request: Intent
            // The preview starts the gallery for a result, and the recorded request is reused to
            // launch the gallery and later to return its result.
            preview.onActivity { request = shadowOf(it).nextStartedActivityForResult.intent }
            assertEquals(SelectMode.SINGLE.ordinal, request.getIntExtra("selectModel", -1))

            val picked = ActivityScenario.launchActivityForResult<GalleryActivity>(request).use { gallery ->
                // One tap on an item's single-choice button returns it at once (newest first: p2, p1)
                Screens.waitUntil { itemControls(toggles = false).size == 2 }
                Screens.click(itemControls(toggles = false)[1])
                gallery.waitDestroyed()
                gallery.result
            }
            assertEquals(Activity.RESULT_OK, picked.resultCode)
            val uris = picked.resultData.getStringArrayExtra("com.milelio.bdcamera.ui.project.result")!!
            // The ids are compared because the returned URIs may come from another collection than
            // the one inserted into.
            assertEquals(listOf(idOf(first)), uris.map { idOf(Uri.parse(it)) })

            // Back in the preview the picked photo is shown
            preview.onActivity { shadowOf(it).receiveResult(request, Activity.RESULT_OK, picked.resultData) }
            Screens.waitFor("p1.jpg")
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
            Screens.waitUntil { itemControls(toggles = true).size == 3 }
            // The checkboxes run p3, p2, p1 in newest-first order.
            Screens.click(itemControls(toggles = true)[1])   // p2
            Screens.click(itemControls(toggles = true)[2])   // p1
            // The counter confirms both checks before the choice is confirmed.
            Screens.waitFor("已选择 2 项")
            Screens.click("确定")
            gallery.waitDestroyed()
            val uris = gallery.result.resultData.getStringArrayExtra("com.milelio.bdcamera.ui.project.result")!!
            // The URIs come back in the order the items were checked, p2 before p1.
            assertEquals(listOf(idOf(second), idOf(first)), uris.map { idOf(Uri.parse(it)) })
        }
    }

    /** The same row read through another collection has the same id. */
    private fun idOf(uri: Uri) = ContentUris.parseId(uri)
}
