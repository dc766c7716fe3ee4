/*
 * Restores app data from backup zips and imports watermark and project data files.
 * importRestoreFile reads a backup zip twice: the first pass writes shared preferences, filesDir
 * images and databases and counts picture entries, and the second writes the pictures to shared
 * storage. updatePicturesIndex then re-links data sites to the media it finds. importWaterFile
 * finds one JSON entry to learn the watermark kind, extracts the bundled images and saves the
 * decoded record with its image links pointed at the extracted copies. importFile parses data-site
 * rows, matches zip images to rows by imageUrl and inserts all rows under the target project held
 * in nowProject; all callbacks run on the IO dispatcher.
 */
package com.milelio.bdcamera.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.documentfile.provider.DocumentFile
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.ui.watermark.WaterMarkViewModel
import com.milelio.utils.getFileProviderUri
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * Holds the view models the imports read and write through; only importWaterFile uses
 * waterViewModel, and its saves are skipped when it is null.
 */
class FileImport(
    val context: Context,
    val viewModel: ProjectViewModel,
    val waterViewModel:WaterMarkViewModel? = null
) {

    /**
     * Set by cancel() and cleared at the start of importFile, which checks it before each zip
     * entry and each remaining row; the other imports never read it.
     */
    private var isCancel = false

    fun cancel() {
        isCancel = true
    }

    /**
     * Target project of the current importFile run; readDataToObject stamps its uid on each parsed
     * row and updateDataSite uses its path to place new images, so it must be set before either
     * runs.
     */
    private var nowProject: Project? = null

    /**
     * Returns true when the restore finishes and reports code 1; when any exception ends it, it
     * reports code 0 with the message to onComplete and returns false.
     */
    suspend fun importRestoreFile(
        fileUri: Uri,
        onProgress: (Float, String) -> Unit,
        onComplete: (Int, String) -> Unit
    )   : Boolean
    {
        try {
            withContext(Dispatchers.IO) {
                // Matches the default preferences file name that PreferenceManager uses, so only
                // that one preferences file is restored from the archive.
                var prefName = context.packageName + "_preferences.xml"
                var allCount = 0
                var count = 0f
                // Both directory values are read before the restored preferences land and are
                // handed back to the view model at the end, so the device keeps its current folder
                // choices.
                val oldPicturesDir = viewModel.prefExportDirectoryUri.value
                val oldPicturesReportDir = viewModel.prefPicturesDirectoryUri.value
                // If the uri cannot be opened, this pass is skipped without an error.
                context.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                    ZipInputStream(inputStream).let { zipInputStream ->
                        var entry = zipInputStream.nextEntry
                        while (entry != null) {
                            // Each branch below reads the rest of the current entry with
                            // readBytes, so an entry's bytes can be written only once per pass.
                            val zipName = entry.name
                            Log.d("FileImport", "zipName: $zipName")
                            //sharePreference
                            if( zipName == prefName ){
                                // Writes the running app still has queued land before the restored
                                // file, not over it (an empty commit waits for them).
                                context.getSharedPreferences(prefName.removeSuffix(".xml"), Context.MODE_PRIVATE).edit().commit()
                                val file = File(context.dataDir, "shared_prefs/$prefName")
                                // "wt": the restored file replaces the old one whole ("w" may leave its longer tail).
                                val outputStream = context.contentResolver.openOutputStream(Uri.fromFile(file), "wt")
                                outputStream?.use { it.write(zipInputStream.readBytes()) }
                                // The running app's preferences reload the restored file, so their
                                // next write keeps the restored values instead of the old ones.
                                @Suppress("DEPRECATION")
                                context.getSharedPreferences(prefName.removeSuffix(".xml"), Context.MODE_MULTI_PROCESS)
                            }

                            //images       write
                            if (zipName.startsWith("images")) {
                                val imageDir = File(context.filesDir, "images")
                                if (!imageDir.exists()) {
                                    imageDir.mkdirs()
                                }
                                // An entry such as images/logo.png becomes
                                // filesDir/images/logo.png; names that resolve outside filesDir
                                // are not written.
                                val file = File(context.filesDir, zipName)
                                if (isInsideDir(context.filesDir, file)) {
                                    if (!file.exists()) {
                                        file.createNewFile()
                                    }
                                    val outputStream = context.contentResolver.openOutputStream(Uri.fromFile(file), "wt")
                                    outputStream?.use { it.write(zipInputStream.readBytes()) }
                                }
                            }

                            //databases       write
                            if (zipName.startsWith("databases")) {
                                // Entries like databases/app.db land under dataDir/databases, next
                                // to the app's own database files; isInsideDir rejects names that
                                // escape dataDir.
                                val file = File(context.dataDir, zipName)
                                if (isInsideDir(context.dataDir, file)) {
                                    // The current journal must not be replayed over the restored
                                    // database; the backup's own -shm/-wal entries follow it.
                                    if (zipName.endsWith(".db")) {
                                        File("${file.path}-wal").delete()
                                        File("${file.path}-shm").delete()
                                    }
                                    if (!file.exists()) {
                                        file.createNewFile()
                                    }
                                    val outputStream = context.contentResolver.openOutputStream(Uri.fromFile(file), "wt")
                                    outputStream?.use { it.write(zipInputStream.readBytes()) }
                                }
                            }
                            
                            //count Pictures
                            if (zipName.contains("Pictures/")){
                                // The total is only needed by the second pass, which divides by it
                                // to report picture progress.
                                allCount++
                            }

                            // The number of entries is not known yet, so the bar cycles: it grows
                            // by 0.1 per entry and drops back to 0.1 once it reaches 1.
                            count += 0.1f
                            if (count >= 1f) {
                                count = 0.1f
                            }
                            onProgress(count, "正在恢复数据: $zipName")
                            entry = zipInputStream.nextEntry
                        }
                    }
                }

                //images   Pictures
                var picturesCount = 0
                // ZipInputStream only reads forward, so the archive is opened again for the
                // pictures, now that allCount is known.
                context.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                    ZipInputStream(inputStream).let { zipInputStream ->
                        var entry = zipInputStream.nextEntry
                        while (entry != null) {
                            val zipName = entry.name
                            Log.d("FileImport", "zipName: $zipName, viewModel.prefPicturesDirectoryUri: ${viewModel.prefPicturesDirectoryUri}")
                            //写入图片文件
                            if (zipName.contains("Pictures/")) {
                                picturesCount += 1
                                // From Android Q, pictures go through the chosen document tree and
                                // ImageStoreUtils; older versions write straight into external
                                // storage.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    // Pictures are skipped when no pictures directory is set or
                                    // when the entry name contains a ".." segment.
                                    if (viewModel.prefPicturesDirectoryUri.value != Uri.EMPTY && !hasParentSegment(zipName)) {
                                        val pictureDocument =
                                            DocumentFile.fromTreeUri(context, viewModel.prefPicturesDirectoryUri.value)
                                        if(pictureDocument != null) {
                                            // For Pictures/ProjA/abc.jpg the leading Pictures is
                                            // dropped, and "/ProjA/abc.jpg" is encoded and
                                            // appended to the tree uri to find an existing copy;
                                            // an existing copy is left as is.
                                            val nuri =
                                                pictureDocument.uri.toString() + Uri.encode(zipName.replaceFirst(Environment.DIRECTORY_PICTURES, ""))
                                            Log.d("FileImport", "importRestoreFile nuri = $nuri")
                                            val tFile = DocumentFile.fromSingleUri(context, Uri.parse(nuri))
                                            if (tFile != null && tFile.exists()) {
                                                Log.i("FileImport", "importRestoreFile tFile exists 跳过.")
                                            } else {
                                                // For Pictures/ProjA/abc.jpg this gives relativePath
                                                // ProjA, fileName abc.jpg and uid abc; the file name
                                                // without its extension is taken as the data site
                                                // uid.
                                                val relativePath = zipName.substringBeforeLast("/")
                                                    .replaceFirst(Environment.DIRECTORY_PICTURES + "/", "")
                                                var fileName = zipName.substringAfterLast("/")
                                                val dataSiteUid = fileName.substringBeforeLast(".")
                                                Log.d("FileImport", "importRestoreFile relativePath = $relativePath,fileName=$fileName,  dataSiteUid = $dataSiteUid")
                                                if (dataSiteUid != "" && dataSiteUid.isNotEmpty()) {
                                                    // 根据 uid 查询 dataSite
                                                    val dataSite: DataSite? =
                                                        viewModel.getDataSiteByUid(dataSiteUid)
                                                    // A picture is written only when the view model
                                                    // finds a data site with that uid, and that row's
                                                    // imageUrl is then pointed at the new media uri.
                                                    if (dataSite != null) {
                                                        val newImageUri: Uri? =
                                                            ImageStoreUtils.getProjectNewImageUri(
                                                                context,
                                                                fileName,
                                                                relativePath
                                                            )
                                                        if (newImageUri != null) {
                                                            context.contentResolver.openOutputStream(
                                                                newImageUri
                                                            )?.use { it.write(zipInputStream.readBytes()) }
                                                            Log.d(
                                                                "FileImport",
                                                                "importRestoreFile 写入文件成功.uri=$newImageUri"
                                                            )
                                                            //更新数据库中的 imageUrl 路径 uri
                                                            dataSite.imageUrl = newImageUri.toString()
                                                            viewModel.saveDataSite(dataSite)
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (!hasParentSegment(zipName)) { //低版本
                                    // Before Q, the entry path is used as is under external
                                    // storage, for example Pictures/ProjA/abc.jpg, and missing
                                    // parent folders are created first.
                                    val file = File(Environment.getExternalStorageDirectory(), zipName)
                                    if (!file.exists()) {
                                        val dir = file.parentFile
                                        if (dir != null && !dir.exists()) {
                                            dir.mkdirs()
                                        }
                                        file.createNewFile()
                                    }
                                        Log.d("FileImport", "importRestoreFile 直接解压缩到目录.zipName: $zipName")
                                        context.contentResolver.openOutputStream(Uri.fromFile(file))
                                            ?.use { it.write(zipInputStream.readBytes()) }
                                        // The scan makes the written file visible to media
                                        // queries; the callback only logs.
                                        MediaScannerConnection.scanFile(
                                            context,
                                            arrayOf(Uri.fromFile(file).path),
                                            null
                                        ) { path, uri ->
                                            Log.i("FileImport", "Scanned $path:")
                                            Log.i("FileImport", "Scanned-> uri=$uri")
                                        }

                                }
                                // allCount was counted from the same entries in the first pass, so
                                // it is at least 1 here; the third of eight pictures reports
                                // 0.375.
                                onProgress(
                                    picturesCount.toFloat() / allCount,
                                    "正在恢复相册: $picturesCount/ $allCount"
                                )
                            }
                            entry = zipInputStream.nextEntry
                        }
                    }
                }
                // 更新侦索引
                updatePicturesIndex(onProgress)
                viewModel.updatePrefExportDirectoryUri(oldPicturesDir)
                viewModel.updatePrefPicturesDirectoryUri(oldPicturesReportDir)
                onComplete(1, "成功.")
            }
        } catch (e: Exception) {
            // Any failure, including one thrown by the view model or a callback, ends the restore
            // here; files already written stay in place.
            Log.e("FileImport", "importFile 出现异常: ${e.message}", e)
            onComplete(0, e.message ?: "恢复数据失败")
            return false
        }
        return true
    }

    /**
     * Runs after both passes so the media lists it loads include the restored pictures. For each
     * file in a project's output directory whose name without extension is a data site uid, it
     * stores that media uri as the site's imageUrl. Progress uses the item's position, so the
     * first matched item of ten reports 0, and unmatched items report nothing.
     */
    private suspend fun updatePicturesIndex(onProgress: (Float, String) -> Unit) {
        val allProjects: List<Project> = viewModel.getAllProjects()
        for (p in allProjects) {
            val outputDirectory = ImageStoreUtils.getOutputDirectory(p.path)
            val mediaItemList = viewModel.loadMediaList(outputDirectory)
            for (mediaItem in mediaItemList) {
                val dataSiteUid = mediaItem.fileName.substringBeforeLast(".")
                Log.d("FileImport", "updatePicturesIndex uid = $dataSiteUid")
                // 根据 uid 更新 dataSite
                val dataSite = viewModel.getDataSiteByUid(dataSiteUid)
                if (dataSite != null) {
                    dataSite.imageUrl = mediaItem.uri.toString()
                    viewModel.saveDataSite(dataSite)
                    Log.d("FileImport", "updatePicturesIndex dataSite.imageUrl = ${dataSite.imageUrl}")
                    onProgress(
                        (mediaItemList.indexOf(mediaItem).toFloat() / mediaItemList.size),
                        "更新[${p.name}]索引: ${mediaItemList.indexOf(mediaItem)}/ ${mediaItemList.size}"
                    )
                }
            }
        }
    }

    /**
     * Reports only through onComplete: -1 when no watermark JSON entry exists, 0 when the JSON
     * line is empty or anything throws, and 1 on success. The third value is the detected type: 1
     * watermark, 2 chartlet, 3 text.
     */
    suspend fun importWaterFile(
        fileUri: Uri,
        onComplete: (Int, String, Int) -> Unit
    ) {
        var waterType = 0
        var jsonString: String? = ""

        try {
            withContext(Dispatchers.IO) { // 在 IO 线程执行，不阻塞主线程
                context.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                    ZipInputStream(inputStream).let { zipInputStream ->
                        var entry = zipInputStream.nextEntry
                        while (entry != null) {
                            val zipName = entry.name
                            // Only the first entry with one of the three suffixes is used; later
                            // matching entries are ignored.
                            val condition = when {
                                zipName.endsWith("Water.json") -> 1
                                zipName.endsWith("WaterChartlet.json") -> 2
                                zipName.endsWith("WaterText.json") -> 3
                                else -> 0
                            }

                            if (condition != 0) {
                                // Only the first line of the entry is read, so the JSON must sit
                                // on one line; closing the reader also closes the zip stream,
                                // which is why the loop stops here.
                                val br = BufferedReader(InputStreamReader(zipInputStream))
                                jsonString = br.readLine()
                                waterType = condition
                                br.close()
                                break
                            }
                            entry = zipInputStream.nextEntry
                        }
                    }
                }

                if (waterType == 0) {
                    onComplete(-1, "文件格式错误",0)
                    return@withContext
                }

                if(jsonString!!.isNotEmpty()){
                    val json1: String = jsonString!!

                    // 写入图片
                    File(context.filesDir, "images").mkdirs()
                    // A second pass is needed because the first one stopped at the JSON entry;
                    // each entry with an image extension is copied under filesDir/images and keeps
                    // its path from inside the zip.
                    context.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                        ZipInputStream(inputStream).let { zipInputStream ->
                            var entry = zipInputStream.nextEntry
                            while (entry != null) {
                                val zipName = entry.name
                                if (zipName.endsWith(".jpg") || zipName.endsWith(".png") || zipName.endsWith(".jpeg") || zipName.endsWith(".webp") || zipName.endsWith(".gif") || zipName.endsWith(".bmp")) {
                                    val file = File(context.filesDir, "images/${zipName}")
                                    // Entry names that resolve outside filesDir/images are not
                                    // written.
                                    if (isInsideDir(File(context.filesDir, "images"), file)) {
                                        //判断文件是否存在
                                        if (!file.exists()) {
                                            file.createNewFile()
                                        }
                                        val outputStream =
                                            context.contentResolver.openOutputStream(Uri.fromFile(file))
                                        outputStream?.use { it.write(zipInputStream.readBytes()) }
                                    }
                                }
                                entry = zipInputStream.nextEntry
                            }
                        }
                    }

                    // 写入水印数据库
                    when (waterType) {
                        // Image links in the decoded records are rewritten to the copies just
                        // extracted, so the images must be written before this step.
                        1 -> {
                            val wMWE = Json.decodeFromString<WaterMarkWithExtends>(json1!!)
                            wMWE.waterMark.imageUrl = importedImageUrl(wMWE.waterMark.imageUrl)
                            // Only extension items of the IMAGE type hold an image link in their
                            // text, so other items keep their text unchanged.
                            wMWE.extendsList.forEach { if (it.type == WaterMarkItemType.IMAGE) it.text = importedImageUrl(it.text) }
                            waterViewModel?.saveWaterMarkBeforeDel(wMWE)
                        }

                        2 -> {
                            val waterChartlet = Json.decodeFromString<WaterChartlet>(json1!!)
                            waterChartlet.imageUrl = importedImageUrl(waterChartlet.imageUrl)
                            waterViewModel?.saveWaterChartletBeforeDel(waterChartlet)
                        }

                        3 -> {
                            val waterText = Json.decodeFromString<WaterText>(json1!!)
                            waterViewModel?.saveWaterTextBeforeDel(waterText.copy(saveUrl = importedImageUrl(waterText.saveUrl)))
                        }
                    }
                    // Reported even when waterViewModel is null and nothing was saved.
                    onComplete(1, "成功.",waterType)
                }
                else{
                    onComplete(0, "导入水印文件失败.文件格式错误.",waterType)
                }



            }
        } catch (e: Exception) {
            onComplete(0, "导入水印文件失败." + e.message,waterType)
        }
    }


    /**
     * Returns how many rows were handled, counting both image-matched and plain rows; after an
     * exception it returns the count reached so far and onComplete gets code 0. A cancelled run
     * reports -1 and a successful one reports 1.
     */
    suspend fun importFile(
        fileUri: Uri,
        nowProject11: Project? = null,
        fileProjectWithForm: ProjectWithForm,
        onProgress: (Float, String) -> Unit,
        onComplete: (Int, String) -> Unit
    ) : Int {
        // Cleared so a cancel() from an earlier run does not stop this one; a cancel during this
        // run takes effect at the next entry or row.
        isCancel = false
        var count = 0
        try {
            withContext(Dispatchers.IO) {
                // Set before parsing so readDataToObject stamps the chosen project's uid on each
                // row; with no project given, rows keep the uid from the file.
                this@FileImport.nowProject = nowProject11
                val dataList: MutableList<DataSiteWithExtends>
                val filePath: String = fileUri.toString()
                // SAF document uris often lack the file name, so the type tells a zip as well.
                val isZip = filePath.endsWith(".zip") || context.contentResolver.getType(fileUri) == "application/zip"
                if (isZip) {
                    dataList = readSecondLineFromZip(fileUri)
                } else {
                    dataList = readSecondLineFromFile(fileUri)
                }

                // Row total for progress; with no rows neither loop runs, so no division by zero
                // is reached.
                val allCount = dataList.size
                //处理项目文件
                if(this@FileImport.nowProject == null ) {
                    // With no target project, the file's own project is inserted when it is
                    // missing and used as the target either way.
                    val project = viewModel.getProjectById(fileProjectWithForm.project.uid)
                    if (project == null) {
                        viewModel.insertProjectWithForm(fileProjectWithForm)
                    }
                    this@FileImport.nowProject = fileProjectWithForm.project
                    Log.d("FileImport", "本地不存在该项目.已创建,saveProjectWithForm OK. projectUid: ${fileProjectWithForm.project.uid}")
                }

                //查找一次不到项目时
                if(this@FileImport.nowProject == null ) {
                    onComplete(0, "未找到项目.")
                    return@withContext
                }
                if (isZip) {
                    context.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                        ZipInputStream(inputStream).let { zipInputStream ->
                            var entry = zipInputStream.nextEntry
                            while (entry != null) {
                                if( isCancel) {
                                    Log.d("FileImport", "importFile 用户取消导出.")
                                    break
                                }

                                val zipName = entry.name
                                //如果是图片文件
                                if(zipName.endsWith(".jpg") || zipName.endsWith(".png")){
                                    // 根据 zipName 查询 dataList
                                    val index = dataList.indexOfFirst { it.dataSite.imageUrl == zipName }
                                    // A row matches when its imageUrl equals the entry name, so
                                    // rows in the file carry in-zip paths as image links.
                                    if (index != -1) {
                                        val dataSiteWithExtends: DataSiteWithExtends = dataList[index]
                                        // updateDataSite replaces any existing row with the same
                                        // uid, along with its image, and returns a fresh media uri
                                        // that this entry's bytes are written to.
                                        val fUri = updateDataSite(dataSiteWithExtends,true)
                                        Log.d("FileImport","正在处理图片 uri: $fUri")
                                        if(fUri != null) {
                                            context.contentResolver.openOutputStream(fUri)
                                                ?.use { it.write(zipInputStream.readBytes()) }
                                            MediaScannerConnection.scanFile(
                                                context,
                                                arrayOf(fUri.path),
                                                null
                                            ) { path, uri ->
                                                Log.i("FileImport", "Scanned $path:")
                                                Log.i("FileImport", "Scanned-> uri=$uri")
                                            }
                                        }
                                        // 成功更新后，从列表中移除该对象以防止重复更新
                                        dataList.remove(dataSiteWithExtends)
                                        // The row was removed so the later loop does not insert it
                                        // a second time; with ten rows, the third match reports
                                        // 0.3.
                                        count++
                                        onProgress(
                                            count.toFloat() / allCount,
                                            "正在导入数据: $count/$allCount"
                                        )
                                    }
                                }
                                entry = zipInputStream.nextEntry
                            }
                        }
                    }
                }
                // Rows left here had no matching image entry, or the file was not a zip; they are
                // inserted with their imageUrl unchanged.
                for (data in dataList) {
                    if( isCancel) {
                        Log.d("FileImport", "importFile 用户取消导出.")
                        // After a cancel, each remaining row is skipped and the count stays where
                        // it was.
                        continue
                    }
                    Log.d("FileImport", "正在处理数据: $data")
                    updateDataSite(data,false)
                    count++
                    onProgress(
                        count.toFloat() / allCount,
                        "正在导入数据: $count/$allCount"
                    )
                }

                if (isCancel) {
                    onComplete(-1, "用户已取消.")
                } else {
                    onComplete(1, "成功.")
                }
            }
        } catch (e: Exception) {
            Log.d("FileImport", "importFile 导入失败. e: ${e.message}")
            onComplete(0, "导入失败. ${e.message}")
        }
        return count
    }

    /**
     * 存入数据并返回uri
     * isRemoveImage 为 true 时，删除原有数据及图片，并生成新的图片 uri
     */
    private suspend fun updateDataSite(data: DataSiteWithExtends, isRemoveImage:Boolean = false): Uri? {
        // Stays Uri.EMPTY when no image is replaced, and becomes null when ImageStoreUtils gives
        // no uri, in which case the row keeps its imageUrl from the file. When replacing,
        // nowProject must be set; importFile assigns it first, and a null would throw and end the
        // import.
        var uri: Uri? = Uri.EMPTY
        if( isRemoveImage ) {
            //根据 uid 判断是否存在,修改或添加
            val oldData = viewModel.getDataSiteByUid(data.dataSite.uid)
            // The existing row and its media are removed first so the insert below does not leave
            // the old image behind.
            if (oldData != null) {
                //删除旧的数据 + uri
                Log.d("FileImport", "updateDataSite 删除.数据+图片. uri: ${oldData.imageUrl}")
                if (oldData.imageUrl.isNotEmpty()) {
                    viewModel.deleteMediaByUri(context, Uri.parse(oldData.imageUrl))
                }
                viewModel.deleteDataSitesSuspend(listOf(oldData))
            }
            //获得图片新的 uri
            uri = ImageStoreUtils.getProjectNewImageUri(
                context,
                data.dataSite.uid,
                this@FileImport.nowProject!!.path
            )
            if (uri != null) {
                data.dataSite.imageUrl = uri.toString()
            }
        }
        //保存数据
        viewModel.insertDataSiteWithExtends(data)
        return uri
    }

    // A sender's content:// link to an image the zip carried points at its copy in filesDir/images.
    private fun importedImageUrl(url: String): String {
        // The last path segment before any query names the file, so a link ending in logo.png?v=2
        // looks for filesDir/images/logo.png; only content links with that file present become
        // FileProvider uris.
        val file = File(context.filesDir, "images/" + url.substringAfterLast("/").substringBefore("?"))
        return if (url.startsWith("content://") && file.isFile) getFileProviderUri(context, file).toString() else url
    }

    /**
     * Compares canonical paths, so names like images/../../x resolve before the check. The added
     * separator rejects a sibling such as filesDirX, and the base directory itself also fails.
     */
    private fun isInsideDir(baseDir: File, file: File): Boolean {
        val basePath = baseDir.canonicalPath
        return file.canonicalPath.startsWith(basePath + File.separator)
    }

    /**
     * Splits on both slash kinds, so Pictures/../a.jpg and Pictures\..\a.jpg are flagged while
     * a..b.jpg is not.
     */
    private fun hasParentSegment(name: String): Boolean =
        name.split('/', '\\').any { it == ".." }

    /**
     * Rows come from the first .txt entry in the zip; a zip without one, or a uri that cannot be
     * opened, gives an empty list.
     */
    private fun readSecondLineFromZip(uri: Uri): MutableList<DataSiteWithExtends> {
        val inputStream = context.contentResolver.openInputStream(uri) ?: return mutableListOf()

        inputStream.use { inputStream ->
            ZipInputStream(inputStream).let { zipInputStream ->
                var entry = zipInputStream.nextEntry
                while (entry != null) {
                    val zipName = entry.name
                    if (zipName.endsWith(".txt")) {
                        val br = BufferedReader(InputStreamReader(zipInputStream))
                        return readDataToObject(br)
                    }
                    entry = zipInputStream.nextEntry
                }
            }
        }
        return mutableListOf()
    }

    private fun readSecondLineFromFile(uri: Uri): MutableList<DataSiteWithExtends> {
        context.contentResolver.openInputStream(uri)?.use { inputStream ->
            val br = BufferedReader(InputStreamReader(inputStream))
            // Returning from inside use still closes the stream.
            return readDataToObject(br)
        }
        return mutableListOf()
    }

    /**
     * Expects three header lines, then one JSON row per line with an optional trailing comma, such
     * as {"dataSite":...}, and skips lines starting with {}. A row that fails to decode is logged
     * and dropped, while a read error is rethrown after the reader is closed.
     */
    private fun readDataToObject(br: BufferedReader): MutableList<DataSiteWithExtends> {
        val list: MutableList<DataSiteWithExtends> = mutableListOf()
        try {
            //取出第1到3行的数据
            br.readLine()
            br.readLine()
            br.readLine()

            var line: String?
            //取出第4行后的数据
            line = br.readLine()
            while (line != null) {
                if(!line.startsWith("{}")) {
                    try {
                        val dataSiteWithExtends = Json.decodeFromString<DataSiteWithExtends>(line.removeSuffix(","))
                        nowProject?.let {
                            dataSiteWithExtends.dataSite.projectUid = it.uid
                        }
                        list += dataSiteWithExtends
                    } catch (e: Exception) {
                        Log.e("FileImport", "readDataToObject decodeFromString error: ${e.message} \n\n line: $line")
                    } finally {
                        // Advancing in finally moves past a row even when its decode fails, so one
                        // bad row cannot stall the loop.
                        line = br.readLine()
                    }
                }
                else{
                    line = br.readLine()
                }
            }
        } catch (e: Exception) {
            Log.e("FileImport", "readDataToObject error: ${e.message}")
            throw e
        } finally {
            br.close()
        }
        return list
    }

}
