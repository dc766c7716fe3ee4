/*
 * Keeps the DataWater rows of a data site in data_water. They are listed per site in ascending
 * sort order or fetched by uid. Writes go through a replacing insert, update and delete, plus a
 * delete for a whole site.
 */
package com.milelio.bdcamera.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.model.DataWater

@Dao
interface DataWaterDao {
    /**
     * Sorted by sort, lowest first.
     */
    @Query("SELECT * FROM data_water where dataSiteUid = :dataSiteUid order by sort asc")
    suspend fun getAllDataWaters(dataSiteUid: String):List<DataWater>

    @Query("SELECT * FROM data_water WHERE uid = :uid")
    suspend fun getDataWaterById(uid: String): DataWater?

    @Query("DELETE FROM data_water WHERE dataSiteUid = :dataSiteUid")
    fun deleteByDataSiteUid(dataSiteUid: String)

    /**
     * On a key conflict the old row is replaced; the returned Long is the rowid of the new row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(dataWater: DataWater): Long

    /**
     * This bulk insert does not suspend, so all the rows are written on the calling thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg dataSites: DataWater)

    @Delete
    suspend fun delete(dataWater: DataWater)

    @Update
    suspend fun update(dataWater: DataWater)
}
