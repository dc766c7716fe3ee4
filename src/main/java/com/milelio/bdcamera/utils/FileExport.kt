/*
 * Writes project data from ProjectViewModel into a directory the user granted as a document tree.
 * The output is either a backup zip of preferences, watermark images, database files and photos,
 * or a CSV or JSON text file of data sites, optionally zipped together with their photos. Both
 * suspend export functions do their file work on Dispatchers.IO and call onProgress from inside
 * that block with a fraction and a message. They normally report the outcome through onComplete
 * with a status code and return the new file's Uri, or Uri.EMPTY. The isCancel flag set by
 * cancel() is read only by exportFile. getFileNameFromUri and generateCsv serve exportFile.
 */
package com.milelio.bdcamera.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.ui.project.BackupConfig
import com.milelio.bdcamera.ui.project.FileType
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.utils.GPSUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

private const val TAG = "FileExport"

/**
 * 文件导出工具
 * 显示进度并写入文件
 */
class FileExport(val context: Context, val viewModel: ProjectViewModel) {

    /**
     * Cleared at the start of each exportFile call. It is checked for each data site and before
     * the zip and cleanup steps, so a cancel() made before that call is lost.
     */
    private var isCancel = false

    /**
     * exportBackupFile never reads the flag, so this only stops an exportFile run.
     */
    fun cancel() {
        isCancel = true
    }

