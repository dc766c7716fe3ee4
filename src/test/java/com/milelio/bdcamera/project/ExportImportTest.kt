/*
 * Exports one seeded project in each file format, reads the files back, re-imports them, and backs
 * up and restores the app's data. setUp saves a project with one custom form and one point site
 * whose photo sits under SurveyC, and points the export folder preference at the tree TreeProvider
 * registers. Exports run either through ImportExportActivity's screen or by calling
 * FileExport.exportFile with a ProjectViewModel built on this test's repository and preferences.
 * Imports and restores answer the document picker by injecting a result through Robolectric's
 * activity shadow. ProjectTestSupport sets up and tears down shared state around each test.
 */
package com.milelio.bdcamera.project

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectForm
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.project.ProjectTestSupport.awaitUi
import com.milelio.bdcamera.project.ProjectTestSupport.waitForText
import com.milelio.bdcamera.start.StandIns
import com.milelio.bdcamera.ui.project.DataBackupActivity
import com.milelio.bdcamera.ui.project.EXTRA_RESULT
import com.milelio.bdcamera.ui.project.FileType
import com.milelio.bdcamera.ui.project.ImportExportActivity
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.utils.FileExport
import java.io.File
import java.util.zip.ZipFile
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Export and import of a project's sites, backup and restore of the app's data. */
@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A phone's screen: the backup screen's button lies below Robolectric's default 470 dp.
@Config(qualifiers = "w412dp-h915dp")
class ExportImportTest {
    // Effects resume on the test's main thread, as on a device.
    @get:Rule val compose = createEmptyComposeRule(StandardTestDispatcher())
    /**
     * The application context, used by the repository, the preferences and the content resolver.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Tests write their rows through this repository and later check the screens' results in it.
     */
    private val repository = ProjectRepository(context)
    /**
     * tree, project and photo are assigned afresh in setUp before every test.
     */
    private lateinit var tree: Uri
    private lateinit var project: Project
    private lateinit var photo: Uri

    @Before fun setUp() {
        ProjectTestSupport.setUp(context)
        // register returns the tree Uri. exported() and uriOf resolve file names inside it.
        tree = TreeProvider.register()
        // The folder the user picked for exports and backups
        prefs.edit().putString("pref_export_directory_uri", tree.toString()).commit()
        // Project is built with an empty uid. Everything after saveProject keys its rows by
        // project.uid.
        project = Project("", "测区C", path = "SurveyC")
        runBlocking {
            repository.saveProject(project)
            // runBlocking because the repository's save calls are suspend functions run outside a
            // coroutine.
            repository.saveProjectWithForm(ProjectWithForm(project, listOf(ProjectForm("f1", project.uid, "天气"))))
        }
        // The photo goes under SurveyC, the project's path, and its Uri becomes the site's
        // imageUrl.
        photo = ProjectTestSupport.photo(context, "east.jpg", "SurveyC")
        // The memo holds an ASCII comma. The CSV check expects it back as a full-width comma,
        // which keeps the plain split by "," aligned with the header.
        val site = DataSite("", project.uid, name = "东桥", memo = "桥头,北侧", type = SiteDataType.POINT, imageUrl = photo.toString())
        val point = DataPoint("", "", latitude = 30.25, longitude = 120.16)
        // One point and one form whose text is 晴. checkGson, the CSV row and the imports read
        // these back.
        runBlocking { repository.saveDataSiteWithExtends(DataSiteWithExtends(site, mutableListOf(point), listOf(DataForm("d1", "", "天气", "晴")), emptyList())) }
    }

    /**
     * ProjectTestSupport undoes what setUp registered so the next test starts clean.
     */
    @After fun tearDown() = ProjectTestSupport.tearDown()

