/*
 * MediaStore helpers for photos: building a project's Pictures subfolder, creating an image entry
 * or file to write into, sharing an image, and copying between URIs. Behaviour splits at API 29.
 * From there on, the folder is a relative path inside the media store. Below it, the folder is an
 * absolute path on external storage and the result is a plain file Uri.
 */
package com.milelio.bdcamera.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import com.milelio.bdcamera.AppApplication
import java.io.File

object ImageStoreUtils {
    //适用于 Android 10+  (API 29) ，对版本进行兼容,在原版本上扩展
    val mediaStoreCollection: Uri = if (SDK_INT >= Build.VERSION_CODES.Q) {
        // From API 29 the primary external volume is named explicitly, while older versions use
        // the legacy external collection.
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    } else {
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    /**
     * 获取存放图片的文件夹 适用于 Android 10+  (API 29)
     */
    fun getOutputDirectory(projectName: String = AppApplication.APP_DEFAULT_PROJECT): String =
        "${if (projectName.isEmpty()) "" else "$projectName/"}".let { project ->
            if (SDK_INT >= Build.VERSION_CODES.Q) {
                "${Environment.DIRECTORY_PICTURES}/$project"
            } else {
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)}/$project"
            }
        }

    /**
     * 存放图片元数据
     */
    fun createContentValues(
        filename: String,
        mimeType: String = "image/jpeg",
        relativePath: String = getOutputDirectory(),
    ): ContentValues =
        ContentValues().apply {
            // relativePath defaults to the default project's folder, which on API 29+ is a
            // relative path such as Pictures/<project>/. An empty project name gives just the
            // Pictures folder.
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath)
        }

    /**
     * ope 根据根目录创建新的project文件夹，存放文件
     * Android 10+  (API 29)
     */
    fun getProjectNewImageUri(
        context: Context,
        fileName: String? = generateUUID(),
        projectPath: String = AppApplication.APP_DEFAULT_PROJECT,
    ): Uri? {
        var uri: Uri? = null
        // On API 29+ this inserts a new row with DISPLAY_NAME set to fileName, with no extension
        // added, in the project's relative folder. The returned Uri is null if the insert fails.
        if (SDK_INT >= Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            uri = ContentValues().run {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, getOutputDirectory(projectPath))
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    this
                )
            }
        } else {
            // Below API 29, the absolute folder path plus fileName and .jpg becomes an empty file,
            // with missing folders created first, and a file Uri for it is returned.
            val file = File(getOutputDirectory(projectPath) + "$fileName.jpg").also {
                if (!it.parentFile!!.exists()) it.parentFile?.mkdirs()
                if (!it.exists()) it.createNewFile()
            }
            uri = Uri.fromFile(file)
        }

        return uri
    }


    /**
     * 分享
     */
    fun share(uri: Uri, title: String = "Share with...", context: Context) {
        Intent(Intent.ACTION_SEND).also {
            it.type = "image/*"
            it.putExtra(Intent.EXTRA_STREAM, uri)
            context.startActivity(Intent.createChooser(it, title))
        }
    }

    /**
     * 通过contentResolver将文件复制到新的地址中
     */
    fun copyFile(context: Context, uri: Uri, saveUri: Uri?): Boolean {
        if (saveUri == null) {
            Log.e("ImageStoreUtils", "Destination URI is null")
            return false
        }
        val contentResolver = context.contentResolver
        return try {
            // Returns true only when both streams opened and the copy finished. A null input or
            // output stream, or any exception, gives false.
            val copied = contentResolver.openInputStream(uri)?.use { inputStream ->
                contentResolver.openOutputStream(saveUri)?.use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            copied != null
        } catch (e: Exception) {
            Log.e("ImageStoreUtils", "Failed to copy file: ${e.message}", e)
            false
        }
    }
}
