/*
 * Stores and reads UserUsed rows in the user_used table. Reads prepare a SELECT on a read-only
 * connection and build one UserUsed per row, using column indices resolved once per query. Writes
 * run in a transaction, either through insert, update and delete adapters built in init or through
 * two hand-written DELETE statements. The two enum fields, useType and anchor, are stored as their
 * constant names by the private converter pairs at the end. The property useType maps to the
 * column usetype.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps UserUsed to the user_used table. waterMark, waterChartlet and waterText are not columns:
 * rows read back leave them null.
 */
public class UserUsedDao_Impl(
  __db: RoomDatabase,
) : UserUsedDao {
  /**
   * Source of every connection used by the queries and adapters below.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfUserUsed: EntityInsertAdapter<UserUsed>

  private val __deleteAdapterOfUserUsed: EntityDeleteOrUpdateAdapter<UserUsed>

  private val __updateAdapterOfUserUsed: EntityDeleteOrUpdateAdapter<UserUsed>
  init {
    this.__db = __db
    // Shared by every insert call; with INSERT OR REPLACE, inserting a uid that already exists
    // replaces that row's columns.
    this.__insertAdapterOfUserUsed = object : EntityInsertAdapter<UserUsed>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `user_used` (`uid`,`usetype`,`waterId`,`anchor`,`offsetX`,`offsetY`,`width`,`height`,`rotation`) VALUES (?,?,?,?,?,?,?,?,?)"

      // offsetX, offsetY and rotation are widened to Long, and width and height to Double; the
      // reads narrow them back. Because Float to Double is exact, a width of 0.1f is restored as
      // 0.1f.
      protected override fun bind(statement: SQLiteStatement, entity: UserUsed) {
        statement.bindText(1, entity.uid)
        val _tmp: String = __UseType_enumToString(entity.useType)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.waterId)
        val _tmp_1: String = __AnchorPoint_enumToString(entity.anchor)
        statement.bindText(4, _tmp_1)
        statement.bindLong(5, entity.offsetX.toLong())
        statement.bindLong(6, entity.offsetY.toLong())
        statement.bindDouble(7, entity.width.toDouble())
        statement.bindDouble(8, entity.height.toDouble())
        statement.bindLong(9, entity.rotation.toLong())
      }
    }
    this.__deleteAdapterOfUserUsed = object : EntityDeleteOrUpdateAdapter<UserUsed>() {
      protected override fun createQuery(): String = "DELETE FROM `user_used` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserUsed) {
        statement.bindText(1, entity.uid)
      }
    }
    // Rewrites every column of the row whose uid matches parameter 10. When no row matches,
    // nothing changes, and a constraint failure aborts the statement.
    this.__updateAdapterOfUserUsed = object : EntityDeleteOrUpdateAdapter<UserUsed>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `user_used` SET `uid` = ?,`usetype` = ?,`waterId` = ?,`anchor` = ?,`offsetX` = ?,`offsetY` = ?,`width` = ?,`height` = ?,`rotation` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: UserUsed) {
        statement.bindText(1, entity.uid)
        val _tmp: String = __UseType_enumToString(entity.useType)
        statement.bindText(2, _tmp)
        statement.bindText(3, entity.waterId)
        val _tmp_1: String = __AnchorPoint_enumToString(entity.anchor)
        statement.bindText(4, _tmp_1)
        statement.bindLong(5, entity.offsetX.toLong())
        statement.bindLong(6, entity.offsetY.toLong())
        statement.bindDouble(7, entity.width.toDouble())
        statement.bindDouble(8, entity.height.toDouble())
        statement.bindLong(9, entity.rotation.toLong())
        statement.bindText(10, entity.uid)
      }
    }
  }

  public override suspend fun getAllUserUseds(): List<UserUsed> {
    // With no WHERE or ORDER BY, every row comes back in no promised order, and an empty table
    // gives an empty list.
    val _sql: String = "SELECT * FROM user_used"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        // The column is named usetype in lower case, unlike the property useType, and the lookup
        // must use the column's name.
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "usetype")
        val _columnIndexOfWaterId: Int = getColumnIndexOrThrow(_stmt, "waterId")
        val _columnIndexOfAnchor: Int = getColumnIndexOrThrow(_stmt, "anchor")
        val _columnIndexOfOffsetX: Int = getColumnIndexOrThrow(_stmt, "offsetX")
        val _columnIndexOfOffsetY: Int = getColumnIndexOrThrow(_stmt, "offsetY")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "rotation")
        val _result: MutableList<UserUsed> = mutableListOf()
        // Each row must hold a known usetype and anchor name; otherwise the converters throw and
        // the whole list is lost.
        while (_stmt.step()) {
          val _item: UserUsed
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpUseType: UseType
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          val _tmpWaterId: String
          _tmpWaterId = _stmt.getText(_columnIndexOfWaterId)
          val _tmpAnchor: AnchorPoint
          _tmpAnchor = __AnchorPoint_stringToEnum(_stmt.getText(_columnIndexOfAnchor))
          val _tmpOffsetX: Int
          // Values written from an Int fit back into an Int; for example, an offset of -15 is
          // stored as -15L and read back as -15.
          _tmpOffsetX = _stmt.getLong(_columnIndexOfOffsetX).toInt()
          val _tmpOffsetY: Int
          _tmpOffsetY = _stmt.getLong(_columnIndexOfOffsetY).toInt()
          val _tmpWidth: Float
          _tmpWidth = _stmt.getDouble(_columnIndexOfWidth).toFloat()
          val _tmpHeight: Float
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight).toFloat()
          val _tmpRotation: Int
          _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
          _item = UserUsed(_tmpUid,_tmpUseType,_tmpWaterId,_tmpAnchor,_tmpOffsetX,_tmpOffsetY,_tmpWidth,_tmpHeight,_tmpRotation)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getUserUsedById(id: Long): UserUsed? {
    val _sql: String = "SELECT * FROM user_used WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfUseType: Int = getColumnIndexOrThrow(_stmt, "usetype")
        val _columnIndexOfWaterId: Int = getColumnIndexOrThrow(_stmt, "waterId")
        val _columnIndexOfAnchor: Int = getColumnIndexOrThrow(_stmt, "anchor")
        val _columnIndexOfOffsetX: Int = getColumnIndexOrThrow(_stmt, "offsetX")
        val _columnIndexOfOffsetY: Int = getColumnIndexOrThrow(_stmt, "offsetY")
        val _columnIndexOfWidth: Int = getColumnIndexOrThrow(_stmt, "width")
        val _columnIndexOfHeight: Int = getColumnIndexOrThrow(_stmt, "height")
        val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "rotation")
        val _result: UserUsed?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpUseType: UseType
          _tmpUseType = __UseType_stringToEnum(_stmt.getText(_columnIndexOfUseType))
          val _tmpWaterId: String
          _tmpWaterId = _stmt.getText(_columnIndexOfWaterId)
          val _tmpAnchor: AnchorPoint
          _tmpAnchor = __AnchorPoint_stringToEnum(_stmt.getText(_columnIndexOfAnchor))
          val _tmpOffsetX: Int
          _tmpOffsetX = _stmt.getLong(_columnIndexOfOffsetX).toInt()
          val _tmpOffsetY: Int
          _tmpOffsetY = _stmt.getLong(_columnIndexOfOffsetY).toInt()
          val _tmpWidth: Float
          _tmpWidth = _stmt.getDouble(_columnIndexOfWidth).toFloat()
          val _tmpHeight: Float
          _tmpHeight = _stmt.getDouble(_columnIndexOfHeight).toFloat()
          val _tmpRotation: Int
          _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
          _result = UserUsed(_tmpUid,_tmpUseType,_tmpWaterId,_tmpAnchor,_tmpOffsetX,_tmpOffsetY,_tmpWidth,_tmpHeight,_tmpRotation)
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
   * Runs on a writable connection inside a transaction; a uid that is already present is replaced,
   * not rejected.
   */
  public override suspend fun insert(userUsed: UserUsed): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserUsed.insert(_connection, userUsed)
  }

  public override suspend fun update(userUsed: UserUsed): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfUserUsed.handle(_connection, userUsed)
  }

  /**
   * Matches on uid only, so the other fields of the argument need not equal the stored row.
   */
  public override suspend fun delete(userUsed: UserUsed): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfUserUsed.handle(_connection, userUsed)
  }

  public override suspend fun deleteUserUsedById(id: Long): Unit {
    val _sql: String = "DELETE FROM user_used WHERE uid = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        // A single step runs the DELETE; an id with no row leaves the table unchanged.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row of one use type at once. It uses the same name conversion as the insert
   * path, so the bound text matches what was stored; for example, UseType.WATER_TEXT removes rows
   * whose usetype is WATER_TEXT.
   */
  public override suspend fun deleteUserUsedByUseType(useType: UseType): Unit {
    val _sql: String = "DELETE FROM user_used WHERE usetype = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        val _tmp_arg: String = __UseType_enumToString(useType)
        _stmt.bindText(_argIndex, _tmp_arg)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when is exhaustive, so a new AnchorPoint constant needs a branch here. It also needs one
   * in __AnchorPoint_stringToEnum, or rows stored with it throw on read.
   */
  private fun __AnchorPoint_enumToString(_value: AnchorPoint): String {
    val _tmp: String = when (_value) {
      AnchorPoint.TOP_LEFT -> "TOP_LEFT"
      AnchorPoint.TOP_RIGHT -> "TOP_RIGHT"
      AnchorPoint.BOTTOM_RIGHT -> "BOTTOM_RIGHT"
      AnchorPoint.BOTTOM_LEFT -> "BOTTOM_LEFT"
    }
    return _tmp
  }

  /**
   * Matching is exact and case-sensitive; any other stored text throws IllegalArgumentException
   * and aborts the read that hit it.
   */
  private fun __AnchorPoint_stringToEnum(_value: String): AnchorPoint {
    return when (_value) {
      "TOP_LEFT" -> AnchorPoint.TOP_LEFT
      "TOP_RIGHT" -> AnchorPoint.TOP_RIGHT
      "BOTTOM_RIGHT" -> AnchorPoint.BOTTOM_RIGHT
      "BOTTOM_LEFT" -> AnchorPoint.BOTTOM_LEFT
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  /**
   * Exhaustive over UseType; the returned name is what deleteUserUsedByUseType compares against,
   * so it must match what insert stored.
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
   * Reverses __UseType_enumToString. Renaming a UseType constant leaves rows stored under the old
   * name, and those rows then throw here.
   */
  private fun __UseType_stringToEnum(_value: String): UseType {
    return when (_value) {
      "WATER_MARK" -> UseType.WATER_MARK
      "WATER_CHARTLET" -> UseType.WATER_CHARTLET
      "WATER_TEXT" -> UseType.WATER_TEXT
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  public companion object {
    /**
     * Empty because both enums are converted by the private functions in this class.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
