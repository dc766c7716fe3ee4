/*
 * Stores, reads and deletes map site records in the SQLite table data_site through a Room
 * database, turning each row into a DataSite and back. Writes go through three entity adapters
 * built once in the init block. Reads prepare a statement, look up column positions, step through
 * the rows and fill DataSite objects field by field, then close the statement. Enum fields are
 * saved as the exact text of their constant names and read back by private converters that throw
 * on unknown text. Two lookups also load each site's data_point, data_form and data_water rows,
 * keyed by dataSiteUid, inside one transaction.
 */
package com.milelio.bdcamera.data.dao

import androidx.collection.ArrayMap
import androidx.paging.PagingSource
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomRawQuery
import androidx.room.paging.LimitOffsetPagingSource
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.milelio.bdcamera.location.MapControlManager.PolygonType
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.DataWater
import com.milelio.bdcamera.model.IconType
import com.milelio.bdcamera.model.ProjectFormType
import com.milelio.bdcamera.model.SimplifiedDataSite
import com.milelio.bdcamera.model.WaterMarkItemType

import kotlin.reflect.KClass

/**
 * Implements DataSiteDao on one RoomDatabase. Every method gets its connection through
 * performBlocking or performSuspending, whose second and third arguments mark the work as
 * read-only and as needing a transaction. Writes pass false, true, so each write runs inside its
 * own transaction. Plain reads pass true, false. The two relation reads pass true, true, so their
 * several queries run together in one transaction.
 */
