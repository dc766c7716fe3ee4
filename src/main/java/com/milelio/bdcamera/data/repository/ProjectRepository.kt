/*
 * Runs the app's project and data-site database work off the main thread. Each suspend method
 * switches to the IO dispatcher and gets the database from DatabaseSingleton. It turns a thrown
 * exception into a logged fallback: an empty list, null, false, or nothing. Saves follow one rule:
 * a blank uid means a new row, so a UUID is written back onto the caller's object before the
 * insert; any other uid means an update. Saves that touch several tables run in one transaction,
 * and child rows are pointed at the parent's uid only after the parent has its key. The paged site
 * list comes from a Pager that builds a new DataSitePagingSource with the same filters whenever it
 * needs a fresh source.
 */
package com.milelio.bdcamera.data.repository

import android.content.Context
import android.util.Log

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.milelio.bdcamera.data.DatabaseSingleton
import com.milelio.bdcamera.location.MapControlManager.SiteDataType
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.model.SimplifiedDataSite
import com.milelio.bdcamera.utils.generateUUID

import dagger.hilt.android.qualifiers.ApplicationContext

import jakarta.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

/**
 * 项目存储库
 *
 * 封装所有与项目相关的数据库操作接口，负责从数据库加载项目列表、保存工程
 * 以及管理项目相关的表单和点线面数据。使用协程在IO线程执行数据库操作。
 */
