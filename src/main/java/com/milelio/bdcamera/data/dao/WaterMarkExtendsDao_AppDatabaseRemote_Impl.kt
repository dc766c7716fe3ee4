/*
 * Stores and loads WaterMarkExtends rows in the SQLite table water_mark_extends through Room,
 * implementing WaterMarkExtendsDao. The init block builds three statement adapters once, and the
 * insert, delete and update methods reuse them. Each query method prepares its SQL per call,
 * resolves every column index before stepping, and maps each row into a WaterMarkExtends in one
 * fixed fifteen-field order. Writes run inside a transaction on a writable connection, while reads
 * use a read-only connection with no transaction. The item type is written and read as its enum
 * name through two private mappers, and the IMAGE filter query depends on that text form.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.sqlite.SQLiteStatement

import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class WaterMarkExtendsDao_AppDatabaseRemote_Impl(
  __db: RoomDatabase,
) : WaterMarkExtendsDao {
  /**
   * This is the only source of connections. Every method passes it to performBlocking or
   * performSuspending rather than holding a connection between calls.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insert and insertAll, so both write exactly the same column list and use the same
   * binding order.
   */
  private val __insertAdapterOfWaterMarkExtends: EntityInsertAdapter<WaterMarkExtends>

  /**
   * Matches rows on the id column only, so none of the other entity fields affect which row is
   * removed.
   */
  private val __deleteAdapterOfWaterMarkExtends: EntityDeleteOrUpdateAdapter<WaterMarkExtends>

  /**
   * Shared by update and updateAll. It rewrites all fifteen columns of the row whose id equals the
   * entity's id.
   */
  private val __updateAdapterOfWaterMarkExtends: EntityDeleteOrUpdateAdapter<WaterMarkExtends>
  init {
    this.__db = __db
    this.__insertAdapterOfWaterMarkExtends = object : EntityInsertAdapter<WaterMarkExtends>() {
      // OR ABORT makes a constraint conflict, such as a clash on a unique key, fail this statement
      // and throw. Because callers run inside a transaction, the exception leaves the transaction
      // block and the changes made in that call are not kept.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `water_mark_extends` (`id`,`water_mark_id`,`tag`,`name`,`text`,`sort`,`type`,`pattern`,`bg_color`,`font_size`,`font_color`,`is_edit`,`is_show`,`is_visible`,`options`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers are 1-based and follow the column list in createQuery. For example,
      // index 6 is sort and index 15 is options. Reordering either the columns or the bind calls
      // without the other puts values into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkExtends) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.waterMarkId)
        statement.bindText(3, entity.tag)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.text)
        // An Int widens to Long without loss, and the readers narrow it back with toInt. A value
        // such as -16777216 for a colour therefore survives the round trip unchanged.
        statement.bindLong(6, entity.sort.toLong())
        // Stores the enum as its constant name, for example IMAGE as the text "IMAGE", rather than
        // as an ordinal. Reordering the enum's constants therefore does not change stored rows.
        statement.bindText(7, __WaterMarkItemType_enumToString(entity.type))
        statement.bindText(8, entity.pattern)
        statement.bindLong(9, entity.bgColor.toLong())
        statement.bindLong(10, entity.fontSize.toLong())
        statement.bindLong(11, entity.fontColor.toLong())
        // SQLite has no boolean column type here, so true is written as 1 and false as 0. The
        // readers turn any nonzero value back into true.
        val _tmp: Int = if (entity.isEdit) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmp_1: Int = if (entity.isShow) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isVisible) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        statement.bindText(15, entity.options)
      }
    }
    this.__deleteAdapterOfWaterMarkExtends = object : EntityDeleteOrUpdateAdapter<WaterMarkExtends>() {
      // A row with no matching id is simply not deleted. The adapter raises no error for it.
      protected override fun createQuery(): String =
          "DELETE FROM `water_mark_extends` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkExtends) {
        statement.bindText(1, entity.id)
      }
    }
    this.__updateAdapterOfWaterMarkExtends = object : EntityDeleteOrUpdateAdapter<WaterMarkExtends>() {
      // id appears both in SET and in WHERE. Both placeholders are bound from the same entity.id,
      // so an update never moves a row to a different key.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `water_mark_extends` SET `id` = ?,`water_mark_id` = ?,`tag` = ?,`name` = ?,`text` = ?,`sort` = ?,`type` = ?,`pattern` = ?,`bg_color` = ?,`font_size` = ?,`font_color` = ?,`is_edit` = ?,`is_show` = ?,`is_visible` = ?,`options` = ? WHERE `id` = ?"

      // Positions 1 to 15 repeat the insert adapter's binding order. Position 16 is the WHERE key.
      protected override fun bind(statement: SQLiteStatement, entity: WaterMarkExtends) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.waterMarkId)
        statement.bindText(3, entity.tag)
        statement.bindText(4, entity.name)
        statement.bindText(5, entity.text)
        statement.bindLong(6, entity.sort.toLong())
        statement.bindText(7, __WaterMarkItemType_enumToString(entity.type))
        statement.bindText(8, entity.pattern)
        statement.bindLong(9, entity.bgColor.toLong())
        statement.bindLong(10, entity.fontSize.toLong())
        statement.bindLong(11, entity.fontColor.toLong())
        val _tmp: Int = if (entity.isEdit) 1 else 0
        statement.bindLong(12, _tmp.toLong())
        val _tmp_1: Int = if (entity.isShow) 1 else 0
        statement.bindLong(13, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isVisible) 1 else 0
        statement.bindLong(14, _tmp_2.toLong())
        statement.bindText(15, entity.options)
        // The WHERE key comes from the entity itself. If no stored row has this id, the UPDATE
        // changes nothing and does not insert the entity.
        statement.bindText(16, entity.id)
      }
    }
  }

  /**
   * Not a suspend function. performBlocking runs the insert on the calling thread and blocks it
   * until the transaction finishes.
   */
  public override fun insert(waterMarkExtends: WaterMarkExtends) {
    return performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfWaterMarkExtends.insert(_connection, waterMarkExtends)
    }
  }

  /**
   * Every element is inserted within one transaction. If one row aborts on a conflict, the rows
   * before it in the same call are not kept either. An empty vararg inserts nothing.
   */
  public override suspend fun insertAll(vararg waterMarkExtends: WaterMarkExtends) {
    return performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfWaterMarkExtends.insert(_connection, waterMarkExtends)
    }
  }

  /**
   * Removes at most the row keyed by this entity's id. The adapter's changed-row count is not
   * passed back to the caller.
   */
  public override suspend fun delete(waterMarkExtends: WaterMarkExtends) {
    return performSuspending(__db, false, true) { _connection ->
      __deleteAdapterOfWaterMarkExtends.handle(_connection, waterMarkExtends)
    }
  }

  /**
   * Runs a single UPDATE by id inside a transaction. Whether a row actually changed is not
   * reported.
   */
  public override suspend fun update(waterMarkExtends: WaterMarkExtends) {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfWaterMarkExtends.handle(_connection, waterMarkExtends)
    }
  }

  /**
   * Binds and runs the update statement once per element within one transaction. A failure on any
   * element stops the whole call.
   */
  public override suspend fun updateAll(vararg waterMarkExtends: WaterMarkExtends): Unit {
    return performSuspending(__db, false, true) { _connection ->
      __updateAdapterOfWaterMarkExtends.handleMultiple(_connection, waterMarkExtends)
    }
  }

  /**
   * The SQL has no ORDER BY, so the list comes back in whatever order SQLite returns. Callers
   * needing the sort order should use getAllSortedBySort.
   */
  public override suspend fun getAll(): List<WaterMarkExtends> {
    val _sql: String = "SELECT * FROM water_mark_extends"
    // The flags ask for a read-only connection with no transaction, because this query only reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are resolved once, before any row is stepped. If the result set lacks a named
        // column, the lookup throws before any mapping starts.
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
        // An empty table leaves the loop without a single step, so the caller gets an empty list
        // rather than null.
        val _result: MutableList<WaterMarkExtends> = mutableListOf()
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
          // Reads the stored 64-bit value and narrows it to Int. Values written through the
          // adapters always came from an Int, so they fit.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: WaterMarkItemType
          // An unrecognised type text throws IllegalArgumentException here. That makes the whole
          // query fail, not just the one row.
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          // Only 0 maps to false. A stored 2, for example, reads as true.
          _tmpIsEdit = _tmp != 0
          val _tmpIsShow: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_1 != 0
          val _tmpIsVisible: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_2 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          // Arguments are positional and follow the WaterMarkExtends constructor order. This is
          // also the order in which the columns were read above.
          _item = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when mapping throws, for example
        // on an unknown type text.
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single row by its id. The caller gets null when no row matches.
   */
  public override suspend fun getById(id: String): WaterMarkExtends? {
    val _sql: String = "SELECT * FROM water_mark_extends WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder in the WHERE clause is number 1.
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
        // Only the first step is taken. If several rows shared the id, the later ones would be
        // ignored.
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp != 0
          val _tmpIsShow: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_1 != 0
          val _tmpIsVisible: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_2 != 0
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _result = WaterMarkExtends(_tmpId,_tmpWaterMarkId,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
        } else {
          // No row means the id is absent, which is reported as null rather than as an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row attached to the given waterMarkId, or an empty list if there are none. The
   * rows carry no ORDER BY, so their order is not guaranteed.
   */
  public override suspend fun getByWaterMarkId(waterMarkId: String): List<WaterMarkExtends> {
    val _sql: String = "SELECT * FROM water_mark_extends WHERE water_mark_id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The argument is bound as text. The match is an exact string comparison in SQLite.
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
        val _result: MutableList<WaterMarkExtends> = mutableListOf()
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp != 0
          val _tmpIsShow: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_1 != 0
          val _tmpIsVisible: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_2 != 0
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
   * Returns the same full rows as getAll, but ordered by the sort column.
   */
  public override suspend fun getAllSortedBySort(): List<WaterMarkExtends> {
    // ASC puts lower sort values first, so values 3, 1, 2 come back as 1, 2, 3. Rows with equal
    // sort values have no defined order among themselves.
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
        val _result: MutableList<WaterMarkExtends> = mutableListOf()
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp != 0
          val _tmpIsShow: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_1 != 0
          val _tmpIsVisible: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_2 != 0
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
   * Returns only rows whose stored type text is IMAGE, across every waterMarkId.
   */
  public override suspend fun getWaterMarkExtendsWithImage(): List<WaterMarkExtends> {
    // The literal 'IMAGE' matches the text that __WaterMarkItemType_enumToString writes for
    // WaterMarkItemType.IMAGE. If that mapping changed, this filter would stop finding those rows.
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
        val _result: MutableList<WaterMarkExtends> = mutableListOf()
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEdit).toInt()
          _tmpIsEdit = _tmp != 0
          val _tmpIsShow: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsShow).toInt()
          _tmpIsShow = _tmp_1 != 0
          val _tmpIsVisible: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsVisible).toInt()
          _tmpIsVisible = _tmp_2 != 0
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
   * Deletes every row for one waterMarkId and returns the number removed. It blocks the calling
   * thread inside a write transaction.
   */
  public override fun deleteAll(waterMarkId: String): Int {
    val _sql: String = "DELETE FROM water_mark_extends where water_mark_id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, waterMarkId)
        // A DELETE yields no result rows, so one step runs it to completion.
        _stmt.step()
        // Returns the number of rows changed by the most recent statement on this connection,
        // which is this DELETE. For example, three rows sharing the id give 3, and an unknown id
        // gives 0.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The when has no else branch, so it must cover every enum constant. Adding a constant to
   * WaterMarkItemType will not compile until this mapping gets a branch for it.
   */
  private fun __WaterMarkItemType_enumToString(_value: WaterMarkItemType): String = when (_value) {
    WaterMarkItemType.DATE -> "DATE"
    WaterMarkItemType.TEXT -> "TEXT"
    WaterMarkItemType.OPTIONS_TXT -> "OPTIONS_TXT"
    WaterMarkItemType.IMAGE -> "IMAGE"
    WaterMarkItemType.LOCATION -> "LOCATION"
    WaterMarkItemType.ADDRESS -> "ADDRESS"
    WaterMarkItemType.WEATHER -> "WEATHER"
    WaterMarkItemType.CHECKBOX -> "CHECKBOX"
  }

  /**
   * Inverse of the writer. String matching is exact and case-sensitive, so "image" falls through
   * to the else branch and throws.
   */
  private fun __WaterMarkItemType_stringToEnum(_value: String): WaterMarkItemType = when (_value) {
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

  public companion object {
    /**
     * Returns an empty list because this DAO needs no registered type converters. The enum
     * conversion is handled entirely by the two private mappers above.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
