/*
 * Persists DataPoint rows, each carrying coordinates, altitude, several Float readings, two
 * timestamps, a count and text fields, tied to a data site by dataSiteUid. Three statement
 * adapters, built once in init, serve the write methods, which borrow a writer connection inside a
 * transaction. The reads prepare their own SELECT, resolve column indexes by name once, build a
 * new DataPoint per row and close the statement in finally. Suspending and blocking methods are
 * mixed, so callers must choose a suitable thread for getAllDataPoints, insertDataPoint, insertAll
 * and deleteByDataSiteUid.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.milelio.bdcamera.model.DataPoint
import kotlin.reflect.KClass

@Suppress(
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
  "DEPRECATION",
  "REDUNDANT_PROJECTION",
  "REMOVAL"
)
/**
 * Maps DataPoint to the data_point table. Inserts replace a row with the same uid. Floats are
 * stored as REAL and narrowed back to Float on read.
 */
public class DataPointDao_Impl(
  __db: RoomDatabase,
) : DataPointDao {
  /**
   * Set once in init and shared by every query and write below.
   */
  private val __db: RoomDatabase

  /**
   * Used by both insertDataPoint and insertAll, so both replace existing rows with the same uid.
   */
  private val __insertAdapterOfDataPoint: EntityInsertAdapter<DataPoint>

  private val __deleteAdapterOfDataPoint: EntityDeleteOrUpdateAdapter<DataPoint>

  private val __updateAdapterOfDataPoint: EntityDeleteOrUpdateAdapter<DataPoint>
  init {
    this.__db = __db
    // INSERT OR REPLACE: writing a DataPoint whose uid already exists replaces that row as a
    // whole, resetting all sixteen columns to the new object's values.
    this.__insertAdapterOfDataPoint = object : EntityInsertAdapter<DataPoint>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `data_point` (`uid`,`dataSiteUid`,`latitude`,`longitude`,`altitude`,`accuracy`,`speed`,`bearing`,`time`,`provider`,`satelliteCount`,`images`,`address`,`addressDescribe`,`radius`,`createTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Indexes 1 to 16 follow the column list in createQuery; adding or moving a column means
      // renumbering every bind after it.
      protected override fun bind(statement: SQLiteStatement, entity: DataPoint) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.dataSiteUid)
        // Latitude, longitude and altitude are already Double and are stored unchanged.
        statement.bindDouble(3, entity.latitude)
        statement.bindDouble(4, entity.longitude)
        statement.bindDouble(5, entity.altitude)
        // Widening Float to Double is exact, so reading back with toFloat restores the same value:
        // 3.7f is stored as 3.7000000476837158 and read back as 3.7f.
        statement.bindDouble(6, entity.accuracy.toDouble())
        statement.bindDouble(7, entity.speed.toDouble())
        statement.bindDouble(8, entity.bearing.toDouble())
        // time is a Long and is stored without conversion, like createTime.
        statement.bindLong(9, entity.time)
        statement.bindText(10, entity.provider)
        // The Int count widens to Long without loss, and the read narrows it back with toInt.
        statement.bindLong(11, entity.satelliteCount.toLong())
        statement.bindText(12, entity.images)
        statement.bindText(13, entity.address)
        statement.bindText(14, entity.addressDescribe)
        // radius takes the same Float-through-REAL path as accuracy, speed and bearing.
        statement.bindDouble(15, entity.radius.toDouble())
        statement.bindLong(16, entity.createTime)
      }
    }
    // Matches on uid alone, so a DataPoint with the right uid is enough to delete the row.
    this.__deleteAdapterOfDataPoint = object : EntityDeleteOrUpdateAdapter<DataPoint>() {
      protected override fun createQuery(): String = "DELETE FROM `data_point` WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataPoint) {
        statement.bindText(1, entity.uid)
      }
    }
    this.__updateAdapterOfDataPoint = object : EntityDeleteOrUpdateAdapter<DataPoint>() {
      // UPDATE OR ABORT rolls back only this statement on a constraint error; an unknown uid
      // updates zero rows without error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `data_point` SET `uid` = ?,`dataSiteUid` = ?,`latitude` = ?,`longitude` = ?,`altitude` = ?,`accuracy` = ?,`speed` = ?,`bearing` = ?,`time` = ?,`provider` = ?,`satelliteCount` = ?,`images` = ?,`address` = ?,`addressDescribe` = ?,`radius` = ?,`createTime` = ? WHERE `uid` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: DataPoint) {
        statement.bindText(1, entity.uid)
        statement.bindText(2, entity.dataSiteUid)
        statement.bindDouble(3, entity.latitude)
        statement.bindDouble(4, entity.longitude)
        statement.bindDouble(5, entity.altitude)
        statement.bindDouble(6, entity.accuracy.toDouble())
        statement.bindDouble(7, entity.speed.toDouble())
        statement.bindDouble(8, entity.bearing.toDouble())
        statement.bindLong(9, entity.time)
        statement.bindText(10, entity.provider)
        statement.bindLong(11, entity.satelliteCount.toLong())
        statement.bindText(12, entity.images)
        statement.bindText(13, entity.address)
        statement.bindText(14, entity.addressDescribe)
        statement.bindDouble(15, entity.radius.toDouble())
        statement.bindLong(16, entity.createTime)
        // The 17th value is the WHERE key, taken from the same uid as the first, so an update
        // never changes a row's uid.
        statement.bindText(17, entity.uid)
      }
    }
  }

  /**
   * Blocking read of the whole table on a read-only connection. The order is whatever SQLite
   * yields, because there is no ORDER BY.
   */
  public override fun getAllDataPoints(): List<DataPoint> {
    val _sql: String = "SELECT * FROM data_point"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        // Name lookups happen once per query, before the row loop, and throw if a column is
        // missing from the result.
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitude: Int = getColumnIndexOrThrow(_stmt, "altitude")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfBearing: Int = getColumnIndexOrThrow(_stmt, "bearing")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfSatelliteCount: Int = getColumnIndexOrThrow(_stmt, "satelliteCount")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressDescribe: Int = getColumnIndexOrThrow(_stmt, "addressDescribe")
        val _columnIndexOfRadius: Int = getColumnIndexOrThrow(_stmt, "radius")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<DataPoint> = mutableListOf()
        while (_stmt.step()) {
          val _item: DataPoint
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
          // accuracy is read as a Double and narrowed to Float; values written by this class come
          // back exactly.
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
          // toInt keeps the low 32 bits, which matters only for stored values outside the Int
          // range.
          _tmpSatelliteCount = _stmt.getLong(_columnIndexOfSatelliteCount).toInt()
          val _tmpImages: String
          _tmpImages = _stmt.getText(_columnIndexOfImages)
          val _tmpAddress: String
          _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          val _tmpAddressDescribe: String
          _tmpAddressDescribe = _stmt.getText(_columnIndexOfAddressDescribe)
          val _tmpRadius: Float
          // Same narrowing as accuracy; a REAL beyond Float range would turn into infinity.
          _tmpRadius = _stmt.getDouble(_columnIndexOfRadius).toFloat()
          val _tmpCreateTime: Long
          _tmpCreateTime = _stmt.getLong(_columnIndexOfCreateTime)
          // Arguments are positional and must follow the DataPoint constructor order. Neighbours
          // of the same type, such as latitude and longitude, would still compile if swapped.
          _item = DataPoint(_tmpUid,_tmpDataSiteUid,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpAccuracy,_tmpSpeed,_tmpBearing,_tmpTime,_tmpProvider,_tmpSatelliteCount,_tmpImages,_tmpAddress,_tmpAddressDescribe,_tmpRadius,_tmpCreateTime)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs on success and on exception, so the statement is always released.
        _stmt.close()
      }
    }
  }

  /**
   * Suspends on a read-only connection and returns the row with this uid, or null when there is
   * none.
   */
  public override suspend fun getDataPointById(uid: String): DataPoint? {
    val _sql: String = "SELECT * FROM data_point WHERE uid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitude: Int = getColumnIndexOrThrow(_stmt, "altitude")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfBearing: Int = getColumnIndexOrThrow(_stmt, "bearing")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfSatelliteCount: Int = getColumnIndexOrThrow(_stmt, "satelliteCount")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressDescribe: Int = getColumnIndexOrThrow(_stmt, "addressDescribe")
        val _columnIndexOfRadius: Int = getColumnIndexOrThrow(_stmt, "radius")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: DataPoint?
        if (_stmt.step()) {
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
          _result = DataPoint(_tmpUid,_tmpDataSiteUid,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpAccuracy,_tmpSpeed,_tmpBearing,_tmpTime,_tmpProvider,_tmpSatelliteCount,_tmpImages,_tmpAddress,_tmpAddressDescribe,_tmpRadius,_tmpCreateTime)
        } else {
          // No matching row gives null, not an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns all points of one data site. An unknown siteUid gives an empty list, and the query
   * does not define the order.
   */
  public override suspend fun getDataPointsBySiteUid(siteUid: String): List<DataPoint> {
    val _sql: String = "SELECT * FROM data_point WHERE dataSiteUid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, siteUid)
        val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
        val _columnIndexOfDataSiteUid: Int = getColumnIndexOrThrow(_stmt, "dataSiteUid")
        val _columnIndexOfLatitude: Int = getColumnIndexOrThrow(_stmt, "latitude")
        val _columnIndexOfLongitude: Int = getColumnIndexOrThrow(_stmt, "longitude")
        val _columnIndexOfAltitude: Int = getColumnIndexOrThrow(_stmt, "altitude")
        val _columnIndexOfAccuracy: Int = getColumnIndexOrThrow(_stmt, "accuracy")
        val _columnIndexOfSpeed: Int = getColumnIndexOrThrow(_stmt, "speed")
        val _columnIndexOfBearing: Int = getColumnIndexOrThrow(_stmt, "bearing")
        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
        val _columnIndexOfProvider: Int = getColumnIndexOrThrow(_stmt, "provider")
        val _columnIndexOfSatelliteCount: Int = getColumnIndexOrThrow(_stmt, "satelliteCount")
        val _columnIndexOfImages: Int = getColumnIndexOrThrow(_stmt, "images")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfAddressDescribe: Int = getColumnIndexOrThrow(_stmt, "addressDescribe")
        val _columnIndexOfRadius: Int = getColumnIndexOrThrow(_stmt, "radius")
        val _columnIndexOfCreateTime: Int = getColumnIndexOrThrow(_stmt, "createTime")
        val _result: MutableList<DataPoint> = mutableListOf()
        // A fresh DataPoint is built for each row and added to a mutable list, which is returned
        // as a List.
        while (_stmt.step()) {
          val _item: DataPoint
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
          _item = DataPoint(_tmpUid,_tmpDataSiteUid,_tmpLatitude,_tmpLongitude,_tmpAltitude,_tmpAccuracy,_tmpSpeed,_tmpBearing,_tmpTime,_tmpProvider,_tmpSatelliteCount,_tmpImages,_tmpAddress,_tmpAddressDescribe,_tmpRadius,_tmpCreateTime)
          _result.add(_item)
        }
        // The list is complete only if every row converted; an exception above skips this return.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking single insert. Unlike insert in the other DAOs it returns no rowid, and a row with
   * the same uid is replaced.
   */
  public override fun insertDataPoint(dataPoint: DataPoint) = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDataPoint.insert(_connection, dataPoint)
  }

  /**
   * All elements go through one prepared statement in one transaction; a failure on any element
   * rolls back all of them, and an empty call does nothing.
   */
  public override fun insertAll(vararg dataSites: DataPoint) = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfDataPoint.insert(_connection, dataSites)
  }

  /**
   * Overwrites every column of the row with dataPoint.uid; the affected-row count is discarded.
   */
  public override suspend fun updateDataPoint(dataPoint: DataPoint): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfDataPoint.handle(_connection, dataPoint)
  }

  /**
   * Same effect as deleteDataPointById(dataPoint.uid); no other field is compared.
   */
  public override suspend fun deleteDataPoint(dataPoint: DataPoint): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfDataPoint.handle(_connection, dataPoint)
  }

  /**
   * Deletes by uid inside a write transaction; a uid with no row changes nothing and raises no
   * error.
   */
  public override suspend fun deleteDataPointById(uid: String): Unit {
    val _sql: String = "DELETE FROM data_point WHERE uid = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, uid)
        // DELETE yields no rows, so one step runs it to completion.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Blocking delete of every point that belongs to one data site, done with one statement in one
   * transaction.
   */
  public override fun deleteByDataSiteUid(dataSiteUid: String) {
    val _sql: String = "DELETE FROM data_point WHERE dataSiteUid = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, dataSiteUid)
        // If the site has no points, this step deletes nothing and the call still returns
        // normally.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed, because every DataPoint field maps to a plain SQLite type
     * with inline conversions.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
