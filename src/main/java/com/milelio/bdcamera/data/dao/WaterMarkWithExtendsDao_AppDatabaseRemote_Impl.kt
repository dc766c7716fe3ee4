/*
 * Loads water_mark rows paired with their water_mark_extends children over one prepared parent
 * statement. Each public query first steps through every parent row to collect its id as a key in
 * an ArrayMap holding an empty list. It then resets the statement and fills all those lists with
 * one IN query on water_mark_id, batched when there are more than 999 keys. A second pass over the
 * same rows builds each WaterMark and pairs it with its list. Both queries run read-only inside a
 * transaction, and the type text is mapped to WaterMarkItemType by a local when rather than a
 * converter.
 */
package com.milelio.bdcamera.data.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends

import kotlin.reflect.KClass

@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL",
)
/**
 * Implements WaterMarkWithExtendsDao against the given RoomDatabase. It keeps no state but that
 * reference, and each call gets its connection from performSuspending or performBlocking.
 */
public class WaterMarkWithExtendsDao_AppDatabaseRemote_Impl(
    __db: RoomDatabase,
) : WaterMarkWithExtendsDao {
    /**
     * Assigned once in init and used by both queries to obtain a connection.
     */
    private val __db: RoomDatabase

    init {
        this.__db = __db
    }

    /**
     * Returns the watermark with this id and its extends, or null when the query yields no row.
     * Only the first row is turned into the result.
     */
    public override suspend fun getWaterMarkWithExtendsById(id: String): WaterMarkWithExtends? {
        val _sql: String = "SELECT * FROM water_mark WHERE id = ?"
        // The two true flags make the block read-only and run it inside a transaction, so the
        // parent read and the child IN query see the same database state.
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            // The finally closes the parent statement on every path, including when a column
            // lookup or the type mapping throws.
            try {
                var _argIndex: Int = 1
                // Bind indexes are 1-based, so the single id placeholder is index 1.
                _stmt.bindText(_argIndex, id)
                // Each index is found by name and throws if the column is absent, so a table
                // missing any WaterMark column fails here before a row is read.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
                val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
                val _columnIndexOfScale: Int = getColumnIndexOrThrow(_stmt, "scale")
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                val _columnIndexOfAlpha: Int = getColumnIndexOrThrow(_stmt, "alpha")
                val _columnIndexOfThemeColor: Int = getColumnIndexOrThrow(_stmt, "theme_color")
                val _columnIndexOfThemeAlpha: Int = getColumnIndexOrThrow(_stmt, "theme_alpha")
                val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
                val _columnIndexOfTitleBgColor: Int = getColumnIndexOrThrow(_stmt, "title_bg_color")
                val _columnIndexOfTitleTextColor: Int = getColumnIndexOrThrow(_stmt, "title_text_color")
                val _columnIndexOfTitleSecBgColor: Int = getColumnIndexOrThrow(_stmt, "title_sec_bg_color")
                val _columnIndexOfTitleSecTextColor: Int = getColumnIndexOrThrow(_stmt, "title_sec_text_color")
                val _columnIndexOfBodyBgColor: Int = getColumnIndexOrThrow(_stmt, "body_bg_color")
                val _columnIndexOfBodyTextColor: Int = getColumnIndexOrThrow(_stmt, "body_text_color")
                val _columnIndexOfLayoutName: Int = getColumnIndexOrThrow(_stmt, "layout_name")
                val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filter_tags")
                // The value is read from the update_time column, so that column name, not the
                // property name, is what the table must provide.
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "update_time")
                // Keyed by watermark id. Each value is the list that later sits inside that
                // watermark's WaterMarkWithExtends.
                val _collectionWaterMarkExtends: ArrayMap<String, MutableList<WaterMarkExtends>> =
                    ArrayMap<String, MutableList<WaterMarkExtends>>()
                // First pass: step through the rows only to collect ids. The containsKey check
                // keeps a single list per id.
                while (_stmt.step()) {
                    val _key: String = _stmt.getText(_columnIndexOfId)
                    if (!_collectionWaterMarkExtends.containsKey(_key)) {
                        _collectionWaterMarkExtends.put(_key, mutableListOf<WaterMarkExtends>())
                    }
                }
                // Rewinds the statement so the second pass reads the same rows from the start.
                // Without it the next step returns false and the result would be null.
                _stmt.reset()
                // Fills the lists in place before any parent object is built, so every list is
                // complete when it is attached.
                __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection, _collectionWaterMarkExtends)
                val _result: WaterMarkWithExtends?
                if (_stmt.step()) {
                    val _tmpWaterMark: WaterMark
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpSort: Int
                    // Integer columns come back as Long. toInt keeps the low 32 bits, so
                    // 2147483648 would become -2147483648.
                    _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
                    val _tmpCategoryId: String
                    _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                    val _tmpScale: Float
                    // REAL columns come back as Double and are narrowed to Float, which keeps only
                    // about seven significant digits.
                    _tmpScale = _stmt.getDouble(_columnIndexOfScale).toFloat()
                    val _tmpWidth: Float
                    _tmpWidth = _stmt.getDouble(_columnIndexOfWidth).toFloat()
                    val _tmpHeight: Float
                    _tmpHeight = _stmt.getDouble(_columnIndexOfHeight).toFloat()
                    val _tmpAlpha: Float
                    _tmpAlpha = _stmt.getDouble(_columnIndexOfAlpha).toFloat()
                    val _tmpThemeColor: Int
                    _tmpThemeColor = _stmt.getLong(_columnIndexOfThemeColor).toInt()
                    val _tmpThemeAlpha: Float
                    _tmpThemeAlpha = _stmt.getDouble(_columnIndexOfThemeAlpha).toFloat()
                    val _tmpBgColor: Int
                    _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
                    val _tmpTitleBgColor: Int
                    _tmpTitleBgColor = _stmt.getLong(_columnIndexOfTitleBgColor).toInt()
                    val _tmpTitleTextColor: Int
                    _tmpTitleTextColor = _stmt.getLong(_columnIndexOfTitleTextColor).toInt()
                    val _tmpTitleSecBgColor: Int
                    _tmpTitleSecBgColor = _stmt.getLong(_columnIndexOfTitleSecBgColor).toInt()
                    val _tmpTitleSecTextColor: Int
                    _tmpTitleSecTextColor = _stmt.getLong(_columnIndexOfTitleSecTextColor).toInt()
                    val _tmpBodyBgColor: Int
                    _tmpBodyBgColor = _stmt.getLong(_columnIndexOfBodyBgColor).toInt()
                    val _tmpBodyTextColor: Int
                    _tmpBodyTextColor = _stmt.getLong(_columnIndexOfBodyTextColor).toInt()
                    val _tmpLayoutName: String
                    _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName)
                    val _tmpFilterTags: String
                    _tmpFilterTags = _stmt.getText(_columnIndexOfFilterTags)
                    val _tmpUpdatedAt: Long
                    // Kept as Long; the update time is not narrowed.
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    // Arguments are positional and must follow WaterMark's constructor order. The
                    // same call in the list query has to stay in step with it.
                    _tmpWaterMark = WaterMark(_tmpId,_tmpName,_tmpImageUrl,_tmpSort,_tmpCategoryId,_tmpScale,_tmpWidth,_tmpHeight,_tmpAlpha,_tmpThemeColor,_tmpThemeAlpha,_tmpBgColor,_tmpTitleBgColor,_tmpTitleTextColor,_tmpTitleSecBgColor,_tmpTitleSecTextColor,_tmpBodyBgColor,_tmpBodyTextColor,_tmpLayoutName,_tmpFilterTags,_tmpUpdatedAt)
                    val _tmpWaterMarkExtendsCollection: MutableList<WaterMarkExtends>
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(_columnIndexOfId)
                    // getValue throws for a missing key, but every id read here was put into the
                    // map during the first pass.
                    _tmpWaterMarkExtendsCollection = _collectionWaterMarkExtends.getValue(_tmpKey_1)
                    // The list attached here is the same instance the relationship fetch filled,
                    // not a copy.
                    _result = WaterMarkWithExtends(_tmpWaterMark,_tmpWaterMarkExtendsCollection)
                } else {
                    _result = null
                }
                return@performSuspending _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Returns every watermark with its extends, highest sort first. An empty table gives an empty
     * list, and no child query runs because the map has no keys.
     */
    public override fun getWaterMarkWithExtends(): List<WaterMarkWithExtends> {
        val _sql: String = "SELECT * FROM water_mark ORDER BY sort desc"
        // performBlocking runs the block on the calling thread and waits for it. The flags again
        // mean read-only inside a transaction.
        return performBlocking(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "image_url")
                val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "category_id")
                val _columnIndexOfScale: Int = getColumnIndexOrThrow(_stmt, "scale")
                val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
                val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
                val _columnIndexOfAlpha: Int = getColumnIndexOrThrow(_stmt, "alpha")
                val _columnIndexOfThemeColor: Int = getColumnIndexOrThrow(_stmt, "theme_color")
                val _columnIndexOfThemeAlpha: Int = getColumnIndexOrThrow(_stmt, "theme_alpha")
                val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
                val _columnIndexOfTitleBgColor: Int = getColumnIndexOrThrow(_stmt, "title_bg_color")
                val _columnIndexOfTitleTextColor: Int = getColumnIndexOrThrow(_stmt, "title_text_color")
                val _columnIndexOfTitleSecBgColor: Int = getColumnIndexOrThrow(_stmt, "title_sec_bg_color")
                val _columnIndexOfTitleSecTextColor: Int = getColumnIndexOrThrow(_stmt, "title_sec_text_color")
                val _columnIndexOfBodyBgColor: Int = getColumnIndexOrThrow(_stmt, "body_bg_color")
                val _columnIndexOfBodyTextColor: Int = getColumnIndexOrThrow(_stmt, "body_text_color")
                val _columnIndexOfLayoutName: Int = getColumnIndexOrThrow(_stmt, "layout_name")
                val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filter_tags")
                val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "update_time")
                val _collectionWaterMarkExtends: ArrayMap<String, MutableList<WaterMarkExtends>> =
                    ArrayMap<String, MutableList<WaterMarkExtends>>()
                // Same id-collecting first pass as the by-id query, here over all rows.
                while (_stmt.step()) {
                    val _key: String = _stmt.getText(_columnIndexOfId)
                    if (!_collectionWaterMarkExtends.containsKey(_key)) {
                        _collectionWaterMarkExtends.put(_key, mutableListOf<WaterMarkExtends>())
                    }
                }
                // Without this reset the build loop below would start past the last row and return
                // an empty list.
                _stmt.reset()
                __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection, _collectionWaterMarkExtends)
                val _result: MutableList<WaterMarkWithExtends> = mutableListOf<WaterMarkWithExtends>()
                // Each row becomes one WaterMarkWithExtends, kept in the parent query's
                // sort-descending order.
                while (_stmt.step()) {
                    val _item: WaterMarkWithExtends
                    val _tmpWaterMark: WaterMark
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpSort: Int
                    _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
                    val _tmpCategoryId: String
                    _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                    val _tmpScale: Float
                    _tmpScale = _stmt.getDouble(_columnIndexOfScale).toFloat()
                    val _tmpWidth: Float
                    _tmpWidth = _stmt.getDouble(_columnIndexOfWidth).toFloat()
                    val _tmpHeight: Float
                    _tmpHeight = _stmt.getDouble(_columnIndexOfHeight).toFloat()
                    val _tmpAlpha: Float
                    _tmpAlpha = _stmt.getDouble(_columnIndexOfAlpha).toFloat()
                    val _tmpThemeColor: Int
                    _tmpThemeColor = _stmt.getLong(_columnIndexOfThemeColor).toInt()
                    val _tmpThemeAlpha: Float
                    _tmpThemeAlpha = _stmt.getDouble(_columnIndexOfThemeAlpha).toFloat()
                    val _tmpBgColor: Int
                    _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
                    val _tmpTitleBgColor: Int
                    _tmpTitleBgColor = _stmt.getLong(_columnIndexOfTitleBgColor).toInt()
                    val _tmpTitleTextColor: Int
                    _tmpTitleTextColor = _stmt.getLong(_columnIndexOfTitleTextColor).toInt()
                    val _tmpTitleSecBgColor: Int
                    _tmpTitleSecBgColor = _stmt.getLong(_columnIndexOfTitleSecBgColor).toInt()
                    val _tmpTitleSecTextColor: Int
                    _tmpTitleSecTextColor = _stmt.getLong(_columnIndexOfTitleSecTextColor).toInt()
                    val _tmpBodyBgColor: Int
                    _tmpBodyBgColor = _stmt.getLong(_columnIndexOfBodyBgColor).toInt()
                    val _tmpBodyTextColor: Int
                    _tmpBodyTextColor = _stmt.getLong(_columnIndexOfBodyTextColor).toInt()
                    val _tmpLayoutName: String
                    _tmpLayoutName = _stmt.getText(_columnIndexOfLayoutName)
                    val _tmpFilterTags: String
                    _tmpFilterTags = _stmt.getText(_columnIndexOfFilterTags)
                    val _tmpUpdatedAt: Long
                    _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
                    _tmpWaterMark = WaterMark(_tmpId,_tmpName,_tmpImageUrl,_tmpSort,_tmpCategoryId,_tmpScale,_tmpWidth,_tmpHeight,_tmpAlpha,_tmpThemeColor,_tmpThemeAlpha,_tmpBgColor,_tmpTitleBgColor,_tmpTitleTextColor,_tmpTitleSecBgColor,_tmpTitleSecTextColor,_tmpBodyBgColor,_tmpBodyTextColor,_tmpLayoutName,_tmpFilterTags,_tmpUpdatedAt)
                    val _tmpWaterMarkExtendsCollection: MutableList<WaterMarkExtends>
                    val _tmpKey_1: String
                    _tmpKey_1 = _stmt.getText(_columnIndexOfId)
                    // Every watermark gets a list. It is empty when no water_mark_extends row
                    // points at that id.
                    _tmpWaterMarkExtendsCollection = _collectionWaterMarkExtends.getValue(_tmpKey_1)
                    _item = WaterMarkWithExtends(_tmpWaterMark,_tmpWaterMarkExtendsCollection)
                    _result.add(_item)
                }
                return@performBlocking _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Maps the stored type text to WaterMarkItemType by exact, case-sensitive name. For example,
     * "IMAGE" gives IMAGE, while "image" or any unlisted value throws IllegalArgumentException and
     * aborts the whole read.
     */
    private fun __WaterMarkItemType_stringToEnum(_value: String): WaterMarkItemType = when (_value) {
        "CHECKBOX" -> WaterMarkItemType.CHECKBOX
        "LOCATION" -> WaterMarkItemType.LOCATION
        "ADDRESS" -> WaterMarkItemType.ADDRESS
        "DATE" -> WaterMarkItemType.DATE
        "TEXT" -> WaterMarkItemType.TEXT
        "IMAGE" -> WaterMarkItemType.IMAGE
        "OPTIONS_TXT" -> WaterMarkItemType.OPTIONS_TXT
        "WEATHER" -> WaterMarkItemType.WEATHER
        else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }

    /**
     * Adds to each list in _map the water_mark_extends rows whose water_mark_id equals its key. It
     * uses the caller's connection, so it runs inside the same transaction.
     */
    private fun __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<WaterMarkExtends>>) {
        val __mapKeySet: Set<String> = _map.keys
        // With no parent rows there are no keys. Returning here avoids preparing an IN () with no
        // placeholders.
        if (__mapKeySet.isEmpty()) {
            return
        }
        // SQLite's default limit on bound parameters in older versions is 999. So 1000 keys go to
        // recursiveFetchArrayMap, which splits the map into smaller maps and runs this method on
        // each, while 999 keys are queried directly.
        if (_map.size > 999) {
            recursiveFetchArrayMap(_map, true) { _tmpMap ->
                __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection, _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The column list is fixed, which is why the indexes below can be constants 0 to 14
        // instead of name lookups.
        _stringBuilder.append("SELECT `id`,`water_mark_id`,`tag`,`name`,`text`,`sort`,`type`,`pattern`,`bg_color`,`font_size`,`font_color`,`is_edit`,`is_show`,`is_visible`,`options` FROM `water_mark_extends` WHERE `water_mark_id` IN (")
        val _inputSize: Int = __mapKeySet.size
        // Appends one placeholder per key, separated by commas; for example, three keys give
        // (?,?,?).
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        // Prepared on the same connection as the parent statement, which stays open between its
        // two passes.
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        // Keys are bound in the key set's iteration order starting at 1. The order has no effect
        // on an IN match.
        for (_item: String in __mapKeySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // getColumnIndex returns -1 instead of throwing. In that case the method returns
            // early, every list stays empty, and the finally still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "water_mark_id")
            if (_itemKeyIndex == -1) {
                return
            }
            // These positions follow the SELECT list above. Reordering that list without changing
            // them would read the wrong columns.
            val _columnIndexOfId: Int = 0
            val _columnIndexOfWaterMarkId: Int = 1
            val _columnIndexOfTag: Int = 2
            val _columnIndexOfName: Int = 3
            val _columnIndexOfText: Int = 4
            val _columnIndexOfSort: Int = 5
            val _columnIndexOfType: Int = 6
            val _columnIndexOfPattern: Int = 7
            val _columnIndexOfBgColor: Int = 8
            val _columnIndexOfFontSize: Int = 9
            val _columnIndexOfFontColor: Int = 10
            val _columnIndexOfIsEdit: Int = 11
            val _columnIndexOfIsShow: Int = 12
            val _columnIndexOfIsVisible: Int = 13
            val _columnIndexOfOptions: Int = 14
            // The child query has no ORDER BY, so each list holds its rows in whatever order
            // SQLite returns them, not ordered by sort.
            while (_stmt.step()) {
                val _tmpKey: String = _stmt.getText(_itemKeyIndex)
                val _tmpRelation: MutableList<WaterMarkExtends>? = _map[_tmpKey]
                // Rows whose water_mark_id is not a key of this map are skipped.
                if (_tmpRelation != null) {
                    val _item_1: WaterMarkExtends
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpWaterMarkId: String
                    _tmpWaterMarkId = _stmt.getText(_columnIndexOfWaterMarkId)
                    val _tmpTag: String
                    _tmpTag = _stmt.getText(_columnIndexOfTag)
                    val _tmpName: String
                    _tmpName = _stmt.getText(_columnIndexOfName)
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpSort: Int
                    _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
                    val _tmpType: WaterMarkItemType
                    // Decoded through the local when instead of a type converter, which matches
                    // getRequiredConverters returning an empty list.
                    _tmpType = __WaterMarkItemType_stringToEnum(_stmt.getText(_columnIndexOfType))
                    val _tmpPattern: String
                    _tmpPattern = _stmt.getText(_columnIndexOfPattern)
                    val _tmpBgColor: Int
                    // Colors and font size are narrowed from Long the same way as the WaterMark
                    // color columns.
                    _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
                    val _tmpFontSize: Int
                    _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
                    val _tmpFontColor: Int
                    _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
                    val _tmpIsEdit: Boolean
                    // Booleans are stored as integers, and any nonzero value is true; for example,
                    // 1 or 2 reads as true and 0 as false.
                    _tmpIsEdit = _stmt.getLong(_columnIndexOfIsEdit).toInt() != 0
                    val _tmpIsShow: Boolean
                    _tmpIsShow = _stmt.getLong(_columnIndexOfIsShow).toInt() != 0
                    val _tmpIsVisible: Boolean
                    _tmpIsVisible = _stmt.getLong(_columnIndexOfIsVisible).toInt() != 0
                    val _tmpOptions: String
                    _tmpOptions = _stmt.getText(_columnIndexOfOptions)
                    _item_1 = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
                    // Adds to the list held in _map. At the top level that is the same instance
                    // the parent query later places in WaterMarkWithExtends, so no copy back is
                    // needed.
                    _tmpRelation.add(_item_1)
                }
            }
        } finally {
            // Closed in finally, including on the early return when water_mark_id is missing.
            _stmt.close()
        }
    }

    public companion object {
        /**
         * Lists the type converter classes this DAO needs from the database. It needs none, since
         * the only column that is not text, number or boolean, type, is decoded by the local when.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
