/*
 * Room DAO for water_mark rows. insert and deleteWaterMark are not suspend, so they run on the
 * caller's thread. deleteWaterMark returns how many rows it removed, which is 0 when the id is
 * absent.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.WaterMark

@Dao
interface WaterMarkDao {
    /**
     * A row whose key clashes is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insert(waterMark: WaterMark)

    @Update
    suspend fun update(waterMark: WaterMark)

    @Delete
    suspend fun delete(waterMark: WaterMark)

    @Query("SELECT * FROM water_mark WHERE id = :id")
    suspend fun getWaterMarkById(id: String): WaterMark?

    // 获取所有水印实体
    @Query("SELECT * FROM water_mark ORDER BY sort desc")
    suspend fun getAllWaterMarks(): List<WaterMark>

    @Query("DELETE FROM water_mark WHERE id = :id")
    fun deleteWaterMark(id: String): Int
}
