/*
 * Stores and loads WaterChartlet rows in water_chartlet for the RoomDatabase given at
 * construction. Insert, update and delete adapters are created once in the constructor. Each write
 * method runs one adapter in a transaction on a writable connection. getWaterChartletByUid and
 * getAllWaterChartlets prepare a SELECT on a read-only connection and rebuild entities column by
 * column. The private ChartletType helpers are used in both directions, which keeps the stored
 * type text and the parsed text identical.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.ChartletType
import com.milelio.bdcamera.model.WaterChartlet
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps WaterChartlet to the water_chartlet table of AppDatabase. Inserts replace a row with the same uid.
 */
public class WaterChartletDao_AppDatabase_Impl(
  __db: RoomDatabase,
) : WaterChartletDao {
  /**
   * Database that every public method below borrows a connection from through performSuspending.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfWaterChartlet: EntityInsertAdapter<WaterChartlet>

  private val __deleteAdapterOfWaterChartlet: EntityDeleteOrUpdateAdapter<WaterChartlet>

  private val __updateAdapterOfWaterChartlet: EntityDeleteOrUpdateAdapter<WaterChartlet>
  init {
    this.__db = __db
    this.__insertAdapterOfWaterChartlet = object : EntityInsertAdapter<WaterChartlet>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `water_chartlet` (`uid`,`name`,`imageUrl`,`alpha`,`categoryId`,`filterTags`,`type`,`modifyTime`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind positions follow the column order in the INSERT text. Reordering one without the
      // other would store fields in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: WaterChartlet) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.imageUrl)
        // The Float alpha is bound as a Double and narrowed back on read. The round trip is exact,
        // so 0.8f reads back as 0.8f.
        statement.bindDouble(4, entity.alpha.toDouble())
        statement.bindText(5, entity.categoryId)
        statement.bindText(6, entity.filterTags)
        // type is written as the constant's name; for example, ChartletType.DATA_QR is stored as
        // DATA_QR.
        val _tmp: String = __ChartletType_enumToString(entity.type)
        statement.bindText(7, _tmp)
        statement.bindLong(8, entity.modifyTime)
      }
    }
    // Only uid is bound, so the delete removes the row with that key whatever the other fields
    // hold, and does nothing if no row has it.
    this.__deleteAdapterOfWaterChartlet = object : EntityDeleteOrUpdateAdapter<WaterChartlet>() {
      protected override fun createQuery(): String = "DELETE FROM `water_chartlet` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterChartlet) {
        statement.bindText(1, entity.uid)
      }
    }
    // SET and WHERE both receive entity.uid, so the row keeps its key while every other column is
    // overwritten. A missing uid updates nothing. OR ABORT fails the statement on a constraint
    // violation.
    this.__updateAdapterOfWaterChartlet = object : EntityDeleteOrUpdateAdapter<WaterChartlet>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `water_chartlet` SET `uid` = ?,`name` = ?,`imageUrl` = ?,`alpha` = ?,`categoryId` = ?,`filterTags` = ?,`type` = ?,`modifyTime` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterChartlet) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.imageUrl)
        statement.bindDouble(4, entity.alpha.toDouble())
        statement.bindText(5, entity.categoryId)
        statement.bindText(6, entity.filterTags)
        val _tmp: String = __ChartletType_enumToString(entity.type)
        statement.bindText(7, _tmp)
        statement.bindLong(8, entity.modifyTime)
        // Binds the WHERE placeholder, which follows the eight SET values.
        statement.bindText(9, entity.uid)
      }
    }
  }

  /**
   * false, true asks for a writable connection in a transaction, so a write that throws leaves the
   * table unchanged.
   */
  public override suspend fun insert(waterChartlet: WaterChartlet): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWaterChartlet.insert(_connection, waterChartlet)
  }

  public override suspend fun update(waterChartlet: WaterChartlet): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfWaterChartlet.handle(_connection, waterChartlet)
  }

  public override suspend fun delete(waterChartlet: WaterChartlet): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWaterChartlet.handle(_connection, waterChartlet)
  }

  /**
   * Returns the row with the given uid, or null if there is none.
   */
  public override suspend fun getWaterChartletByUid(uid: String): WaterChartlet? {
    val _sql: String = "SELECT * FROM water_chartlet WHERE uid = ?"
    // true, false asks for a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        // Columns are looked up by name rather than by position from SELECT *. A missing column
        // throws before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfAlpha: Int = getColumnIndexOrThrow(_stmt, "alpha")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filterTags")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _result: WaterChartlet?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpAlpha: Float
          _tmpAlpha = _stmt.getDouble(_columnIndexOfAlpha).toFloat()
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFilterTags: String
          _tmpFilterTags = _stmt.getText(_columnIndexOfFilterTags)
          val _tmpType: ChartletType
          // An unknown type text throws here and aborts the whole read.
          _tmpType = __ChartletType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpModifyTime: Long
          _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          _result = WaterChartlet(_tmpUid,_tmpName,_tmpImageUrl,_tmpAlpha,_tmpCategoryId,_tmpFilterTags,_tmpType,_tmpModifyTime)
        } else {
          _result = null
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even when mapping throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row with the newest modifyTime first, or an empty list for an empty table.
   */
  public override suspend fun getAllWaterChartlets(): List<WaterChartlet> {
    val _sql: String = "SELECT * FROM water_chartlet ORDER BY modifyTime DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfAlpha: Int = getColumnIndexOrThrow(_stmt, "alpha")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filterTags")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _result: MutableList<WaterChartlet> = mutableListOf()
        while (_stmt.step()) {
          val _item: WaterChartlet
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpAlpha: Float
          _tmpAlpha = _stmt.getDouble(_columnIndexOfAlpha).toFloat()
          val _tmpCategoryId: String
          _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
          val _tmpFilterTags: String
          _tmpFilterTags = _stmt.getText(_columnIndexOfFilterTags)
          val _tmpType: ChartletType
          _tmpType = __ChartletType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpModifyTime: Long
          _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          _item = WaterChartlet(_tmpUid,_tmpName,_tmpImageUrl,_tmpAlpha,_tmpCategoryId,_tmpFilterTags,_tmpType,_tmpModifyTime)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * when is an expression over the enum, so a new ChartletType constant will not compile until it
   * gets a branch here.
   */
  private fun __ChartletType_enumToString(_value: ChartletType): String {
    val _tmp: String = when (_value) {
      ChartletType.Image -> "Image"
      ChartletType.MAP_QR -> "MAP_QR"
      ChartletType.DATA_QR -> "DATA_QR"
    }
    return _tmp
  }

  /**
   * Case-sensitive inverse of the helper above. Any other text, such as mapqr, throws
   * IllegalArgumentException. A new constant needs a branch here as well, or rows holding it
   * cannot be read.
   */
  private fun __ChartletType_stringToEnum(_value: String): ChartletType {
    return when (_value) {
      "Image" -> ChartletType.Image
      "MAP_QR" -> ChartletType.MAP_QR
      "DATA_QR" -> ChartletType.DATA_QR
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  public companion object {
    /**
     * Lists no converter classes; ChartletType is handled by the private helpers above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
