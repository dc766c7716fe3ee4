/*
 * Reads watermark rows from the water_mark table through a RoomDatabase and attaches each one's
 * water_mark_extends rows as a list, returning WaterMarkWithExtends values. Both query methods use
 * the same two-pass plan. First they step through the parent rows to collect every id as a key in
 * an ArrayMap with an empty list. Then they reset the statement, fill those lists with a single
 * batched child query, and step again to build the results. The child fetch turns the stored type
 * text into WaterMarkItemType with a private converter. Every prepared statement is closed in a
 * finally block.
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

@Suppress(names = ["DEPRECATION", "REDUNDANT_PROJECTION"])
public class WaterMarkWithExtendsDao_AppDatabase_Impl(
  __db: RoomDatabase,
) : WaterMarkWithExtendsDao {
  /**
   * Database handle behind every query. It is set once in init and passed to performSuspending or
   * performBlocking, which supply the connection.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public companion object {
    /**
     * An empty list means no external type converter classes are needed; the only conversion, text
     * to WaterMarkItemType, is done by the private helper below.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }

  /**
   * Returns the watermark with the given id together with its extends rows, or null when no row
   * matches. The two true arguments run the parent and child queries read-only in one transaction,
   * so both see the same data.
   */
  public override suspend fun getWaterMarkWithExtendsById(id: String): WaterMarkWithExtends? {
    val _sql: String = "SELECT * FROM water_mark WHERE id = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Column positions are resolved by name once, before any stepping, and an exception is
        // thrown if the result set lacks a column; the row reads below depend on these indices.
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
        val _columnIndexOfTitleSecTextColor: Int =
            getColumnIndexOrThrow(_stmt, "title_sec_text_color")
        val _columnIndexOfBodyBgColor: Int = getColumnIndexOrThrow(_stmt, "body_bg_color")
        val _columnIndexOfBodyTextColor: Int = getColumnIndexOrThrow(_stmt, "body_text_color")
        val _columnIndexOfLayoutName: Int = getColumnIndexOrThrow(_stmt, "layout_name")
        val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filter_tags")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        // Keyed by watermark id. Each value starts as an empty list and is filled in place by the
        // relationship fetch, so the object built for a row holds its children.
        val _collectionWaterMarkExtends: ArrayMap<String, MutableList<WaterMarkExtends>> =
            ArrayMap<String, MutableList<WaterMarkExtends>>()
        // First pass over the rows only gathers keys. The containsKey check makes a repeated id
        // reuse one list instead of replacing it.
        while (_stmt.step()) {
          val _key: String
          _key = _stmt.getText(_columnIndexOfId)
          if (!_collectionWaterMarkExtends.containsKey(_key)) {
            _collectionWaterMarkExtends.put(_key, ArrayList<WaterMarkExtends>())
          }
        }
        // Rewinds the statement so the second pass reads the same rows again; SQLite's reset keeps
        // the bound id, so no rebinding is needed.
        _stmt.reset()
        // Must run before the second pass, because each WaterMarkWithExtends takes the list
        // straight from the map and would otherwise get an empty one.
        __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection,
            _collectionWaterMarkExtends)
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
          // Integer columns are read as Long and narrowed with toInt, which keeps the low 32 bits.
          // A colour stored as 4294901760 comes back as -65536.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpScale: Float
          // Real columns are read as Double and narrowed to Float, so precision beyond Float is
          // dropped.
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
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _tmpWaterMark =
              WaterMark(_tmpId,_tmpName,_tmpImageUrl,_tmpSort,_tmpCategoryId,_tmpScale,_tmpWidth,_tmpHeight,_tmpAlpha,_tmpThemeColor,_tmpThemeAlpha,_tmpBgColor,_tmpTitleBgColor,_tmpTitleTextColor,_tmpTitleSecBgColor,_tmpTitleSecTextColor,_tmpBodyBgColor,_tmpBodyTextColor,_tmpLayoutName,_tmpFilterTags,_tmpUpdateTime)
          val _item: WaterMarkWithExtends
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfId)
          // getValue throws if the key is absent. That cannot happen here, because the first pass
          // added every id that this pass reads.
          val _tmpExtendsCollection: MutableList<WaterMarkExtends> =
              _collectionWaterMarkExtends.getValue(_tmpKey)
          _item = WaterMarkWithExtends(_tmpWaterMark,_tmpExtendsCollection)
          _result = _item
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking variant that returns every watermark ordered by sort, highest first. An empty table
   * gives an empty list: the key map stays empty, so the child fetch returns at once.
   */
  public override fun getWaterMarkWithExtends(): List<WaterMarkWithExtends> {
    val _sql: String = "SELECT * FROM water_mark ORDER BY sort desc"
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
        val _columnIndexOfTitleSecTextColor: Int =
            getColumnIndexOrThrow(_stmt, "title_sec_text_color")
        val _columnIndexOfBodyBgColor: Int = getColumnIndexOrThrow(_stmt, "body_bg_color")
        val _columnIndexOfBodyTextColor: Int = getColumnIndexOrThrow(_stmt, "body_text_color")
        val _columnIndexOfLayoutName: Int = getColumnIndexOrThrow(_stmt, "layout_name")
        val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filter_tags")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _collectionWaterMarkExtends: ArrayMap<String, MutableList<WaterMarkExtends>> =
            ArrayMap<String, MutableList<WaterMarkExtends>>()
        while (_stmt.step()) {
          val _key: String
          _key = _stmt.getText(_columnIndexOfId)
          if (!_collectionWaterMarkExtends.containsKey(_key)) {
            _collectionWaterMarkExtends.put(_key, ArrayList<WaterMarkExtends>())
          }
        }
        // Reset between passes for the same reason as in the single-row query: the key pass
        // consumed the rows, and the build pass must see them again.
        _stmt.reset()
        __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection,
            _collectionWaterMarkExtends)
        // One entry per parent row in query order. Rows that share an id would also share the same
        // extends list instance.
        val _result: MutableList<WaterMarkWithExtends> = ArrayList<WaterMarkWithExtends>()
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
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _tmpWaterMark =
              WaterMark(_tmpId,_tmpName,_tmpImageUrl,_tmpSort,_tmpCategoryId,_tmpScale,_tmpWidth,_tmpHeight,_tmpAlpha,_tmpThemeColor,_tmpThemeAlpha,_tmpBgColor,_tmpTitleBgColor,_tmpTitleTextColor,_tmpTitleSecBgColor,_tmpTitleSecTextColor,_tmpBodyBgColor,_tmpBodyTextColor,_tmpLayoutName,_tmpFilterTags,_tmpUpdateTime)
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfId)
          val _tmpExtendsCollection: MutableList<WaterMarkExtends> =
              _collectionWaterMarkExtends.getValue(_tmpKey_1)
          _item = WaterMarkWithExtends(_tmpWaterMark,_tmpExtendsCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the stored text exactly and is case-sensitive, so "date" or an unknown name throws
   * IllegalArgumentException and aborts the whole query.
   */
  private fun __WaterMarkItemType_stringToEnum(_value: String): WaterMarkItemType = when (_value)
      {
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

  private
      /**
       * Fills the lists already in the map with matching water_mark_extends rows and returns
       * nothing. The callers read the results back through the same map.
       */
      fun __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<WaterMarkExtends>>) {
    val __mapKeySet: Set<String> = _map.keys
    // With no keys there is nothing to look up, and an IN () clause would be invalid SQL, so no
    // query is made.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // 999 is SQLite's traditional limit on bound parameters. Larger maps are handed to
    // recursiveFetchArrayMap, which calls this method again on smaller maps so that each query
    // stays within the limit.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipwaterMarkExtendsAscomMilelioBdcameraModelWaterMarkExtends(_connection,
            _tmpMap)
      }
      return
    }
    val _sb: StringBuilder = StringBuilder()
    // The column order here is fixed, so the reads below can use positions 0 to 14 instead of
    // looking up names.
    _sb.append("SELECT `id`,`water_mark_id`,`tag`,`name`,`text`,`sort`,`type`,`pattern`,`bg_color`,`font_size`,`font_color`,`is_edit`,`is_show`,`is_visible`,`options` FROM `water_mark_extends` WHERE `water_mark_id` IN (")
    val _inputSize: Int = __mapKeySet.size
    // Adds one placeholder per key. Three keys give the clause IN (?,?,?).
    appendPlaceholders(_sb, _inputSize)
    _sb.append(")")
    val _sql: String = _sb.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Parameters are bound in the key set's iteration order, numbered from 1 to match the
    // placeholders.
    for (_item: String in __mapKeySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "water_mark_id")
      // If the water_mark_id column is missing, the lists are left as they are; the return runs
      // inside the try, so the finally block still closes the statement.
      if (_itemKeyIndex == -1) {
        return
      }
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<WaterMarkExtends>? = _map[_tmpKey]
        // A child row whose watermark id is not a key in this map is skipped.
        if (_tmpRelation != null) {
          val _item_1: WaterMarkExtends
          val _tmpId: String
          _tmpId = _stmt.getText(0)
          val _tmpWaterMarkId: String
          _tmpWaterMarkId = _stmt.getText(1)
          val _tmpTag: String
          _tmpTag = _stmt.getText(2)
          val _tmpName: String
          _tmpName = _stmt.getText(3)
          val _tmpText: String
          _tmpText = _stmt.getText(4)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(5).toInt()
          val _tmpType: WaterMarkItemType
          val _tmp: String
          _tmp = _stmt.getText(6)
          // An unknown type string throws here and ends the fetch, and with it the caller's query.
          _tmpType = __WaterMarkItemType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(7)
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(8).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(9).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(10).toInt()
          val _tmpIsEdit: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(11).toInt()
          // Booleans are stored as integers and any nonzero value counts as true, so 2 reads as
          // true and 0 as false.
          _tmpIsEdit = _tmp_1 != 0
          val _tmpIsShow: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(12).toInt()
          _tmpIsShow = _tmp_2 != 0
          val _tmpIsVisible: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(13).toInt()
          _tmpIsVisible = _tmp_3 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(14)
          _item_1 =
              WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          // Appends to the list that the map holds, which is the same list the caller places in
          // WaterMarkWithExtends.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }
}
