/*
 * Room DAO for water_mark_extends rows, each tied to a watermark by water_mark_id. The single
 * insert and deleteAll block the calling thread, and the rest suspend. getByWaterMarkId and getAll
 * apply no ORDER BY. The sorted queries put the highest sort first. getWaterMarkExtendsWithImage
 * matches only rows whose type column holds the exact text IMAGE.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.WaterMarkExtends

@Dao
interface WaterMarkExtendsDao {
    /**
     * A row whose key clashes is replaced rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    fun insert(waterMarkExtends: WaterMarkExtends)

    // 批量插入
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertAll(vararg waterMarkExtends: WaterMarkExtends)

    @Update
    suspend fun update(waterMarkExtends: WaterMarkExtends)

    // 批量更新
    @Update
    suspend fun updateAll(vararg waterMarkExtends: WaterMarkExtends)

    @Delete
    suspend fun delete(waterMarkExtends: WaterMarkExtends)

    // 根据 id 查询扩展信息
    @Query("SELECT * FROM water_mark_extends WHERE id = :id")
    suspend fun getById(id: String): WaterMarkExtends?

    // 根据 waterMarkId 查询所有关联的扩展信息
    @Query("SELECT * FROM water_mark_extends WHERE water_mark_id = :waterMarkId")
    suspend fun getByWaterMarkId(waterMarkId: String): List<WaterMarkExtends>

    // 获取所有扩展信息
    @Query("SELECT * FROM water_mark_extends")
    suspend fun getAll(): List<WaterMarkExtends>

    // 按 sort 排序获取所有扩展信息
    @Query("SELECT * FROM water_mark_extends ORDER BY sort DESC")
    suspend fun getAllSortedBySort(): List<WaterMarkExtends>

    // 获取所有图片类型的扩展信息
    @Query("SELECT * FROM water_mark_extends WHERE type = 'IMAGE' ORDER BY sort DESC")
    suspend fun getWaterMarkExtendsWithImage(): List<WaterMarkExtends>

    /**
     * Despite its name this removes only the children of one watermark, not the whole table. It
     * returns the number of rows deleted, so 0 means no row had that water_mark_id.
     */
    @Query("DELETE FROM water_mark_extends WHERE water_mark_id = :waterMarkId")
    fun deleteAll(waterMarkId: String): Int
}
