/*
 * Stores and loads DataForm rows through Room's SQLite connection API. The init block builds three
 * statement adapters once (insert-or-replace, delete by uid, update by uid), and each write method
 * hands one entity or an array to one of them. Each query prepares its own SELECT, binds its
 * single argument, steps through the rows and closes the statement in finally. ProjectFormType
 * values are written and read as their constant names by the two private converters, so every read
 * depends on the stored text matching a current constant.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.ProjectFormType
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps DataForm to the data_form table. Inserts replace a row with the same uid; the blocking
 * methods run on the calling thread.
 */
public class DataFormDao_Impl(
  __db: RoomDatabase,
) : DataFormDao {
  /**
   * Set once in init; every method borrows a connection from it through performSuspending or
   * performBlocking.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insert and insertAll, so the column list in its SQL and the
   * bind indexes below must stay in step.
   */
  private val __insertAdapterOfDataForm: EntityInsertAdapter<DataForm>

  private val __deleteAdapterOfDataForm: EntityDeleteOrUpdateAdapter<DataForm>

  private val __updateAdapterOfDataForm: EntityDeleteOrUpdateAdapter<DataForm>
  init {
    this.__db = __db
    // INSERT OR REPLACE removes the row that clashes on uid and writes a new one, so inserting the
    // same uid twice overwrites all eight columns instead of failing.
    this.__insertAdapterOfDataForm = object : EntityInsertAdapter<DataForm>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `data_form` (`uid`,`dataSiteUid`,`name`,`text`,`sort`,`type`,`pattern`,`options`) VALUES (?,?,?,?,?,?,?,?)"

      // Bind indexes are 1-based and follow the column list in createQuery: uid is 1 and options
      // is 8.
      protected override fun bind(statement: SQLiteStatement, entity: DataForm) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.dataSiteUid)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.text)
        statement.bindLong(5, entity.sort.toLong())
        // The enum is stored as its constant name; for example, ProjectFormType.OPTIONS_TXT
        // becomes the text OPTIONS_TXT.
        val _tmp: String = __ProjectFormType_enumToString(entity.type)
        statement.bindText(6, _tmp)
        statement.bindText(7, entity.pattern)
        statement.bindText(8, entity.options)
      }
    }
    // Deletes by uid only. The other fields of the passed DataForm are ignored, and a uid with no
    // row deletes nothing and raises no error.
    this.__deleteAdapterOfDataForm = object : EntityDeleteOrUpdateAdapter<DataForm>() {
      protected override fun createQuery(): String = "DELETE FROM `data_form` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataForm) {
        statement.bindText(1, entity.uid)
      }
    }
    this.__updateAdapterOfDataForm = object : EntityDeleteOrUpdateAdapter<DataForm>() {
      // UPDATE OR ABORT undoes only this statement on a constraint violation and raises an error;
      // a uid that matches no row changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `data_form` SET `uid` = ?,`dataSiteUid` = ?,`name` = ?,`text` = ?,`sort` = ?,`type` = ?,`pattern` = ?,`options` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataForm) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.dataSiteUid)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.text)
        statement.bindLong(5, entity.sort.toLong())
        val _tmp: String = __ProjectFormType_enumToString(entity.type)
        statement.bindText(6, _tmp)
        statement.bindText(7, entity.pattern)
        statement.bindText(8, entity.options)
        // The uid is bound twice, once as a SET value and once as the WHERE key, so an update can
        // never move a row to a different uid.
        statement.bindText(9, entity.uid)
      }
    }
  }

  /**
   * Returns the first row whose uid matches, or null when none does. The flags request a read-only
   * connection outside a transaction.
   */
  public override suspend fun getDataFormById(uid: String): DataForm? {
    val _sql: String = "SELECT * FROM data_form WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        // Columns are looked up by name, so SELECT * works whatever the table's column order is; a
        // missing column throws before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: DataForm?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpDataSiteUid: String
          _tmpDataSiteUid = _stmt.getText(_columnIndexOfDataSiteUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          // sort is read as a 64-bit integer and narrowed with toInt, which keeps only the low 32
          // bits of values outside the Int range.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: ProjectFormType
          // An unknown type string throws IllegalArgumentException here, which fails the whole
          // call instead of returning null.
          _tmpType = __ProjectFormType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _result = DataForm(_tmpUid,_tmpDataSiteUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or an enum
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns every form of one data site in whatever order SQLite yields them, because the query
   * has no ORDER BY; no match gives an empty list.
   */
  public override suspend fun getDataFormsByDataSiteUid(dataSiteUid: String): List<DataForm> {
    val _sql: String = "SELECT * FROM data_form WHERE dataSiteUid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dataSiteUid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<DataForm> = mutableListOf()
        while (_stmt.step()) {
          val _item: DataForm
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpDataSiteUid: String
          _tmpDataSiteUid = _stmt.getText(_columnIndexOfDataSiteUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: ProjectFormType
          // One row with an unrecognised type ends the loop with an exception, so callers get no
          // partial list.
          _tmpType = __ProjectFormType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item = DataForm(_tmpUid,_tmpDataSiteUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the whole table with no filter and no ordering; an empty table gives an empty list.
   */
  public override suspend fun getAllDataForms(): List<DataForm> {
    val _sql: String = "SELECT * FROM data_form"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<DataForm> = mutableListOf()
        while (_stmt.step()) {
          val _item: DataForm
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpDataSiteUid: String
          _tmpDataSiteUid = _stmt.getText(_columnIndexOfDataSiteUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: ProjectFormType
          _tmpType = __ProjectFormType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item = DataForm(_tmpUid,_tmpDataSiteUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs in a write transaction. The returned Long is the SQLite rowid of the written row, not its
   * uid, and a replace returns the rowid of the new row.
   */
  public override suspend fun insert(dataForm: DataForm): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDataForm.insertAndReturnId(_connection, dataForm)
  }

  /**
   * Removes every form of one data site with a single statement inside a write transaction; if
   * nothing matches, no error is raised.
   */
  public override fun deleteByDataSiteUid(dataSiteUid: String) {
    val _sql: String = "DELETE FROM data_form WHERE dataSiteUid = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dataSiteUid)
        // A DELETE yields no rows, so a single step executes it completely.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only dataForm.uid takes part in the delete.
   */
  public override suspend fun delete(dataForm: DataForm): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDataForm.handle(_connection, dataForm)
  }

  /**
   * Rewrites every column of the row that has dataForm.uid. The changed-row count from handle is
   * dropped, so callers cannot tell whether a row was found.
   */
  public override suspend fun update(dataForm: DataForm): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDataForm.handle(_connection, dataForm)
  }

  /**
   * Inserts each element inside one transaction, so an exception on any element rolls back the
   * ones written before it; an empty call writes nothing.
   */
  public override fun insertAll(vararg dataSites: DataForm) = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDataForm.insert(_connection, dataSites)
  }

  /**
   * The when is exhaustive over the enum, so adding a ProjectFormType constant will not compile
   * until it gets a name here. Renaming a constant changes what new rows store.
   */
  private fun __ProjectFormType_enumToString(_value: ProjectFormType): String {
    val _tmp: String = when (_value) {
      ProjectFormType.DATE -> "DATE"
      ProjectFormType.TEXT -> "TEXT"
      ProjectFormType.OPTIONS_TXT -> "OPTIONS_TXT"
      ProjectFormType.CHECKBOX -> "CHECKBOX"
    }
    return _tmp
  }

  /**
   * The inverse of the function above, and case-sensitive: the text date does not match DATE.
   * Renaming a constant makes rows written under the old name fail to read.
   */
  private fun __ProjectFormType_stringToEnum(_value: String): ProjectFormType {
    return when (_value) {
      "DATE" -> ProjectFormType.DATE
      "TEXT" -> ProjectFormType.TEXT
      "OPTIONS_TXT" -> ProjectFormType.OPTIONS_TXT
      "CHECKBOX" -> ProjectFormType.CHECKBOX
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  public companion object {
    /**
     * Empty because enum conversion is done by the private functions above, not by registered type
     * converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
