/*
 * Stores the data points of point, line and polygon sites as DataPoint rows in data_point. They
 * are read one by uid, all at once, or per site through dataSiteUid. Inserts replace a row on key
 * conflict, and rows are removed by entity, by uid or for a whole site at once.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.DataPoint

/**
 * 点、线、面数据点
 */
@Dao
interface DataPointDao {

    /**
     * This read does not suspend and has no filter, so it loads the whole table on the calling
     * thread.
     */
    @Query("SELECT * FROM data_point")
    fun getAllDataPoints():List<DataPoint>

    @Query("SELECT * FROM data_point WHERE uid = :uid")
    suspend fun getDataPointById(uid: String): DataPoint?

    @Query("SELECT * FROM data_point WHERE dataSiteUid = :siteUid")
    suspend fun getDataPointsBySiteUid(siteUid: String): List<DataPoint>

    /**
     * A point whose key already exists overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDataPoint(dataPoint: DataPoint)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg dataSites: DataPoint)

    @Update
    suspend fun updateDataPoint(dataPoint: DataPoint)

    @Delete
    suspend fun deleteDataPoint(dataPoint: DataPoint)

    @Query("DELETE FROM data_point WHERE uid = :uid")
    suspend fun deleteDataPointById(uid: String)

    /**
     * This delete blocks the calling thread and clears all of a site's points in one statement; it
     * does nothing when the site has none.
     */
    @Query("DELETE FROM data_point WHERE dataSiteUid = :dataSiteUid")
    fun deleteByDataSiteUid(dataSiteUid: String)
}
