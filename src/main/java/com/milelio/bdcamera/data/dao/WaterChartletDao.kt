/*
 * Room DAO for water_chartlet rows: insert replaces a row whose key clashes, update and delete
 * match by primary key, and reads return one row by uid or all rows with the newest modifyTime
 * first.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.WaterChartlet

@Dao
interface WaterChartletDao {
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insert(waterChartlet: WaterChartlet)

    @Update
    suspend fun update(waterChartlet: WaterChartlet)

    @Delete
    suspend fun delete(waterChartlet: WaterChartlet)

    /**
     * Returns null when no row has this uid.
     */
    @Query("SELECT * FROM water_chartlet WHERE uid = :uid")
    suspend fun getWaterChartletByUid(uid: String): WaterChartlet?

    @Query("SELECT * FROM water_chartlet ORDER BY modifyTime DESC")
    suspend fun getAllWaterChartlets(): List<WaterChartlet>
}
