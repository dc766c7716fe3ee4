/*
 * Loads a project with its form fields as one ProjectWithForm inside a single transaction, so both
 * reads see the same data; the result is null when no project has the uid.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.milelio.bdcamera.model.ProjectWithForm

@Dao
interface ProjectWithFormDao {

    @Transaction
    @Query("SELECT * FROM Project WHERE uid = :projectUid")
    suspend fun getProjectWithFormsByProjectUid(projectUid: String): ProjectWithForm?
}
