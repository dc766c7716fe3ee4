/*
 * Persists WaterMark objects as rows and reads them back. On write, each of the 21 fields becomes
 * a statement parameter; on read, each is taken from a named column. Three statement adapters are
 * built once in init and reused. insert and deleteWaterMark block the calling thread, while
 * update, delete and the two reads suspend. Writes run in a writable transaction, and reads use a
 * read-only connection without one. Each read resolves column positions by name before stepping
 * rows, then builds WaterMark from positional constructor arguments. It closes its statement in
 * finally, even when a conversion throws.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.WaterMark
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps WaterMark to the water_mark table of AppDatabaseRemote. Deleting a row also deletes its
 * water_mark_extends rows (ON DELETE CASCADE).
 */
public class WaterMarkDao_AppDatabaseRemote_Impl(
  __db: RoomDatabase,
) : WaterMarkDao {
  /**
   * Source of connections for every method. Each call borrows a connection through performBlocking
   * or performSuspending.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfWaterMark: EntityInsertAdapter<WaterMark>

  private val __deleteAdapterOfWaterMark: EntityDeleteOrUpdateAdapter<WaterMark>

  private val __updateAdapterOfWaterMark: EntityDeleteOrUpdateAdapter<WaterMark>
  init {
    this.__db = __db
    // INSERT OR REPLACE handles a clash on a primary or unique key by removing the existing row
    // and writing the new one. Inserting a WaterMark whose key is already stored overwrites it
    // instead of throwing.
    this.__insertAdapterOfWaterMark = object : EntityInsertAdapter<WaterMark>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `water_mark` (`id`,`name`,`image_url`,`sort`,`category_id`,`scale`,`width`,`height`,`alpha`,`theme_color`,`theme_alpha`,`bg_color`,`title_bg_color`,`title_text_color`,`title_sec_bg_color`,`title_sec_text_color`,`body_bg_color`,`body_text_color`,`layout_name`,`filter_tags`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 21 mirror the column list above one for one. Any change to that list has to
      // be repeated here, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: WaterMark) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.imageUrl)
        statement.bindLong(4, entity.sort.toLong())
        statement.bindText(5, entity.categoryId)
        // Float fields widen to Double, which is exact, so toFloat on read returns the same Float.
        // For example, 0.1f is stored as 0.10000000149011612 and reads back as 0.1f.
        statement.bindDouble(6, entity.scale.toDouble())
        statement.bindDouble(7, entity.width.toDouble())
        statement.bindDouble(8, entity.height.toDouble())
        statement.bindDouble(9, entity.alpha.toDouble())
        // Colors are Int and widen with sign extension. A color of 0xFF000000 (Int -16777216) is
        // stored as -16777216, and toInt on read restores it unchanged.
        statement.bindLong(10, entity.themeColor.toLong())
        statement.bindDouble(11, entity.themeAlpha.toDouble())
        statement.bindLong(12, entity.bgColor.toLong())
        statement.bindLong(13, entity.titleBgColor.toLong())
        statement.bindLong(14, entity.titleTextColor.toLong())
        statement.bindLong(15, entity.titleSecBgColor.toLong())
        statement.bindLong(16, entity.titleSecTextColor.toLong())
        statement.bindLong(17, entity.bodyBgColor.toLong())
        statement.bindLong(18, entity.bodyTextColor.toLong())
        statement.bindText(19, entity.layoutName)
        statement.bindText(20, entity.filterTags)
        // updateTime is already Long, so it is bound without conversion and its full range
        // round-trips.
        statement.bindLong(21, entity.updateTime)
      }
    }
    // Matches on id alone. The remaining fields of the passed WaterMark play no part in which row
    // is deleted.
    this.__deleteAdapterOfWaterMark = object : EntityDeleteOrUpdateAdapter<WaterMark>() {
      protected override fun createQuery(): String = "DELETE FROM `water_mark` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMark) {
        statement.bindText(1, entity.id)
      }
    }
    // UPDATE OR ABORT: a constraint violation undoes this statement and throws, which also rolls
    // back the surrounding transaction.
    this.__updateAdapterOfWaterMark = object : EntityDeleteOrUpdateAdapter<WaterMark>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `water_mark` SET `id` = ?,`name` = ?,`image_url` = ?,`sort` = ?,`category_id` = ?,`scale` = ?,`width` = ?,`height` = ?,`alpha` = ?,`theme_color` = ?,`theme_alpha` = ?,`bg_color` = ?,`title_bg_color` = ?,`title_text_color` = ?,`title_sec_bg_color` = ?,`title_sec_text_color` = ?,`body_bg_color` = ?,`body_text_color` = ?,`layout_name` = ?,`filter_tags` = ?,`update_time` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMark) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.imageUrl)
        statement.bindLong(4, entity.sort.toLong())
        statement.bindText(5, entity.categoryId)
        statement.bindDouble(6, entity.scale.toDouble())
        statement.bindDouble(7, entity.width.toDouble())
        statement.bindDouble(8, entity.height.toDouble())
        statement.bindDouble(9, entity.alpha.toDouble())
        statement.bindLong(10, entity.themeColor.toLong())
        statement.bindDouble(11, entity.themeAlpha.toDouble())
        statement.bindLong(12, entity.bgColor.toLong())
        statement.bindLong(13, entity.titleBgColor.toLong())
        statement.bindLong(14, entity.titleTextColor.toLong())
        statement.bindLong(15, entity.titleSecBgColor.toLong())
        statement.bindLong(16, entity.titleSecTextColor.toLong())
        statement.bindLong(17, entity.bodyBgColor.toLong())
        statement.bindLong(18, entity.bodyTextColor.toLong())
        statement.bindText(19, entity.layoutName)
        statement.bindText(20, entity.filterTags)
        statement.bindLong(21, entity.updateTime)
        // Position 22 supplies the WHERE id, the same value as position 1. The row selected is the
        // one with the entity's id, and that id is rewritten to itself, so an update cannot move a
        // row to a new id.
        statement.bindText(22, entity.id)
      }
    }
  }

  /**
   * Blocks the calling thread for a writable transaction, unlike update and delete, which suspend.
   * Room rejects blocking calls on the main thread unless main-thread queries are allowed.
   */
  public override fun insert(waterMark: WaterMark) = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfWaterMark.insert(_connection, waterMark)
  }

  /**
   * The changed-row count from handle is discarded. An entity whose id has no row changes nothing
   * and raises no error.
   */
  public override suspend fun update(waterMark: WaterMark): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfWaterMark.handle(_connection, waterMark)
  }

  /**
   * Deletes by the entity's id only. Unlike deleteWaterMark, it reports nothing about whether a
   * row was removed.
   */
  public override suspend fun delete(waterMark: WaterMark): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWaterMark.handle(_connection, waterMark)
  }

  /**
   * Suspends on a read-only connection and returns the first row for the id, or null if there is
   * none. The statement is closed in finally whether mapping succeeds or throws.
   */
  public override suspend fun getWaterMarkById(id: String): WaterMark? {
    val _sql: String = "SELECT * FROM water_mark WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Indices come from column names, not from position in SELECT *, so column order in the
        // table does not matter. A missing column throws before any row is stepped.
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
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: WaterMark?
        if (_stmt.step()) {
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
          // Stored REAL values are narrowed to Float. Values written by the adapters come back
          // exactly, but a Double written by other means can lose precision.
          _tmpScale = _stmt.getDouble(_columnIndexOfScale).toFloat()
          val _tmpWidth: Float
          _tmpWidth = _stmt.getDouble(_columnIndexOfWidth).toFloat()
          val _tmpHeight: Float
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight).toFloat()
          val _tmpAlpha: Float
          _tmpAlpha = _stmt.getDouble(_columnIndexOfAlpha).toFloat()
          val _tmpThemeColor: Int
          // toInt keeps the low 32 bits, so a stored value outside the Int range wraps. For
          // example, 4278190080 (0xFF000000 read as unsigned) becomes -16777216.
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
          // Arguments are positional, so their order must match the WaterMark constructor. Two
          // swapped fields of the same type, such as two color Ints, would still compile and
          // silently trade values.
          _result = WaterMark(_tmpId,_tmpName,_tmpImageUrl,_tmpSort,_tmpCategoryId,_tmpScale,_tmpWidth,_tmpHeight,_tmpAlpha,_tmpThemeColor,_tmpThemeAlpha,_tmpBgColor,_tmpTitleBgColor,_tmpTitleTextColor,_tmpTitleSecBgColor,_tmpTitleSecTextColor,_tmpBodyBgColor,_tmpBodyTextColor,_tmpLayoutName,_tmpFilterTags,_tmpUpdateTime)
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
   * Returns every row as a new list, largest sort first. An empty table gives an empty list. Rows
   * sharing a sort value have no defined relative order.
   */
  public override suspend fun getAllWaterMarks(): List<WaterMark> {
    val _sql: String = "SELECT * FROM water_mark ORDER BY sort desc"
    return performSuspending(__db, true, false) { _connection ->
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
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "update_time")
        val _result: MutableList<WaterMark> = mutableListOf()
        // Each step() advances one row and returns false after the last, which ends the loop. The
        // column indices resolved before the loop are reused for every row.
        while (_stmt.step()) {
          val _item: WaterMark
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
          _item = WaterMark(_tmpId,_tmpName,_tmpImageUrl,_tmpSort,_tmpCategoryId,_tmpScale,_tmpWidth,_tmpHeight,_tmpAlpha,_tmpThemeColor,_tmpThemeAlpha,_tmpBgColor,_tmpTitleBgColor,_tmpTitleTextColor,_tmpTitleSecBgColor,_tmpTitleSecTextColor,_tmpBodyBgColor,_tmpBodyTextColor,_tmpLayoutName,_tmpFilterTags,_tmpUpdateTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocks the calling thread in a writable transaction and returns how many rows the DELETE
   * removed. For example, the result is 0 when no row has this id.
   */
  public override fun deleteWaterMark(id: String): Int {
    val _sql: String = "DELETE FROM water_mark WHERE id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
        // Reads SQLite's changes() on the same connection right after step(), so the count
        // reflects this DELETE. Rows removed by foreign key actions are not included.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empty because every column maps to a number or String handled directly, so no TypeConverter
   * classes are needed.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
