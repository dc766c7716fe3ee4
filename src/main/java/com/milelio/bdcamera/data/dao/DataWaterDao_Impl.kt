/*
 * Persists DataWater rows, each tied to a data site by dataSiteUid and carrying a tag, name, text,
 * sort position, type, pattern, colours, font size, three flags and options. Write methods pass
 * the entity to one of three statement adapters built once in init, and each runs inside a write
 * transaction. The two reads prepare a SELECT, map each row by column name and close the statement
 * in finally, and the per-site read returns items ordered by sort. WaterMarkItemType is stored as
 * its constant name and Booleans as 1 or 0, so stored rows stay readable only while those
 * encodings match the read conversions.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.DataWater
import com.milelio.bdcamera.model.WaterMarkItemType
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps DataWater to the data_water table. Inserts replace a row with the same uid.
 */
public class DataWaterDao_Impl(
  __db: RoomDatabase,
) : DataWaterDao {
  /**
   * Set once in init; every method below borrows its connections from it.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insert and insertAll, so both follow the replace-on-same-uid rule of its SQL.
   */
  private val __insertAdapterOfDataWater: EntityInsertAdapter<DataWater>

  private val __deleteAdapterOfDataWater: EntityDeleteOrUpdateAdapter<DataWater>

  private val __updateAdapterOfDataWater: EntityDeleteOrUpdateAdapter<DataWater>
  init {
    this.__db = __db
    // INSERT OR REPLACE overwrites all fifteen columns of a row with the same uid instead of
    // failing on the duplicate.
    this.__insertAdapterOfDataWater = object : EntityInsertAdapter<DataWater>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `data_water` (`uid`,`dataSiteUid`,`tag`,`name`,`text`,`sort`,`type`,`pattern`,`bgColor`,`fontSize`,`fontColor`,`isEdit`,`isShow`,`isVisible`,`options`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 15 follow the column list in createQuery; update's bind below repeats
      // them and adds the uid key at 16.
      protected override fun bind(statement: SQLiteStatement, entity: DataWater) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.dataSiteUid)
        statement.bindText(3, entity.tag)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.text)
        statement.bindLong(6, entity.sort.toLong())
        // The type goes in as its constant name; for example, WaterMarkItemType.WEATHER is stored
        // as WEATHER.
        val _tmp: String = __WaterMarkItemType_enumToString(entity.type)
        statement.bindText(7, _tmp)
        statement.bindText(8, entity.pattern)
        // Colour Ints widen to Long with sign extension: 0xFF000000.toInt() is -16777216, is
        // stored as -16777216 and reads back with toInt to the same bits.
        statement.bindLong(9, entity.bgColor.toLong())
        statement.bindLong(10, entity.fontSize.toLong())
        statement.bindLong(11, entity.fontColor.toLong())
        // Booleans are written as 1 for true and 0 for false.
        val _tmp_1: Int = if (entity.isEdit) 1 else 0
        statement.bindLong(12, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isShow) 1 else 0
        statement.bindLong(13, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isVisible) 1 else 0
        statement.bindLong(14, _tmp_3.toLong())
        statement.bindText(15, entity.options)
      }
    }
    this.__deleteAdapterOfDataWater = object : EntityDeleteOrUpdateAdapter<DataWater>() {
      // The delete key is the uid alone; the other fields of the passed object play no part.
      protected override fun createQuery(): String = "DELETE FROM `data_water` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataWater) {
        statement.bindText(1, entity.uid)
      }
    }
    this.__updateAdapterOfDataWater = object : EntityDeleteOrUpdateAdapter<DataWater>() {
      // UPDATE OR ABORT rolls back only this statement on a constraint error; a uid that matches
      // no row changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `data_water` SET `uid` = ?,`dataSiteUid` = ?,`tag` = ?,`name` = ?,`text` = ?,`sort` = ?,`type` = ?,`pattern` = ?,`bgColor` = ?,`fontSize` = ?,`fontColor` = ?,`isEdit` = ?,`isShow` = ?,`isVisible` = ?,`options` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataWater) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.dataSiteUid)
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
        // The WHERE key reuses entity.uid, the same value bound at position 1, so an update cannot
        // change a row's uid.
        statement.bindText(16, entity.uid)
      }
    }
  }

  /**
   * Suspends on a read-only connection and returns every item of one data site, or an empty list
   * when there is none.
   */
  public override suspend fun getAllDataWaters(dataSiteUid: String): List<DataWater> {
    // Ascending by sort; rows with equal sort values come back in an order SQLite does not define.
    val _sql: String = "SELECT * FROM data_water where dataSiteUid = ? order by sort asc"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dataSiteUid)
        // Indexes are resolved by name once per query; a column missing from the result throws
        // before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bgColor")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "fontSize")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "fontColor")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "isEdit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "isShow")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "isVisible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<DataWater> = mutableListOf()
        while (_stmt.step()) {
          val _item: DataWater
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpDataSiteUid: String
          _tmpDataSiteUid = _stmt.getText(_columnIndexOfDataSiteUid)
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          // toInt keeps the low 32 bits of the stored integer, so values written from an Int come
          // back unchanged.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: WaterMarkItemType
          // A type string with no matching constant throws IllegalArgumentException and fails the
          // whole list, not just that row.
          _tmpType = __WaterMarkItemType_stringToEnum(_stmt.getText(_columnIndexOfType))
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
          // Any non-zero value counts as true, so a stored 2 reads as true just like 1.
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
          // Arguments are positional and must follow the DataWater constructor order; the three
          // Boolean flags and the three Int style values would still compile if swapped.
          _item = DataWater(_tmpUid,_tmpDataSiteUid,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs whether the loop finishes or throws, so the statement is always released.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the item with this uid, or null when none exists; only the first matching row is read.
   */
  public override suspend fun getDataWaterById(uid: String): DataWater? {
    val _sql: String = "SELECT * FROM data_water WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfTag: Int = getColumnIndexOrThrow(_stmt, "tag")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bgColor")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "fontSize")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "fontColor")
        val _columnIndexOfIsEdit: Int = getColumnIndexOrThrow(_stmt, "isEdit")
        val _columnIndexOfIsShow: Int = getColumnIndexOrThrow(_stmt, "isShow")
        val _columnIndexOfIsVisible: Int = getColumnIndexOrThrow(_stmt, "isVisible")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: DataWater?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpDataSiteUid: String
          _tmpDataSiteUid = _stmt.getText(_columnIndexOfDataSiteUid)
          val _tmpTag: String
          _tmpTag = _stmt.getText(_columnIndexOfTag)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: WaterMarkItemType
          _tmpType = __WaterMarkItemType_stringToEnum(_stmt.getText(_columnIndexOfType))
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
          _result = DataWater(_tmpUid,_tmpDataSiteUid,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
        } else {
          // No match gives null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking delete of every item of one data site, done with one statement inside a write
   * transaction.
   */
  public override fun deleteByDataSiteUid(dataSiteUid: String) {
    val _sql: String = "DELETE FROM data_water WHERE dataSiteUid = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dataSiteUid)
        // DELETE yields no rows; one step executes it, and no matching rows is not an error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The returned Long is the SQLite rowid of the written row, not its uid; a replace returns the
   * rowid of the new row.
   */
  public override suspend fun insert(dataWater: DataWater): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDataWater.insertAndReturnId(_connection, dataWater)
  }

  /**
   * Inserts each element in one transaction, so an exception on any element rolls back the earlier
   * ones; an empty call writes nothing.
   */
  public override fun insertAll(vararg dataSites: DataWater) = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDataWater.insert(_connection, dataSites)
  }

  /**
   * Removes the row whose uid equals dataWater.uid and ignores every other field.
   */
  public override suspend fun delete(dataWater: DataWater): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDataWater.handle(_connection, dataWater)
  }

  /**
   * Rewrites every column of the row with dataWater.uid; the affected-row count is dropped, so a
   * missing row is not reported.
   */
  public override suspend fun update(dataWater: DataWater): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDataWater.handle(_connection, dataWater)
  }

  /**
   * The when is exhaustive, so a new WaterMarkItemType constant will not compile until it gets a
   * stored name here.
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
   * Case-sensitive inverse of the function above; renaming a constant makes rows stored under the
   * old name fail to read.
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

  public companion object {
    /**
     * Empty because enum and Boolean conversions are done inline and by the private functions
     * above, not by registered type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