    /**
     * 导出备份文件
     * 备份文件内容包括:
     * 1.应用设置,指定备份文件名shared_prefs/com.milelio.bdcamera_preferences.xml
     * 2.水印图片主要 images文件夹下文件
     * 3.数据数据库文件 databases/bdcamera.db databases/bdcamera.db-shm databases/bdcamera.db-wal
     * 4.所有项目所有样点的照片
     *
     * @param config 要导出的配置
     * fileName 文件名称
     * isSetting 是否备份应用设置
     * isWater 是否备份水印图片
     * isMainDB 是否备份数据文件
     * isPicture 是否备份所有照片
     *
     * @param treeUri 压缩文件存放目录
     * @param onProgress (Progress,String) -> Unit 进度回调,(导出进度,描述)
     * @param onComplete (Int,String) -> Unit  完成回调,(状态,描述) 1:成功 0:失败 , 完成描述
     * @return Uri 导出文件的路径
     *
     */
    suspend fun exportBackupFile(
        config: BackupConfig,
        treeUri: Uri,
        onProgress: (Float, String) -> Unit,
        onComplete: (Int, String) -> Unit
    ): Uri {
        // If the tree URI cannot be resolved to a directory, nothing is created and status 0 is
        // reported.
        val documentFile = DocumentFile.fromTreeUri(context, treeUri)
        if (documentFile == null || !documentFile.isDirectory) {
            Log.e(
                TAG,
                "exportBackupFile 文件创建失败 documentFile is null 或者不是目录.treeUri:" + treeUri
            )
            onComplete(0, "文件创建失败.documentFile is null.")
            return Uri.EMPTY
        }
        // Declared outside withContext so the zip's Uri can still be read after the IO block
        // finishes.
        var zipFile: DocumentFile? = null

        try {
            // Any exception thrown inside, such as a missing source file or a zip error, leaves
            // the block and is turned into status 0 by the catch below.
            withContext(Dispatchers.IO) {
                // If createFile returns null an IOException is thrown and reported as failure
                // below.
                zipFile = documentFile.createFile("application/zip", config.fileName)
                    ?: throw IOException("exportBackupFile zipFile is null.")
                if (zipFile != null) {
                    // use closes the zip stream when the block ends, also on an exception, and
                    // closing writes the zip's central directory.
                    ZipOutputStream(context.contentResolver.openOutputStream(zipFile!!.uri)).use { zipOutputStream ->

                    //备份配置
                    if (config.isSetting) {
                        val packageName = context.packageName
                        // The default preferences file is named after the package and is stored at
                        // the zip root under its bare file name. If it does not exist,
                        // FileInputStream throws and the whole backup fails.
                        val sharedPrefsFile = File(
                            context.dataDir,
                            "shared_prefs/" + packageName + "_preferences.xml"
                        )
                        Log.d(
                            TAG,
                            "exportBackupFile sharedPrefsFile sharedPrefsFile.name: ${sharedPrefsFile.name}, path: ${sharedPrefsFile.path}"
                        )
                        val entry = ZipEntry(sharedPrefsFile.name)
                        zipOutputStream.putNextEntry(entry)
                        val fileInputStream = FileInputStream(sharedPrefsFile)
                        fileInputStream.use { it.copyTo(zipOutputStream) }
                        zipOutputStream.closeEntry()
                        // This is a single file, so progress jumps straight to 1.
                        onProgress(1f, "正在复制数据到压缩文件...")
                    }
                    //备份水印
                    if (config.isWater) {
                        // Creating the folder when missing means listFiles sees an existing,
                        // possibly empty directory.
                        val imagesFile = File(context.filesDir, "images")
                        if (imagesFile.exists() == false) {
                            imagesFile.mkdirs()
                        }
                        // size counts every entry, directories too, and num advances for each one,
                        // but only files are copied and reported. For example, 4 entries with the
                        // third one a subfolder give progress 0.25, 0.5 and 1.0.
                        val size = imagesFile.listFiles()?.size ?: 0
                        var num = 0
                        imagesFile.listFiles()?.forEach { f ->
                            num++
                            if (f.isFile) {
                                // Entries keep the images/ prefix so the folder layout is kept in
                                // the zip. Subfolders are not descended into.
                                val zipEntry = ZipEntry("images/" + f.name)
                                zipOutputStream.putNextEntry(zipEntry)
                                FileInputStream(f).use { it.copyTo(zipOutputStream) }
                                zipOutputStream.closeEntry()
                                onProgress(
                                    num.toFloat() / (size),
                                    "正在压缩水印图片文件$num/$size"
                                )
                            }
                        }

                    }

                    //备份数据库文件
                    if (config.isMainDB) {
                        // These are the main SQLite file plus its shared-memory and
                        // write-ahead-log companions, so changes not yet checkpointed into the
                        // main file are included.
                        val dbfiles = listOf(
                            "bdcamera.db",
                            "bdcamera.db-shm",
                            "bdcamera.db-wal",
                        )
                        var num = 0
                        for (dbName in dbfiles) {
                            // Counted before the existence check, so progress steps through 1/3,
                            // 2/3 and 3/3 even when a companion file is missing.
                            num++
                            val dbFile = File(context.dataDir, "databases/" + dbName)
                            if (dbFile.exists()) {
                                val zipEntry = ZipEntry("databases/" + dbName)
                                zipOutputStream.putNextEntry(zipEntry)
                                FileInputStream(dbFile).use { it.copyTo(zipOutputStream) }
                                zipOutputStream.closeEntry()
                            }
                            onProgress(
                                num.toFloat() / (dbfiles.size),
                                "正在压缩数据文件$num/${dbfiles.size}"
                            )

                        }
                    }
                    //备份所有照片
                    if (config.isPicture == false) {
                        // Without photos, the zip is finished here and the IO block is left early.
                        // The enclosing use then finds the stream already closed.
                        zipOutputStream.close()
                        return@withContext
                    }
                    // Photo progress restarts at 0 for each project, because it is the site index
                    // over that project's site count.
                    val projects = viewModel.getAllProjects()
                    for (p in projects) {
                        val dataSites = viewModel.getDataSiteByProjectUid(p.uid)
                        var dataSiteNum = 0
                        for (d in dataSites) {
                            dataSiteNum++
                            if (d != null && d.imageUrl.isNotEmpty()) {
                                // Sites that are null or have no image URI are skipped without a
                                // progress update.
                                val imageUri = d.imageUrl.toUri()
                                // Only photos the media store knows with a relative path are
                                // copied. The entry name is that path plus the file name, so
                                // "Pictures/P1/" and "a.jpg" give "Pictures/P1/a.jpg". Two sites
                                // sharing one photo give a duplicate entry name, which makes
                                // putNextEntry throw and fails the backup.
                                val mediaItem =
                                    viewModel.queryMediaItemByUri(imageUri)
                                Log.d(TAG, "exportBackupFile mediaItem: $mediaItem")
                                if (mediaItem != null && mediaItem.relativePath.isNotEmpty()) {
                                    val entry =
                                        ZipEntry(mediaItem.relativePath + mediaItem.fileName)
                                    zipOutputStream.putNextEntry(entry)
                                    Log.d(TAG, "exportBackupFile entry: ${entry.name}")
                                    // A photo that can no longer be opened leaves an empty entry.
                                    // The finally block closes it so the next putNextEntry still
                                    // works.
                                    try {
                                        context.contentResolver.openInputStream(imageUri)
                                            ?.use { inputStream ->
                                                // 写入文件
                                                inputStream.copyTo(zipOutputStream)
                                            }
                                    } catch (e: FileNotFoundException) {
                                        Log.e(TAG, "exportFile FileNotFoundException,", e)
                                    } finally {
                                        zipOutputStream.closeEntry()
                                    }
                                } else {
                                    Log.i(TAG, "exportBackupFile mediaItem is null. 不是媒体库文件,跳过.")
                                }
                                onProgress(
                                    dataSiteNum.toFloat() / dataSites.size,
                                    p.name + ":$dataSiteNum/${dataSites.size}"
                                )
                            }
                        }
                    }
                    zipOutputStream.close()
                    }
                }
            }
            // Reached only when the IO block returned normally.
            onComplete(1, "导出成功.")
            val uri = zipFile?.uri ?: Uri.EMPTY
            Log.d(TAG, "exportBackupFile 文件写入成功, uri:" + uri + ".")
            return uri
        } catch (e: Exception) {
            // Catches every Exception, so coroutine cancellation is also reported here as status
            // 0.
            onComplete(0, "导出失败.")
            Log.e(TAG, "exportBackupFile: " + e.message, e)
            return Uri.EMPTY
        }

    }

