/*
 * Reads and writes DataForm rows in the data_form table through Room. A form is found by its uid
 * or listed under a data site through dataSiteUid. Both insert methods replace a row that has a
 * clashing key, so they also work as upserts.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.DataForm

@Dao
interface DataFormDao {

    /**
     * Returns null when no form has this uid.
     */
    @Query("SELECT * FROM data_form WHERE uid = :uid")
    suspend fun getDataFormById(uid: String): DataForm?

    @Query("SELECT * FROM data_form WHERE dataSiteUid = :dataSiteUid")
    suspend fun getDataFormsByDataSiteUid(dataSiteUid: String): List<DataForm>

    @Query("SELECT * FROM data_form")
    suspend fun getAllDataForms(): List<DataForm>

    /**
     * REPLACE removes the conflicting row and then inserts the new one; the returned Long is the
     * rowid of the inserted row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(dataForm: DataForm): Long


    /**
     * This method does not suspend, so it blocks the calling thread. It removes every form of the
     * site in one statement and does nothing when none match.
     */
    @Query("DELETE FROM data_form WHERE dataSiteUid = :dataSiteUid")
    fun deleteByDataSiteUid(dataSiteUid: String)

    @Delete
    suspend fun delete(dataForm: DataForm)

    @Update
    suspend fun update(dataForm: DataForm)


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg dataSites: DataForm)
}
