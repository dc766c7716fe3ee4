// Stand-in for the system's MediaStore provider (com.android.providers.media.MediaProvider, authority
// "media"), which Robolectric does not have. Rows live in an in-memory SQLite table, files under
// Environment.getExternalStorageDirectory()/<relative_path>/<display_name>.
//
// Register it before the code under test touches MediaStore (tests, and the start command):
//     org.robolectric.Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
//
// Uris served: content://media/<volume>/images/media[/<id>], .../video/media[/<id>] and
// .../file[/<id>] (volume "external" or "external_primary"; all volumes share one table). Images
// and videos are the rows of the file table with media_type 1 and 3, as in the real provider.
package com.android.providers.media

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File

class MediaProvider : ContentProvider() {

    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT," +
                " title TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0, relative_path TEXT," +
                " volume_name TEXT, bucket_display_name TEXT, _size INTEGER DEFAULT 0, width INTEGER," +
                " height INTEGER, orientation INTEGER DEFAULT 0, duration INTEGER, date_added INTEGER," +
                " date_modified INTEGER, datetaken INTEGER, is_pending INTEGER DEFAULT 0," +
                " is_favorite INTEGER DEFAULT 0, owner_package_name TEXT)"
        )
        return true
    }

    /** media_type of the collection the uri names (null for the whole file table). */
    private fun mediaType(uri: Uri): Int? = when (uri.pathSegments.getOrNull(1)) {
        "images" -> MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        "video" -> MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        "audio" -> MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO
        else -> null
    }

    /** Row id when the uri names one item, e.g. content://media/external/images/media/7. */
    private fun rowId(uri: Uri): Long? {
        val s = uri.pathSegments
        val isItem = (s.getOrNull(1) == "file" && s.size == 3) || s.size == 4
        return if (isItem) s.last().toLongOrNull() else null
    }

    /** Restricts selection to the uri's collection and, for an item uri, to its row. */
    private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
        val parts = mutableListOf<String>()
        val all = mutableListOf<String>()
        mediaType(uri)?.let { parts += "media_type = ?"; all += it.toString() }
        rowId(uri)?.let { parts += "_id = ?"; all += it.toString() }
        if (!selection.isNullOrBlank()) {
            parts += "($selection)"; args?.let { all += it }
        }
        return (if (parts.isEmpty()) null else parts.joinToString(" AND ")) to
            (if (all.isEmpty()) null else all.toTypedArray())
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val v = ContentValues(values ?: ContentValues())
        val type = mediaType(uri) ?: v.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE) ?: 0
        val mime = v.getAsString(MediaStore.MediaColumns.MIME_TYPE) ?: ""
        var name = v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: System.currentTimeMillis().toString()
        // The real provider gives the display name the extension of its mime type.
        val ext = when (mime) {
            "image/jpeg" -> ".jpg"; "image/png" -> ".png"; "video/mp4" -> ".mp4"; else -> ""
        }
        if (ext.isNotEmpty() && !name.endsWith(ext, ignoreCase = true) && !name.endsWith(".jpeg", true)) name += ext
        val root = Environment.getExternalStorageDirectory()
        val file = v.getAsString(MediaStore.MediaColumns.DATA)?.let { File(it) } ?: run {
            // Any relative path is accepted here, while the real provider throws
            // IllegalArgumentException when the top-level folder is not one allowed for the
            // collection, such as Pictures/ or DCIM/ for images.
            val relative = v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)
                ?: if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) "Movies/" else "Pictures/"
            File(File(root, relative), name)
        }
        file.parentFile?.mkdirs()
        // An existing file at the same path is reused, so two inserts with one name share a file
        // and get two rows; the real provider instead makes the name unique, as in "photo
        // (1).jpg".
        if (!file.exists()) file.createNewFile()
        val relative = file.parentFile!!.absolutePath.removePrefix(root.absolutePath).trim('/') + "/"
        val now = System.currentTimeMillis()
        v.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, relative)
        v.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.parentFile!!.name)
        v.put(MediaStore.MediaColumns.VOLUME_NAME, uri.pathSegments[0])
        v.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type)
        if (!v.containsKey(MediaStore.MediaColumns.TITLE)) v.put(MediaStore.MediaColumns.TITLE, file.nameWithoutExtension)
        if (!v.containsKey(MediaStore.MediaColumns.DATE_ADDED)) v.put(MediaStore.MediaColumns.DATE_ADDED, now / 1000)
        if (!v.containsKey(MediaStore.MediaColumns.DATE_MODIFIED)) v.put(MediaStore.MediaColumns.DATE_MODIFIED, now / 1000)
        if (!v.containsKey(MediaStore.MediaColumns.DATE_TAKEN)) v.put(MediaStore.MediaColumns.DATE_TAKEN, now)
        v.put(MediaStore.MediaColumns.OWNER_PACKAGE_NAME, context?.packageName)
        val id = db.insertOrThrow("files", null, v)
        val base = if (mediaType(uri) == null) MediaStore.Files.getContentUri(uri.pathSegments[0])
        else uri.buildUpon().path(uri.pathSegments.take(3).joinToString("/", "/")).build()
        return ContentUris.withAppendedId(base, id)
    }

    override fun query(
        uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?
    ): Cursor {
        refreshFileColumns()
        val (w, a) = where(uri, selection, selectionArgs)
        // Every matching row is returned, including those with is_pending = 1; the real provider
        // leaves pending items out of queries unless the query asks for them through
        // MediaStore.QUERY_ARG_MATCH_PENDING.
        return db.query("files", projection, w, a, null, null, sortOrder)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        if (values == null || values.isEmpty) return 0
        val (w, a) = where(uri, selection, selectionArgs)
        return db.update("files", values, w, a)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        val (w, a) = where(uri, selection, selectionArgs)
        db.query("files", arrayOf("_data"), w, a, null, null, null).use { c ->
            while (c.moveToNext()) c.getString(0)?.let { File(it).delete() }
        }
        return db.delete("files", w, a)
    }

    override fun getType(uri: Uri): String? {
        val (w, a) = where(uri, null, null)
        // A collection uri gives null here, whereas the real provider answers with a directory
        // type such as vnd.android.cursor.dir/image.
        if (rowId(uri) == null) return null
        return db.query("files", arrayOf("mime_type"), w, a, null, null, null).use { c ->
            if (c.moveToFirst()) c.getString(0) else null
        }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        val (w, a) = where(uri, null, null)
        val path = db.query("files", arrayOf("_data"), w, a, null, null, null).use { c ->
            if (rowId(uri) != null && c.moveToFirst()) c.getString(0) else null
        } ?: throw java.io.FileNotFoundException("No item at $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    /** The real provider scans written files; here size, width and height are read on query. */
    private fun refreshFileColumns() {
        db.query("files", arrayOf("_id", "_data", "media_type"), null, null, null, null, null).use { c ->
            while (c.moveToNext()) {
                val file = File(c.getString(1) ?: continue)
                val v = ContentValues().apply { put(MediaStore.MediaColumns.SIZE, file.length()) }
                if (c.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE && file.length() > 0) {
                    val o = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeFile(file.absolutePath, o)
                    if (o.outWidth > 0) {
                        v.put(MediaStore.MediaColumns.WIDTH, o.outWidth)
                        v.put(MediaStore.MediaColumns.HEIGHT, o.outHeight)
                    }
                }
                db.update("files", v, "_id = ?", arrayOf(c.getLong(0).toString()))
            }
        }
    }
}