@Suppress("UNCHECKED_CAST")
public class DataSiteDao_Impl(
  __db: RoomDatabase,
) : DataSiteDao {
  /**
   * Supplies a connection to every method and is also handed to each paging source, which uses it
   * to watch the data_site table for changes.
   */
  private val __db: RoomDatabase

  /**
   * Writes one DataSite per call by binding all twenty columns. It is built once in init and
   * reused, so its SQL text and its bind order must always change together.
   */
  private val __insertAdapterOfDataSite: EntityInsertAdapter<DataSite>

  /**
   * Deletes by uid only. Every other field of the passed entity is ignored.
   */
  private val __deleteAdapterOfDataSite: EntityDeleteOrUpdateAdapter<DataSite>

  /**
   * Rewrites every column of the row whose uid equals the entity's uid.
   */
  private val __updateAdapterOfDataSite: EntityDeleteOrUpdateAdapter<DataSite>
  init {
    // The database is assigned before the adapters are built. The adapters only hold SQL text and
    // bind logic and do no work until a DAO method runs them.
    this.__db = __db
    // OR ABORT means a constraint failure, such as a duplicate value in a unique column, rolls
    // back this statement and throws. insertDataSite therefore reports the error instead of
    // replacing or skipping the row.
    this.__insertAdapterOfDataSite = object : EntityInsertAdapter<DataSite>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `data_site` (`uid`,`projectUid`,`name`,`memo`,`type`,`polygonType`,`iconName`,`styleColor`,`fillColor`,`lineWidthDp`,`imageUrl`,`lineLengthMi`,`polygonArea`,`pointCount`,`intervalSeconds`,`durationSeconds`,`isFavorite`,`createTime`,`updateTime`,`isRunning`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions 1 to 20 follow the column list in createQuery one for one, so adding a
      // column means editing both lists in the same order. Enums are stored as their constant
      // names, Int and Boolean as integers, and Float as a double.
      protected override fun bind(statement: SQLiteStatement, entity: DataSite) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.projectUid)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.memo)
        // The three enum columns hold texts such as "POINT" or "CIRCLE" made by the enumToString
        // helpers below. These texts must stay in step with the stringToEnum helpers that read
        // them back.
        statement.bindText(5, __SiteDataType_enumToString(entity.type))
        statement.bindText(6, __PolygonType_enumToString(entity.polygonType))
        statement.bindText(7, __IconType_enumToString(entity.iconName))
        // An Int color widens to Long with its sign kept. A negative value such as -16777216 is
        // stored as -16777216, and toInt on read gives the same Int back.
        statement.bindLong(8, entity.styleColor.toLong())
        statement.bindLong(9, entity.fillColor.toLong())
        // A Float widens to a double exactly, and the reads narrow it again with toFloat, so a
        // value like 2.5f comes back unchanged.
        statement.bindDouble(10, entity.lineWidthDp.toDouble())
        statement.bindText(11, entity.imageUrl)
        statement.bindDouble(12, entity.lineLengthMi)
        statement.bindDouble(13, entity.polygonArea)
        statement.bindLong(14, entity.pointCount.toLong())
        statement.bindLong(15, entity.intervalSeconds.toLong())
        statement.bindLong(16, entity.durationSeconds)
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The reads treat any
        // nonzero value as true.
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(17, _tmp.toLong())
        statement.bindLong(18, entity.createTime)
        statement.bindLong(19, entity.updateTime)
        val _tmp_1: Int = if (entity.isRunning) 1 else 0
        statement.bindLong(20, _tmp_1.toLong())
      }
    }
    // Matches on uid alone. Deleting an entity whose uid is not in the table removes nothing and
    // raises no error.
    this.__deleteAdapterOfDataSite = object : EntityDeleteOrUpdateAdapter<DataSite>() {
      protected override fun createQuery(): String =
          "DELETE FROM `data_site` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataSite) {
        statement.bindText(1, entity.uid)
      }
    }
    // The statement has 21 placeholders: the 20 new column values, then the uid for the WHERE
    // clause.
    this.__updateAdapterOfDataSite = object : EntityDeleteOrUpdateAdapter<DataSite>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `data_site` SET `uid` = ?,`projectUid` = ?,`name` = ?,`memo` = ?,`type` = ?,`polygonType` = ?,`iconName` = ?,`styleColor` = ?,`fillColor` = ?,`lineWidthDp` = ?,`imageUrl` = ?,`lineLengthMi` = ?,`polygonArea` = ?,`pointCount` = ?,`intervalSeconds` = ?,`durationSeconds` = ?,`isFavorite` = ?,`createTime` = ?,`updateTime` = ?,`isRunning` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataSite) {
        // Position 1 writes back the same uid that position 21 uses to find the row, so this
        // update cannot move a row to a new uid. If the object's uid has been changed, no row
        // matches and nothing is written.
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.projectUid)
        statement.bindText(3, entity.name)
        statement.bindText(4, entity.memo)
        statement.bindText(5, __SiteDataType_enumToString(entity.type))
        statement.bindText(6, __PolygonType_enumToString(entity.polygonType))
        statement.bindText(7, __IconType_enumToString(entity.iconName))
        statement.bindLong(8, entity.styleColor.toLong())
        statement.bindLong(9, entity.fillColor.toLong())
        statement.bindDouble(10, entity.lineWidthDp.toDouble())
        statement.bindText(11, entity.imageUrl)
        statement.bindDouble(12, entity.lineLengthMi)
        statement.bindDouble(13, entity.polygonArea)
        statement.bindLong(14, entity.pointCount.toLong())
        statement.bindLong(15, entity.intervalSeconds.toLong())
        statement.bindLong(16, entity.durationSeconds)
        val _tmp: Int = if (entity.isFavorite) 1 else 0
        statement.bindLong(17, _tmp.toLong())
        statement.bindLong(18, entity.createTime)
        statement.bindLong(19, entity.updateTime)
        val _tmp_1: Int = if (entity.isRunning) 1 else 0
        statement.bindLong(20, _tmp_1.toLong())
        // Position 21 feeds the WHERE clause and chooses the row to overwrite.
        statement.bindText(21, entity.uid)
      }
    }
  }

  public override fun insertDataSite(dataSite: DataSite) {
    // Blocks the calling thread until the insert commits in its own transaction. An abort caused
    // by OR ABORT comes back to the caller as an exception.
    performBlocking(__db, false, true) { _connection ->
      __insertAdapterOfDataSite.insert(_connection, dataSite)
    }
  }

  /**
   * Suspends while each listed site is deleted by uid inside one transaction. If one deletion
   * throws, the transaction does not commit the others. An empty list issues no deletes.
   */
  public override suspend fun deleteDataSites(dataSites: List<DataSite>): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDataSite.handleMultiple(_connection, dataSites)
  }

  public override fun updateDataSite(dataSite: DataSite) {
    // Blocks while the row with this uid is rewritten. When no row matches, the call returns
    // normally and nothing changes.
    performBlocking(__db, false, true) { _connection ->
      __updateAdapterOfDataSite.handle(_connection, dataSite)
    }
  }

  /**
   * Reads every row, newest createTime first. Rows with equal createTime come back in an order
   * SQLite does not fix. An empty table gives an empty list.
   */
  public override suspend fun getAllDataSites(): List<DataSite> {
    val _sql: String = "SELECT * FROM data_site ORDER BY createTime desc"
    // Runs read-only and without a transaction, since one SELECT needs no grouping with other
    // statements.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Each index is looked up by name in the SELECT * result, so the table's column order does
        // not matter here. A column missing from the table makes getColumnIndexOrThrow throw
        // before any row is read.
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        // Filled in the order the rows are stepped, which is the ORDER BY order.
        val _result: MutableList<DataSite> = mutableListOf()
        // step returns true while a row is available. Each pass builds a fresh DataSite, so no two
        // list items share an object.
        while (_stmt.step()) {
          val _item: DataSite
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          // Only uid and projectUid go through the constructor. Every other field is assigned
          // afterwards, so whatever defaults the constructor sets are overwritten by the stored
          // values.
          _item = DataSite(_tmpUid,_tmpProjectUid)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.memo = _stmt.getText(_columnIndexOfMemo)
          // Unknown text in type, polygonType or iconName makes the stringToEnum helper throw
          // IllegalArgumentException. The whole read then fails; the row is not skipped.
          _item.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _item.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _item.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          // Stored as a 64-bit integer and narrowed with toInt. Values written by the adapters
          // started as an Int, so they fit without loss.
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _item.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _item.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _item.lineWidthDp = _tmpLineWidthDp
          _item.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _item.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _item.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _item.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _item.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _item.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          // A stored 1 or any other nonzero number reads as true, and 0 reads as false.
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _item.isRunning = _tmpIsRunning
          _result.add(_item)
        }
        // The list is the lambda's value and so the method's result. The finally block still
        // closes the statement before the list is returned.
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or an enum
        // conversion throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns each distinct pair of iconName and styleColor once. Two sites with the same icon and
   * the same color collapse into one SimplifiedDataSite. The same icon with two colors gives two
   * entries. This method blocks the caller rather than suspending.
   */
  public override fun getDataSiteByNameAndColor(): List<SimplifiedDataSite> {
    // DISTINCT works on the pair of selected columns, so the list has no duplicate pairs. With no
    // ORDER BY, the order of the pairs is whatever SQLite returns.
    val _sql: String = "SELECT DISTINCT iconName, styleColor FROM data_site"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<SimplifiedDataSite> = mutableListOf()
        while (_stmt.step()) {
          val _item: SimplifiedDataSite
          val _tmpIconName: IconType
          // Positions 0 and 1 follow the SELECT list. Swapping the two selected columns means
          // swapping these indexes too.
          _tmpIconName = __IconType_stringToEnum(_stmt.getText(0))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(1).toInt()
          _item = SimplifiedDataSite(_tmpIconName,_tmpStyleColor)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a PagingSource over all sites, newest first. The source watches the data_site table,
   * so a write there invalidates it and the pager asks for a new source.
   */
  public override fun getDataSitePagingSource(): PagingSource<Int, DataSite> {
    val _sql: String = "SELECT * FROM data_site ORDER BY createTime desc"
    // No arguments are bound here, since the query has no placeholders of its own.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql)
    // LimitOffsetPagingSource works out each page's limit and offset and passes the paged query to
    // convertRows. Only the mapping from row to object is written here.
    return object : LimitOffsetPagingSource<DataSite>(_rawQuery, __db, "data_site") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<DataSite> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // Applies the arguments carried by the paged query to the new statement. This must happen
        // before the first step, because SQLite reads an unbound placeholder as NULL.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
          val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
          val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
          val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
          val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
          val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
          val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
          val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
          val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
          val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
          val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
          val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
          val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
          val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
          val _result: MutableList<DataSite> = mutableListOf()
          while (_stmt.step()) {
            val _item: DataSite
            val _tmpUid: String
            _tmpUid = _stmt.getText(_columnIndexOfUid)
            val _tmpProjectUid: String
            _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
            _item = DataSite(_tmpUid,_tmpProjectUid)
            _item.name = _stmt.getText(_columnIndexOfName)
            _item.memo = _stmt.getText(_columnIndexOfMemo)
            _item.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
            _item.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
            _item.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
            // The same field mapping as getAllDataSites, written as direct assignments. A column
            // added to DataSite has to be added to every read path in this class.
            _item.styleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
            _item.fillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
            _item.lineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
            _item.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
            _item.lineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
            _item.polygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
            _item.pointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
            _item.intervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
            _item.durationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
            _item.isFavorite = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
            _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
            _item.updateTime = _stmt.getLong(_columnIndexOfUpdateTime)
            _item.isRunning = _stmt.getLong(_columnIndexOfIsRunning).toInt() != 0
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Looks up one site by uid and returns null when no row matches. If several rows shared the uid,
   * only the first row stepped would be returned.
   */
  public override suspend fun getDataSiteById(uid: String): DataSite? {
    val _sql: String = "SELECT * FROM data_site WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The single placeholder is bound at index 1. SQLite bind indexes start at 1, while the
        // column indexes used for reading start at 0.
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        val _result: DataSite?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          _result = DataSite(_tmpUid,_tmpProjectUid)
          _result.name = _stmt.getText(_columnIndexOfName)
          _result.memo = _stmt.getText(_columnIndexOfMemo)
          _result.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _result.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _result.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _result.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _result.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _result.lineWidthDp = _tmpLineWidthDp
          _result.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _result.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _result.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _result.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _result.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _result.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _result.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _result.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _result.isRunning = _tmpIsRunning
        } else {
          // Reached when the table has no row with this uid. No exception is thrown.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Finds a site by an exact match on imageUrl. With no ORDER BY, if several sites share the same
   * imageUrl, the one returned is whichever SQLite yields first. No match gives null.
   */
  public override suspend fun getDataSiteByUri(uri: String): DataSite? {
    val _sql: String = "SELECT * FROM data_site WHERE imageUrl = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Compared with =, so under SQLite's default binary collation the match is exact and
        // case-sensitive. A uri that differs by one character finds nothing.
        _stmt.bindText(_argIndex, uri)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        val _result: DataSite?
        if (_stmt.step()) {
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          _result = DataSite(_tmpUid,_tmpProjectUid)
          _result.name = _stmt.getText(_columnIndexOfName)
          _result.memo = _stmt.getText(_columnIndexOfMemo)
          _result.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _result.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _result.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _result.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _result.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _result.lineWidthDp = _tmpLineWidthDp
          _result.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _result.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _result.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _result.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _result.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _result.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _result.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _result.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _result.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _result.isRunning = _tmpIsRunning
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
   * Lists the sites of one project, most recently updated first, unlike getAllDataSites, which
   * orders by createTime. An unknown projectUid gives an empty list.
   */
  public override suspend fun getDataSiteByProjectUid(projectUid: String): List<DataSite> {
    val _sql: String = "SELECT * FROM data_site WHERE projectUid = ?  order by updateTime desc"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the only placeholder, the project key used in the WHERE clause.
        _stmt.bindText(_argIndex, projectUid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        val _result: MutableList<DataSite> = mutableListOf()
        while (_stmt.step()) {
          val _item: DataSite
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          _item = DataSite(_tmpUid,_tmpProjectUid)
          _item.name = _stmt.getText(_columnIndexOfName)
          _item.memo = _stmt.getText(_columnIndexOfMemo)
          _item.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _item.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _item.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _item.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _item.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _item.lineWidthDp = _tmpLineWidthDp
          _item.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _item.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _item.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _item.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _item.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _item.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _item.isRunning = _tmpIsRunning
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Loads one site together with its points, forms and water rows. The third argument true wraps
   * both passes and the three child queries in one transaction, so the child rows read belong to
   * the same state of the database as the site row.
   */
  public override suspend fun getDataSiteWithExtends(uid: String): DataSiteWithExtends? {
    val _sql: String = "SELECT * FROM data_site WHERE uid = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        // Each map goes from a site uid to a list of child rows. The empty lists created in the
        // first pass are the same objects the fetch helpers add to and that end up inside
        // DataSiteWithExtends.
        val _collectionPoints: ArrayMap<String, MutableList<DataPoint>> =
            ArrayMap<String, MutableList<DataPoint>>()
        val _collectionForms: ArrayMap<String, MutableList<DataForm>> =
            ArrayMap<String, MutableList<DataForm>>()
        val _collectionWaters: ArrayMap<String, MutableList<DataWater>> =
            ArrayMap<String, MutableList<DataWater>>()
        // First pass collects the site keys, relations are loaded before the rows are read again
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfUid)
          // When a later row repeats a uid, the existing list is kept rather than replaced, so
          // children are not collected twice under one key.
          if (!_collectionPoints.containsKey(_tmpKey)) {
            _collectionPoints.put(_tmpKey, mutableListOf())
          }
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfUid)
          if (!_collectionForms.containsKey(_tmpKey_1)) {
            _collectionForms.put(_tmpKey_1, mutableListOf())
          }
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
          if (!_collectionWaters.containsKey(_tmpKey_2)) {
            _collectionWaters.put(_tmpKey_2, mutableListOf())
          }
        }
        // Rewinds the statement to before its first row and keeps the bound uid, so the second
        // pass below runs the same query again.
        _stmt.reset()
        // All three child queries must finish before the second pass, because that pass reads the
        // lists they fill.
        __fetchRelationshipdataPointAscomMilelioBdcameraModelDataPoint(_connection, _collectionPoints)
        __fetchRelationshipdataFormAscomMilelioBdcameraModelDataForm(_connection, _collectionForms)
        __fetchRelationshipdataWaterAscomMilelioBdcameraModelDataWater(_connection, _collectionWaters)
        val _result: DataSiteWithExtends?
        if (_stmt.step()) {
          val _tmpSite: DataSite
          val _tmpUid_1: String
          _tmpUid_1 = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid_1: String
          _tmpProjectUid_1 = _stmt.getText(_columnIndexOfProjectUid)
          _tmpSite = DataSite(_tmpUid_1,_tmpProjectUid_1)
          _tmpSite.name = _stmt.getText(_columnIndexOfName)
          _tmpSite.memo = _stmt.getText(_columnIndexOfMemo)
          _tmpSite.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _tmpSite.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _tmpSite.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _tmpSite.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _tmpSite.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _tmpSite.lineWidthDp = _tmpLineWidthDp
          _tmpSite.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _tmpSite.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _tmpSite.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _tmpSite.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _tmpSite.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _tmpSite.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _tmpSite.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _tmpSite.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _tmpSite.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _tmpSite.isRunning = _tmpIsRunning
          val _tmpPointsCollection: MutableList<DataPoint>
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfUid)
          // getValue throws if the key is missing. Every uid read here was added as a key in the
          // first pass over the same rows, so a list is found; it is empty when the site has no
          // points.
          _tmpPointsCollection = _collectionPoints.getValue(_tmpKey_3)
          val _tmpFormsCollection: MutableList<DataForm>
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfUid)
          _tmpFormsCollection = _collectionForms.getValue(_tmpKey_4)
          val _tmpWaterCollection: MutableList<DataWater>
          val _tmpKey_5: String
          _tmpKey_5 = _stmt.getText(_columnIndexOfUid)
          _tmpWaterCollection = _collectionWaters.getValue(_tmpKey_5)
          // A site with no children still gets three empty lists, never null. The lists are the
          // map's own objects, not copies.
          _result = DataSiteWithExtends(_tmpSite,_tmpPointsCollection,_tmpFormsCollection,_tmpWaterCollection)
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
   * The same two-pass load as getDataSiteWithExtends, but for every site of a project. It builds
   * one DataSiteWithExtends per row, ordered by updateTime with the newest first.
   */
  public override suspend fun getDataSiteWithExtendsAll(projectUid: String): List<DataSiteWithExtends> {
    val _sql: String = "SELECT * FROM data_site where projectUid = ? order by updateTime desc"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectUid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        val _collectionPoints: ArrayMap<String, MutableList<DataPoint>> =
            ArrayMap<String, MutableList<DataPoint>>()
        val _collectionForms: ArrayMap<String, MutableList<DataForm>> =
            ArrayMap<String, MutableList<DataForm>>()
        val _collectionWaters: ArrayMap<String, MutableList<DataWater>> =
            ArrayMap<String, MutableList<DataWater>>()
        // First pass collects the site keys, relations are loaded before the rows are read again
        while (_stmt.step()) {
          val _tmpKey: String
          _tmpKey = _stmt.getText(_columnIndexOfUid)
          // For a project with N sites, each map ends up with N keys. For example, three sites
          // give three keys, so each fetch helper runs one IN query with three placeholders.
          if (!_collectionPoints.containsKey(_tmpKey)) {
            _collectionPoints.put(_tmpKey, mutableListOf())
          }
          val _tmpKey_1: String
          _tmpKey_1 = _stmt.getText(_columnIndexOfUid)
          if (!_collectionForms.containsKey(_tmpKey_1)) {
            _collectionForms.put(_tmpKey_1, mutableListOf())
          }
          val _tmpKey_2: String
          _tmpKey_2 = _stmt.getText(_columnIndexOfUid)
          if (!_collectionWaters.containsKey(_tmpKey_2)) {
            _collectionWaters.put(_tmpKey_2, mutableListOf())
          }
        }
        _stmt.reset()
        // The fetch helpers use the same connection and the same transaction as the outer
        // statement, which stays open, reset, while they run.
        __fetchRelationshipdataPointAscomMilelioBdcameraModelDataPoint(_connection, _collectionPoints)
        __fetchRelationshipdataFormAscomMilelioBdcameraModelDataForm(_connection, _collectionForms)
        __fetchRelationshipdataWaterAscomMilelioBdcameraModelDataWater(_connection, _collectionWaters)
        // An empty project yields an empty list: the maps stay empty, the helpers return early,
        // and this loop never runs.
        val _result: MutableList<DataSiteWithExtends> = mutableListOf()
        // The second pass walks the rows in the same updateTime order as the first, so the result
        // list keeps that order.
        while (_stmt.step()) {
          val _item: DataSiteWithExtends
          val _tmpSite: DataSite
          val _tmpUid_1: String
          _tmpUid_1 = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid_1: String
          _tmpProjectUid_1 = _stmt.getText(_columnIndexOfProjectUid)
          _tmpSite = DataSite(_tmpUid_1,_tmpProjectUid_1)
          _tmpSite.name = _stmt.getText(_columnIndexOfName)
          _tmpSite.memo = _stmt.getText(_columnIndexOfMemo)
          _tmpSite.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _tmpSite.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _tmpSite.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _tmpSite.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _tmpSite.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _tmpSite.lineWidthDp = _tmpLineWidthDp
          _tmpSite.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _tmpSite.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _tmpSite.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _tmpSite.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _tmpSite.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _tmpSite.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _tmpSite.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _tmpSite.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _tmpSite.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _tmpSite.isRunning = _tmpIsRunning
          val _tmpPointsCollection: MutableList<DataPoint>
          val _tmpKey_3: String
          _tmpKey_3 = _stmt.getText(_columnIndexOfUid)
          _tmpPointsCollection = _collectionPoints.getValue(_tmpKey_3)
          val _tmpFormsCollection: MutableList<DataForm>
          val _tmpKey_4: String
          _tmpKey_4 = _stmt.getText(_columnIndexOfUid)
          _tmpFormsCollection = _collectionForms.getValue(_tmpKey_4)
          val _tmpWaterCollection: MutableList<DataWater>
          val _tmpKey_5: String
          _tmpKey_5 = _stmt.getText(_columnIndexOfUid)
          _tmpWaterCollection = _collectionWaters.getValue(_tmpKey_5)
          _item = DataSiteWithExtends(_tmpSite,_tmpPointsCollection,_tmpFormsCollection,_tmpWaterCollection)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Paged, filtered listing across all projects. It keeps sites whose type is in filterTypes and
   * whose name or memo contains searchQuery, newest createTime first.
   */
  public override fun loadDataSites(filterTypes: Set<SiteDataType>, searchQuery: String):
      PagingSource<Int, DataSite> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM data_site WHERE type IN (")
    // One placeholder is added per filter type. An empty set produces "type IN ()", which SQLite
    // treats as false, so the source yields no rows.
    val _inputSize: Int = filterTypes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    // '%' || ? || '%' wraps the search text in wildcards, giving a substring match. An empty
    // searchQuery becomes '%%' and matches every non-null name. SQLite's LIKE ignores case only
    // for ASCII letters, and a % or _ inside searchQuery also acts as a wildcard.
    _stringBuilder.append(") AND (name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%' OR memo LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%') ORDER BY createTime desc")
    val _sql: String = _stringBuilder.toString()
    // The binding lambda is kept in the raw query and runs each time the paging source prepares a
    // statement from it. It must therefore bind the same captured values every time.
    val _rawQuery: RoomRawQuery = RoomRawQuery(_sql) { _stmt ->
      var _argIndex: Int = 1
      // The set's iteration order decides which placeholder each type fills. Any order gives the
      // same rows, since IN ignores position.
      for (_item: SiteDataType in filterTypes) {
        _stmt.bindText(_argIndex, __SiteDataType_enumToString(_item))
        _argIndex++
      }
      // Example: filterTypes of POINT and LINE fill slots 1 and 2, so searchQuery goes to slots 3
      // and 4 for the name and memo tests.
      _argIndex = 1 + _inputSize
      _stmt.bindText(_argIndex, searchQuery)
      _stmt.bindText(_argIndex + 1, searchQuery)
    }
    // Invalidated by writes to data_site. New filterTypes or a new searchQuery need a new call,
    // because their values are fixed into this source's query.
    return object : LimitOffsetPagingSource<DataSite>(_rawQuery, __db, "data_site") {
      protected override suspend fun convertRows(limitOffsetQuery: RoomRawQuery, itemCount: Int): List<DataSite> = performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(limitOffsetQuery.sql)
        // Replays the type and search bindings, plus whatever paging values the wrapped query
        // adds, onto the statement for this page.
        limitOffsetQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
          val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
          val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
          val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
          val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
          val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
          val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
          val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
          val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
          val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
          val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
          val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
          val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
          val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
          val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
          val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
          val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
          val _result: MutableList<DataSite> = mutableListOf()
          while (_stmt.step()) {
            val _item: DataSite
            val _tmpUid: String
            _tmpUid = _stmt.getText(_columnIndexOfUid)
            val _tmpProjectUid: String
            _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
            _item = DataSite(_tmpUid,_tmpProjectUid)
            _item.name = _stmt.getText(_columnIndexOfName)
            _item.memo = _stmt.getText(_columnIndexOfMemo)
            _item.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
            _item.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
            _item.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
            _item.styleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
            _item.fillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
            _item.lineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
            _item.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
            _item.lineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
            _item.polygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
            _item.pointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
            _item.intervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
            _item.durationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
            _item.isFavorite = _stmt.getLong(_columnIndexOfIsFavorite).toInt() != 0
            _item.createTime = _stmt.getLong(_columnIndexOfCreateTime)
            _item.updateTime = _stmt.getLong(_columnIndexOfUpdateTime)
            _item.isRunning = _stmt.getLong(_columnIndexOfIsRunning).toInt() != 0
            _result.add(_item)
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Reads one page of a project's sites, filtered by type, favorite flag and text, newest
   * createTime first. offset counts rows to skip, not pages: offset 40 with limit 20 returns rows
   * 41 to 60 of the filtered order.
   */
  public override suspend fun loadDataSites(
    offset: Int,
    limit: Int,
    filterTypes: Set<SiteDataType>,
    searchQuery: String,
    projectUid: String,
    isFav: Boolean,
  ): List<DataSite> {
    val _stringBuilder: StringBuilder = StringBuilder()
    // The newlines and leading spaces are only layout inside the SQL text and do not change what
    // it means.
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM data_site \n")
    _stringBuilder.append("        WHERE projectUid = ? \n")
    _stringBuilder.append("        AND type IN (")
    val _inputSize: Int = filterTypes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    _stringBuilder.append("\n")
    // Compared with = 1 or = 0, so isFav false returns only sites not marked as favorite. It never
    // returns favorites and other sites together.
    _stringBuilder.append("        And isFavorite = ")
    _stringBuilder.append("?")
    _stringBuilder.append(" ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%' OR memo LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%') ORDER BY createTime desc ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OFFSET ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    // This count is one more than the statement's placeholders: n + 7 against n + 6 for n filter
    // types. The subtraction of 6 below allows for that.
    val _argCount: Int = 1 + 1 + _inputSize + 1 + 1 + 1 + 1 + 1
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The project key always takes slot 1, so the type placeholders start at slot 2.
        _stmt.bindText(_argIndex, projectUid)
        _argIndex = 2
        for (_item: SiteDataType in filterTypes) {
          _stmt.bindText(_argIndex, __SiteDataType_enumToString(_item))
          _argIndex++
        }
        // Places the favorite flag right after the last type slot. Example: three filter types
        // give _argCount 10 and _argIndex 5, so the types use slots 2 to 4, the flag slot 5, the
        // search text slots 6 and 7, limit slot 8 and offset slot 9.
        _argIndex = 1 + _argCount - 6
        val _tmp: Int = if (isFav) {
          1
        } else {
          0
        }
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _stmt.bindText(_argIndex + 1, searchQuery)
        _stmt.bindText(_argIndex + 2, searchQuery)
        // In SQLite a negative LIMIT means no upper bound, and a negative OFFSET behaves as zero.
        _stmt.bindLong(_argIndex + 3, limit.toLong())
        _stmt.bindLong(_argIndex + 4, offset.toLong())
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        val _result: MutableList<DataSite> = mutableListOf()
        // A page past the end of the filtered rows returns an empty list, not an error.
        while (_stmt.step()) {
          val _item_1: DataSite
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          _item_1 = DataSite(_tmpUid,_tmpProjectUid)
          _item_1.name = _stmt.getText(_columnIndexOfName)
          _item_1.memo = _stmt.getText(_columnIndexOfMemo)
          _item_1.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _item_1.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _item_1.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _item_1.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _item_1.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _item_1.lineWidthDp = _tmpLineWidthDp
          _item_1.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _item_1.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _item_1.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _item_1.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _item_1.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _item_1.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp_1 != 0
          _item_1.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item_1.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item_1.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_2: Int
          _tmp_2 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_2 != 0
          _item_1.isRunning = _tmpIsRunning
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The same page query without the favorite test, so favorite and other sites appear together.
   */
  public override suspend fun loadDataSites(
    offset: Int,
    limit: Int,
    filterTypes: Set<SiteDataType>,
    searchQuery: String,
    projectUid: String,
  ): List<DataSite> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n")
    _stringBuilder.append("        SELECT * FROM data_site \n")
    _stringBuilder.append("        WHERE projectUid = ? \n")
    _stringBuilder.append("        AND type IN (")
    val _inputSize: Int = filterTypes.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(") ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        AND (name LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%' OR memo LIKE '%' || ")
    _stringBuilder.append("?")
    _stringBuilder.append(" || '%') ORDER BY createTime desc ")
    _stringBuilder.append("\n")
    _stringBuilder.append("        LIMIT ")
    _stringBuilder.append("?")
    _stringBuilder.append(" OFFSET ")
    _stringBuilder.append("?")
    _stringBuilder.append("\n")
    _stringBuilder.append("    ")
    val _sql: String = _stringBuilder.toString()
    // For n filter types this comes to n + 6, one more than the n + 5 placeholders.
    val _argCount: Int = 1 + 1 + _inputSize + 1 + 1 + 1 + 1
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, projectUid)
        _argIndex = 2
        for (_item: SiteDataType in filterTypes) {
          _stmt.bindText(_argIndex, __SiteDataType_enumToString(_item))
          _argIndex++
        }
        // Example: two filter types give _argCount 8 and _argIndex 4, so the types take slots 2
        // and 3, the search text slots 4 and 5, limit slot 6 and offset slot 7.
        _argIndex = 1 + _argCount - 5
        _stmt.bindText(_argIndex, searchQuery)
        _stmt.bindText(_argIndex + 1, searchQuery)
        _stmt.bindLong(_argIndex + 2, limit.toLong())
        _stmt.bindLong(_argIndex + 3, offset.toLong())
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfProjectUid: Int = getColumnIndexOrThrow(_stmt, "projectUid")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfMemo: Int = getColumnIndexOrThrow(_stmt, "memo")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPolygonType: Int = getColumnIndexOrThrow(_stmt, "polygonType")
        val _columnIndexOfIconName: Int = getColumnIndexOrThrow(_stmt, "iconName")
        val _columnIndexOfStyleColor: Int = getColumnIndexOrThrow(_stmt, "styleColor")
        val _columnIndexOfFillColor: Int = getColumnIndexOrThrow(_stmt, "fillColor")
        val _columnIndexOfLineWidthDp: Int = getColumnIndexOrThrow(_stmt, "lineWidthDp")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfLineLengthMi: Int = getColumnIndexOrThrow(_stmt, "lineLengthMi")
        val _columnIndexOfPolygonArea: Int = getColumnIndexOrThrow(_stmt, "polygonArea")
        val _columnIndexOfPointCount: Int = getColumnIndexOrThrow(_stmt, "pointCount")
        val _columnIndexOfIntervalSeconds: Int = getColumnIndexOrThrow(_stmt, "intervalSeconds")
        val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
        val _columnIndexOfIsFavorite: Int = getColumnIndexOrThrow(_stmt, "isFavorite")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _columnIndexOfUpdateTime: Int = getColumnIndexOrThrow(_stmt, "updateTime")
        val _columnIndexOfIsRunning: Int = getColumnIndexOrThrow(_stmt, "isRunning")
        val _result: MutableList<DataSite> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: DataSite
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpProjectUid: String
          _tmpProjectUid = _stmt.getText(_columnIndexOfProjectUid)
          _item_1 = DataSite(_tmpUid,_tmpProjectUid)
          _item_1.name = _stmt.getText(_columnIndexOfName)
          _item_1.memo = _stmt.getText(_columnIndexOfMemo)
          _item_1.type = __SiteDataType_stringToEnum(_stmt.getText(_columnIndexOfType))
          _item_1.polygonType = __PolygonType_stringToEnum(_stmt.getText(_columnIndexOfPolygonType))
          _item_1.iconName = __IconType_stringToEnum(_stmt.getText(_columnIndexOfIconName))
          val _tmpStyleColor: Int
          _tmpStyleColor = _stmt.getLong(_columnIndexOfStyleColor).toInt()
          _item_1.styleColor = _tmpStyleColor
          val _tmpFillColor: Int
          _tmpFillColor = _stmt.getLong(_columnIndexOfFillColor).toInt()
          _item_1.fillColor = _tmpFillColor
          val _tmpLineWidthDp: Float
          _tmpLineWidthDp = _stmt.getDouble(_columnIndexOfLineWidthDp).toFloat()
          _item_1.lineWidthDp = _tmpLineWidthDp
          _item_1.imageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpLineLengthMi: Double
          _tmpLineLengthMi = _stmt.getDouble(_columnIndexOfLineLengthMi)
          _item_1.lineLengthMi = _tmpLineLengthMi
          val _tmpPolygonArea: Double
          _tmpPolygonArea = _stmt.getDouble(_columnIndexOfPolygonArea)
          _item_1.polygonArea = _tmpPolygonArea
          val _tmpPointCount: Int
          _tmpPointCount = _stmt.getLong(_columnIndexOfPointCount).toInt()
          _item_1.pointCount = _tmpPointCount
          val _tmpIntervalSeconds: Int
          _tmpIntervalSeconds = _stmt.getLong(_columnIndexOfIntervalSeconds).toInt()
          _item_1.intervalSeconds = _tmpIntervalSeconds
          val _tmpDurationSeconds: Long
          _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds)
          _item_1.durationSeconds = _tmpDurationSeconds
          val _tmpIsFavorite: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsFavorite).toInt()
          _tmpIsFavorite = _tmp != 0
          _item_1.isFavorite = _tmpIsFavorite
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          _item_1.createTime = _tmpCreateTime
          val _tmpUpdateTime: Long
          _tmpUpdateTime = _stmt.getLong(_columnIndexOfUpdateTime)
          _item_1.updateTime = _tmpUpdateTime
          val _tmpIsRunning: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsRunning).toInt()
          _tmpIsRunning = _tmp_1 != 0
          _item_1.isRunning = _tmpIsRunning
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every data_site row of the project in one statement inside a transaction. A projectUid
   * with no sites deletes nothing. This statement names only the data_site table.
   */
  public override suspend fun deleteByProjectUid(projectUid: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM data_site WHERE projectUid = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, projectUid)
      // A DELETE returns no rows, so one step runs it to completion, and its result is not needed.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * The when is exhaustive over the enum, so adding a constant fails compilation here until a text
   * is chosen. That text must also be added to __SiteDataType_stringToEnum, or rows written with
   * it cannot be read back.
   */
  private fun __SiteDataType_enumToString(_value: SiteDataType): String = when (_value) {
    SiteDataType.POINT -> "POINT"
    SiteDataType.LINE -> "LINE"
    SiteDataType.POLYGON -> "POLYGON"
  }

  /**
   * Gives the text written for polygonType. If a constant is renamed, new rows store the new name
   * while old rows keep the old one, which the reader would then reject.
   */
  private fun __PolygonType_enumToString(_value: PolygonType): String = when (_value) {
    PolygonType.ARC -> "ARC"
    PolygonType.CIRCLE -> "CIRCLE"
    PolygonType.SQUARE -> "SQUARE"
    PolygonType.RECTANGLE -> "RECTANGLE"
    PolygonType.POLYGON -> "POLYGON"
  }

  /**
   * The iconName column stores the constant's name; for example, IconType.Flag is stored as
   * "Flag".
   */
  private fun __IconType_enumToString(_value: IconType): String = when (_value) {
    IconType.LocationOn -> "LocationOn"
    IconType.AddLocation -> "AddLocation"
    IconType.EditLocation -> "EditLocation"
    IconType.NotListedLocation -> "NotListedLocation"
    IconType.PersonPinCircle -> "PersonPinCircle"
    IconType.WhereToVote -> "WhereToVote"
    IconType.FmdBad -> "FmdBad"
    IconType.Flag -> "Flag"
    IconType.LocalMall -> "LocalMall"
    IconType.LocalAtm -> "LocalAtm"
    IconType.LocalBar -> "LocalBar"
    IconType.LocalSee -> "LocalSee"
    IconType.LocalCafe -> "LocalCafe"
    IconType.LocalAirport -> "LocalAirport"
    IconType.LocalDining -> "LocalDining"
    IconType.LocalCarWash -> "LocalCarWash"
    IconType.LocalGasStation -> "LocalGasStation"
    IconType.LocalHotel -> "LocalHotel"
    IconType.LocalOffer -> "LocalOffer"
    IconType.LocalPolice -> "LocalPolice"
    IconType.CircleCenter -> "CircleCenter"
    IconType.PolygonCenter -> "PolygonCenter"
    IconType.ArcCenter -> "ArcCenter"
    IconType.SquareCenter -> "SquareCenter"
    IconType.RectangleCenter -> "RectangleCenter"
  }

  /**
   * Reverses __SiteDataType_enumToString. Matching is exact and case-sensitive, so "point" throws
   * IllegalArgumentException.
   */
  private fun __SiteDataType_stringToEnum(_value: String): SiteDataType = when (_value) {
    "POINT" -> SiteDataType.POINT
    "LINE" -> SiteDataType.LINE
    "POLYGON" -> SiteDataType.POLYGON
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * POLYGON here is a PolygonType constant, separate from SiteDataType.POLYGON, although both are
   * stored as the same text in different columns.
   */
  private fun __PolygonType_stringToEnum(_value: String): PolygonType = when (_value) {
    "ARC" -> PolygonType.ARC
    "CIRCLE" -> PolygonType.CIRCLE
    "SQUARE" -> PolygonType.SQUARE
    "RECTANGLE" -> PolygonType.RECTANGLE
    "POLYGON" -> PolygonType.POLYGON
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Any iconName text outside these 25 names throws and fails the read that met it.
   */
  private fun __IconType_stringToEnum(_value: String): IconType = when (_value) {
    "LocationOn" -> IconType.LocationOn
    "AddLocation" -> IconType.AddLocation
    "EditLocation" -> IconType.EditLocation
    "NotListedLocation" -> IconType.NotListedLocation
    "PersonPinCircle" -> IconType.PersonPinCircle
    "WhereToVote" -> IconType.WhereToVote
    "FmdBad" -> IconType.FmdBad
    "Flag" -> IconType.Flag
    "LocalMall" -> IconType.LocalMall
    "LocalAtm" -> IconType.LocalAtm
    "LocalBar" -> IconType.LocalBar
    "LocalSee" -> IconType.LocalSee
    "LocalCafe" -> IconType.LocalCafe
    "LocalAirport" -> IconType.LocalAirport
    "LocalDining" -> IconType.LocalDining
    "LocalCarWash" -> IconType.LocalCarWash
    "LocalGasStation" -> IconType.LocalGasStation
    "LocalHotel" -> IconType.LocalHotel
    "LocalOffer" -> IconType.LocalOffer
    "LocalPolice" -> IconType.LocalPolice
    "CircleCenter" -> IconType.CircleCenter
    "PolygonCenter" -> IconType.PolygonCenter
    "ArcCenter" -> IconType.ArcCenter
    "SquareCenter" -> IconType.SquareCenter
    "RectangleCenter" -> IconType.RectangleCenter
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Fills each list in the map with the data_point rows whose dataSiteUid equals that list's key,
   * using one IN query per call. Lists for keys with no points stay empty.
   */
  private fun __fetchRelationshipdataPointAscomMilelioBdcameraModelDataPoint(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<DataPoint>>) {
    // An empty map would produce "IN ()" and match nothing, so the query is skipped entirely.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-variable limit
    if (_map.size > 999) {
      // Splits the map into smaller maps and calls this method again for each one, so every call
      // that reaches the query below has at most 999 keys. The point rows still have to end up in
      // the caller's lists, which the second pass of the two-pass reads takes with getValue.
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipdataPointAscomMilelioBdcameraModelDataPoint(_connection, _tmpMap)
      }
      // Returns after the pieces are done, so the full map is not queried a second time.
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `uid`,`dataSiteUid`,`latitude`,`longitude`,`altitude`,`accuracy`,`speed`,`bearing`,`time`,`provider`,`satelliteCount`,`images`,`address`,`addressDescribe`,`radius`,`createTime` FROM `data_point` WHERE `dataSiteUid` IN (")
    val _inputSize: Int = _map.size
    // The placeholder count equals the key count, and the loop below binds the keys in map order,
    // so slot k holds the k-th key.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // The key column is found by name, while the other indexes below are fixed positions in the
      // explicit column list. A -1 result ends the call with the lists untouched; finally still
      // closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "dataSiteUid")
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions 0 to 15 follow the SELECT column order above. Reordering that list means
      // renumbering these.
      val _columnIndexOfUid: Int = 0
      val _columnIndexOfDataSiteUid: Int = 1
      val _columnIndexOfLatitude: Int = 2
      val _columnIndexOfLongitude: Int = 3
      val _columnIndexOfAltitude: Int = 4
      val _columnIndexOfAccuracy: Int = 5
      val _columnIndexOfSpeed: Int = 6
      val _columnIndexOfBearing: Int = 7
      val _columnIndexOfTime: Int = 8
      val _columnIndexOfProvider: Int = 9
      val _columnIndexOfSatelliteCount: Int = 10
      val _columnIndexOfImages: Int = 11
      val _columnIndexOfAddress: Int = 12
      val _columnIndexOfAddressDescribe: Int = 13
      val _columnIndexOfRadius: Int = 14
      val _columnIndexOfCreateTime: Int = 15
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        // A row whose key is not in this map is skipped. Because of the IN filter, each returned
        // key normally has a list.
        val _tmpRelation: MutableList<DataPoint>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: DataPoint
          val _tmpUid: String
          _tmpUid = _stmt.getText(_columnIndexOfUid)
          val _tmpDataSiteUid: String
          _tmpDataSiteUid = _stmt.getText(_columnIndexOfDataSiteUid)
          val _tmpLatitude: Double
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude)
          val _tmpLongitude: Double
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude)
          val _tmpAltitude: Double
          _tmpAltitude = _stmt.getDouble(_columnIndexOfAltitude)
          val _tmpAccuracy: Float
          _tmpAccuracy = _stmt.getDouble(_columnIndexOfAccuracy).toFloat()
          val _tmpSpeed: Float
          _tmpSpeed = _stmt.getDouble(_columnIndexOfSpeed).toFloat()
          val _tmpBearing: Float
          _tmpBearing = _stmt.getDouble(_columnIndexOfBearing).toFloat()
          val _tmpTime: Long
          _tmpTime = _stmt.getLong(_columnIndexOfTime)
          val _tmpProvider: String
          _tmpProvider = _stmt.getText(_columnIndexOfProvider)
          val _tmpSatelliteCount: Int
          _tmpSatelliteCount = _stmt.getLong(_columnIndexOfSatelliteCount).toInt()
          val _tmpImages: String
          _tmpImages = _stmt.getText(_columnIndexOfImages)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressDescribe: String
          _tmpAddressDescribe = _stmt.getText(_columnIndexOfAddressDescribe)
          val _tmpRadius: Float
          _tmpRadius = _stmt.getDouble(_columnIndexOfRadius).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          // DataPoint takes all sixteen values by position, in the same order as the SELECT list.
          _item_1 = DataPoint(_tmpUid,_tmpDataSiteUid,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpAccuracy,_tmpSpeed,_tmpBearing,_tmpTime,_tmpProvider,_tmpSatelliteCount,_tmpImages,_tmpAddress,_tmpAddressDescribe,_tmpRadius,_tmpCreateTime)
          // Points are added in the order SQLite returns them, since the query has no ORDER BY.
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Used only for data_form.type. Unknown text throws and stops the relation load around it.
   */
  private fun __ProjectFormType_stringToEnum(_value: String): ProjectFormType = when (_value) {
    "CHECKBOX" -> ProjectFormType.CHECKBOX
    "DATE" -> ProjectFormType.DATE
    "TEXT" -> ProjectFormType.TEXT
    "OPTIONS_TXT" -> ProjectFormType.OPTIONS_TXT
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Follows the same steps as the point loader, but for data_form rows: one IN query on
   * dataSiteUid, with each row added to its site's list.
   */
  private fun __fetchRelationshipdataFormAscomMilelioBdcameraModelDataForm(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<DataForm>>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-variable limit
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipdataFormAscomMilelioBdcameraModelDataForm(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Eight columns are read by fixed positions 0 to 7, in the order listed here.
    _stringBuilder.append("SELECT `uid`,`dataSiteUid`,`name`,`text`,`sort`,`type`,`pattern`,`options` FROM `data_form` WHERE `dataSiteUid` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      // Found by name, as in the point loader; here it resolves to position 1 of the explicit
      // list.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "dataSiteUid")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfUid: Int = 0
      val _columnIndexOfDataSiteUid: Int = 1
      val _columnIndexOfName: Int = 2
      val _columnIndexOfText: Int = 3
      val _columnIndexOfSort: Int = 4
      val _columnIndexOfType: Int = 5
      val _columnIndexOfPattern: Int = 6
      val _columnIndexOfOptions: Int = 7
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<DataForm>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: DataForm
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
          // A form row with an unrecognised type fails the whole getDataSiteWithExtends or
          // getDataSiteWithExtendsAll call, not only that form.
          _tmpType = __ProjectFormType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpOptions: String
          _tmpOptions = _stmt.getText(_columnIndexOfOptions)
          _item_1 = DataForm(_tmpUid,_tmpDataSiteUid,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpOptions)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Converts the text of data_water.type. Some names, such as CHECKBOX, DATE and TEXT, also exist
   * in ProjectFormType but map to this separate enum.
   */
  private fun __WaterMarkItemType_stringToEnum(_value: String): WaterMarkItemType = when (_value) {
    "CHECKBOX" -> WaterMarkItemType.CHECKBOX
    "LOCATION" -> WaterMarkItemType.LOCATION
    "ADDRESS" -> WaterMarkItemType.ADDRESS
    "DATE" -> WaterMarkItemType.DATE
    "TEXT" -> WaterMarkItemType.TEXT
    "IMAGE" -> WaterMarkItemType.IMAGE
    "OPTIONS_TXT" -> WaterMarkItemType.OPTIONS_TXT
    "WEATHER" -> WaterMarkItemType.WEATHER
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  /**
   * Loads data_water rows for the map's keys in the same way as the other two loaders, reading
   * fifteen columns.
   */
  private fun __fetchRelationshipdataWaterAscomMilelioBdcameraModelDataWater(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<DataWater>>) {
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-variable limit
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationshipdataWaterAscomMilelioBdcameraModelDataWater(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // Fifteen columns whose positions 0 to 14 are fixed in the index list below.
    _stringBuilder.append("SELECT `uid`,`dataSiteUid`,`tag`,`name`,`text`,`sort`,`type`,`pattern`,`bgColor`,`fontSize`,`fontColor`,`isEdit`,`isShow`,`isVisible`,`options` FROM `data_water` WHERE `dataSiteUid` IN (")
    val _inputSize: Int = _map.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    for (_item: String in _map.keys) {
      _stmt.bindText(_argIndex, _item)
      _argIndex++
    }
    try {
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "dataSiteUid")
      if (_itemKeyIndex == -1) {
        return
      }
      val _columnIndexOfUid: Int = 0
      val _columnIndexOfDataSiteUid: Int = 1
      val _columnIndexOfTag: Int = 2
      val _columnIndexOfName: Int = 3
      val _columnIndexOfText: Int = 4
      val _columnIndexOfSort: Int = 5
      val _columnIndexOfType: Int = 6
      val _columnIndexOfPattern: Int = 7
      val _columnIndexOfBgColor: Int = 8
      val _columnIndexOfFontSize: Int = 9
      val _columnIndexOfFontColor: Int = 10
      val _columnIndexOfIsEdit: Int = 11
      val _columnIndexOfIsShow: Int = 12
      val _columnIndexOfIsVisible: Int = 13
      val _columnIndexOfOptions: Int = 14
      while (_stmt.step()) {
        val _tmpKey: String
        _tmpKey = _stmt.getText(_itemKeyIndex)
        val _tmpRelation: MutableList<DataWater>? = _map[_tmpKey]
        if (_tmpRelation != null) {
          val _item_1: DataWater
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
          // Any type text outside the eight names accepted by __WaterMarkItemType_stringToEnum
          // throws.
          _tmpType = __WaterMarkItemType_stringToEnum(_stmt.getText(_columnIndexOfType))
          val _tmpPattern: String
          _tmpPattern = _stmt.getText(_columnIndexOfPattern)
          val _tmpBgColor: Int
          // bgColor, fontSize and fontColor are stored as 64-bit integers and narrowed with toInt.
          _tmpBgColor = _stmt.getLong(_columnIndexOfBgColor).toInt()
          val _tmpFontSize: Int
          _tmpFontSize = _stmt.getLong(_columnIndexOfFontSize).toInt()
          val _tmpFontColor: Int
          _tmpFontColor = _stmt.getLong(_columnIndexOfFontColor).toInt()
          val _tmpIsEdit: Boolean
          val _tmp: Int
          // isEdit, isShow and isVisible are each integer columns that read as true when nonzero.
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
          // Fifteen constructor arguments in SELECT order. Adding a data_water column means
          // changing the SELECT list, the fixed indexes and this call together.
          _item_1 = DataWater(_tmpUid,_tmpDataSiteUid,_tmpTag,_tmpName,_tmpText,_tmpSort,_tmpType,_tmpPattern,_tmpBgColor,_tmpFontSize,_tmpFontColor,_tmpIsEdit,_tmpIsShow,_tmpIsVisible,_tmpOptions)
          _tmpRelation.add(_item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Lists no type converters, since this class handles the enum columns with its own private
   * helpers.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
