package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterMarkCategory

/**
 * The list queries return rows by sort descending, so the highest sort comes first, except
 * getByUseType, which lists a tab bar's categories lowest sort ("我的") first. getById and
 * the list queries are not suspend: they run on the calling thread, and Room rejects them on the
 * main thread unless the database allows main-thread queries.
 */
@Dao
interface WaterMarkCategoryDao {
    // 插入单个水印分类
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insert(waterMarkCategory: WaterMarkCategory)

    // 批量插入水印分类
    @Insert(onConflict = OnConflictStrategy.Companion.REPLACE)
    suspend fun insertAll(waterMarkCategories: Array<WaterMarkCategory>)

    // 更新水印分类
    @Update
    suspend fun update(waterMarkCategory: WaterMarkCategory)

    // 删除水印分类
    @Delete
    suspend fun delete(waterMarkCategory: WaterMarkCategory)

    // 根据ID查询水印分类
    @Query("SELECT * FROM water_mark_category WHERE id = :id")
    fun getById(id: String): WaterMarkCategory?

    // 根据行业ID查询水印分类列表（按 sort 排序）
    @Query("SELECT * FROM water_mark_category WHERE industry_id = :industryId ORDER BY sort DESC")
    fun getByIndustryId(industryId: String): List<WaterMarkCategory>

    // 根据使用类型查询水印分类列表（按 sort 排序）
    @Query("SELECT * FROM water_mark_category WHERE use_type = :useType ORDER BY sort ASC")
    fun getByUseType(useType: UseType): List<WaterMarkCategory>

    // 获取所有水印分类（按 sort 排序）
    @Query("SELECT * FROM water_mark_category ORDER BY sort DESC")
    fun getAllSortedBySort(): List<WaterMarkCategory>

    // 获取所有水印分类
    @Query("SELECT * FROM water_mark_category ORDER BY sort DESC")
    fun getAll(): List<WaterMarkCategory>

    // 删除所有水印分类
    @Query("DELETE FROM water_mark_category")
    suspend fun deleteAll()
}
