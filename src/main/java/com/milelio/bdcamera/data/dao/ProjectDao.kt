/*
 * Loads projects together with counts of their sites and inserts, updates and deletes Project
 * rows. Each read works out pointCount, polygonCount and lineCount from data_site on every call.
 * getAllProjects lists the most recently modified project first. No method suspends, so each
 * blocks the calling thread.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.Project

@Dao
interface ProjectDao {
    /**
     * Each count subquery filters to one type and groups by type. A project with no sites of that
     * type therefore gets NULL in that column, not 0.
     */
    @Query("""
        SELECT p.uid,p.modifyTime,p.imageCount,p.memo,p.name,p.path,p.thumbnail,
        (select count(*) from data_site where projectUid = p.uid and type='POINT' group by type) pointCount, 
        (select count(*) from data_site where projectUid = p.uid and type='POLYGON' group by type) polygonCount,
        (select count(*) from data_site where projectUid = p.uid and type='LINE' group by type) lineCount 
        FROM Project p order by p.modifyTime desc
    """)
    fun getAllProjects(): List<Project>

    @Query("""
        SELECT p.uid,p.modifyTime,p.imageCount,p.memo,p.name,p.path,p.thumbnail,
        (select count(*) from data_site where projectUid = p.uid and type='POINT' group by type) pointCount, 
        (select count(*) from data_site where projectUid = p.uid and type='POLYGON' group by type) polygonCount,
        (select count(*) from data_site where projectUid = p.uid and type='LINE' group by type) lineCount 
        FROM Project p WHERE p.uid = :uid
    """)
    fun getProjectById(uid: String): Project?

    @Query("DELETE FROM Project WHERE uid = :uid")
    fun deleteProjectById(uid:String)

    /**
     * Room's default conflict handling is ABORT, so inserting a uid that already exists throws
     * instead of replacing the row.
     */
    @Insert
    fun insert(project: Project)

    @Update
    fun update(project: Project)
}
