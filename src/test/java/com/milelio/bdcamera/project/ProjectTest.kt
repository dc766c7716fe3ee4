/*
 * Drives MainActivity's project screens on a tall phone screen and checks each UI step against
 * ProjectRepository. The first test walks the drawer's project management list through create,
 * edit, make-default and delete. The other two seed project 测区B with three sites and navigate
 * straight to ProjectFragment to search, filter, delete and edit them. With effects on a
 * StandardTestDispatcher, the results of a click are awaited through ProjectTestSupport's
 * waitForText, waitForNoText, await and awaitUi rather than assumed done. The lateinit project is
 * set only by seedSites, so openSites and site() must come after it.
 */
package com.milelio.bdcamera.project

import android.app.Application
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.percentOffset
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.project.ProjectTestSupport.await
import com.milelio.bdcamera.project.ProjectTestSupport.awaitUi
import com.milelio.bdcamera.project.ProjectTestSupport.waitForNoText
import com.milelio.bdcamera.project.ProjectTestSupport.waitForText
import com.milelio.bdcamera.ui.gallery.MediaPreviewActivity
import com.milelio.bdcamera.utils.ImageStoreUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The projects and their data sites, on the screens the drawer and the camera open. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen: the site view's forms lie below Robolectric's default 470 dp.
@Config(qualifiers = "w412dp-h915dp")
class ProjectTest {
    // Effects resume on the test's main thread, as on a device.
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())
    /**
     * The application context shared by the repository, preferences and the photo helper.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Every assertion reads through this repository rather than through the screens.
     */
    private val repository = ProjectRepository(context)

    @Before fun setUp() {
        ProjectTestSupport.setUp(context)
        // PROTOCOL is stored before MainActivity is launched.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PROTOCOL", true).commit()
        // The database seeds the default project when it is first opened.
        await({ repository.loadProjectList() }) { it.isNotEmpty() }
    }

    @After fun tearDown() = ProjectTestSupport.tearDown()

    /**
     * Matches by name rather than uid, so a count above one means a duplicate was saved.
     */
    private fun projectNamed(name: String) = runBlocking { repository.loadProjectList() }.filter { it.name == name }

    /** The ⋮ menu of the card showing [name]. */
    private fun openMenuOf(name: String) =
        compose.onNode(hasContentDescription("More") and hasClickAction() and hasAnyAncestor(hasText(name))).performClick()

    @Test fun projectIsCreatedEditedMadeDefaultAndDeletedFromTheDrawer() {
        // single() also checks that exactly one project carries the seeded name.
        val seeded = projectNamed("默认项目").single()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            scenario.onActivity { ViewModelProvider(it)[MainViewModel::class.java].openDrawer() }
            compose.waitForText("项目管理")
            compose.onNodeWithText("项目管理").performClick()
            // Each card shows its project's photo path, so this text confirms the seeded project
            // is listed.
            compose.waitForText("照片路径: ${seeded.path}")

            // Create: name, photo folder and one custom form
            compose.onNodeWithContentDescription("添加").performClick()
            compose.onNodeWithText("名称").performTextInput("测区A")
            compose.onNodeWithText("照片路径").performTextInput("SurveyA")
            // The form editor opens, which shows 类型. After leaving with 返回, the list must show the
            // new path and the repository must hold the project with exactly one form.
            compose.onNodeWithText("添加自定义表单").performClick()
            compose.waitForText("类型")
            compose.onNodeWithContentDescription("返回").performClick()
            compose.waitForText("照片路径: SurveyA")
            val created = projectNamed("测区A").single()
            assertEquals("SurveyA", created.path)
            assertEquals(1, runBlocking { repository.getProjectWithFormById(created.uid) }!!.projectForms.size)

            // Edit: the change is saved on the same project
            openMenuOf("测区A")
            compose.onNodeWithText("编辑").performClick()
            compose.waitForText("测区A")
            compose.onNodeWithText("备注").performTextInput("北区")
            compose.onNodeWithContentDescription("返回").performClick()
            // The memo is saved after the back press, so awaitUi polls the repository while the UI
            // keeps running.
            compose.awaitUi({ repository.getProjectById(created.uid)?.memo }) { it == "北区" }
            // Still one 测区A: the edit updated the row instead of adding a project.
            assertEquals(1, projectNamed("测区A").size)

            // Default: the camera files its photos in this project's folder
            compose.waitForText("照片路径: SurveyA")
            openMenuOf("测区A")
            compose.onNodeWithText("设为默认").performClick()
            // Setting the default updates the static uid, the camera's output folder built from
            // the path (SurveyA gives Pictures/SurveyA/) and the stored preference.
            assertEquals(created.uid, AppApplication.APP_DEFAULT_PROJECT_UID)
            assertEquals("Pictures/SurveyA/", ImageStoreUtils.getOutputDirectory())
            assertEquals(created.uid, PreferenceManager.getDefaultSharedPreferences(context).getString("DEFAULT_PROJECT_UID", ""))

            // Delete the former default project
            openMenuOf("默认项目")
            // Deletion asks for confirmation. The project then leaves both the repository and the
            // list.
            compose.onNodeWithText("删除").performClick()
            compose.onNodeWithText("确认").performClick()
            compose.awaitUi({ repository.getProjectById(seeded.uid) }) { it == null }
            compose.waitForNoText("照片路径: ${seeded.path}")
        }
    }

    /**
     * Assigned by seedSites. site() and openSites read it.
     */
    private lateinit var project: Project

    private fun site(name: String, type: SiteDataType, time: Long, favorite: Boolean = false, image: String = ""): DataSite {
        // createTime sets the list order. name, type and isFavorite are what the search and
        // filters act on.
        val site = DataSite("", project.uid, name = name, type = type, isFavorite = favorite, imageUrl = image, createTime = time)
        val points = mutableListOf(DataPoint("", "", latitude = 30.25, longitude = 120.16), DataPoint("", "", latitude = 30.26, longitude = 120.17))
        // Every site gets the same form name and text. Building the uid from the site name keeps
        // the three forms' uids distinct.
        val forms = listOf(DataForm(uid = name + "-form", name = "天气", text = "晴"))
        runBlocking { repository.saveDataSiteWithExtends(DataSiteWithExtends(site, points, forms, emptyList())) }
        return site
    }

    /** The camera's project button: the default project's data sites. */
    private fun openSites(scenario: ActivityScenario<MainActivity>) = scenario.onActivity {
        // projectUid is the argument passed to ProjectFragment. With seedSites' project set, the
        // screen lists 测区B's sites.
        it.findNavControl().navigate(R.id.ProjectFragment, bundleOf("projectUid" to project.uid))
    }

    private fun seedSites(): List<DataSite> {
        // project is assigned before site() reads project.uid.
        project = Project("", "测区B", path = "SurveyB").also { runBlocking { repository.saveProject(it) } }
        val photo = ProjectTestSupport.photo(context, "east.jpg", "SurveyB")
        return listOf(   // newest first on the list
            site("东桥", SiteDataType.POINT, 3000, image = photo.toString()),
            site("西线", SiteDataType.LINE, 2000),
            site("南站", SiteDataType.POINT, 1000, favorite = true)
        )
    }

    @Test fun dataSitesAreListedSearchedFilteredAndDeleted() {
        // Only 东桥 is kept. It is the one site given a photo and the one deleted below.
        val (east, _, _) = seedSites()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSites(scenario)
            listOf("东桥", "西线", "南站").forEach { compose.waitForText(it) }

            compose.onNodeWithContentDescription("Search").performClick()
            // Only 东桥 contains 桥, so the search must hide 西线.
            compose.onNode(hasSetTextAction()).performTextInput("桥")
            compose.waitForNoText("西线")
            compose.onNodeWithText("东桥").assertExists()
            // The search chip's icon closes the search
            compose.onNodeWithContentDescription("Search", substring = true).performTouchInput { click(percentOffset(0.1f, 0.5f)) }
            compose.waitForText("西线")

            compose.onNodeWithText("线").performClick()                     // lines off
            compose.waitForNoText("西线")
            compose.onNodeWithText("线").performClick()
            compose.waitForText("西线")

            compose.onNodeWithContentDescription("fav").performClick()      // favourites only
            compose.waitForNoText("东桥")
            compose.onNodeWithText("南站").assertExists()
            compose.onNodeWithContentDescription("fav").performClick()
            compose.waitForText("东桥")

            // The delete sequence is: select mode, tap the site, the toolbar's Delete, then the
            // dialog's Delete.
            compose.onNodeWithContentDescription("Select").performClick()
            compose.onNodeWithText("东桥").performClick()
            compose.onNodeWithContentDescription("Delete").performClick()
            compose.onNodeWithText("Delete").performClick()
            compose.waitForNoText("东桥")
            assertEquals(null, runBlocking { repository.getDataSiteByUid(east.uid) })
            // Two sites remain, so only the selected one was removed.
            assertEquals(2, runBlocking { repository.getDataSiteByProjectUid(project.uid) }.size)
        }
    }

    @Test fun dataSiteIsViewedThenEditedFavouritedAndSaved() {
        val east = seedSites().first()
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            openSites(scenario)
            compose.waitForText("东桥")
            compose.onNodeWithText("东桥").performClick()
            compose.waitForText("天气: 晴")

            // The photo opens in the media preview
            compose.onNodeWithText("查看").performClick()
            // The preview is started with startActivity. Robolectric records it on the
            // application's shadow instead of running it.
            val preview = shadowOf(context).nextStartedActivity
            assertEquals(MediaPreviewActivity::class.java.name, preview.component?.className)

            // The extended FAB keeps its label out of the merged tree
            compose.onNodeWithText("编辑", useUnmergedTree = true).performClick()
            compose.waitForText("编辑数据")
            compose.waitForText("名称")   // the site is loaded again for the editor
            // performTextReplacement clears the field first, so the saved name is exactly 东桥二号.
            compose.onNode(hasText("名称") and hasSetTextAction()).performTextReplacement("东桥二号")
            compose.onNode(hasText("天气") and hasSetTextAction()).performTextReplacement("雨")
            // This is the favourite toggle beside the name field, not the list's fav filter.
            compose.onNode(hasContentDescription("fav") and hasAnySibling(hasText("名称"))).performClick()
            compose.onNodeWithContentDescription("Save").performClick()

            // Polls until the rename is saved, then checks that the same snapshot holds the
            // favourite, the new form text and both points the editor kept.
            val saved = compose.awaitUi({ repository.getDataSiteWithExtends(east.uid) }) { it?.dataSite?.name == "东桥二号" }!!
            assertTrue(saved.dataSite.isFavorite)
            assertEquals("雨", saved.dataForms.single().text)
            assertEquals(2, saved.dataPoints.size)
            // Back on the list, the site shows its new name.
            compose.waitForText("东桥二号")
        }
    }
}
