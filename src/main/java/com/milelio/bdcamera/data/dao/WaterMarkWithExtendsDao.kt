/*
 * Reads watermarks together with their extends lists inside a transaction. The list query blocks
 * its thread; the by-id query suspends and gives null when no row matches.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.milelio.bdcamera.model.WaterMarkWithExtends

@Dao
interface WaterMarkWithExtendsDao {

    @Transaction
    @Query("SELECT * FROM water_mark ORDER BY sort desc")
    fun getWaterMarkWithExtends(): List<WaterMarkWithExtends>

    @Transaction
    @Query("SELECT * FROM water_mark WHERE id = :id")
    suspend fun getWaterMarkWithExtendsById(id: String): WaterMarkWithExtends?
}