    /**
     * Files written through the tree appear as plain files in TreeProvider.dir, so they are read
     * without a ContentResolver.
     */
    private fun exported(name: String) = File(TreeProvider.dir(context), name)
    /**
     * Reads every entry fully into a map keyed by entry name. use closes the ZipFile once the map
     * is built.
     */
    private fun zipEntries(file: File) = ZipFile(file).use { z -> z.entries().toList().associate { it.name to z.getInputStream(it).readBytes() } }
    /**
     * The !! throws if the resolver returns no stream, for example for a photo that no longer
     * exists.
     */
    private fun photoBytes(uri: Uri) = context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }

    /** The GSON text: a JSON array of info, the project with its forms, then one element per site. */
    private fun checkGson(text: String) {
        // Index 0 is the info element, 1 the project with its forms, and 2 the first and only
        // site.
        val array = Json.parseToJsonElement(text).jsonArray
        // toString of a JSON string primitive keeps its quotes, hence trim('"').
        assertEquals("测区C", array[1].jsonObject["project"]!!.jsonObject["name"].toString().trim('"'))
        // The site is decoded with the app's own serializable model, so a field the model cannot
        // read fails the test here.
        val site = Json.decodeFromString<DataSiteWithExtends>(array[2].toString())
        assertEquals("东桥", site.dataSite.name)
        assertEquals("晴", site.dataForms.single().text)
    }

    /**
     * Runs the formats in order on one screen. Each round picks the format (except GSON_ZIP),
     * confirms, waits for the success text and dismisses it before the next round.
     * INTENT_EXP_FILE_NAME supplies the 测区C base name the files are given.
     */
    private fun exportScreen(vararg formats: String) {
        val intent = Intent(context, ImportExportActivity::class.java)
            .putExtra("INTENT_TYPE", ImportExportActivity.EXPORT_DATA_REQUEST_CODE)
            .putExtra("INTENT_PROJECT_UID", project.uid)
            .putExtra("INTENT_EXP_FILE_NAME", "测区C")
        ActivityScenario.launch<ImportExportActivity>(intent).use {
            compose.waitForText("导出项目: 测区C")
            for (format in formats) {
                if (format != "GSON_ZIP") {   // the screen starts on GSON_ZIP
                    compose.onNodeWithText("导出格式").performClick()
                    compose.onNodeWithText(format).performClick()
                }
                compose.onNodeWithText("确认").performClick()
                compose.waitForText("成功.文件导出已成功结束!")
                compose.onNodeWithText("完成").performClick()
            }
        }
    }

    @Test fun projectIsExportedInEachFormatAndReadBack() {
        // Four exports into the same folder: 测区C.txt.zip, .csv.zip, .csv and .txt.
        exportScreen("GSON_ZIP", "CSV_ZIP", "CSV", "GSON")
        checkGson(exported("测区C.txt").readText())

        val gsonZip = zipEntries(exported("测区C.txt.zip"))
        // The zip carries the same GSON text under the .txt name, plus the photo under its file
        // name, byte for byte.
        checkGson(String(gsonZip.getValue("测区C.txt")))
        assertArrayEquals(photoBytes(photo), gsonZip.getValue("east.jpg"))

        val csv = exported("测区C.csv").readLines()
        val header = csv[0].split(",")
        val row = csv[1].split(",")
        // A plain split is only valid because no cell contains an ASCII comma. The header and the
        // row must both have 26 cells.
        assertEquals(26, header.size)
        assertEquals(header.size, row.size)
        assertEquals("东桥", row[header.indexOf("名称")])
        assertEquals("桥头，北侧", row[header.indexOf("备注")])
        // WGS84 is a small shift from the map's GCJ-02 position, in the header's column order
        assertEquals(120.16, row[header.indexOf("经度(WGS84)")].toDouble(), 0.01)
        assertEquals(30.25, row[header.indexOf("维度(WGS84)")].toDouble(), 0.01)
        // Custom forms are flattened into one cell as name:text; pairs.
        assertEquals("天气:晴;", row[header.indexOf("自定义表单")])

        val csvZip = zipEntries(exported("测区C.csv.zip"))
        // In the zip the image column names the photo's entry
        assertEquals(exported("测区C.csv").readText().replace(photo.toString(), "east.jpg"), String(csvZip.getValue("测区C.csv")))
        // The photo's bytes sit beside the CSV in the same zip.
        assertTrue("east.jpg" in csvZip)
    }

    /**
     * Built directly with this test's repository and preferences, outside any ViewModelProvider,
     * so its suspend calls are awaited with runBlocking.
     */
    private fun viewModel() = ProjectViewModel(repository, LocalMediaRepositoryImpl(context), prefs)

    /**
     * Cancelling from the first progress report must end the export with a single -1 completion,
     * no Uri and no partial file.
     */
    @Test fun cancelledExportReportsCancelOnlyAndLeavesNoFile() {
        val model = viewModel()
        val export = FileExport(context, model)
        val results = mutableListOf<Int>()
        val uri = runBlocking {
            // arrayListOf() passes an empty list for that argument, and the project with its forms
            // is loaded through the same model.
            export.exportFile("c.txt", tree, FileType.GSON, arrayListOf(), model.getProjectWithFormById(project.uid),
                onProgress = { _, _ -> export.cancel() }, onComplete = { result, _ -> results += result })
        }
        // Exactly one completion, with -1. A later success of 1, or a second call, would change
        // the list.
        assertEquals(listOf(-1), results)
        assertEquals(Uri.EMPTY, uri)
        assertFalse(exported("c.txt").exists())
    }

    /**
     * The site's photo is deleted from the resolver first, yet the zip export must still complete
     * with result 1.
     */
    @Test fun zipExportOfASiteWhosePhotoWasDeletedSucceeds() {
        context.contentResolver.delete(photo, null, null)
        val model = viewModel()
        val results = mutableListOf<Int>()
        runBlocking {
            FileExport(context, model).exportFile("d.txt", tree, FileType.GSON_ZIP, arrayListOf(), model.getProjectWithFormById(project.uid),
                { _, _ -> }, { result, _ -> results += result })
        }
        assertEquals(listOf(1), results)
    }

    /** The import screen, opened from the project list: the file is picked, then imported. */
    private fun importFile(name: String): Int {
        // IMPORT_DATA_ALL_REQUEST_CODE opens the import mode. launchActivityForResult keeps the
        // result intent the screen sets when it is left.
        val intent = Intent(context, ImportExportActivity::class.java)
            .putExtra("INTENT_TYPE", ImportExportActivity.IMPORT_DATA_ALL_REQUEST_CODE)
        ActivityScenario.launchActivityForResult<ImportExportActivity>(intent).use { scenario ->
            compose.onAllNodesWithText("浏览", substring = true)[0].performClick()
            scenario.onActivity {
                val picker = shadowOf(it).nextStartedActivityForResult
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(TreeProvider.uriOf(tree, name)))
            }
            // The screen has parsed the file once it names the project it contains.
            compose.waitForText("文件中的项目: 测区C")
            compose.onNodeWithText("开始导入").performClick()
            compose.waitForText("成功.文件导入已成功结束!")
            compose.onNodeWithText("完成").performClick()
            compose.onNodeWithContentDescription("Back").performClick()
            // Returns the EXTRA_RESULT the screen set, or -1 if it set none. The callers expect 1.
            return scenario.result.resultData.getIntExtra(EXTRA_RESULT, -1)
        }
    }

    private fun deleteProject(model: ProjectViewModel) {
        runBlocking { model.deleteProject(project, context) }
        // awaitUi polls the repository while the UI runs until the project has no sites, so an
        // import never meets the old rows.
        compose.awaitUi({ repository.getDataSiteByProjectUid(project.uid) }) { it.isEmpty() }
    }

    /**
     * x.txt is plain GSON and y.txt is GSON_ZIP, both taken from the same project. Each is
     * imported after the project is deleted, and the lookups by project.uid require the import to
     * keep the exported uid.
     */
    @Test fun exportedGsonAndZipAreImportedIntoANewProject() {
        val model = viewModel()
        val form = runBlocking { model.getProjectWithFormById(project.uid) }
        // The photo's bytes are read before anything is deleted, so the restored image can be
        // compared with what was exported.
        val original = photoBytes(photo)
        runBlocking {
            FileExport(context, model).exportFile("x.txt", tree, FileType.GSON, arrayListOf(), form, { _, _ -> }, { _, _ -> })
            FileExport(context, model).exportFile("y.txt", tree, FileType.GSON_ZIP, arrayListOf(), form, { _, _ -> }, { _, _ -> })
        }

        deleteProject(model)
        assertEquals(1, importFile("x.txt"))
        // The project form and the site's form text both come back from the GSON file alone.
        assertEquals("天气", runBlocking { repository.getProjectWithFormById(project.uid) }!!.projectForms.single().name)
        val site = runBlocking { repository.getDataSiteByProjectUid(project.uid) }.single()
        assertEquals("晴", runBlocking { repository.getDataSiteWithExtends(site.uid) }!!.dataForms.single().text)

        deleteProject(model)
        assertEquals(1, importFile("y.txt.zip"))
        val imported = runBlocking { repository.getDataSiteByProjectUid(project.uid) }.single()
        // The zip's photo is written to a new place, so the site gets a different imageUrl that
        // still holds the original bytes.
        assertNotEquals(photo.toString(), imported.imageUrl)
        assertArrayEquals(original, photoBytes(Uri.parse(imported.imageUrl)))
    }

    @Test fun backupWithoutAPickedFolderAndRestoreOfAMissingFileAreRefused() {
        // Without the folder preference the backup must refuse. Typing "Download" into the first
        // text field is not enough.
        prefs.edit().remove("pref_export_directory_uri").commit()
        ActivityScenario.launch(DataBackupActivity::class.java).use { scenario ->
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("Download")
            compose.onNodeWithText("开始备份").performClick()
            compose.waitForText("备份目录不能为空")

            compose.onNodeWithText("恢复数据").performClick()
            // The picked Uri names gone.zip, which was never written, so the restore must reject
            // it.
            compose.onAllNodes(hasText("浏览", substring = true) and hasClickAction() and !hasSetTextAction())[0].performClick()
            scenario.onActivity {
                val picker = shadowOf(it).nextStartedActivityForResult
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(TreeProvider.uriOf(tree, "gone.zip")))
            }
            compose.waitForText("无效的备份文件,请重新选择.")
        }
    }

    @Test fun databaseWithAProjectIsBackedUpAndRestored() {
        // A marker saved before the backup and changed after it. Reading "old" at the end shows
        // the preferences came from the backup.
        prefs.edit().putString("BACKUP_MARK", "old").commit()
        StandIns.closeDatabases()   // the database file then holds every row
        ActivityScenario.launch(DataBackupActivity::class.java).use {
            compose.onNodeWithText("开始备份").performClick()
            compose.waitForText("成功.数据备份已成功结束!")
        }
        // The backup's name starts with 备份_. single() fails if none or more than one such file was
        // written.
        val backup = TreeProvider.dir(context).listFiles()!!.single { it.name.startsWith("备份_") }
        val entries = zipEntries(backup)
        // The zip carries the default preferences file next to the database.
        assertTrue("${context.packageName}_preferences.xml" in entries)

        // Changed after the backup
        runBlocking { repository.deleteProject(project) }
        runBlocking { repository.saveProject(Project("", "新项目")) }
        prefs.edit().putString("BACKUP_MARK", "newer").commit()

        ActivityScenario.launch(DataBackupActivity::class.java).use { scenario ->
            compose.onNodeWithText("恢复数据").performClick()
            // The data file's picker, not the hint that names the Pictures folder
            compose.onAllNodes(hasText("浏览", substring = true) and hasClickAction() and !hasSetTextAction())[0].performClick()
            scenario.onActivity {
                val picker = shadowOf(it).nextStartedActivityForResult
                shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(TreeProvider.uriOf(tree, backup.name)))
            }
            // The restore screen has read the picked zip once it lists its main database.
            compose.waitForText("包含主数据库:")
            compose.onNodeWithText("开始恢复").performClick()
            compose.waitForText("成功.数据恢复已成功结束,请重新启应用!")
        }

        // The restored files, before the app's own exit: the database as backed up, with no other
        // journal beside it, and the backed-up settings, kept by the running app's next write
        val databases = File(context.dataDir, "databases")
        // The live database file must equal the backed-up entry byte for byte.
        assertArrayEquals(entries.getValue("databases/bdcamera.db"), File(databases, "bdcamera.db").readBytes())
        val copy = File(context.cacheDir, "restored").apply { mkdirs() }
        // The database and every file whose name starts with bdcamera.db are copied to the cache,
        // so the query opens only the copy, never the restored files.
        databases.listFiles()!!.filter { it.name.startsWith("bdcamera.db") }.forEach { it.copyTo(File(copy, it.name), true) }
        val names = SQLiteDatabase.openDatabase(File(copy, "bdcamera.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT name FROM project", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }
        assertTrue("测区C" in names)
        assertFalse("新项目" in names)
        val prefsFile = File(context.dataDir, "shared_prefs/${context.packageName}_preferences.xml")
        // awaitUi polls the file until it holds both the export folder key and the old marker.
        compose.awaitUi({ prefsFile.readText() }) { "pref_export_directory_uri" in it && ">old<" in it }
        assertEquals("old", prefs.getString("BACKUP_MARK", ""))
    }
}
