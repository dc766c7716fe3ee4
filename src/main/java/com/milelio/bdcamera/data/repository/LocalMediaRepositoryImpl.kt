/*
 * Reads, looks up, deletes and updates entries in the external MediaStore files collection, always
 * on Dispatchers.IO. loadMediaList builds a filtered query that returns the newest items first and
 * maps each cursor row to a MediaItem. queryMediaItemByUri reads the row behind a single URI and
 * infers its type from the MIME string. removeByUri and getContentUriByFileUri handle file URIs by
 * matching on path or name, and updateMediaItem writes an orientation. Both read paths project
 * RELATIVE_PATH on Android Q and later and DATA before that, so each projection and its index
 * lookup must use the same version test.
 */
package com.milelio.bdcamera.data.repository

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType
import dagger.hilt.android.qualifiers.ApplicationContext
import jakarta.inject.Inject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The injected application Context is used only for its ContentResolver, and no other state is
 * kept, so calls do not depend on one another.
 */
class LocalMediaRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context
) : LocalMediaRepository {

    /**
     * An empty types array adds no media-type condition, and an empty relativePath adds no path
     * condition. When both are empty, the selection string stays empty and no filter is applied.
     */
    override suspend fun loadMediaList(
        types: Array<MediaType>,
        relativePath: String
    ): List<MediaItem> = withContext(Dispatchers.IO) {

        val mediaItems = mutableListOf<MediaItem>()
        // The external files collection holds images, videos and other files together, which is
        // why MEDIA_TYPE is both projected and filtered.
        val volumeUri = MediaStore.Files.getContentUri("external")
        // The list is mutable so the version-dependent path column can be appended. The order of
        // columns does not matter, because indices are later looked up by name.
        val projection = mutableListOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
        )

        // Records which path column was projected, so that the selection filters on that same
        // column.
        val useRelativePath: Boolean
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            useRelativePath = true
            projection.add(MediaStore.MediaColumns.RELATIVE_PATH)
        } else {
            useRelativePath = false
            @Suppress("DEPRECATION")
            projection.add(MediaStore.MediaColumns.DATA)
        }

        val selectionBuilder = StringBuilder()
        val selectionArgs = mutableListOf<String>()
        if (types.isNotEmpty()) {
            // Builds one placeholder per requested type, for example "?,?" for two types, so the
            // type values are passed as bound arguments.
            val mediaTypes = types.joinToString(",") { "?" }
            selectionBuilder.append(
                "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN ($mediaTypes)"
            )
            // Arguments must be added in the same order as their placeholders, so the type values
            // go in before any path value, matching the order in which the clauses are appended.
            selectionArgs.addAll(types.map { it.columnType.toString() })
        }
        if (relativePath.isNotEmpty()) {
            // AND is added only when a type clause already exists, so a filter on path alone does
            // not start with a stray AND.
            if (selectionBuilder.isNotEmpty()) {
                selectionBuilder.append(" AND ")
            }
            if (useRelativePath) {
                // This is an exact match, so a value such as "DCIM/Camera" does not match rows
                // stored as "DCIM/Camera/".
                selectionBuilder.append("${MediaStore.MediaColumns.RELATIVE_PATH} = ?")
                selectionArgs.add(relativePath)

            } else {
                // 旧版本没有相对路径列, 用绝对路径模糊匹配
                selectionBuilder.append("${MediaStore.MediaColumns.DATA} LIKE ?")
                // The value is wrapped in %, so any absolute path that contains the fragment
                // matches. For example, "DCIM/Camera" matches
                // "/storage/emulated/0/DCIM/Camera/a.jpg" and also files in deeper subfolders.
                selectionArgs.add("%$relativePath%")
            }
        }
        val selection = selectionBuilder.toString()

        // Sorting DATE_ADDED in descending order puts the newest entries first, and the returned
        // list keeps that order.
        val sortOrder = "${MediaStore.MediaColumns.DATE_ADDED} DESC"

        Log.d(TAG, "loadMediaList selection: $selection, selectionArgs: $selectionArgs")

        // When query returns null, the ?. skips reading and an empty list is returned. use closes
        // the cursor after the rows are read.
        context.contentResolver.query(
            volumeUri,
            projection.toTypedArray(),
            selection,
            selectionArgs.toTypedArray(),
            sortOrder
        )?.use { cursor ->
            val idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
            val displayNameColumnIndex =
                cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
            val durationColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
            // This index reads DATE_ADDED, so MediaItem.date holds the time the entry was added to
            // MediaStore, not the capture time.
            val dateTakenColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)
            val mediaTypeColumnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)
            val mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
            val sizeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
            val widthColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
            val heightColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)

            // Uses the same version test as the projection, so the index points at the path column
            // that was actually projected.
            val pathColumnIndex =
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
                } else {
                    @Suppress("DEPRECATION")
                    cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                }

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idColumnIndex)
                // Builds each item's URI from its row id under the external files collection, not
                // under an images- or videos-specific collection.
                val contentUri = MediaStore.Files.getContentUri("external", id)
                // ofColumnType may give null, and such rows fall back to IMAGE when the MediaItem
                // is built.
                val mediaType = MediaType.ofColumnType(cursor.getInt(mediaTypeColumnIndex))
                val displayName = cursor.getString(displayNameColumnIndex)
                val mimeType = cursor.getString(mimeTypeColumnIndex)
                val duration = cursor.getLong(durationColumnIndex)
                val dateTaken = cursor.getLong(dateTakenColumnIndex)
                val path = cursor.getString(pathColumnIndex)
                val size = cursor.getLong(sizeColumnIndex)
                // For example, width 1920 and height 1080 give "1920x1080".
                val resolution = "${cursor.getInt(widthColumnIndex)}x${cursor.getInt(heightColumnIndex)}"

                val mediaItem = MediaItem(
                    uri = contentUri,
                    fileName = displayName,
                    mediaType = mediaType ?: MediaType.IMAGE,
                    mimeType = mimeType,
                    duration = duration,
                    date = dateTaken,
                    relativePath = path,
                    resolution = resolution,
                    size = size
                )

                mediaItems.add(mediaItem)
            }
        }

        Log.d(TAG, "loadMediaList mediaItems: ${mediaItems}")

        return@withContext mediaItems
    }

    /**
     * Queries the URI with no selection or sort order. If the cursor has several rows, the last
     * one wins; no rows or a null cursor gives null.
     */
    suspend fun queryMediaItemByUri(
        uri: Uri,
    ): MediaItem? {

        Log.d(TAG, "queryMediaItemByUri uri: $uri")

        return withContext(Dispatchers.IO) {
            // MEDIA_TYPE is not projected here, so the type is inferred from the MIME type below.
            val projection = mutableListOf(
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DURATION,
                MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT,
            )

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                projection.add(MediaStore.MediaColumns.RELATIVE_PATH)
            } else {
                @Suppress("DEPRECATION")
                projection.add(MediaStore.MediaColumns.DATA)
            }

            var item: MediaItem? = null
            context.contentResolver.query(
                uri,
                projection.toTypedArray(),
                null,
                null,
                null
            )?.use { cursor ->

                val columnNames = cursor.getColumnNames()


                // Any of these indices is -1 when the provider lacks that column. The reads below
                // then use "" for strings and 0 for numbers.
                val idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID)
                val displayNameColumnIndex =
                    cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                val durationColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION)
                val dateTakenColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)
                val mimeTypeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
                val sizeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)
                val widthColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)
                val heightColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)

                val pathColumnIndex =
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        cursor.getColumnIndex(MediaStore.MediaColumns.RELATIVE_PATH)
                    } else {
                        @Suppress("DEPRECATION")
                        cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    }

                while (cursor.moveToNext()) {
                    val mediaType: MediaType?

                    // 根据MIME类型推断媒体类型
                    val mimeType = if (mimeTypeColumnIndex == -1) "" else cursor.getString(mimeTypeColumnIndex)
                    // Only these eight MIME strings are recognised. Any other string, such as
                    // "image/heic" or "video/3gpp", gives null and the item becomes IMAGE.
                    mediaType = when (mimeType) {
                        "image/jpeg" -> MediaType.IMAGE
                        "image/webp" -> MediaType.IMAGE
                        "image/bmp"  -> MediaType.IMAGE
                        "image/gif" -> MediaType.IMAGE
                        "image/png" -> MediaType.IMAGE
                        "video/quicktime" -> MediaType.VIDEO
                        "video/avi" -> MediaType.VIDEO
                        "video/mp4" -> MediaType.VIDEO
                        else -> {
                            null
                        }
                    }

                    val displayName = if (displayNameColumnIndex == -1) "" else cursor.getString(displayNameColumnIndex)
                    val mimeType2 = if (mimeTypeColumnIndex == -1) "" else cursor.getString(mimeTypeColumnIndex)
                    val duration = if (durationColumnIndex == -1) 0 else cursor.getLong(durationColumnIndex)
                    val dateTaken = if (dateTakenColumnIndex == -1) 0 else cursor.getLong(dateTakenColumnIndex)
                    val path = if (pathColumnIndex == -1) "" else cursor.getString(pathColumnIndex)
                    val size = if (sizeColumnIndex == -1) 0 else cursor.getLong(sizeColumnIndex)
                    val width = if (widthColumnIndex == -1) 0 else cursor.getInt(widthColumnIndex)
                    val height = if (heightColumnIndex == -1) 0 else cursor.getInt(heightColumnIndex)
                    // If the width and height columns are both absent, the result is "0x0".
                    val resolution = width.toString() + "x" + height.toString()



                    // The caller's uri is kept rather than rebuilt from _ID, so the item refers to
                    // exactly the URI that was queried.
                    item = MediaItem(
                        uri = uri,
                        fileName = displayName,
                        mediaType = mediaType ?: MediaType.IMAGE,
                        mimeType = mimeType2,
                        duration = duration,
                        date = dateTaken,
                        relativePath = path,
                        resolution = resolution,
                        size = size
                    )
                }
            }
            return@withContext item
        }
    }

    /**
     * Returns the number of rows deleted. Any exception is logged and turned into 0, the same
     * value as a delete that matched nothing.
     */
    suspend fun removeByUri(
        uri: Uri
    ): Int {

        return try {

            Log.d(TAG, "removeByUri uri: $uri")

            withContext(Dispatchers.IO) {

                Log.d(TAG, "removeByUri uri.scheme: ${uri.scheme}")

                // Any scheme starting with "file" takes the path route. Every other URI, such as a
                // content URI, is passed straight to delete.
                val result = if (uri.scheme?.startsWith("file") == true) {

                    // file URI 按绝对路径在外部卷中删除
                    val filePath = uri.path!!
                    // The full absolute path is matched. For example, "/sdcard/DCIM/a.jpg"
                    // matches only that file.
                    val file = File(filePath)
                    @Suppress("DEPRECATION")
                    val selection = "${MediaStore.MediaColumns.DATA} = ?"
                    val selectionArgs = arrayOf(file.absolutePath)

                    val volumeUri = MediaStore.Files.getContentUri("external")
                    // This deletes the row on the external volume with that path. The return
                    // value is the number of rows removed.
                    context.contentResolver.delete(volumeUri, selection, selectionArgs)
                } else {

                    // For a non-file URI, the URI itself names the row, so no selection is given.
                    context.contentResolver.delete(uri, null, null)
                }

                return@withContext result
            }

        } catch (e: Exception) {

            Log.e(TAG, "removeByUri error: ${e.message}", e)
            0
        }



    }

    /**
     * Returns null when the string does not start with "file", when no row matches, when the
     * cursor is null, or when an exception is thrown.
     */
    suspend fun getContentUriByFileUri(fileUri: String): Uri? {

        return try {

            Log.d(TAG, "getContentUriByFileUri fileUri: $fileUri")

            var contentUri: Uri? = null

            withContext(Dispatchers.IO) {

                if (fileUri.startsWith("file")) {
                    // The decoded path of the URI is passed to File. Only its name part is
                    // used for the match.
                    val file = File(Uri.parse(fileUri).path ?: fileUri)
                    val volume = MediaStore.Files.getContentUri("external")
                    // A null projection requests all columns. Matching on DISPLAY_NAME alone means
                    // files with the same name in different folders all match, and with no sort
                    // order moveToFirst takes whichever row the provider returns first.
                    context.contentResolver.query(
                        volume, null, "${MediaStore.MediaColumns.DISPLAY_NAME} = ?", arrayOf(file.name), null
                    )?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            // The row id is turned into a URI under the external files collection,
                            // the same form that loadMediaList builds.
                            contentUri = MediaStore.Files.getContentUri("external", cursor.getLong(cursor.getColumnIndex(
                                MediaStore.MediaColumns._ID)))
                        }
                    }
                }

                Log.d(TAG, "getContentUriByFileUri contentUri: ${contentUri.toString()}")

                // This value becomes the result of withContext and so of the try expression; the
                // catch supplies null instead.
                contentUri
            }

        } catch (e: Exception) {

            Log.e(TAG, "getContentUriByFileUri error: ${e.message}", e)
            null
        }

    }

    /**
     * Writes rotationAngle into the ORIENTATION column of the item's URI. An update of 0 rows is
     * only logged: nothing is thrown or returned to the caller.
     */
    suspend fun updateMediaItem(mediaItem: MediaItem, rotationAngle: Int): Unit = withContext(Dispatchers.IO) {

        val
                values = ContentValues().apply {
            put(MediaStore.Images.Media.ORIENTATION, rotationAngle)
        }

        val
                result = context.contentResolver.update(mediaItem.uri, values, null, null)
        Log.d(TAG, "updateMediaItem update rows: $result, rotationAngle: $rotationAngle")
        if (result == 0) {
            Log.e(TAG, "Failed to update media item with uri: ${mediaItem.uri}")
        }
    }


    companion object {
        /**
         * Tag used for every log line in this class.
         */
        private const val TAG = "LocalMediaRepositoryImpl"
    }
}
