/*
 * Stores and loads WaterMarkExtends records in the water_mark_extends table through Room's SQLite
 * connection helpers. Writes go through three adapters built once in init, whose bind methods copy
 * entity fields into numbered SQL parameters. Reads prepare a SELECT, find each column by name,
 * and rebuild one entity per row. The type enum is stored as its constant's name as text, using a
 * private pair of converters, and the three flags are stored as 0 or 1. Every write runs as a
 * non-read-only transaction, while every read is read-only and runs outside a transaction; insert
 * and deleteAll block the caller, and the rest suspend.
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

import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
        "REMOVAL")
/**
 * Implements WaterMarkExtendsDao over one RoomDatabase. The class holds no state besides the
 * database and the three adapters, so one instance can serve all callers.
 */
public class WaterMarkExtendsDao_AppDatabase_Impl(
  __db: RoomDatabase,
) : WaterMarkExtendsDao {
  /**
   * Every method opens its connection through this database; it is assigned first in init, before
   * any adapter exists.
   */
  private val __db: RoomDatabase

  /**
   * Builds and binds the 15-column INSERT that insert and insertAll use.
   */
  private val __insertAdapterOfWaterMarkExtends: EntityInsertAdapter<WaterMarkExtends>

  /**
   * Binds only the id for deletes, so delete matches rows by id and ignores every other field of
   * the object passed in.
   */
  private val __deleteAdapterOfWaterMarkExtends: EntityDeleteOrUpdateAdapter<WaterMarkExtends>

  /**
   * Binds all 15 columns plus the id for the WHERE clause; used by update and updateAll.
   */
  private val __updateAdapterOfWaterMarkExtends: EntityDeleteOrUpdateAdapter<WaterMarkExtends>
  init {
    this.__db = __db
    this.__insertAdapterOfWaterMarkExtends = object : EntityInsertAdapter<WaterMarkExtends>() {
      // The parameter order here must match the bind indices below: 1 is id and 15 is options. OR
      // ABORT makes a duplicate id fail with a constraint error, which rolls back the surrounding
      // transaction instead of replacing the row.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `water_mark_extends` (`id`,`water_mark_id`,`tag`,`name`,`text`,`sort`,`type`,`pattern`,`bg_color`,`font_size`,`font_color`,`is_edit`,`is_show`,`is_visible`,`options`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkExtends) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.waterMarkId)
        statement.bindText(3, entity.tag)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.text)
        // sort is widened from Int to Long for binding, and the readers narrow it back with toInt,
        // so values that fit in an Int round-trip unchanged.
        statement.bindLong(6, entity.sort.toLong())
        // The text written here has to equal one of the strings that
        // __WaterMarkItemType_stringToEnum accepts, or rows written now cannot be read back later.
        val _tmp: String = __WaterMarkItemType_enumToString(entity.type)
        statement.bindText(7, _tmp)
        statement.bindText(8, entity.pattern)
        statement.bindLong(9, entity.bgColor.toLong())
        statement.bindLong(10, entity.fontSize.toLong())
        statement.bindLong(11, entity.fontColor.toLong())
        // Each Boolean is stored as 1 or 0, and the readers treat any nonzero value as true.
        val _tmp_1: Int = if (entity.isEdit) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isShow) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isVisible) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        statement.bindText(15, entity.options)
      }
    }
    this.__deleteAdapterOfWaterMarkExtends = object : EntityDeleteOrUpdateAdapter<WaterMarkExtends>() {
      // The key is the only parameter, so the delete removes at most the row whose id equals
      // entity.id.
      protected override fun createQuery(): String = "DELETE FROM `water_mark_extends` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkExtends) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfWaterMarkExtends = object : EntityDeleteOrUpdateAdapter<WaterMarkExtends>() {
      // The SET list rewrites id as well, but parameter 16 binds the same id for the WHERE clause,
      // so the key stays as it is. If no row has that id, nothing changes and no error is raised.
      protected override fun createQuery(): String = "UPDATE OR ABORT `water_mark_extends` SET `id` = ?,`water_mark_id` = ?,`tag` = ?,`name` = ?,`text` = ?,`sort` = ?,`type` = ?,`pattern` = ?,`bg_color` = ?,`font_size` = ?,`font_color` = ?,`is_edit` = ?,`is_show` = ?,`is_visible` = ?,`options` = ? WHERE `id` = ?"

      // Indices 1 to 15 follow the SET order, which is also the insert order, so a column added to
      // one bind method has to be added to the other at the same position.
      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkExtends) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.waterMarkId)
        statement.bindText(3, entity.tag)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.text)
        statement.bindLong(6, entity.sort.toLong())
        val _tmp: String = __WaterMarkItemType_enumToString(entity.type)
        statement.bindText(7, _tmp)
        statement.bindText(8, entity.pattern)
        statement.bindLong(9, entity.bgColor.toLong())
        statement.bindLong(10, entity.fontSize.toLong())
        statement.bindLong(11, entity.fontColor.toLong())
        val _tmp_1: Int = if (entity.isEdit) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isShow) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isVisible) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        statement.bindText(15, entity.options)
        // Binds the WHERE id; it is the 16th placeholder in the query above.
        statement.bindText(16, entity.id)
      }
    }
  }

  /**
   * Blocks the calling thread until the write transaction commits. Passing false and true means
   * the connection is writable and the work runs in a transaction, so a duplicate id throws and
   * nothing is written.
   */
  public override fun insert(waterMarkExtends: WaterMarkExtends): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfWaterMarkExtends.insert(_connection, waterMarkExtends)
  }

  /**
   * The whole vararg array goes to the adapter inside one transaction, so if any element fails,
   * for example on a duplicate id, an exception leaves the transaction and none of the array is
   * kept.
   */
  public override suspend fun insertAll(vararg waterMarkExtends: WaterMarkExtends): Unit {
   return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWaterMarkExtends.insert(_connection, waterMarkExtends)
    }
  }

  /**
   * Deleting an entity whose id matches no row changes nothing and does not throw.
   */
  public override suspend fun delete(waterMarkExtends: WaterMarkExtends): Unit {
   return performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfWaterMarkExtends.handle(_connection, waterMarkExtends)
    }
  }

  /**
   * Updates the row with the same id in place and does nothing if no row has that id.
   */
  public override suspend fun update(waterMarkExtends: WaterMarkExtends): Unit {
   return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfWaterMarkExtends.handle(_connection, waterMarkExtends)
    }
  }

  /**
   * handleMultiple applies the update statement to each element in turn within one transaction;
   * elements with unknown ids are skipped without error.
   */
  public override suspend fun updateAll(vararg waterMarkExtends: WaterMarkExtends): Unit {
   return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfWaterMarkExtends.handleMultiple(_connection, waterMarkExtends)
    }
  }

  /**
   * Runs as a read-only connection outside a transaction. With no ORDER BY, the row order is
   * whatever SQLite returns, so callers that need an order should use getAllSortedBySort.
   */
  public override suspend fun getAll(): List<WaterMarkExtends> {
    val _sql: String = "SELECT * FROM water_mark_extends"
   return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the prepared statement even when a column lookup or an enum
      // conversion throws.
      try {
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // fails at once if the table lacks a column, so a schema mismatch surfaces before any row
        // is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWaterMarkId: Int = getColumnIndexOrThrow(_stmt, "water_mark_id")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "font_size")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "font_color")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "is_edit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "is_show")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "is_visible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        // An empty table leaves this list empty, and it is returned as is.
        val _result: MutableList<WaterMarkExtends> = mutableListOf<WaterMarkExtends>()
        // step moves to the next row and returns false after the last one, so the loop runs once
        // for each matching row.
        while (_stmt.step()) {
          val _item: WaterMarkExtends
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
          // toInt keeps the low 32 bits of the Long. A stored value of 4294967301 (2^32 + 5) would
          // read back as 5; values written by this class fit in an Int.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: WaterMarkItemType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // Text that matches no constant throws IllegalArgumentException, which aborts the whole
          // read rather than skipping the bad row.
          _tmpType = __WaterMarkItemType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpIsEdit: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          // Any nonzero value counts as true: a stored 2 reads as true, and only 0 reads as false.
          _tmpIsEdit = _tmp_1 != 0
          val _tmpIsShow: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_2 != 0
          val _tmpIsVisible: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_3 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          // The arguments are positional, so their order must follow the WaterMarkExtends
          // constructor parameters exactly; swapping two fields of the same type would compile but
          // fill the wrong fields.
          _item = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the row with the given id, or null when no row has it.
   */
  public override suspend fun getById(id: String): WaterMarkExtends? {
    val _sql: String = "SELECT * FROM water_mark_extends WHERE id = ?"
   return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter indices start at 1, and this query has a single placeholder.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWaterMarkId: Int = getColumnIndexOrThrow(_stmt, "water_mark_id")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "font_size")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "font_color")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "is_edit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "is_show")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "is_visible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: WaterMarkExtends?
        if (_stmt.step()) {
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __WaterMarkItemType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpIsEdit: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp_1 != 0
          val _tmpIsShow: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_2 != 0
          val _tmpIsVisible: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_3 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _result = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
        } else {
          // No row matched the id, so the method returns null instead of throwing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Collects every row whose water_mark_id equals the argument; a value that matches nothing gives
   * an empty list, not null.
   */
  public override suspend fun getByWaterMarkId(waterMarkId: String): List<WaterMarkExtends> {
    val _sql: String = "SELECT * FROM water_mark_extends WHERE water_mark_id = ?"
   return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Binds the caller's value as a parameter rather than pasting it into the SQL, so quotes
        // in waterMarkId are treated as data.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, waterMarkId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWaterMarkId: Int = getColumnIndexOrThrow(_stmt, "water_mark_id")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "font_size")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "font_color")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "is_edit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "is_show")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "is_visible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<WaterMarkExtends> = mutableListOf<WaterMarkExtends>()
        while (_stmt.step()) {
          val _item: WaterMarkExtends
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __WaterMarkItemType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpIsEdit: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp_1 != 0
          val _tmpIsShow: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_2 != 0
          val _tmpIsVisible: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_3 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Rows come back in ascending sort order. Rows with equal sort values have no defined order
   * relative to each other.
   */
  public override suspend fun getAllSortedBySort(): List<WaterMarkExtends> {
    val _sql: String = "SELECT * FROM water_mark_extends ORDER BY sort ASC"
   return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWaterMarkId: Int = getColumnIndexOrThrow(_stmt, "water_mark_id")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "font_size")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "font_color")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "is_edit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "is_show")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "is_visible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<WaterMarkExtends> = mutableListOf<WaterMarkExtends>()
        while (_stmt.step()) {
          val _item: WaterMarkExtends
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __WaterMarkItemType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpIsEdit: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp_1 != 0
          val _tmpIsShow: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_2 != 0
          val _tmpIsVisible: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_3 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getWaterMarkExtendsWithImage(): List<WaterMarkExtends> {
    // The literal 'IMAGE' has to equal the text __WaterMarkItemType_enumToString writes for
    // WaterMarkItemType.IMAGE; if that text changed, this query would silently return an empty
    // list.
    val _sql: String = "SELECT * FROM water_mark_extends WHERE type = 'IMAGE'"
   return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfWaterMarkId: Int = getColumnIndexOrThrow(_stmt, "water_mark_id")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bg_color")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "font_size")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "font_color")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "is_edit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "is_show")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "is_visible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<WaterMarkExtends> = mutableListOf<WaterMarkExtends>()
        while (_stmt.step()) {
          val _item: WaterMarkExtends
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
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          _tmpType = __WaterMarkItemType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpIsEdit: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp_1 != 0
          val _tmpIsShow: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_2 != 0
          val _tmpIsVisible: Boolean
          val _tmp_3: Int
          _tmp_3 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_3 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocks the caller, deletes every row whose water_mark_id matches inside a write transaction,
   * and returns how many rows were removed.
   */
  public override fun deleteAll(waterMarkId: String): Int {
    val _sql: String = "DELETE FROM water_mark_extends where water_mark_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, waterMarkId)
        // One step runs the DELETE; it returns no rows, so its result is not needed.
        _stmt.step()
        // Reads SQLite's count of rows changed by the last statement on this connection. Three
        // rows with the given water_mark_id give 3, and no match gives 0.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Because the when is used as an expression over the enum, it must cover every constant, so
   * adding a constant to WaterMarkItemType will not compile until a branch is added here.
   */
  private fun __WaterMarkItemType_enumToString(_value: WaterMarkItemType): String {
    val _tmp: String = when (_value) {
      WaterMarkItemType.DATE -> "DATE"
      WaterMarkItemType.TEXT -> "TEXT"
      WaterMarkItemType.OPTIONS_TXT -> "OPTIONS_TXT"
      WaterMarkItemType.IMAGE -> "IMAGE"
      WaterMarkItemType.LOCATION -> "LOCATION"
      WaterMarkItemType.ADDRESS -> "ADDRESS"
      WaterMarkItemType.WEATHER -> "WEATHER"
      WaterMarkItemType.CHECKBOX -> "CHECKBOX"
    }
    return _tmp
  }

  /**
   * Matching is exact and case-sensitive: "IMAGE" maps to IMAGE, but "image" or an empty string
   * falls to the else branch and throws.
   */
  private fun __WaterMarkItemType_stringToEnum(_value: String): WaterMarkItemType {
    return when (_value) {
      "DATE" -> WaterMarkItemType.DATE
      "TEXT" -> WaterMarkItemType.TEXT
      "OPTIONS_TXT" -> WaterMarkItemType.OPTIONS_TXT
      "IMAGE" -> WaterMarkItemType.IMAGE
      "LOCATION" -> WaterMarkItemType.LOCATION
      "ADDRESS" -> WaterMarkItemType.ADDRESS
      "WEATHER" -> WaterMarkItemType.WEATHER
      "CHECKBOX" -> WaterMarkItemType.CHECKBOX
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  /**
   * Reports that this DAO needs no separately registered type converter classes, because the enum
   * conversion is done by the two private functions above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