    /**
     * 导出文件
     * @param fileName 导出文件名称
     * @param treeUri 导出文件存放的目录
     * @param fileType 导出文件格式 FileType.CSV GSON 纯文本 CSV_ZIP GSON_ZIP 压缩文件
     * @param dataSiteUidList 导出的数据列表
     * @param projectWithForm 要导出的项目
     * @param onProgress (Float,String) -> Unit 导出进度回调 导出进度,(Progress,描述)
     * @param onComplete (Int,String) -> Unit   导出完成回调 导出状态,描述 (1,成功),(0,失败),(-1,取消)
     *
     * @return Uri 导出文件的路径
     */
    suspend fun exportFile(
        fileName: String,
        treeUri: Uri,
        fileType: FileType,
        dataSiteUidList: ArrayList<String>,
        projectWithForm: ProjectWithForm? = null,
        onProgress: (Float, String) -> Unit,
        onComplete: (Int, String) -> Unit
    ): Uri {

        isCancel = false
        val project = projectWithForm?.project
        // A missing ProjectWithForm, or a missing project inside it, ends with status 0 before any
        // file is created.
        if (project == null) {
            onComplete(0, "找不到项目数据.")
            return Uri.EMPTY
        }

        var containsProject = false
        // An empty list means the whole project. The caller's list is filled with every site uid
        // of the project, with null sites becoming "", and containsProject is written into the
        // JSON info line.
        if (dataSiteUidList.isEmpty()) {
            //全部数据
            containsProject = true
            val dataSiteList = viewModel.getDataSiteByProjectUid(project.uid)
            if (dataSiteList.isEmpty()) {
                onComplete(0, "没有要导出的数据.")
                return Uri.EMPTY
            }
            dataSiteUidList.addAll(dataSiteList.map { it?.uid ?: "" })
        }
        val documentFile = DocumentFile.fromTreeUri(context, treeUri)
        // JSON variants are created as text/plain and CSV variants as text/csv. The zip variants
        // still write this text file first.
        val fileMimeType = when (fileType) {
            FileType.GSON,
            FileType.GSON_ZIP -> "text/plain"

            FileType.CSV,
            FileType.CSV_ZIP -> "text/csv"

        }

        if (documentFile == null || !documentFile.isDirectory) {
            Log.e(
                TAG,
                "exportFile 文件创建失败 documentFile is null 或者不是目录.treeUri:" + treeUri
            )
            onComplete(0, "文件创建失败.可能是权限不足.")
            return Uri.EMPTY
        }
        // For the zip types this text file is temporary: it is copied into the zip and then
        // deleted.
        val newFile = documentFile.createFile(fileMimeType, fileName)
        if (newFile == null) {
            Log.e(
                TAG, "exportFile 文件创建失败 newFile is null,"
            )
            onComplete(0, "文件创建失败.可能是权限不足.")
            return Uri.EMPTY
        }

        var zipFile: DocumentFile? = null
        try {
            Log.d(TAG, "exportFile 文件创建成功, uri:" + newFile.uri + ", 准备写入文件.")
            withContext(Dispatchers.IO) {
                //写入文件
                context.contentResolver.openFileDescriptor(newFile.uri, "w")
                    ?.use { parcelFileDescriptor ->
                        FileOutputStream(parcelFileDescriptor.fileDescriptor).use {
                            // CSV output starts with a header row whose 26 columns follow the
                            // order generateCsv writes.
                            val title = when (fileType) {
                                FileType.CSV,
                                FileType.CSV_ZIP -> {
                                    "UID,名称," +
                                            " 类型, 子类型," +
                                            "项目UID,项目名称," +
                                            "备注,创建时间,是否收藏," +
                                            "维度,经度,高度," +
                                            "经度(WGS84),维度(WGS84), 精度, 角度, 速度," +
                                            "地址,地址描述, 图片, 长度,面积,点数,采集频率,自定义表单,水印"
                                }

                                // JSON output is one array. It holds "[", an info object, the
                                // project, and one object per site, each followed by a comma, then
                                // a closing "{}]" whose empty object absorbs the last comma. For
                                // example, two sites give [info, project, site1, site2, {}].
                                FileType.GSON,
                                FileType.GSON_ZIP -> {
                                    // JSON数组开头
                                    it.write("[\n".toByteArray())
                                    // The info value is one string of comma-separated labels, so
                                    // commas in the project name are made full-width.
                                    val time =
                                        formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
                                    "{\"info\":" +
                                            "\"导出时间:${time}" +
                                            ",项目:" +
                                            "${project.name.toFullWidthCommas()}" +
                                            ",数据量: ${dataSiteUidList.size}" +
                                            ",项目ID:${project.uid}" +
                                            ",包含项目:$containsProject,\"},"
                                }
                            }
                            it.write(title.toByteArray())
                            it.write("\n".toByteArray())

                            //项目内容
                            if (fileType == FileType.GSON ||
                                fileType == FileType.GSON_ZIP
                            ) {
                                // ProjectWithForm is serialized whole as the second array element.
                                val string = Json.encodeToString(
                                    ProjectWithForm.serializer(),
                                    projectWithForm
                                ) + ","
                                it.write(string.toByteArray())
                                it.write("\n".toByteArray())
                            }


                            // 写入数据
                            dataSiteUidList.forEachIndexed { index, dataSiteUid ->
                                if (isCancel == true) {
                                    // Returning from the lambda only skips this uid. The loop
                                    // still visits the remaining ones but writes nothing more, and
                                    // the file is handled after the loop.
                                    Log.d(TAG, "exportFile 用户取消导出.")
                                    return@forEachIndexed
                                }
                                // A uid with no site gives null, which the JSON variants write as
                                // null and the CSV variants as an empty line.
                                val data =
                                    viewModel.getDataSiteWithExtends(dataSiteUid)
                                val line = when (fileType) {
                                    FileType.GSON -> {
                                        Json.encodeToString(
                                            DataSiteWithExtends.serializer().nullable,
                                            data
                                        ) + ","
                                    }

                                    FileType.GSON_ZIP -> {
                                        // The image URI is replaced by the photo's display name on
                                        // the fetched object, so the line names the entry the zip
                                        // step adds beside it.
                                        if (data != null) {
                                            val imageUrl = data.dataSite.imageUrl
                                            data.dataSite.imageUrl = getFileNameFromUri(imageUrl.toUri())
                                        }
                                        Json.encodeToString(
                                            DataSiteWithExtends.serializer().nullable,
                                            data
                                        ) + ","
                                    }

                                    FileType.CSV -> {
                                        generateCsv(data, project)
                                    }

                                    FileType.CSV_ZIP -> {
                                        if (data != null) {
                                            val imageUrl = data.dataSite.imageUrl
                                            data.dataSite.imageUrl = getFileNameFromUri(imageUrl.toUri())
                                        }
                                        generateCsv(data, project)
                                    }
                                }

                                it.write(line.toByteArray())
                                it.write("\n".toByteArray())
                                // Progress is index+1 over the list size, so the third of ten uids
                                // gives 0.3.
                                onProgress(
                                    (index + 1).toFloat() / dataSiteUidList.size,
                                    "正在导出数据: ${index + 1}/${dataSiteUidList.size}"
                                )
                            }

                            if (fileType == FileType.GSON || fileType == FileType.GSON_ZIP) {
                                it.write("{}]\n".toByteArray())
                            }
                        }
                    }

                // A cancel during writing removes the text file and reports -1 before any zipping.
                if (isCancel == true) {
                    Log.d(TAG, "exportFile isCancel 删除已创建的文件.newFile: " + newFile.name)
                    newFile.delete()
                    onComplete(-1, "用户已取消.")
                    return@withContext Uri.EMPTY
                }
                //压缩文件
                if (fileType == FileType.GSON_ZIP || fileType == FileType.CSV_ZIP) {
                    if (newFile != null && newFile.exists()) {
                        // The zip is named fileName plus .zip. A null result throws IOException,
                        // which is reported as status 0.
                        zipFile = documentFile.createFile("application/zip", fileName + ".zip")
                            ?: throw IOException("exportFile zipFile is null.")
                        if (zipFile != null) {
                            ZipOutputStream(context.contentResolver.openOutputStream(zipFile!!.uri)).use { zipOutputStream ->

                            val zipEntry = ZipEntry(newFile.name!!)
                            // The first entry is the text file, under the name the provider gave
                            // it.
                            zipOutputStream.putNextEntry(zipEntry)
                            context.contentResolver.openInputStream(newFile.uri)
                                ?.use { inputStream ->
                                    // 写入文件
                                    inputStream.copyTo(zipOutputStream)
                                }

                            zipOutputStream.closeEntry()

                            // This second pass refetches each site to read its image URI and adds
                            // the photo under its display name. Sites with no name get no entry,
                            // and a repeated name makes putNextEntry throw, which fails the
                            // export.
                            dataSiteUidList.forEachIndexed { index, dataSiteUid ->
                                if (isCancel == false) {
                                    val data = viewModel.getDataSiteWithExtends(dataSiteUid)
                                    if (data != null) {
                                        val imageUrl = data.dataSite.imageUrl.toUri()
                                        val urlName = getFileNameFromUri(imageUrl)
                                        Log.d(
                                            TAG,
                                            "exportFile imageUrl: $imageUrl, urlName: $urlName"
                                        )
                                        if (urlName.isNotEmpty()) {
                                            val entry = ZipEntry(urlName)
                                            zipOutputStream.putNextEntry(entry)
                                            // A photo that cannot be opened still leaves an empty
                                            // entry, which the finally block closes.
                                            try {
                                                context.contentResolver.openInputStream(imageUrl)
                                                    ?.use { inputStream ->
                                                        // 写入文件
                                                        inputStream.copyTo(zipOutputStream)
                                                    }
                                            } catch (e: FileNotFoundException) {
                                                Log.e(TAG, "exportFile FileNotFoundException,", e)
                                            } finally {
                                                zipOutputStream.closeEntry()
                                            }
                                        }
                                        onProgress(
                                            (index + 1).toFloat() / dataSiteUidList.size,
                                            "正在压缩图片: (${index + 1}/${dataSiteUidList.size})"
                                        )
                                    }
                                } else {
                                    Log.d(TAG, "exportFile 用户取消导出.")
                                }
                            }
                            }
                            // Once the text file is deleted, only the zip remains.
                            newFile.delete()
                        }
                    }
                }

                // A cancel during the photo pass removes both the text file and the partly written
                // zip.
                if (isCancel == true) {
                    if (newFile != null && newFile.exists()) {
                        Log.d(TAG, "exportFile isCancel 删除已创建的文件.newFile: " + newFile.name)
                        newFile.delete()
                    }
                    if (zipFile != null && zipFile!!.exists()) {
                        Log.d(TAG, "exportFile isCancel 删除已创建的文件.zipFile: " + zipFile!!.name)
                        zipFile!!.delete()
                    }
                    onComplete(-1, "用户已取消.")
                    return@withContext Uri.EMPTY
                }
            }
            // A cancelled export has already reported -1 above.
            if (isCancel) return Uri.EMPTY
            onComplete(1, "导出成功.")
            // Plain types return the text file, zip types the zip.
            val uri = when (fileType) {
                FileType.GSON,
                FileType.CSV -> newFile.uri

                FileType.GSON_ZIP,
                FileType.CSV_ZIP -> zipFile?.uri ?: Uri.EMPTY
            }
            Log.d(TAG, "exportFile 文件写入成功, uri:" + uri + ".")
            return uri
        } catch (e: IOException) {
            // Only IOException, including zip errors, is caught here. Other exceptions reach the
            // caller without onComplete being called.
            Log.e(TAG, "exportFile IOException,", e)
            onComplete(0, "可能是权限不足.IOException." + e.message)
            return Uri.EMPTY
        }

    }


