/*
 * Declares the data access operations on the water_text table: reading all rows, reading one by
 * uid, inserting with replace on conflict, updating and deleting.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.WaterText

@Dao
interface WaterTextDao {

    @Query("SELECT * FROM water_text")
    fun getAllWaterTexts(): List<WaterText>

    /**
     * Returns null when no row has the given uid.
     */
    @Query("SELECT * FROM water_text WHERE uid = :id")
    suspend fun getWaterTextById(id: String): WaterText?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(waterText: WaterText): Long

    @Update
    suspend fun update(waterText: WaterText)

    @Delete
    suspend fun delete(waterText: WaterText)
}
