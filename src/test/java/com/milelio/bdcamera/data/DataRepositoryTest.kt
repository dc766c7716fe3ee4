/*
 * Exercises the app's repositories against real databases under Robolectric. It covers projects
 * with their forms, data sites with their points, forms and waters, paging and filters, single
 * trace points, the seeded template database, and texts, stickers and in-use overlays. Every test
 * begins and ends by closing the databases through StandIns. Each test waits, through
 * awaitLocalSeed, for the local background seed. The seed is done when the text table holds as
 * many rows as WaterMarkDataSource lists. Paged queries are read through a bare
 * PagingDataPresenter that keeps asking for the next page until enough items arrive.
 */
package com.milelio.bdcamera.data

import android.app.Application
import androidx.paging.PagingData
import androidx.paging.PagingDataEvent
import androidx.paging.PagingDataPresenter
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.data.repository.WaterChartletRepositoryLocal
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryLocalImpl
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryRemoteImpl
import com.milelio.bdcamera.data.repository.WaterTextRepositoryLocal
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.DataWater
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectForm
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.start.StandIns
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The repositories on the app's own databases (bdcamera.db and bdcamera_remote.db as
 * DatabaseSingleton and DatabaseRemoteSingleton open them), each test on a fresh data directory.
 */
@RunWith(RobolectricTestRunner::class)
class DataRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * One repository per test instance, since JUnit creates a new instance for each test.
     */
    private val projects = ProjectRepository(context)
    /**
     * Every site type, so a query given this set filters only by project, text and favourite.
     */
    private val allTypes = setOf(SiteDataType.POINT, SiteDataType.LINE, SiteDataType.POLYGON)

    @Before
    fun setUp() = StandIns.closeDatabases()

    @After
    fun tearDown() = StandIns.closeDatabases()

    /** The seed runs in the background after the first open; wait for its last step. */
    private fun <T> awaitValue(read: suspend () -> T, done: (T) -> Boolean): T = runBlocking {
        var value = read()
        // Polls up to 100 times, 50 ms apart (about 5 s), and returns the last value even if done
        // never held, leaving the assertions to fail.
        repeat(100) {
            // return@runBlocking ends the whole poll as soon as the condition holds.
            if (done(value)) return@runBlocking value
            Thread.sleep(50)
            value = read()
        }
        value
    }

    private fun awaitLocalSeed() =
        awaitValue({ WaterTextRepositoryLocal(context).loadWaterTextList() }) { it.size == WaterMarkDataSource.waterTextList.size }

    @Test
    fun projectWithFormsIsSavedAndReadBack() = runBlocking<Unit> {
        awaitLocalSeed()
        // The default project's uid is read from preferences, and it must name a project called
        // 默认项目.
        val defaultUid = PreferenceManager.getDefaultSharedPreferences(context).getString("DEFAULT_PROJECT_UID", null)
        assertEquals("默认项目", projects.getProjectById(defaultUid!!)?.name)

        // A new project gets its uid on save; its forms, made before that, follow it.
        val project = ProjectWithForm(Project("", "巡检", "memo"), listOf(ProjectForm("f1", "", "负责人", sort = 1), ProjectForm("f2", "", "编号", sort = 2)))
        // The uid starts empty; after the save, the same object's project.uid holds the assigned
        // id, which is how it is read back.
        assertTrue(projects.saveProjectWithForm(project))
        val stored = projects.getProjectWithFormById(project.project.uid)!!
        assertEquals("巡检", stored.project.name)
        // Sorted by sort, since the stored order is not asserted.
        assertEquals(listOf("负责人", "编号"), stored.projectForms.sortedBy { it.sort }.map { it.name })
        // Forms created with an empty projectUid come back carrying the project's uid.
        assertTrue(stored.projectForms.all { it.projectUid == project.project.uid })
        // A set comparison: exactly the default project and this one, in any order.
        assertEquals(setOf("默认项目", "巡检"), projects.loadProjectList().map { it.name }.toSet())

        // Saving again replaces the forms; deleting the project takes its forms with it.
        assertTrue(projects.saveProjectWithForm(stored.copy(projectForms = listOf(ProjectForm("f3", stored.project.uid, "备注")))))
        // Only the name of f3 remains, so the second save dropped f1 and f2.
        assertEquals(listOf("备注"), projects.getProjectWithFormById(stored.project.uid)!!.projectForms.map { it.name })
        assertTrue(projects.deleteProject(stored.project))
        // null means the project and its forms are gone.
        assertNull(projects.getProjectWithFormById(stored.project.uid))
    }

    /**
     * Each site gets two points, one form and one water; the form and water uids come from the
     * site name, e.g. form-site3, so they stay distinct.
     */
    private fun site(projectUid: String, name: String, type: SiteDataType, createTime: Long, isFavorite: Boolean = false) = DataSiteWithExtends(
        DataSite("", projectUid, name = name, type = type, createTime = createTime, isFavorite = isFavorite),
        mutableListOf(DataPoint("", "", 30.5, 114.3), DataPoint("", "", 30.6, 114.4)),
        listOf(DataForm("form-$name", name = "负责人", text = "张三")),
        listOf(DataWater("water-$name", name = "时间", text = "12:00"))
    )

    /**
     * The presenter ignores UI events and collects on Dispatchers.Default; the loop runs at most
     * 100 rounds, 50 ms apart.
     */
    private suspend fun pageAll(data: PagingData<DataSite>, expected: Int): List<DataSite> = coroutineScope {
        val presenter = object : PagingDataPresenter<DataSite>(Dispatchers.Default) {
            override suspend fun presentPagingDataEvent(event: PagingDataEvent<DataSite>) {}
        }
        // collectFrom does not end by itself, so the job is cancelled once enough items or rounds
        // are reached.
        val job = launch(Dispatchers.Default) { presenter.collectFrom(data) }
        for (i in 1..100) {
            // Reading the last loaded item asks the source for the next page.
            if (presenter.size > 0) presenter[presenter.size - 1]
            // Stops at the expected count; with fewer items the loop ends after about 5 s, and the
            // short list fails the size assertion.
            if (presenter.size >= expected) break
            delay(50)
        }
        job.cancel()
        // snapshot().items drops placeholders, so only loaded sites are counted.
        presenter.snapshot().items
    }

    @Test
    fun dataSitesAreSavedPagedSearchedUpdatedAndDeleted() = runBlocking<Unit> {
        awaitLocalSeed()
        val project = Project("", "巡检")
        // saveProject fills in project.uid, which the next line reads.
        assertTrue(projects.saveProject(project))
        val projectUid = project.uid
        // 24 point sites get createTime 1001 to 1024; needle, at 5000, is the newest, and it is
        // the only line and the only favourite.
        val sites = (1..24).map { site(projectUid, "site$it", SiteDataType.POINT, 1000L + it) } +
            site(projectUid, "needle", SiteDataType.LINE, 5000L, isFavorite = true)
        sites.forEach { assertTrue(projects.saveDataSiteWithExtends(it)) }

        // sites.last() is needle; the save filled in its uid.
        val stored = projects.getDataSiteWithExtends(sites.last().dataSite.uid)!!
        assertEquals(2, stored.dataPoints.size)
        // Children saved with empty uids get uids of their own and their site's uid.
        assertTrue(stored.dataPoints.all { it.dataSiteUid == stored.dataSite.uid && it.uid.isNotEmpty() })
        assertEquals("张三", stored.dataForms.single().text)
        assertEquals("12:00", stored.dataWaters.single().text)
        // The project list counts the sites by type.
        val counted = projects.loadProjectList().single { it.uid == projectUid }
        // 24 points, 1 line, 0 polygons.
        assertEquals(listOf(24, 1, 0), listOf(counted.pointCount, counted.lineCount, counted.polygonCount))

        // Pages of 20, newest first; search, type and favourite filters.
        val paged = pageAll(projects.loadDataSites(allTypes, "", projectUid).first(), 25)
        assertEquals(25, paged.size)
        // Newest first puts needle (createTime 5000) ahead of site1 to site24.
        assertEquals("needle", paged.first().name)
        // "eed" matches inside the name, not only as a prefix, and no siteN name contains it.
        assertEquals(listOf("needle"), pageAll(projects.loadDataSites(allTypes, "eed", projectUid).first(), 1).map { it.name })
        // The POINT filter drops the one line.
        assertEquals(24, pageAll(projects.loadDataSites(setOf(SiteDataType.POINT), "", projectUid).first(), 24).size)
        assertEquals(listOf("needle"), pageAll(projects.loadDataSites(allTypes, "", projectUid, isFav = true).first(), 1).map { it.name })

        // An update replaces the children; a delete removes them with the site.
        stored.dataSite.name = "renamed"
        // Replaced by a single point; the update must drop both earlier points.
        stored.dataPoints = mutableListOf(DataPoint("", "", 31.0, 115.0))
        assertTrue(projects.saveDataSiteWithExtends(stored))
        val updated = projects.getDataSiteWithExtends(stored.dataSite.uid)!!
        assertEquals("renamed", updated.dataSite.name)
        assertEquals(listOf(31.0), updated.dataPoints.map { it.latitude })
        // The site must now be the only one gone, with its points.
        assertTrue(projects.deleteDataSites(listOf(updated.dataSite)))
        assertNull(projects.getDataSiteWithExtends(updated.dataSite.uid))
        // The points are checked through their own query, so a delete that left children behind
        // would show here.
        assertTrue(projects.getDataPointsByDataSiteUid(updated.dataSite.uid).isEmpty())
        // The other 24 sites remain.
        assertEquals(24, projects.getDataSiteByProjectUid(projectUid).size)
    }

    @Test
    fun traceServicePointsAreStoredOneByOne() = runBlocking<Unit> {
        awaitLocalSeed()
        // The site uses project uid p1, which was never saved, and the save must still succeed.
        val line = site("p1", "trace", SiteDataType.LINE, 1L)
        assertTrue(projects.saveDataSiteWithExtends(line))
        val point = DataPoint("", line.dataSite.uid, 30.7, 114.5)
        // saveDataPoint sets the uid on the object passed in.
        projects.saveDataPoint(point)
        assertFalse(point.uid.isEmpty())
        // The copy keeps that uid, so this updates the stored point instead of adding one.
        projects.saveDataPoint(point.copy(radius = 3f))
        val stored = projects.getDataPointsByDataSiteUid(line.dataSite.uid)
        // Two points from site() plus the one saved point make 3.
        assertEquals(3, stored.size)
        // The update's radius of 3 replaced the first value.
        assertEquals(3f, stored.single { it.uid == point.uid }.radius)
    }

    @Test
    fun templateDatabaseIsSeededOnFirstOpen() = runBlocking<Unit> {
        val remote = WaterMarkRepositoryRemoteImpl(context)
        // Polls the remote seed until 9 categories exist; 我的 must come first.
        val categories = awaitValue({ remote.loadCategoryList(UseType.WATER_MARK) }) { it.size == 9 }
        assertEquals("我的", categories.first().name)
        val templates = remote.loadWaterMarkList(context)
        // One seeded template for each source template.
        assertEquals(WaterMarkDataSource.waterMarkList.size, templates.size)
        WaterMarkDataSource.waterMarkList.forEach { source ->
            val seeded = templates.filter { it.waterMark.name == source.waterMark.name && it.waterMark.imageUrl == source.waterMark.imageUrl }
            // The template name is the assertion message, so a failure shows which template's
            // extends count differs.
            assertEquals(source.waterMark.name, source.extendsList.size, seeded.single().extendsList.size)
            assertTrue(seeded.single().extendsList.all { it.waterMarkId == seeded.single().waterMark.id })
            // The preview image is a bundled asset.
            context.assets.open(source.waterMark.imageUrl.removePrefix("file:///android_asset/")).close()
        }

        // Picking a template copies it into the local database ("我的"), seeded with the sticker tabs.
        val local = WaterMarkRepositoryLocalImpl(context)
        // The local seed runs on its own, so it is awaited before the local categories are read.
        awaitLocalSeed()
        // Only the first two sticker categories are checked, in order.
        assertEquals(listOf("我的", "logo"), local.loadCategoryList(UseType.WATER_CHARTLET).take(2).map { it.name })
        val picked = templates.first()
        // The copy is read back under the picked template's id.
        assertTrue(local.saveWaterMarkForCopy(context, picked))
        // Tags are compared as sets, so order and duplicates do not matter.
        assertEquals(picked.extendsList.map { it.tag }.toSet(), local.getWaterMarkWithExtendsById(picked.waterMark.id)!!.extendsList.map { it.tag }.toSet())
    }

    @Test
    fun waterTextAndStickerAreSavedAndListed() = runBlocking<Unit> {
        val texts = WaterTextRepositoryLocal(context)
        // The seeded text list serves as the baseline count.
        val seeded = awaitLocalSeed()
        val text = WaterText("", "现场", fontSize = 20)
        // saveWaterText fills in text.uid, which the copy below keeps.
        assertTrue(texts.saveWaterText(text))
        assertEquals(seeded.size + 1, texts.loadWaterTextList().size)
        // Same uid, so this save updates the existing text.
        assertTrue(texts.saveWaterText(text.copy(text = "现场2")))
        assertEquals("现场2", texts.loadWaterTextList().single { it.uid == text.uid }.text)

        val stickers = WaterChartletRepositoryLocal(context)
        val sticker = WaterChartlet("c1", "logo", "file:///sticker.png", categoryId = "brand", filterTags = "logo")
        assertTrue(stickers.saveWaterChartlet(sticker))
        // A second save of sticker c1 must return false.
        assertFalse(stickers.saveWaterChartlet(sticker))
        // The list holds only c1, so this test starts with no stickers stored.
        assertEquals(listOf("c1"), stickers.loadWaterChartletList().map { it.uid })

        // The overlays in use come back joined to their sticker and text.
        val used = WaterMarkRepositoryLocalImpl(context)
        // In-use rows refer to their sticker and text by id, and the joined object comes back with
        // each.
        assertTrue(used.saveUserUsed(UserUsed("u1", UseType.WATER_CHARTLET, "c1")))
        assertTrue(used.saveUserUsed(UserUsed("u2", UseType.WATER_TEXT, text.uid)))
        val list = used.getUserUsedList()
        assertEquals("logo", list.single { it.uid == "u1" }.waterChartlet?.name)
        assertEquals("现场2", list.single { it.uid == "u2" }.waterText?.text)
        // Deletes every WATER_TEXT row, here u2, leaving u1.
        assertTrue(used.deleteUserUsedByUseType(UseType.WATER_TEXT))
        assertEquals(listOf("u1"), used.getUserUsedList().map { it.uid })

        assertTrue(texts.deleteWaterText(text))
        assertTrue(stickers.deleteWaterChartlet(sticker))
        assertTrue(texts.loadWaterTextList().none { it.uid == text.uid })
        // With c1 deleted, the sticker list is empty again.
        assertTrue(stickers.loadWaterChartletList().isEmpty())
    }
}
