/*
 * Reads and writes UserUsed rows in user_used, keyed by a Long uid, either all at once or one by
 * id. Insert replaces a row with a clashing key, so it also serves as an upsert. Rows are removed
 * one at a time by entity or id, or in bulk for every row of a given UseType. All methods suspend.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed

@Dao
interface UserUsedDao {

    // 获取所有用户使用记录
    @Query("SELECT * FROM user_used")
    suspend fun getAllUserUseds(): List<UserUsed>

    // 获取特定 id 的用户使用记录
    @Query("SELECT * FROM user_used WHERE uid = :id")
    suspend fun getUserUsedById(id: Long): UserUsed?

    // 插入或更新用户使用记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(userUsed: UserUsed)

    // 更新用户使用记录
    @Update
    suspend fun update(userUsed: UserUsed)

    // 删除用户使用记录
    @Delete
    suspend fun delete(userUsed: UserUsed)

    // 删除特定 id 的用户使用记录
    @Query("DELETE FROM user_used WHERE uid = :id")
    suspend fun deleteUserUsedById(id: Long)



    // 删除特定的 useType 相关记录
    @Query("DELETE FROM user_used WHERE usetype = :useType")
    suspend fun deleteUserUsedByUseType(useType: UseType)
}