class ProjectRepository @Inject constructor(
    @param:ApplicationContext private val context: Context
) {

    // ==================== 项目/工程相关 ====================

    /**
     * 获取所有工程方案列表。
     * @return 返回所有工程(Project)的列表，出错时返回空列表
     */
    suspend fun loadProjectList(): List<Project> {
        return withContext(Dispatchers.IO) {
            // getDb is called outside the try, so a failure to open the database propagates to the
            // caller instead of becoming the empty-list fallback.
            val db = DatabaseSingleton.getDb(context)
            try {
                db.projectDao().getAllProjects()
            } catch (e: Exception) {
                Log.e("ProjectRepository", "loadProjectList error", e)
                // A failed query and a database with no projects both return an empty list, so
                // callers cannot tell the two apart.
                emptyList()
            }
        }
    }

    /**
     * 保存工程方案
     * @param project 要保存/更新的工程
     */
    suspend fun saveProject(project: Project): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                // The generated uid is assigned to the passed-in object itself. After a true
                // return, the caller's Project already carries its new key, and a second save of
                // the same object becomes an update.
                if (project.uid.isEmpty()) {
                    // 新建工程
                    project.uid = generateUUID()
                    db.projectDao().insert(project)
                } else {
                    // 更新现有工程
                    db.projectDao().update(project)
                }
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveProject error", e)
                false
            }
        }
    }

    /**
     * 保存工程方案及工程表单
     */
    suspend fun saveProjectWithForm(projectWithForm: ProjectWithForm): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d("ProjectRepository", "saveProjectWithForm: $projectWithForm")
            try {
                // Room rolls the whole block back if any step throws. For example, if inserting
                // the forms fails, the project insert or update and the deletion of old forms are
                // undone, and the method returns false.
                db.runInTransaction {
                    if (projectWithForm.project.uid.isEmpty()) {
                        // 新建工程
                        projectWithForm.project.uid = generateUUID()
                        db.projectDao().insert(projectWithForm.project)
                    } else {
                        // 更新现有工程
                        db.projectDao().update(projectWithForm.project)
                    }
                    // 删除旧的关联表单
                    db.projectFormDao().deleteByProjectUid(projectWithForm.project.uid)
                    // Forms are pointed at the project uid only after the project is written,
                    // because a new project gets its uid in the branch above.
                    projectWithForm.projectForms.forEach { it.projectUid = projectWithForm.project.uid }
                    // 插入新的关联表单
                    db.projectFormDao().insertAll(*projectWithForm.projectForms.toTypedArray())
                }
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveProject error", e)
                false
            }
        }
    }

    /**
     * 插入工程方案及工程表单
     */
    suspend fun insertProjectWithForm(projectWithForm: ProjectWithForm): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            Log.d("ProjectRepository", "saveProjectWithForm: $projectWithForm")
            try {
                db.runInTransaction {
                    // Unlike saveProjectWithForm, this neither generates a uid nor re-points the
                    // forms. The caller must supply project.uid, and each form must already carry
                    // that uid as its projectUid.
                    db.projectDao().insert(projectWithForm.project)
                    // 删除旧的关联表单
                    db.projectFormDao().deleteByProjectUid(projectWithForm.project.uid)
                    // 插入新的关联表单
                    db.projectFormDao().insertAll(*projectWithForm.projectForms.toTypedArray())
                }
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveProject error", e)
                false
            }
        }
    }

    /**
     * 删除工程方案
     * @param project 要删除的工程
     */
    suspend fun deleteProject(project: Project): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                // Only project.uid is used; the other fields of the passed Project play no part in
                // the delete.
                db.projectDao().deleteProjectById(project.uid)
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "deleteProject error", e)
                false
            }
        }
    }

    /**
     * 获取项目表单
     * @param uid 项目uid
     */
    suspend fun getProjectWithFormById(uid: String): ProjectWithForm? {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                // Any exception becomes null, so callers must treat null as "nothing to show"
                // without learning why.
                db.projectWithFormDao().getProjectWithFormsByProjectUid(uid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getProjectWithFormById error", e)
                null
            }
        }
    }

    /**
     * Returns only the project row without its forms, with the same IO switch and null-on-error
     * fallback as getProjectWithFormById.
     */
    suspend fun getProjectById(uid: String): Project? {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.projectDao().getProjectById(uid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getProjectWithFormById error", e)
                null
            }
        }
    }

    // ==================== Data Sites相关 ====================
    /**
     * 加载点线面列表
     */
    fun loadDataSites(filterTypes: Set<SiteDataType>, searchQuery: String, projectUid:String, isFav:Boolean= false): Flow<PagingData<DataSite>> {
        // Each page holds 20 rows. The first load is also 20, where the Paging default would be
        // three pages. When the UI reaches a row within 5 of the loaded end, for example row 15 of
        // the first 20, rows 21–40 are requested. With placeholders off, the list size equals the
        // rows loaded so far. The factory captures the filters, so changing a filter needs a new
        // call to this method, not just an invalidation.
        return Pager(
            config = PagingConfig(
                pageSize = 20,
                prefetchDistance = 5,
                enablePlaceholders = false,
                initialLoadSize = 20
            ),
            pagingSourceFactory = {
                DataSitePagingSource(DatabaseSingleton.getDb(context),filterTypes, searchQuery, projectUid, isFav)
            }
        ).flow
    }

    /**
     * 删除点线面
     */
    suspend fun deleteDataSites(dataSites: List<DataSite>): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            return@withContext try {
                // Deletes exactly the passed entities through the DAO. This method does not touch
                // their points, forms or water rows.
                db.dataSiteDao().deleteDataSites(dataSites)
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "deleteDataSites error", e)
                false
            }
        }
    }

    /**
     * 获取点线面及相关的填充记录数据
     * @param dataSiteUid
     */
    suspend fun getDataSiteWithExtends(dataSiteUid: String): DataSiteWithExtends? {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                // Loads one site together with its child records. Any exception becomes null.
                db.dataSiteDao().getDataSiteWithExtends(dataSiteUid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataSiteWithExtends error", e)
                null
            }
        }
    }
    /**
     * Returns every site of the given project with its children. On error the result is an empty
     * list.
     */
    suspend fun getDataSiteWithExtendsAll(projectUid: String): List<DataSiteWithExtends> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.dataSiteDao().getDataSiteWithExtendsAll(projectUid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataSiteWithExtends error", e)
                emptyList()
            }
        }
    }
    /**
     * Takes no project uid or filter, so the only scope is whatever the DAO query applies.
     */
    suspend fun getDataSiteByNameAndColor(): List<SimplifiedDataSite> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.dataSiteDao().getDataSiteByNameAndColor()
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataSiteWithExtends error", e)
                emptyList()
            }
        }
    }

    /**
     * 保存点线面的数据
     * @param dataSiteWithExtends
     */
    suspend fun saveDataSiteWithExtends(dataSiteWithExtends: DataSiteWithExtends): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                // Wrapping the site write and all three child replacements in one transaction
                // means a failure in any of them leaves the previous site and its children
                // unchanged.
                db.runInTransaction {
                    // The uid is assigned before the insert, so the three child loops below link
                    // to the new key.
                    if (dataSiteWithExtends.dataSite.uid.isEmpty()) {
                        dataSiteWithExtends.dataSite.uid = generateUUID()
                        db.dataSiteDao().insertDataSite(dataSiteWithExtends.dataSite)
                    } else {
                        // Only existing POINT sites get a fresh updateTime. A new site, or an
                        // existing site of another type, keeps whatever updateTime the caller set.
                        if (dataSiteWithExtends.dataSite.type == SiteDataType.POINT) {
                            dataSiteWithExtends.dataSite.updateTime = System.currentTimeMillis()
                        }
                        db.dataSiteDao().updateDataSite(dataSiteWithExtends.dataSite)
                    }
                    //保存用户填写DataPoint
                    if (dataSiteWithExtends.dataPoints.isNotEmpty()) {
                        // Children are replaced only when the incoming list is non-empty. Passing
                        // no points leaves the stored points untouched; it does not clear them.
                        // Passing two points removes all stored points for this site and inserts
                        // those two.
                        db.dataPointDao().deleteByDataSiteUid(dataSiteWithExtends.dataSite.uid)
                        dataSiteWithExtends.dataPoints.forEach { p ->
                            p.dataSiteUid = dataSiteWithExtends.dataSite.uid
                            // Points that already have a uid keep it across the
                            // delete-and-reinsert, so references to an existing point's uid stay
                            // valid. Only blank uids get a new one.
                            if (p.uid.isEmpty()) {
                                p.uid = generateUUID()
                            }
                        }
                        db.dataPointDao().insertAll(*dataSiteWithExtends.dataPoints.toTypedArray())
                    }
                    //保存用户填写表单
                    if (dataSiteWithExtends.dataForms.isNotEmpty()) {
                        // Forms are only linked to the site here. Unlike points, no uid is
                        // generated for them.
                        db.dataFormDao().deleteByDataSiteUid(dataSiteWithExtends.dataSite.uid)
                        dataSiteWithExtends.dataForms.forEach { p ->
                            p.dataSiteUid = dataSiteWithExtends.dataSite.uid
                        }
                        db.dataFormDao().insertAll(*dataSiteWithExtends.dataForms.toTypedArray())
                    }
                    //保存用户填写DataWater
                    if (dataSiteWithExtends.dataWaters.isNotEmpty()) {
                        // Water records follow the same rule as forms: they are replaced only when
                        // the incoming list is non-empty, and only their site link is set.
                        db.dataWaterDao().deleteByDataSiteUid(dataSiteWithExtends.dataSite.uid)
                        dataSiteWithExtends.dataWaters.forEach { p ->
                            p.dataSiteUid = dataSiteWithExtends.dataSite.uid
                        }
                        db.dataWaterDao().insertAll(*dataSiteWithExtends.dataWaters.toTypedArray())
                    }
                }
                // True is returned only after the transaction block completes without an
                // exception.
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveDataSiteWithExtends error", e)
                false
            }
        }
    }
    /**
     * Inserts the site under the uid it already has. There is no blank-uid check and no updateTime
     * refresh, so the caller must supply the key. The child handling matches
     * saveDataSiteWithExtends. Because children are deleted by site uid first, any rows already
     * stored under that uid are cleared before the new ones go in.
     */
    suspend fun insertDataSiteWithExtends(dataSiteWithExtends: DataSiteWithExtends): Boolean {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.runInTransaction {
                    db.dataSiteDao().insertDataSite(dataSiteWithExtends.dataSite)
                    //保存用户填写DataPoint
                    if (dataSiteWithExtends.dataPoints.isNotEmpty()) {
                        db.dataPointDao().deleteByDataSiteUid(dataSiteWithExtends.dataSite.uid)
                        dataSiteWithExtends.dataPoints.forEach { p ->
                            p.dataSiteUid = dataSiteWithExtends.dataSite.uid
                            if (p.uid.isEmpty()) {
                                p.uid = generateUUID()
                            }
                        }
                        db.dataPointDao().insertAll(*dataSiteWithExtends.dataPoints.toTypedArray())
                    }
                    //保存用户填写表单
                    if (dataSiteWithExtends.dataForms.isNotEmpty()) {
                        db.dataFormDao().deleteByDataSiteUid(dataSiteWithExtends.dataSite.uid)
                        dataSiteWithExtends.dataForms.forEach { p ->
                            p.dataSiteUid = dataSiteWithExtends.dataSite.uid
                        }
                        db.dataFormDao().insertAll(*dataSiteWithExtends.dataForms.toTypedArray())
                    }
                    //保存用户填写DataWater
                    if (dataSiteWithExtends.dataWaters.isNotEmpty()) {
                        db.dataWaterDao().deleteByDataSiteUid(dataSiteWithExtends.dataSite.uid)
                        dataSiteWithExtends.dataWaters.forEach { p ->
                            p.dataSiteUid = dataSiteWithExtends.dataSite.uid
                        }
                        db.dataWaterDao().insertAll(*dataSiteWithExtends.dataWaters.toTypedArray())
                    }
                }
                true
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveDataSiteWithExtends error", e)
                false
            }
        }
    }

    /**
     * Returns the points stored for one site. On error the result is an empty list.
     */
    suspend fun getDataPointsByDataSiteUid(dataSiteUid: String): List<DataPoint> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.dataPointDao().getDataPointsBySiteUid(dataSiteUid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataPointsByDataSiteUid error", e)
                emptyList()
            }
        }
    }

    /**
     * Returns nothing, and a failure is only logged, so the caller cannot detect an unsaved site.
     * On a new site, the generated uid is still written onto value.
     */
    suspend fun saveDataSite(value: DataSite) {
        withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                if (value.uid.isEmpty()) {
                    value.uid = generateUUID()
                    db.dataSiteDao().insertDataSite(value)
                }else {
                    db.dataSiteDao().updateDataSite(value)
                }
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveDataSite error", e)
            }
        }
    }

    /**
     * Follows the same blank-uid rule as saveDataSite, but never sets dataSiteUid. The point must
     * already be linked to its site before this call.
     */
    suspend fun saveDataPoint(value: DataPoint) {
        withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                if (value.uid.isEmpty()) {
                    value.uid = generateUUID()
                    db.dataPointDao().insertDataPoint(value)
                }else {
                    db.dataPointDao().updateDataPoint(value)
                }
            } catch (e: Exception) {
                Log.e("ProjectRepository", "saveDataPoint error", e)
            }
        }
    }

    /**
     * Lists the bare site rows of a project without child records. On error the result is an empty
     * list.
     */
    suspend fun getDataSiteByProjectUid(projectUid: String): List<DataSite> {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.dataSiteDao().getDataSiteByProjectUid(projectUid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataSiteByProjectUid error", e)
                emptyList()
            }
        }
    }

    /**
     * Looks up a single site by its uid. Any exception becomes null.
     */
    suspend fun getDataSiteByUid(dataSiteUid: String): DataSite? {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.dataSiteDao().getDataSiteById(dataSiteUid)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataSiteByProjectUid error", e)
                null
            }
        }
    }

    /**
     * Looks up a single site by its uri field, matched by the DAO. Any exception becomes null.
     */
    suspend fun getDataSiteByUri(uri: String): DataSite? {
        return withContext(Dispatchers.IO) {
            val db = DatabaseSingleton.getDb(context)
            try {
                db.dataSiteDao().getDataSiteByUri(uri)
            } catch (e: Exception) {
                Log.e("ProjectRepository", "getDataSiteByProjectUid error", e)
                null
            }
        }
    }
}
