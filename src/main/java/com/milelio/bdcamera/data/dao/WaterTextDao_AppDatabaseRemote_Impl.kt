/*
 * Stores, looks up, changes and removes WaterText records in the water_text table of one
 * RoomDatabase, which every method reaches through __db. Three statement adapters are built once
 * in init. Each holds the SQL for one kind of write and copies an entity's fields into numbered
 * placeholders. insert, update and delete hand a connection and the entity to the matching adapter
 * inside a write transaction. The two reads prepare their own SELECT, find each column's position
 * by name, and rebuild WaterText objects field by field, turning stored integers back into Int and
 * Boolean values.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.WaterText
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps WaterText to the water_text table of AppDatabaseRemote. Inserts replace a row with the same uid.
 */
public class WaterTextDao_AppDatabaseRemote_Impl(
  __db: RoomDatabase,
) : WaterTextDao {
  /**
   * The database every read and write goes through; it is set once in init from the constructor
   * argument and never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Reused for every insert. The order of values in bind must match the column list in
   * createQuery, so adding a field to WaterText means editing both the SQL and bind together.
   */
  private val __insertAdapterOfWaterText: EntityInsertAdapter<WaterText>

  /**
   * Deletes by uid alone, so the other fields of the passed entity have no effect on which row is
   * removed.
   */
  private val __deleteAdapterOfWaterText: EntityDeleteOrUpdateAdapter<WaterText>

  /**
   * Binds 17 values: the 16 columns in table order, then uid again for the WHERE clause.
   */
  private val __updateAdapterOfWaterText: EntityDeleteOrUpdateAdapter<WaterText>
  init {
    this.__db = __db
    this.__insertAdapterOfWaterText = object : EntityInsertAdapter<WaterText>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `water_text` (`uid`,`text`,`type`,`imageUrl`,`saveUrl`,`fontSize`,`fontColor`,`bgColor`,`rotation`,`repeat`,`italic`,`bold`,`margin`,`category`,`filterTags`,`modifyTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Int fields are widened to Long because SQLite integers are 64-bit; a negative value such
      // as -1 is stored as -1 and comes back unchanged through toInt.
      protected override fun bind(statement: SQLiteStatement, entity: WaterText) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.text)
        statement.bindLong(3, entity.type.toLong())
        statement.bindText(4, entity.imageUrl)
        statement.bindText(5, entity.saveUrl)
        statement.bindLong(6, entity.fontSize.toLong())
        statement.bindLong(7, entity.fontColor.toLong())
        statement.bindLong(8, entity.bgColor.toLong())
        statement.bindLong(9, entity.rotation.toLong())
        // SQLite has no boolean type, so repeat, italic and bold are stored as 1 for true and 0
        // for false; the readers below treat any nonzero value as true.
        val _tmp: Int = if (entity.repeat) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.italic) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.bold) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindLong(13, entity.margin.toLong())
        statement.bindText(14, entity.category)
        statement.bindText(15, entity.filterTags)
        statement.bindLong(16, entity.modifyTime)
      }
    }
    this.__deleteAdapterOfWaterText = object : EntityDeleteOrUpdateAdapter<WaterText>() {
      // A uid with no matching row deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `water_text` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterText) {
        statement.bindText(1, entity.uid)
      }
    }
    this.__updateAdapterOfWaterText = object : EntityDeleteOrUpdateAdapter<WaterText>() {
      // Placeholder 1 writes back the same uid that placeholder 17 matches, so an update never
      // moves a row to a new uid. OR ABORT makes a constraint violation fail the statement with an
      // exception instead of overwriting another row. A uid that matches no row changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `water_text` SET `uid` = ?,`text` = ?,`type` = ?,`imageUrl` = ?,`saveUrl` = ?,`fontSize` = ?,`fontColor` = ?,`bgColor` = ?,`rotation` = ?,`repeat` = ?,`italic` = ?,`bold` = ?,`margin` = ?,`category` = ?,`filterTags` = ?,`modifyTime` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterText) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.text)
        statement.bindLong(3, entity.type.toLong())
        statement.bindText(4, entity.imageUrl)
        statement.bindText(5, entity.saveUrl)
        statement.bindLong(6, entity.fontSize.toLong())
        statement.bindLong(7, entity.fontColor.toLong())
        statement.bindLong(8, entity.bgColor.toLong())
        statement.bindLong(9, entity.rotation.toLong())
        val _tmp: Int = if (entity.repeat) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        val _tmp_1: Int = if (entity.italic) 1 else 0
        statement.bindLong(11, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.bold) 1 else 0
        statement.bindLong(12, _tmp_2.toLong())
        statement.bindLong(13, entity.margin.toLong())
        statement.bindText(14, entity.category)
        statement.bindText(15, entity.filterTags)
        statement.bindLong(16, entity.modifyTime)
        // This trailing bind feeds the WHERE clause; if it were left unbound, SQLite would compare
        // uid with NULL and the update would silently match no row.
        statement.bindText(17, entity.uid)
      }
    }
  }

  /**
   * Blocks the calling thread until the whole table has been read; an empty table yields an empty
   * list.
   */
  public override fun getAllWaterTexts(): List<WaterText> {
    val _sql: String = "SELECT * FROM water_text"
    // The arguments true and false ask for a read-only connection with no surrounding transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop, so the code does not
        // depend on the order in which SELECT * returns columns. A missing column throws here,
        // before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfSaveUrl: Int = getColumnIndexOrThrow(_stmt, "saveUrl")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "fontSize")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "fontColor")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bgColor")
        val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "rotation")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "repeat")
        val _columnIndexOfItalic: Int = getColumnIndexOrThrow(_stmt, "italic")
        val _columnIndexOfBold: Int = getColumnIndexOrThrow(_stmt, "bold")
        val _columnIndexOfMargin: Int = getColumnIndexOrThrow(_stmt, "margin")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filterTags")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _result: MutableList<WaterText> = mutableListOf()
        // Each step moves to the next row and returns false after the last one, which ends the
        // loop. With no ORDER BY in the query, the list order is whatever order SQLite returns.
        while (_stmt.step()) {
          val _item: WaterText
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpType: Int
          // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
          // bits: a stored 4294967301 (2^32 + 5) would read back as 5.
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpSaveUrl: String
          _tmpSaveUrl = _stmt.getText(_columnIndexOfSaveUrl)
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpRotation: Int
          _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
          val _tmpRepeat: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRepeat).toInt()
          // Any nonzero value gives true, so a stored 2 also reads as true.
          _tmpRepeat = _tmp != 0
          val _tmpItalic: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItalic).toInt()
          _tmpItalic = _tmp_1 != 0
          val _tmpBold: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBold).toInt()
          _tmpBold = _tmp_2 != 0
          val _tmpMargin: Int
          _tmpMargin = _stmt.getLong(_columnIndexOfMargin).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpFilterTags: String
          _tmpFilterTags = _stmt.getText(_columnIndexOfFilterTags)
          val _tmpModifyTime: Long
          _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          // The constructor arguments are positional, so their order must follow WaterText's
          // parameter list.
          _item = WaterText(_tmpUid,_tmpText,_tmpType,_tmpImageUrl,_tmpSaveUrl,_tmpFontSize,_tmpFontColor,_tmpBgColor,_tmpRotation,_tmpRepeat,_tmpItalic,_tmpBold,_tmpMargin,_tmpCategory,_tmpFilterTags,_tmpModifyTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Suspends instead of blocking, and returns the row whose uid equals id, or null when none
   * matches.
   */
  public override suspend fun getWaterTextById(id: String): WaterText? {
    val _sql: String = "SELECT * FROM water_text WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite numbers placeholders from 1, so the single ? takes index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfSaveUrl: Int = getColumnIndexOrThrow(_stmt, "saveUrl")
        val _columnIndexOfFontSize: Int = getColumnIndexOrThrow(_stmt, "fontSize")
        val _columnIndexOfFontColor: Int = getColumnIndexOrThrow(_stmt, "fontColor")
        val _columnIndexOfBgColor: Int = getColumnIndexOrThrow(_stmt, "bgColor")
        val _columnIndexOfRotation: Int = getColumnIndexOrThrow(_stmt, "rotation")
        val _columnIndexOfRepeat: Int = getColumnIndexOrThrow(_stmt, "repeat")
        val _columnIndexOfItalic: Int = getColumnIndexOrThrow(_stmt, "italic")
        val _columnIndexOfBold: Int = getColumnIndexOrThrow(_stmt, "bold")
        val _columnIndexOfMargin: Int = getColumnIndexOrThrow(_stmt, "margin")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfFilterTags: Int = getColumnIndexOrThrow(_stmt, "filterTags")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _result: WaterText?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpType: Int
          _tmpType = _stmt.getLong(_columnIndexOfType).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpSaveUrl: String
          _tmpSaveUrl = _stmt.getText(_columnIndexOfSaveUrl)
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpBgColor: Int
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpRotation: Int
          _tmpRotation = _stmt.getLong(_columnIndexOfRotation).toInt()
          val _tmpRepeat: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfRepeat).toInt()
          _tmpRepeat = _tmp != 0
          val _tmpItalic: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfItalic).toInt()
          _tmpItalic = _tmp_1 != 0
          val _tmpBold: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfBold).toInt()
          _tmpBold = _tmp_2 != 0
          val _tmpMargin: Int
          _tmpMargin = _stmt.getLong(_columnIndexOfMargin).toInt()
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpFilterTags: String
          _tmpFilterTags = _stmt.getText(_columnIndexOfFilterTags)
          val _tmpModifyTime: Long
          _tmpModifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          _result = WaterText(_tmpUid,_tmpText,_tmpType,_tmpImageUrl,_tmpSaveUrl,_tmpFontSize,_tmpFontColor,_tmpBgColor,_tmpRotation,_tmpRepeat,_tmpItalic,_tmpBold,_tmpMargin,_tmpCategory,_tmpFilterTags,_tmpModifyTime)
        } else {
          // No matching row, including the case of an empty table, gives null rather than an
          // exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs as its own write transaction (false, true) and returns the SQLite row id of the row just
   * written. After a replacement, that id belongs to the new row, not to the one it displaced.
   */
  public override suspend fun insert(waterText: WaterText): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfWaterText.insertAndReturnId(_connection, waterText)
  }

  /**
   * Also runs in a write transaction. The changed-row count from handle is dropped, so a caller
   * cannot tell whether any row matched.
   */
  public override suspend fun update(waterText: WaterText): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfWaterText.handle(_connection, waterText)
  }

  /**
   * Runs in a write transaction; only waterText.uid decides which row goes.
   */
  public override suspend fun delete(waterText: WaterText): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfWaterText.handle(_connection, waterText)
  }

  public companion object {
    /**
     * Empty because every column maps directly to a String, Int, Long or Boolean field, with no
     * type converter involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