    private fun getFileNameFromUri(imageUrl: Uri): String {

        if (imageUrl.scheme == "file") {
            return imageUrl.path?.substringAfterLast("/") ?: ""
        } else {
            val cursor = context.contentResolver.query(
                imageUrl,
                arrayOf(MediaStore.MediaColumns.DISPLAY_NAME),
                null,
                null,
                null
            )
            cursor?.use {
                val columnIndex =
                    it.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
                if (it.moveToFirst()) {
                    return it.getString(columnIndex)
                }
            }
        }
        return ""
    }

    private fun generateCsv(data: DataSiteWithExtends?, project:Project): String {
        // Returns one CSV row in header order, or "" for a null site or one without points, which
        // exportFile still writes as a blank line.
        if (data == null) return ""
        val ds = data.dataSite
        val dps = data.dataPoints
        val dataWaters = data.dataWaters
        val forms = data.dataForms

        if (dps.isEmpty()) {
            return ""
        }
        // Free text such as names, memo, addresses, and form and watermark values goes through
        // toFullWidthCommas so it cannot split columns. The uid, type, time and image URI are
        // written unchanged.
        var line = ds.uid + "," +
                ds.name.toFullWidthCommas() + "," +
                ds.type + "," +
                ds.polygonType + "," +
                ds.projectUid + "," +
                project.name.toFullWidthCommas() + "," +
                ds.memo.toFullWidthCommas() + "," +
                ds.createTime + "," +
                ds.isFavorite + ","

        if (ds.type == MapControlManager.SiteDataType.POINT) {
            // A point site uses only its first point. The raw coordinates fill the first three
            // columns and the GPSUtil result ([lat, lon]) fills the two WGS84 columns in header
            // order (longitude first).
            val dataPoint = dps.get(0)
            val ll = GPSUtil.gcj02_To_Gps84(dataPoint.latitude, dataPoint.longitude)
            line += dataPoint.latitude.toString() + "," +
                    dataPoint.longitude + "," +
                    dataPoint.altitude + "," +
                    ll[1] + "," +
                    ll[0] + "," +
                    dataPoint.accuracy + "," +
                    dataPoint.bearing + "," +
                    dataPoint.speed + "," +
                    dataPoint.address.toFullWidthCommas() + "," +
                    dataPoint.addressDescribe.toFullWidthCommas() + ","
        } else {
            // 非点类型: 坐标、精度、角度、速度、地址等10列留空
            line += ",,,,,,,,,,"
        }

        // The image column and the four statistics columns. In the zip variants, imageUrl already
        // holds just the file name.
        line += ds.imageUrl + "," + ds.lineLengthMi + "," + ds.polygonArea + "," + ds.pointCount + "," + ds.intervalSeconds + ","

        //自定义表单数据
        if (forms.isNotEmpty()) {
            for (f in forms) {
                // All forms share one column as name:text; pairs, so two forms give "A:1;B:2;".
                line += (f.name.toFullWidthCommas() + ":" + f.text.toFullWidthCommas() + ";")
            }
        }
        // Written even when there are no forms, so the watermark column stays last.
        line += ","

        //水印
        if (dataWaters.isNotEmpty()) {
            // Watermarks use the same "name:text;" form in the last column.
            for (w in dataWaters) {
                line += (w.name.toFullWidthCommas() + ":" + w.text.toFullWidthCommas() + ";")
            }
        }

        return line
    }

}
