/*
 * Implements ProjectDao on a RoomDatabase by preparing SQL statements itself and mapping result
 * columns to Project by position. Writes run through performBlocking on a writable connection
 * inside a transaction; reads use a read-only connection without one. Every prepared statement is
 * closed in a finally block. The insert and update adapters are built once in init and reused;
 * each binds the ten Project fields in the same column order as its SQL text.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.Project
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Holds the database handle and the two prebuilt adapters. Every call blocks the calling thread
 * until SQLite finishes.
 */
public class ProjectDao_Impl(
  __db: RoomDatabase,
) : ProjectDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfProject: EntityInsertAdapter<Project>

  private val __updateAdapterOfProject: EntityDeleteOrUpdateAdapter<Project>
  init {
    this.__db = __db
    // The statement text and the bind indices must stay in step. Position 1 is uid and position 10
    // is modifyTime, so adding a column means adding both a column name and a bind call.
    this.__insertAdapterOfProject = object : EntityInsertAdapter<Project>() {
      // OR ABORT makes a duplicate uid fail with a constraint error for this statement instead of
      // replacing the row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `project` (`uid`,`name`,`memo`,`path`,`thumbnail`,`pointCount`,`lineCount`,`polygonCount`,`imageCount`,`modifyTime`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Project) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.memo)
        statement.bindText(4, entity.path)
        statement.bindText(5, entity.thumbnail)
        // The Int counts are widened to Long, the type bindLong takes.
        statement.bindLong(6, entity.pointCount.toLong())
        statement.bindLong(7, entity.lineCount.toLong())
        statement.bindLong(8, entity.polygonCount.toLong())
        statement.bindLong(9, entity.imageCount.toLong())
        statement.bindLong(10, entity.modifyTime)
      }
    }
    // Finds the row by the uid bound in slot 11 and rewrites every column from the entity,
    // including uid itself with the same value.
    this.__updateAdapterOfProject = object : EntityDeleteOrUpdateAdapter<Project>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `project` SET `uid` = ?,`name` = ?,`memo` = ?,`path` = ?,`thumbnail` = ?,`pointCount` = ?,`lineCount` = ?,`polygonCount` = ?,`imageCount` = ?,`modifyTime` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Project) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.memo)
        statement.bindText(4, entity.path)
        statement.bindText(5, entity.thumbnail)
        statement.bindLong(6, entity.pointCount.toLong())
        statement.bindLong(7, entity.lineCount.toLong())
        statement.bindLong(8, entity.polygonCount.toLong())
        statement.bindLong(9, entity.imageCount.toLong())
        statement.bindLong(10, entity.modifyTime)
        // This is the WHERE key. If no row has this uid, the update changes nothing and raises no
        // error.
        statement.bindText(11, entity.uid)
      }
    }
  }

  public override fun insert(project: Project) {
    // The arguments false and true ask for a writable connection and wrap the insert in a
    // transaction, so a failed insert leaves the table unchanged.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfProject.insert(_connection, project)
    }
  }

  public override fun update(project: Project) {
    // handle returns the count of changed rows, which is dropped here, so the caller cannot tell
    // whether a row matched.
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfProject.handle(_connection, project)
    }
  }

  public override fun getAllProjects(): List<Project> {
    val _sql: String = """
        SELECT p.uid,p.modifyTime,p.imageCount,p.memo,p.name,p.path,p.thumbnail,
        (select count(*) from data_site where projectUid = p.uid and type='POINT' group by type) pointCount, 
        (select count(*) from data_site where projectUid = p.uid and type='POLYGON' group by type) polygonCount,
        (select count(*) from data_site where projectUid = p.uid and type='LINE' group by type) lineCount 
        FROM Project p order by p.modifyTime desc
    """
    // The arguments true and false ask for a read-only connection without a transaction.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Project> = mutableListOf()
        // Each step moves to the next row, in descending modifyTime order, until it returns false.
        while (_stmt.step()) {
          val _item: Project
          val _tmpUid: String
          // The indices follow the SELECT list, not the Project constructor: 0 uid, 1 modifyTime,
          // 2 imageCount, 3 memo, 4 name, 5 path, 6 thumbnail, 7 pointCount, 8 polygonCount, 9
          // lineCount. Reordering the SELECT means changing these numbers.
          _tmpUid = _stmt.getText(0)
          val _tmpName: String
          val _tmpModifyTime: Long
          _tmpModifyTime = _stmt.getLong(1)
          val _tmpImageCount: Int
          _tmpImageCount = _stmt.getLong(2).toInt()
          val _tmpMemo: String
          _tmpMemo = _stmt.getText(3)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(4)
          _tmpName = _tmpName_1
          val _tmpPath: String
          _tmpPath = _stmt.getText(5)
          val _tmpThumbnail: String
          _tmpThumbnail = _stmt.getText(6)
          val _tmpPointCount: Int
          // getLong reads a NULL count from the grouped subquery as 0, so a project without points
          // shows pointCount 0.
          _tmpPointCount = _stmt.getLong(7).toInt()
          val _tmpPolygonCount: Int
          _tmpPolygonCount = _stmt.getLong(8).toInt()
          val _tmpLineCount: Int
          _tmpLineCount = _stmt.getLong(9).toInt()
          // The constructor takes lineCount before polygonCount, the reverse of their order in the
          // SELECT.
          _item =
              Project(_tmpUid,_tmpName,_tmpMemo,_tmpPath,_tmpThumbnail,_tmpPointCount,_tmpLineCount,_tmpPolygonCount,_tmpImageCount,_tmpModifyTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally frees the statement even when a getter throws partway through the
        // rows.
        _stmt.close()
      }
    }
  }

  public override fun getProjectById(uid: String): Project? {
    val _sql: String = """
        SELECT p.uid,p.modifyTime,p.imageCount,p.memo,p.name,p.path,p.thumbnail,
        (select count(*) from data_site where projectUid = p.uid and type='POINT' group by type) pointCount, 
        (select count(*) from data_site where projectUid = p.uid and type='POLYGON' group by type) polygonCount,
        (select count(*) from data_site where projectUid = p.uid and type='LINE' group by type) lineCount 
        FROM Project p WHERE p.uid = ?
    """
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the single ? placeholder; SQLite parameter indices start at 1.
        _stmt.bindText(_argIndex, uid)
        val _result: Project?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(0)
          val _tmpName: String
          val _tmpModifyTime: Long
          _tmpModifyTime = _stmt.getLong(1)
          val _tmpImageCount: Int
          _tmpImageCount = _stmt.getLong(2).toInt()
          val _tmpMemo: String
          _tmpMemo = _stmt.getText(3)
          val _tmpName_1: String
          _tmpName_1 = _stmt.getText(4)
          _tmpName = _tmpName_1
          val _tmpPath: String
          _tmpPath = _stmt.getText(5)
          val _tmpThumbnail: String
          _tmpThumbnail = _stmt.getText(6)
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(7).toInt()
          val _tmpPolygonCount: Int
          _tmpPolygonCount = _stmt.getLong(8).toInt()
          val _tmpLineCount: Int
          _tmpLineCount = _stmt.getLong(9).toInt()
          _result =
              Project(_tmpUid,_tmpName,_tmpMemo,_tmpPath,_tmpThumbnail,_tmpPointCount,_tmpLineCount,_tmpPolygonCount,_tmpImageCount,_tmpModifyTime)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteProjectById(uid: String) {
    // Removes only the Project row; data_site and the other tables are not changed by this
    // statement.
    val _sql: String = "DELETE FROM Project WHERE uid = ?"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        // One step runs the DELETE. A uid with no row deletes nothing and raises no error.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports that this DAO needs no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
