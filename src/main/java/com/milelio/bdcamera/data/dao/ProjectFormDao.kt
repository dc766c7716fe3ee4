/*
 * Manages ProjectForm rows, the form fields defined for a project. Fields are fetched per project,
 * by uid, or all at once. Inserts replace on key conflict, so saving a field with an existing uid
 * overwrites it, and a project's whole field set can be inserted or deleted in one call.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.ProjectForm

@Dao
interface ProjectFormDao {

    /**
     * 根据项目id获取项目表单字段
     */
    @Query("SELECT * FROM ProjectForm WHERE projectUid = :projectUid")
    suspend fun getProjectFormsByProjectUid(projectUid: String): List<ProjectForm>


    /**
     * 根据id获取项目中的某个表单字段
     */
    @Query("SELECT * FROM ProjectForm WHERE uid = :uid")
    suspend fun getProjectFormByUid(uid: String): ProjectForm?

    /**
     * 获取所有表单字段
     */
    @Query("SELECT * FROM ProjectForm")
    suspend fun getAllProjectForms(): List<ProjectForm>


    /**
     * 新增一个表单字段
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(projectForm: ProjectForm)

    /**
     * This vararg insert does not suspend; every field is written with REPLACE on the calling
     * thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg projectForm : ProjectForm)


    /**
     * Blocks the calling thread. The uid here is the project's uid, not a field uid, so all of
     * that project's fields go.
     */
    @Query("DELETE FROM ProjectForm WHERE projectUid = :uid")
    fun deleteByProjectUid(uid: String)

    /**
     * 删除一个表单字段
     */
    @Delete
    suspend fun delete(projectForm: ProjectForm)


    /**
     * 更新一个表单字段
     */
    @Update
    suspend fun update(projectForm: ProjectForm)


}
