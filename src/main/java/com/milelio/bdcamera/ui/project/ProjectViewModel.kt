/*
 * Holds the screen state for projects and data sites and passes reads and writes to the project
 * and local media repositories. Project lists and paged data-site search results are kept in
 * StateFlows that coroutines in viewModelScope fill. The selected site with its extensions, the
 * filter types, the search history and the two directory URIs are held in Compose state, and the
 * last three are persisted in SharedPreferences. loadDataSites must run before saving or deleting
 * a site can patch the shown page data. Otherwise those writes reach only the repository. Deleting
 * a site removes its rows, drops it from the page data, and then deletes its image, first through
 * the media store and then through a granted document tree.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.util.Log

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.mutableStateOf
import androidx.core.net.toFile
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.map

import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.data.repository.LocalMediaRepositoryImpl
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.DataWater
import com.milelio.bdcamera.model.MediaItem
import com.milelio.bdcamera.model.MediaType
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.ProjectWithForm
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.utils.ImageStoreUtils
import com.milelio.bdcamera.utils.generateUUID

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest

@HiltViewModel
class ProjectViewModel @Inject constructor(
    private val repository: ProjectRepository,
    private val localMediaRepositoryImpl: LocalMediaRepositoryImpl,
    private val sharedPreferences: SharedPreferences
) : ViewModel() {

    val snackbarHostState = SnackbarHostState()

    private val _projects = MutableStateFlow<List<Project>>(emptyList())
    val projects = _projects.asStateFlow()

    private val _dataSites = MutableStateFlow<PagingData<DataSite>>(PagingData.empty())
    val dataSites = _dataSites.asStateFlow()

    val textFieldState = TextFieldState()

    /**
     * Set to null when loadDataSiteWithExtends starts, and filled once its coroutine finishes.
     * Readers see null in between, and saveDataSiteWithExtends does nothing while it is null.
     */
    var dataSiteWithExtends = mutableStateOf<DataSiteWithExtends?>(null)
        private set


    /**
     * Starts with all three geometry types selected, so the first search matches every kind of
     * site.
     */
    val filterTypes = mutableStateOf<Set<MapControlManager.SiteDataType>>(
        setOf(
            MapControlManager.SiteDataType.POINT,
            MapControlManager.SiteDataType.LINE,
            MapControlManager.SiteDataType.POLYGON
        )
    )

    /**
     * Read once at construction. It is a comma-terminated list with the newest entry first, for
     * example "b,a,".
     */
    val searchHistory = mutableStateOf<String>(get_searchHistory())

    /**
     * An unset preference parses from an empty string. deleteMediaByUri treats a value equal to
     * Uri.EMPTY as having no granted directory.
     */
    val prefExportDirectoryUri = mutableStateOf<Uri>(Uri.parse(get_prefExportDirectoryUri()))

    val prefPicturesDirectoryUri = mutableStateOf<Uri>(Uri.parse(get_prefPicturesDirectoryUri()))

    /**
     * Moves the trimmed text to the front and drops empty pieces and earlier copies of it. For
     * example, history "a,b," with text " b " splits to ["a","b",""], filters to "a,", and becomes
     * "b,a,". The new value is shown first and then persisted.
     */
    fun updateSearchHistory(text: String) {
        val newHistory = searchHistory.value.split(",")
            .filter { it.isNotEmpty() && it != text.trim() }
            .joinToString("") { "$it," }
        searchHistory.value = "${text.trim()}," + newHistory
        set_searchHistory(searchHistory.value)
    }

    fun clearSearchHistory() {
        set_searchHistory("")
        searchHistory.value = ""
    }

    fun clearSearchResult() {
        // Replaces the shown results with empty page data. It does not cancel loadDataSitesJob, so
        // a collection that is still running can emit over it.
        _dataSites.value = PagingData.empty()
    }

    private fun get_searchHistory(): String {
        return sharedPreferences.getString("SEARCH_HISTORY", "") ?: ""
    }

    private fun set_searchHistory(newValue: String) {
        val editor = sharedPreferences.edit()
        editor.putString("SEARCH_HISTORY", newValue)
        editor.apply()
    }

    fun updatePrefExportDirectoryUri(uri: Uri) {
        set_prefExportDirectoryUri(uri.toString())
        prefExportDirectoryUri.value = uri
    }

    private fun get_prefExportDirectoryUri(): String {
        return sharedPreferences.getString("pref_export_directory_uri", "") ?: ""
    }

    private fun set_prefExportDirectoryUri(newValue: String) {
        val editor = sharedPreferences.edit()
        editor.putString("pref_export_directory_uri", newValue)
        editor.apply()
    }

    fun updatePrefPicturesDirectoryUri(uri: Uri) {
        set_prefPicturesDirectoryUri(uri.toString())
        prefPicturesDirectoryUri.value = uri
    }

    private fun get_prefPicturesDirectoryUri(): String {
        return sharedPreferences.getString("PREF_PICTURES_DIRECTORY_URI", "") ?: ""
    }

    private fun set_prefPicturesDirectoryUri(newValue: String) {
        val editor = sharedPreferences.edit()
        editor.putString("PREF_PICTURES_DIRECTORY_URI", newValue)
        editor.apply()
    }

    suspend fun getDataSiteWithExtends(dataSiteUid: String): DataSiteWithExtends?{
        return repository.getDataSiteWithExtends(dataSiteUid)
    }

    suspend fun getDataSiteByUid(dataSiteUid: String): DataSite?{
        return repository.getDataSiteByUid(dataSiteUid)
    }

    suspend fun getDataSiteByUri(uri: String): DataSite? {
        return repository.getDataSiteByUri(uri)
    }

    /**
     * An empty projectUid on the caller's object is overwritten in place before anything else. The
     * shown value is then cleared, and the stored record is loaded and merged with a freshly built
     * template. A site with an empty uid is never looked up, so it always gets the template.
     */
    fun loadDataSiteWithExtends(
        dataSiteParam: DataSite,
        wmExtends: List<WaterMarkExtends>? = null,
        newPoint: DataPoint? = null
    ) {
        if (dataSiteParam.projectUid.isEmpty()) {
            dataSiteParam.projectUid = AppApplication.APP_DEFAULT_PROJECT_UID
            Log.w(
                "ProjectViewModel",
                "dataSite.projectUid is null!, set default dataSite.projectUid = ${dataSiteParam.projectUid}"
            )
        }
        dataSiteWithExtends.value = null
        viewModelScope.launch {
            var dataSiteWE: DataSiteWithExtends? = null
            if (dataSiteParam.uid.isNotEmpty()) {
                dataSiteWE = repository.getDataSiteWithExtends(dataSiteParam.uid)
            }
            // The template is built even when a stored record exists. It is only used to fill
            // child lists that are empty.
            val dswe = newDataSiteWithExtends(dataSiteParam, wmExtends, newPoint)
            if (dataSiteWE == null) {
                dataSiteWE = dswe
            } else {
                // Only POINT sites receive template form fields. Line and polygon sites with no
                // stored forms stay empty.
                if (dataSiteWE.dataSite.type == MapControlManager.SiteDataType.POINT) {
                    if (dataSiteWE.dataForms.isEmpty()) {
                        dataSiteWE.dataForms = dswe.dataForms
                    }
                }
                // A stored site with no points gets the template's single point, which is newPoint
                // or the current location.
                if (dataSiteWE.dataPoints.isEmpty()) {
                    dataSiteWE.dataPoints = dswe.dataPoints
                }
            }
            dataSiteWithExtends.value = dataSiteWE
            Log.d(
                "ProjectViewModel",
                "loadDataSiteWithExtends dataSiteWithExtends.value = ${dataSiteWithExtends.value}"
            )
        }
    }

    /**
     * Builds an unsaved record. Each project form field and each watermark extension is copied
     * into a new row with its own UUID, and exactly one point is added. Every child's dataSiteUid
     * is the site's uid, so an empty uid leaves the children linked to an empty string. The site
     * itself is rebuilt from uid, projectUid, name, memo, type and imageUrl.
     */
    private suspend fun newDataSiteWithExtends(
        dataSite: DataSite,
        wmExtends: List<WaterMarkExtends>? = null,
        newPoint: DataPoint? = null
    ): DataSiteWithExtends {
        // 填充DataForm表单默认项
        val projectWithFrom = repository.getProjectWithFormById(dataSite.projectUid)
        var dataForms = mutableListOf<DataForm>()
        // No form rows are added when the project is not found or has no forms.
        projectWithFrom?.projectForms?.forEach { projectForm ->
            dataForms.add(
                DataForm(
                    uid = generateUUID(),
                    dataSiteUid = dataSite.uid,
                    name = projectForm.name,
                    text = projectForm.text,
                    sort = projectForm.sort,
                    type = projectForm.type,
                    pattern = projectForm.pattern,
                    options = projectForm.options,
                )
            )
        }
        // 填充DataPoint第一个定位点
        val dataPoints = mutableListOf<DataPoint>()
        // Whatever object this expression yields gets its uid and dataSiteUid overwritten here. It
        // is not copied first.
        val _dataPoint = newPoint ?: com.milelio.bdcamera.location.LocationService.nowDataPoint
        _dataPoint.uid = generateUUID()
        _dataPoint.dataSiteUid = dataSite.uid
        dataPoints.add(_dataPoint)
        // 填充DataWater水印项
        val dataWaters = mutableListOf<DataWater>()
        wmExtends?.forEach {
            dataWaters.add(
                DataWater(
                    uid = generateUUID(),
                    dataSiteUid = dataSite.uid,
                    name = it.name,
                    text = it.text,
                    sort = it.sort,
                    type = it.type,
                    pattern = it.pattern,
                    options = it.options
                )
            )
        }

        return DataSiteWithExtends(
            dataSite = DataSite(
                uid = dataSite.uid,
                projectUid = dataSite.projectUid.ifEmpty { AppApplication.APP_DEFAULT_PROJECT_UID },
                name = dataSite.name,
                memo = dataSite.memo,
                type = dataSite.type,
                imageUrl = dataSite.imageUrl,
            ),
            dataPoints = dataPoints,
            dataForms = dataForms,
            dataWaters = dataWaters
        )
    }

    /**
     * Runs in the background and reports nothing back. No point is passed, so the site's point
     * comes from the current location. The record goes to the repository's save path.
     */
    fun saveNewDataSiteWithExtends(dataSiteParam: DataSite, wmExtends: List<WaterMarkExtends>? = null){
        viewModelScope.launch {
            val dswe = newDataSiteWithExtends(dataSiteParam, wmExtends)
            repository.saveDataSiteWithExtends(dswe)
        }
    }

    /**
     * The same as saveNewDataSiteWithExtends, except that the record goes to the repository's
     * insert path.
     */
    fun insertNewDataSiteWithExtends(dataSiteParam: DataSite, wmExtends: List<WaterMarkExtends>? = null){
        viewModelScope.launch {
            val dswe = newDataSiteWithExtends(dataSiteParam, wmExtends)
            repository.insertDataSiteWithExtends(dswe)
        }
    }



    suspend fun getDataPointsByDataSiteUid(dataSiteUid: String): List<DataPoint> {
        return repository.getDataPointsByDataSiteUid(dataSiteUid)
    }

    /**
     * Publishes the repository list to projects asynchronously. getAllProjects and
     * loadProjectListSuspend return the list without touching the StateFlow.
     */
    fun loadProjectList() {
        viewModelScope.launch {
            _projects.value = repository.loadProjectList()
            Log.d("ProjectViewModel", "loadProjectList _projects.value = ${_projects.value}")
        }
    }

    suspend fun getAllProjects(): List<Project>{
        return repository.loadProjectList()
    }

    fun refreshProjectList() {
        viewModelScope.launch {
            // Each project is copied with a new modifyTime, so the list is unequal to the old one
            // and the StateFlow emits again.
            _projects.value = _projects.value.toMutableList().map { it.copy(modifyTime = System.currentTimeMillis()) }
        }
    }

    suspend fun loadProjectListSuspend(): List<Project> {
        val projectList = repository.loadProjectList()
        Log.d("ProjectViewModel", "loadProjectList _projects.value = $projectList")
        return projectList
    }

    suspend fun getProjectWithFormById(uid: String): ProjectWithForm? {
        return repository.getProjectWithFormById(uid)
    }

    suspend fun getProjectById(uid: String): Project? {
        return repository.getProjectById(uid)
    }

    suspend fun getDataSiteByProjectUid(projectUid: String): List<DataSite?> {
        return repository.getDataSiteByProjectUid(projectUid)
    }


    suspend fun saveProjectWithForm(projectWithForm: ProjectWithForm) {
        repository.saveProjectWithForm(projectWithForm)
    }

    suspend fun saveProjectNow(project: Project) {
        repository.saveProject(project)
    }

    /**
     * Removes the project's sites and their media before the project itself, so no site is left
     * pointing at a deleted project. Null entries from the repository are skipped.
     */
    suspend fun deleteProject(project: Project, context: Context) {
        val dataSites = repository.getDataSiteByProjectUid(project.uid)
        deleteDataSitesAndMedia(dataSites.filterNotNull(), context)
        // 删除项目
        repository.deleteProject(project)
    }


    suspend fun loadMediaList(relativePath: String = ImageStoreUtils.getOutputDirectory(),): List<MediaItem> {
        return localMediaRepositoryImpl.loadMediaList(relativePath = relativePath)

    }

    /**
     * Tracks the one paging collection that is allowed to be active. Each new search cancels the
     * one before it.
     */
    private var loadDataSitesJob: Job? = null

    fun loadDataSites(
        filterTypes: Set<MapControlManager.SiteDataType>,
        searchQuery: String,
        projectUid: String,
        isFav: Boolean
    ) {
        // Without the cancel, an older query's collector could keep writing into _dataSites and
        // override the newer results.
        loadDataSitesJob?.cancel()
        loadDataSitesJob = viewModelScope.launch {
            Log.d(
                "ProjectViewModel",
                "loadDataSites filterTypes = $filterTypes, searchQuery = $searchQuery, projectUid = $projectUid"
            )
            // The page cache is tied to this job's scope, so cancelling the job also drops its
            // cache. collectLatest replaces the shown data with each new PagingData.
            repository.loadDataSites(filterTypes, searchQuery, projectUid, isFav)
                .cachedIn(this).collectLatest {
                    _dataSites.value = it
                }
        }
    }

    /**
     * Saves the current selection and then swaps the saved site into the shown page data by
     * matching uid. The list updates without a reload. onSaved runs only after the repository save
     * returns.
     */
    fun saveDataSiteWithExtends(onSaved: (DataSiteWithExtends) -> Unit = {}) {
        viewModelScope.launch {
            val ds = dataSiteWithExtends.value ?: return@launch
            repository.saveDataSiteWithExtends(ds)
            val refreshedDataSite = ds.dataSite
            _dataSites.value = _dataSites.value.map { item ->
                if (item.uid == refreshedDataSite.uid) {
                    refreshedDataSite
                } else {
                    item
                }
            }
            onSaved(ds)
        }
    }

    fun deleteDataSites(dataSites: List<DataSite>, context: Context) {
        viewModelScope.launch { deleteDataSitesAndMedia(dataSites, context) }
    }

    /**
     * Deletes the rows first, then hides the sites from the page data, then removes images. Hiding
     * depends on DataSite equality with the passed items. Sites with an empty imageUrl have no
     * media to delete, and the results of the media deletions are ignored.
     */
    private suspend fun deleteDataSitesAndMedia(dataSites: List<DataSite>, context: Context) {
        repository.deleteDataSites(dataSites)
        _dataSites.value = _dataSites.value.filter { it !in dataSites }
        dataSites.forEach {
            if(it.imageUrl.isNotEmpty()){
                deleteMediaByUri(
                    context,
                    Uri.parse(it.imageUrl)
                )
            }
        }
    }

    /**
     * From Android Q on, the media repository is queried. Below Q the URI must be a file URI,
     * because toFile throws for any other scheme. The item is then built with a fixed JPEG type,
     * size 0 and an empty relativePath.
     */
    suspend fun queryMediaItemByUri(uri: Uri): MediaItem? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            localMediaRepositoryImpl.queryMediaItemByUri(uri)
        } else {
            val path = uri.toFile()
            MediaItem(
                uri = uri,
                fileName = path.name,
                mediaType = MediaType.IMAGE,
                mimeType = "image/jpeg",
                date = path.lastModified(),
                relativePath = "",
                size = 0L
            )
        }
    }

    /**
     * Deletes only the rows. Unlike deleteDataSites, it leaves the shown page data and the images
     * untouched.
     */
    suspend fun deleteDataSitesSuspend(dataSites: List<DataSite>) {
        repository.deleteDataSites(dataSites)

    }

    /**
     * Like saveDataSiteWithExtends, this patches the shown page data by uid after the save. Here
     * the patch is for the bare site.
     */
    fun saveDataSite(value: DataSite) {
        viewModelScope.launch {
            repository.saveDataSite(value)
            _dataSites.value = _dataSites.value.map { item ->
                if (item.uid == value.uid) {
                    value
                } else {
                    item
                }
            }
        }
    }

    suspend fun insertDataSiteWithExtends(ds: DataSiteWithExtends){
        repository.insertDataSiteWithExtends(ds)
    }


    suspend fun insertProjectWithForm(fileProjectWithForm: ProjectWithForm) {
        repository.insertProjectWithForm(fileProjectWithForm)
    }

    suspend fun getContentUriByFileUri(fileUri: String): Uri?{
        return localMediaRepositoryImpl.getContentUriByFileUri(fileUri)

    }

    /**
     * Returns the media store's deletion count when it is non-zero, or when no pictures directory
     * has been granted. Otherwise it tries deleting through the granted tree and returns 1 on
     * success and 0 on failure.
     */
    suspend fun deleteMediaByUri(context: Context, uri: Uri): Int{
        var ret = localMediaRepositoryImpl.removeByUri(uri)
        Log.d("ProjectViewModel", "deleteMediaByUri uri=$uri,  ret = $ret")
        if(ret != 0 || prefPicturesDirectoryUri.value == Uri.EMPTY){
            return ret
        }
        // 媒体库删除失败时, 通过已授权的图片目录以文件方式删除
        val mediaItem = queryMediaItemByUri(uri)
        val pickedDir = DocumentFile.fromTreeUri(context, prefPicturesDirectoryUri.value)
        if (pickedDir != null && mediaItem != null)
        {
            // Builds the document URI by appending the encoded path below Pictures to the tree
            // URI. For example, relativePath "Pictures/bdcamera/" and fileName "a.jpg" give
            // "/bdcamera/a.jpg", which is appended as "%2Fbdcamera%2Fa.jpg". Below Q, relativePath
            // is empty, so only "/a.jpg" is appended.
            val delFileUri = Uri.parse(
                pickedDir.uri.toString() +
                        Uri.encode(
                            "/" + mediaItem.relativePath.replaceFirst(
                                Environment.DIRECTORY_PICTURES + "/",
                                ""
                            ) + mediaItem.fileName
                        )
            )
            val delFile = DocumentFile.fromSingleUri(context, delFileUri)
            ret=  if (delFile != null && delFile.delete()) 1 else 0
            Log.d(
                "ProjectViewModel",
                "deleteMediaByUri 媒体库方式删除失败,使用文件方式删除, delFileUri = ${delFileUri}, ret = ${ret}"
            )
        }
        // If either the tree or the media item could not be resolved, the media store's 0 is
        // returned unchanged.
        return ret
    }


}
