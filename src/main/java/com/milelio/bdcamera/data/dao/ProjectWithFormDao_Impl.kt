/*
 * Loads a Project and its ProjectForm fields with two queries inside one read-only transaction.
 * The project query is stepped twice over the same statement. The first pass stores each project
 * uid as a map key with an empty list, and the relation fetch fills those lists with a single IN
 * query. The second pass then builds the result from the first row. Form rows store their type as
 * text, which is mapped back to ProjectFormType by its name.
 */
package com.milelio.bdcamera.data.dao

import androidx.collection.ArrayMap
import androidx.room.RoomDatabase
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectForm
import com.milelio.bdcamera.model.ProjectFormType
import com.milelio.bdcamera.model.ProjectWithForm
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
public class ProjectWithFormDao_Impl(
  __db: RoomDatabase,
) : ProjectWithFormDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  public override suspend fun getProjectWithFormsByProjectUid(projectUid: String): ProjectWithForm?
      {
    val _sql: String = "SELECT * FROM Project WHERE uid = ?"
    // The arguments true and true ask for a read-only connection inside a transaction, so the
    // project and its forms come from one consistent state.
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectUid)
        // Columns are found by name because SELECT * sets no order. A missing column throws here,
        // before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfPath: Int = getColumnIndexOrThrow(_stmt, "path")
        val _columnIndexOfThumbnail: Int = getColumnIndexOrThrow(_stmt, "thumbnail")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfLineCount: Int = getColumnIndexOrThrow(_stmt, "lineCount")
        val _columnIndexOfPolygonCount: Int = getColumnIndexOrThrow(_stmt, "polygonCount")
        val _columnIndexOfImageCount: Int = getColumnIndexOrThrow(_stmt, "imageCount")
        val _columnIndexOfModifyTime: Int = getColumnIndexOrThrow(_stmt, "modifyTime")
        val _collectionProjectForms: ArrayMap<String, MutableList<ProjectForm>> =
            ArrayMap<String, MutableList<ProjectForm>>()
        // First pass: one map entry per distinct uid, so repeated uids share one list.
        while (_stmt.step()) {
          val _key: String
          _key = _stmt.getText(_columnIndexOfUid)
          if (!_collectionProjectForms.containsKey(_key)) {
            _collectionProjectForms.put(_key, mutableListOf<ProjectForm>())
          }
        }
        // reset rewinds the statement, so the same bound query can be stepped again after the
        // forms are fetched.
        _stmt.reset()
        __fetchRelationshipProjectFormAscomMilelioBdcameraModelProjectForm(_connection,
            _collectionProjectForms)
        val _result: ProjectWithForm?
        if (_stmt.step()) {
          val _tmpProject: Project
          val _tmp_uid: String
          _tmp_uid = _stmt.getText(_columnIndexOfUid)
          val _tmp_name: String
          _tmp_name = _stmt.getText(_columnIndexOfName)
          val _tmp_memo: String
          _tmp_memo = _stmt.getText(_columnIndexOfMemo)
          val _tmp_path: String
          _tmp_path = _stmt.getText(_columnIndexOfPath)
          val _tmp_thumbnail: String
          _tmp_thumbnail = _stmt.getText(_columnIndexOfThumbnail)
          val _tmp_pointCount: Int
          _tmp_pointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          val _tmp_lineCount: Int
          _tmp_lineCount = _stmt.getLong(_columnIndexOfLineCount).toInt()
          val _tmp_polygonCount: Int
          _tmp_polygonCount = _stmt.getLong(_columnIndexOfPolygonCount).toInt()
          val _tmp_imageCount: Int
          _tmp_imageCount = _stmt.getLong(_columnIndexOfImageCount).toInt()
          val _tmp_modifyTime: Long
          _tmp_modifyTime = _stmt.getLong(_columnIndexOfModifyTime)
          _tmpProject =
              Project(_tmp_uid,_tmp_name,_tmp_memo,_tmp_path,_tmp_thumbnail,_tmp_pointCount,_tmp_lineCount,_tmp_polygonCount,_tmp_imageCount,_tmp_modifyTime)
          val _tmpProjectFormsCollection: MutableList<ProjectForm>
          val _key_1: String
          _key_1 = _stmt.getText(_columnIndexOfUid)
          // getValue cannot miss here, since the first pass put every uid in the map. A project
          // without fields gets an empty list.
          _tmpProjectFormsCollection =
              _collectionProjectForms.getValue(_key_1)
          _result = ProjectWithForm(_tmpProject,_tmpProjectFormsCollection)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  private fun __ProjectFormType_stringToEnum(_value: String): ProjectFormType {
    // Matches exact enum names. Any other stored text throws IllegalArgumentException, which
    // aborts the whole load.
    when (_value) {
      "CHECKBOX" -> return ProjectFormType.CHECKBOX
      "DATE" -> return ProjectFormType.DATE
      "TEXT" -> return ProjectFormType.TEXT
      "OPTIONS_TXT" -> return ProjectFormType.OPTIONS_TXT
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " +
          _value)
    }
  }

  private
      fun __fetchRelationshipProjectFormAscomMilelioBdcameraModelProjectForm(_connection: SQLiteConnection,
      _map: ArrayMap<String, MutableList<ProjectForm>>): Unit {
    // An empty key set means no project row matched, so no query is issued.
    val _keySet: Set<String> = _map.keys
    if (_keySet.isEmpty()) {
      return
    }
    // Above 999 keys, recursiveFetchArrayMap splits the map into smaller maps and calls this
    // method for each one. This keeps every IN list under 999 bound parameters, so 1500 keys run
    // as more than one query.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipProjectFormAscomMilelioBdcameraModelProjectForm(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `uid`,`projectUid`,`name`,`text`,`sort`,`type`,`pattern`,`options` FROM `ProjectForm` WHERE `projectUid` IN (")
    val _inputSize: Int = _keySet.size
    // Adds one ? per key, separated by commas, so two keys give "IN (?,?)".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Binds the keys in the map's iteration order from index 1, one for each placeholder.
    for (_item: String in _keySet) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Finds the key column by name. If projectUid were absent, the lists would stay empty.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "projectUid")
      if (_itemKeyIndex == -1) {
        return
      }
      // These fixed positions follow the explicit SELECT list built above, so changing that list
      // means changing these numbers.
      val _columnIndexOfUid: Int = 0
      val _columnIndexOfProjectUid: Int = 1
      val _columnIndexOfName: Int = 2
      val _columnIndexOfText: Int = 3
      val _columnIndexOfSort: Int = 4
      val _columnIndexOfType: Int = 5
      val _columnIndexOfPattern: Int = 6
      val _columnIndexOfOptions: Int = 7
      // The query has no ORDER BY, so fields arrive in SQLite's scan order, not by their sort
      // value.
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<ProjectForm>? = _map[_tmpKey]
        // Rows whose projectUid has no entry in the map are skipped.
        if (_tmpRelation != null) {
          val _item_1: ProjectForm
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpText: String
          _tmpText = _stmt.getText(_columnIndexOfText)
          val _tmpSort: Int
          // sort is stored as an integer and narrowed to Int.
          _tmpSort = _stmt.getLong(_columnIndexOfSort).toInt()
          val _tmpType: ProjectFormType
          val _tmp: String
          _tmp = _stmt.getText(_columnIndexOfType)
          // Converts the stored type text; "DATE", for example, becomes ProjectFormType.DATE.
          _tmpType = __ProjectFormType_stringToEnum(_tmp)
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item_1 =
              ProjectForm(_tmpUid,_tmpProjectUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * No registered type converters are needed; the enum conversion above is done inline.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
