/*
 * Stores and reads ProjectForm rows in the ProjectForm table through Room's connection helpers.
 * Reads run inside performSuspending on a read-only connection with no transaction. Each read
 * prepares a SELECT, resolves every column index once, then builds one ProjectForm per row. Writes
 * run in a transaction through three statement adapters, which are built once in init and reused
 * for every call. The type field travels as its enum constant's name, converted by the two private
 * functions at the end. Binding on insert and update, and constructing ProjectForm on read, all
 * use the same eight-column order.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.ProjectForm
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
 * Maps ProjectForm to the ProjectForm table. Inserts replace a row with the same uid.
 */
public class ProjectFormDao_Impl(
  __db: RoomDatabase,
) : ProjectFormDao {
  /**
   * Database handed in by the constructor; every query and adapter call opens its connection
   * through it.
   */
  private val __db: RoomDatabase

  /**
   * Built in init and shared by insert and insertAll; the statement text is fixed and only the
   * bound values change per entity.
   */
  private val __insertAdapterOfProjectForm: EntityInsertAdapter<ProjectForm>

  private val __deleteAdapterOfProjectForm: EntityDeleteOrUpdateAdapter<ProjectForm>

  private val __updateAdapterOfProjectForm: EntityDeleteOrUpdateAdapter<ProjectForm>
  init {
    this.__db = __db
    this.__insertAdapterOfProjectForm = object : EntityInsertAdapter<ProjectForm>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `ProjectForm` (`uid`,`projectUid`,`name`,`text`,`sort`,`type`,`pattern`,`options`) VALUES (?,?,?,?,?,?,?,?)"

      // Binds in the same order as the column list. Parameter 5 gets sort widened to Long, so a
      // sort of 3 becomes 3L. Parameter 6 gets the type's name from
      // __ProjectFormType_enumToString.
      protected override fun bind(statement: SQLiteStatement, entity: ProjectForm) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.projectUid)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.text)
        statement.bindLong(5, entity.sort.toLong())
        val _tmp: String = __ProjectFormType_enumToString(entity.type)
        statement.bindText(6, _tmp)
        statement.bindText(7, entity.pattern)
        statement.bindText(8, entity.options)
      }
    }
    // Deletes match on uid alone, so a ProjectForm whose other fields differ from the stored row
    // still removes it; when no row matches, nothing changes.
    this.__deleteAdapterOfProjectForm = object : EntityDeleteOrUpdateAdapter<ProjectForm>() {
      protected override fun createQuery(): String = "DELETE FROM `ProjectForm` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProjectForm) {
        statement.bindText(1, entity.uid)
      }
    }
    // Rewrites every column of the row whose uid equals the entity's uid. OR ABORT stops the
    // statement and undoes its change if a constraint fails, and an unknown uid changes nothing.
    this.__updateAdapterOfProjectForm = object : EntityDeleteOrUpdateAdapter<ProjectForm>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `ProjectForm` SET `uid` = ?,`projectUid` = ?,`name` = ?,`text` = ?,`sort` = ?,`type` = ?,`pattern` = ?,`options` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ProjectForm) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.projectUid)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.text)
        statement.bindLong(5, entity.sort.toLong())
        val _tmp: String = __ProjectFormType_enumToString(entity.type)
        statement.bindText(6, _tmp)
        statement.bindText(7, entity.pattern)
        statement.bindText(8, entity.options)
        // Parameter 9 feeds the WHERE clause, so uid both identifies the row and is written back
        // to itself unchanged through parameter 1.
        statement.bindText(9, entity.uid)
      }
    }
  }

  public override suspend fun getProjectFormsByProjectUid(projectUid: String): List<ProjectForm> {
    // Rows come back in whatever order SQLite returns them, since the sort column is read but not
    // used for ordering; a project with no forms gives an empty list.
    val _sql: String = "SELECT * FROM ProjectForm WHERE projectUid = ?"
    // The arguments true, false ask for a read-only connection without a transaction, as in the
    // other two reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectUid)
        // Indices are looked up once against the SELECT * result and reused for every row; a
        // missing column throws before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<ProjectForm> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProjectForm
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          // sort was stored from an Int, so narrowing back with toInt returns the same value; for
          // example, 42L becomes 42.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: ProjectFormType
          // A stored text that is not one of the four names throws IllegalArgumentException, which
          // fails the whole call and not just this row.
          _tmpType = __ProjectFormType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item = ProjectForm(_tmpUid,_tmpProjectUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getProjectFormByUid(uid: String): ProjectForm? {
    val _sql: String = "SELECT * FROM ProjectForm WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: ProjectForm?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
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
          _result = ProjectForm(_tmpUid,_tmpProjectUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllProjectForms(): List<ProjectForm> {
    val _sql: String = "SELECT * FROM ProjectForm"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
        val _columnIndexOfSort: Int = getColumnIndexOrThrow(_stmt, "sort")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPattern: Int = getColumnIndexOrThrow(_stmt, "pattern")
        val _columnIndexOfOptions: Int = getColumnIndexOrThrow(_stmt, "options")
        val _result: MutableList<ProjectForm> = mutableListOf()
        while (_stmt.step()) {
          val _item: ProjectForm
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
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
          _item = ProjectForm(_tmpUid,_tmpProjectUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The arguments false, true run the write on a writable connection inside a transaction.
   */
  public override suspend fun insert(projectForm: ProjectForm): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfProjectForm.insert(_connection, projectForm)
  }

  /**
   * Unlike insert, this blocks the calling thread. The whole array goes through the adapter inside
   * one transaction, so an exception on any element leaves none of them written. An empty call
   * writes nothing.
   */
  public override fun insertAll(vararg projectForm: ProjectForm) = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfProjectForm.insert(_connection, projectForm)
  }

  /**
   * Removes every form of the given project in one blocking statement. The argument is matched
   * against projectUid, not uid, and a project with no forms is left as is.
   */
  public override fun deleteByProjectUid(uid: String) {
    val _sql: String = "DELETE FROM ProjectForm WHERE projectUid = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        // A DELETE yields no rows, so a single step runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun delete(projectForm: ProjectForm): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfProjectForm.handle(_connection, projectForm)
  }

  public override suspend fun update(projectForm: ProjectForm): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfProjectForm.handle(_connection, projectForm)
  }

  /**
   * The when is exhaustive over ProjectFormType, so adding a constant fails to compile until a
   * branch is added here. A matching branch must also go into __ProjectFormType_stringToEnum.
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
   * Reverses __ProjectFormType_enumToString with an exact, case-sensitive match, so "date" throws.
   * Renaming a constant makes rows stored under the old name unreadable.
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
     * Empty because type, the only enum field, is converted by the private functions above rather
     * than by a registered converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
