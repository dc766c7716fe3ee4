/*
 * Stores and reads WaterMarkCategory rows through Room. On write, each field becomes a statement
 * parameter; on read, each result row becomes an object again. Three statement adapters are built
 * once in init, and the insert, update and delete methods reuse them. Those methods suspend and
 * run in a writable transaction. The read queries block the calling thread on a read-only
 * connection. Every read looks up column positions by name, steps through the rows and closes its
 * statement in finally. UseType crosses into and out of SQL only through the two private
 * conversion helpers, so writes and reads must agree on the same strings.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterMarkCategory
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps WaterMarkCategory to the water_mark_category table of AppDatabase. useType is stored as the
 * enum constant name.
 */
public class WaterMarkCategoryDao_AppDatabase_Impl(
  __db: RoomDatabase,
) : WaterMarkCategoryDao {
  /**
   * Source of connections for every method. Each call borrows a connection through performBlocking
   * or performSuspending instead of opening one itself.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfWaterMarkCategory: EntityInsertAdapter<WaterMarkCategory>

  private val __deleteAdapterOfWaterMarkCategory: EntityDeleteOrUpdateAdapter<WaterMarkCategory>

  private val __updateAdapterOfWaterMarkCategory: EntityDeleteOrUpdateAdapter<WaterMarkCategory>
  init {
    this.__db = __db
    // INSERT OR REPLACE handles a clash on a primary or unique key by removing the old row and
    // writing the new one. Repeated inserts of the same key therefore overwrite instead of
    // failing.
    this.__insertAdapterOfWaterMarkCategory = object : EntityInsertAdapter<WaterMarkCategory>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `water_mark_category` (`id`,`name`,`sort`,`industry_id`,`is_selected`,`use_type`) VALUES (?,?,?,?,?,?)"

      // Parameter positions 1 to 6 follow the column list in createQuery one for one. Reordering
      // one list without the other can silently store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkCategory) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.sort.toLong())
        statement.bindText(4, entity.industryId)
        // is_selected is written as an integer, true as 1 and false as 0, because the statement
        // offers no boolean binding.
        val _tmp: Int = if (entity.isSelected) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        // The enum is written by constant name. For example, UseType.WATER_TEXT becomes the text
        // WATER_TEXT, so renaming a constant would make reads of older rows throw.
        val _tmp_1: String = __UseType_enumToString(entity.useType)
        statement.bindText(6, _tmp_1)
      }
    }
    // Only the id is bound, so the other fields of the passed entity play no part. An entity whose
    // id has no row deletes nothing.
    this.__deleteAdapterOfWaterMarkCategory = object : EntityDeleteOrUpdateAdapter<WaterMarkCategory>() {
      protected override fun createQuery(): String = "DELETE FROM `water_mark_category` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkCategory) {
        statement.bindText(1, entity.id)
      }
    }
    // UPDATE OR ABORT: on a constraint violation the statement's changes are undone and an
    // exception is thrown, which also rolls back the enclosing transaction.
    this.__updateAdapterOfWaterMarkCategory = object : EntityDeleteOrUpdateAdapter<WaterMarkCategory>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `water_mark_category` SET `id` = ?,`name` = ?,`sort` = ?,`industry_id` = ?,`is_selected` = ?,`use_type` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkCategory) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindLong(3, entity.sort.toLong())
        statement.bindText(4, entity.industryId)
        val _tmp: Int = if (entity.isSelected) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: String = __UseType_enumToString(entity.useType)
        statement.bindText(6, _tmp_1)
        // Position 7 fills the WHERE clause with the same id as position 1. An update therefore
        // rewrites only the row matching the entity's id and cannot change a row's key. For
        // example, id a yields SET id = 'a' ... WHERE id = 'a'.
        statement.bindText(7, entity.id)
      }
    }
  }

  /**
   * Runs with read-only false and in-transaction true, and suspends instead of blocking the
   * caller.
   */
  public override suspend fun insert(waterMarkCategory: WaterMarkCategory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWaterMarkCategory.insert(_connection, waterMarkCategory)
  }

  /**
   * All entities go through one adapter call inside a single transaction. If any row throws, the
   * rows already written in this call roll back as well. An empty array writes nothing.
   */
  public override suspend fun insertAll(waterMarkCategories: Array<WaterMarkCategory>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWaterMarkCategory.insert(_connection, waterMarkCategories)
  }

  /**
   * The changed-row count returned by handle is dropped. Updating an entity whose id has no row
   * completes silently with nothing changed.
   */
  public override suspend fun update(waterMarkCategory: WaterMarkCategory): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfWaterMarkCategory.handle(_connection, waterMarkCategory)
  }

  /**
   * As with update, deleting an entity that is not stored finishes without error and without any
   * indication.
   */
  public override suspend fun delete(waterMarkCategory: WaterMarkCategory): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWaterMarkCategory.handle(_connection, waterMarkCategory)
  }

  /**
   * Blocks the calling thread on a read-only connection without a transaction. Returns the first
   * row stepped, or null when no row has this id. Any further rows with the same id are never
   * read.
   */
  public override fun getById(id: String): WaterMarkCategory? {
    val _sql: String = "SELECT * FROM water_mark_category WHERE id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        // Positions are looked up by name because SELECT * returns columns in table order. A
        // missing column throws IllegalArgumentException before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIndustryId: Int = getColumnIndexOrThrow(_stmt, "industry_id")
        val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "is_selected")
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "use_type")
        val _result: WaterMarkCategory?
        if (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSort: Int
          // toInt keeps only the low 32 bits. A stored sort outside the Int range, such as
          // 4294967301 (2^32 + 5), reads back as 5. Values written by the adapters always fit,
          // since they start as Int.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIndustryId: String
          _tmpIndustryId = _stmt.getText(_columnIndexOfIndustryId)
          val _tmpIsSelected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
          // Any nonzero value reads as true, not only the 1 the adapters write. For example, a
          // stored 2 becomes true.
          _tmpIsSelected = _tmp != 0
          val _tmpUseType: UseType
          // Text that is not one of the three constant names throws IllegalArgumentException. That
          // aborts the whole query, and the statement is still closed in finally.
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          _result = WaterMarkCategory(_tmpId,_tmpName,_tmpSort,_tmpIndustryId,_tmpIsSelected,_tmpUseType)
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
   * Returns the categories of one industry from highest sort to lowest. An unknown industryId
   * gives an empty list, not null. Rows with equal sort come back in no defined order.
   */
  public override fun getByIndustryId(industryId: String): List<WaterMarkCategory> {
    val _sql: String = "SELECT * FROM water_mark_category WHERE industry_id = ? ORDER BY sort DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, industryId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIndustryId: Int = getColumnIndexOrThrow(_stmt, "industry_id")
        val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "is_selected")
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "use_type")
        val _result: MutableList<WaterMarkCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: WaterMarkCategory
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIndustryId: String
          _tmpIndustryId = _stmt.getText(_columnIndexOfIndustryId)
          val _tmpIsSelected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
          _tmpIsSelected = _tmp != 0
          val _tmpUseType: UseType
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          _item = WaterMarkCategory(_tmpId,_tmpName,_tmpSort,_tmpIndustryId,_tmpIsSelected,_tmpUseType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Unlike getByIndustryId, this orders by sort ascending, lowest first.
   */
  public override fun getByUseType(useType: UseType): List<WaterMarkCategory> {
    val _sql: String = "SELECT * FROM water_mark_category WHERE use_type = ? ORDER BY sort ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The argument must go through the same conversion used on write; otherwise the text
        // comparison in SQL would match no rows.
        val _tmp_arg: String = __UseType_enumToString(useType)
        _stmt.bindText(_argIndex, _tmp_arg)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIndustryId: Int = getColumnIndexOrThrow(_stmt, "industry_id")
        val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "is_selected")
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "use_type")
        val _result: MutableList<WaterMarkCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: WaterMarkCategory
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIndustryId: String
          _tmpIndustryId = _stmt.getText(_columnIndexOfIndustryId)
          val _tmpIsSelected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
          _tmpIsSelected = _tmp != 0
          val _tmpUseType: UseType
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          _item = WaterMarkCategory(_tmpId,_tmpName,_tmpSort,_tmpIndustryId,_tmpIsSelected,_tmpUseType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Descending order puts the largest sort value first. An empty table yields an empty list.
   */
  public override fun getAllSortedBySort(): List<WaterMarkCategory> {
    val _sql: String = "SELECT * FROM water_mark_category ORDER BY sort DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIndustryId: Int = getColumnIndexOrThrow(_stmt, "industry_id")
        val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "is_selected")
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "use_type")
        val _result: MutableList<WaterMarkCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: WaterMarkCategory
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIndustryId: String
          _tmpIndustryId = _stmt.getText(_columnIndexOfIndustryId)
          val _tmpIsSelected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
          _tmpIsSelected = _tmp != 0
          val _tmpUseType: UseType
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          _item = WaterMarkCategory(_tmpId,_tmpName,_tmpSort,_tmpIndustryId,_tmpIsSelected,_tmpUseType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs exactly the same SQL as getAllSortedBySort, so the two methods return the same rows in
   * the same order.
   */
  public override fun getAll(): List<WaterMarkCategory> {
    val _sql: String = "SELECT * FROM water_mark_category ORDER BY sort DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfIndustryId: Int = getColumnIndexOrThrow(_stmt, "industry_id")
        val _columnIndexOfIsSelected: Int = getColumnIndexOrThrow(_stmt, "is_selected")
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "use_type")
        val _result: MutableList<WaterMarkCategory> = mutableListOf()
        while (_stmt.step()) {
          val _item: WaterMarkCategory
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpIndustryId: String
          _tmpIndustryId = _stmt.getText(_columnIndexOfIndustryId)
          val _tmpIsSelected: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSelected).toInt()
          _tmpIsSelected = _tmp != 0
          val _tmpUseType: UseType
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          _item = WaterMarkCategory(_tmpId,_tmpName,_tmpSort,_tmpIndustryId,_tmpIsSelected,_tmpUseType)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A DELETE without a WHERE clause removes every row. Like the adapter-based writes, it suspends
   * and runs in a writable transaction.
   */
  public override suspend fun deleteAll(): Unit {
    val _sql: String = "DELETE FROM water_mark_category"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() executes the statement. A DELETE produces no result row, so its boolean return is
        // not needed.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when has no else branch. Adding a UseType constant stops compilation here until that
   * constant gets a string, so every value stays writable.
   */
  private fun __UseType_enumToString(_value: UseType): String {
    val _tmp: String = when (_value) {
      UseType.WATER_MARK -> "WATER_MARK"
      UseType.WATER_CHARTLET -> "WATER_CHARTLET"
      UseType.WATER_TEXT -> "WATER_TEXT"
    }
    return _tmp
  }

  /**
   * Matching is exact and case-sensitive. For example, water_mark in lower case throws
   * IllegalArgumentException with the value in the message. A new UseType constant must be added
   * here by hand, because the else branch lets this compile without it.
   */
  private fun __UseType_stringToEnum(_value: String): UseType {
    return when (_value) {
      "WATER_MARK" -> UseType.WATER_MARK
      "WATER_CHARTLET" -> UseType.WATER_CHARTLET
      "WATER_TEXT" -> UseType.WATER_TEXT
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  /**
   * Reports no TypeConverter classes, because UseType is converted by the private helpers above.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
