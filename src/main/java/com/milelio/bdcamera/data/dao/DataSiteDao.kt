/*
 * Queries and changes data_site rows, which carry a project uid, type, name, address, favorite
 * flag, dataTime, image uri and color. Sites are looked up by uid, by project, by image uri or as
 * a whole table, and list screens page them either through a Paging 3 PagingSource or by explicit
 * limit and offset. The filtered queries expand filterTypes into an IN list and match searchQuery
 * against name or address with LIKE, so the caller supplies any % wildcards, such as "%park%" to
 * match anywhere in the text.
 */
package com.milelio.bdcamera.data.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.SimplifiedDataSite

@Dao
interface DataSiteDao {

    /**
     * REPLACE swaps out any row with a conflicting key. The method does not suspend, so it blocks
     * the calling thread.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDataSite(dataSite: DataSite)

    @Update
    fun updateDataSite(dataSite: DataSite)


    /**
     * Returns null when no site has this uid.
     */
    @Query("SELECT * FROM data_site WHERE uid = :uid")
    suspend fun getDataSiteById(uid: String): DataSite?

    @Query("SELECT * FROM data_site WHERE projectUid = :projectUid")
    suspend fun getDataSiteByProjectUid(projectUid: String): List<DataSite>

    /**
     * Returns the first matching row when several sites share an image uri, and null when none do.
     */
    @Query("SELECT * FROM data_site WHERE imageUri = :uri")
    suspend fun getDataSiteByUri(uri: String): DataSite?

    @Query("SELECT * FROM data_site")
    suspend fun getAllDataSites(): List<DataSite>

    /**
     * Removes every site of the project in one statement; the other tables are not touched by this
     * query.
     */
    @Query("DELETE FROM data_site WHERE projectUid = :projectUid")
    suspend fun deleteByProjectUid(projectUid: String)

    /**
     * Deletes each listed site by its primary key; entries that are not in the table are skipped.
     */
    @Delete
    suspend fun deleteDataSites(dataSites: List<DataSite>)


    // 用于查询所有数据的 Paging 3 查询方法，收藏优先
    @Query("SELECT * FROM data_site ORDER BY CASE WHEN isFav THEN 0 ELSE 1 END, dataTime DESC")
    fun getDataSitePagingSource(): PagingSource<Int, DataSite>

    // 用于查询包含筛选和搜索条件的数据的 Paging 3 查询方法
    @Query("SELECT * FROM data_site WHERE type IN (:filterTypes) AND (:searchQuery IS NULL OR name LIKE :searchQuery OR address LIKE :searchQuery) ORDER BY CASE WHEN isFav THEN 0 ELSE 1 END, dataTime DESC")
    fun loadDataSites(filterTypes: Set<MapControlManager.SiteDataType>, searchQuery: String): PagingSource<Int, DataSite>

    // 分页加载项目内筛选和搜索结果，收藏优先
    @Query("""
    SELECT * FROM data_site 
    WHERE type IN (:filterTypes) 
    AND (:searchQuery IS NULL OR name LIKE :searchQuery OR address LIKE :searchQuery)
    AND projectUid = :projectUid        
    ORDER BY CASE WHEN isFav THEN 0 ELSE 1 END, dataTime DESC
    LIMIT :limit OFFSET :offset
""")
    /**
     * Favorites sort first, because the CASE gives isFav rows 0 and all others 1; rows then go
     * newest dataTime first. Pages come from offset and limit: with limit 20, the third page uses
     * offset 40 and returns rows 41 to 60 of that order.
     */
    suspend fun loadDataSites(
        offset: Int,
        limit: Int,
        filterTypes: Set<MapControlManager.SiteDataType>,
        searchQuery: String,
        projectUid: String
    ): List<DataSite>

    // 按收藏状态分页加载数据
    @Query("""
    SELECT * FROM data_site 
    WHERE type IN (:filterTypes) 
    AND (:searchQuery IS NULL OR name LIKE :searchQuery OR address LIKE :searchQuery)
    AND projectUid = :projectUid  
    AND isFav = :isFav      
    LIMIT :limit OFFSET :offset
""")
    /**
     * Splits one project's filtered list by favorite state. This query has no ORDER BY, so which
     * rows land on which page follows SQLite's own scan order.
     */
    suspend fun loadDataSites(
        offset: Int,
        limit: Int,
        filterTypes: Set<MapControlManager.SiteDataType>,
        searchQuery: String,
        projectUid: String,
        isFav: Boolean
    ): List<DataSite>




    /**
     * 查询点，同时返回多个字段
     */
    @Query("SELECT * FROM data_site WHERE uid = :uid")
    suspend fun getDataSiteWithExtends(uid: String): DataSiteWithExtends?

    /**
     * 查询所有的点，同时返回多个字段
     */
    @Query("SELECT * FROM data_site WHERE projectUid = :projectUid and type in ('POINT')")
    suspend fun getDataSiteWithExtendsAll(projectUid: String):List<DataSiteWithExtends>


    /**
     * 只返回名称和颜色
     */
    @Query("SELECT name, color FROM data_site")
    fun getDataSiteByNameAndColor():List<SimplifiedDataSite>
}
