/*
 * Holds the state behind the watermark, chartlet and text-watermark screens: Compose states for
 * panels and selected categories, plus read-only StateFlows that mirror five repositories. Each
 * mutating method calls a repository first and touches its flow only when the call reports
 * success, either by editing a fresh copy of the list or by reloading it. The init block loads
 * watermark categories, then remote and local watermarks, then picks a default category; chartlets
 * load only through loadWaterChartlet. The three share methods all use one cache directory under
 * filesDir, so each share deletes the previous share file before writing a new zip and returning a
 * FileProvider Uri, or Uri.EMPTY on failure.
 */
package com.milelio.bdcamera.ui.watermark

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.milelio.bdcamera.data.repository.WaterChartletRepositoryLocal
import com.milelio.bdcamera.data.repository.WaterChartletRepositoryRemote
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryLocalImpl
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryRemoteImpl
import com.milelio.bdcamera.data.repository.WaterTextRepositoryLocal
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMark
import com.milelio.bdcamera.model.WaterMarkCategory
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.WaterText
import com.milelio.utils.getFileProviderUri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class WaterMarkViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Name of the filesDir subdirectory that all three share methods wipe and write into.
     */
    private val shareCache = "shareCache"

    // "/" and line breaks in a name or text would make the zip name a path, so they become "_".
    private fun shareFileName(name: String) = name.replace(Regex("[/\\r\\n]"), "_") + ".zip"
    /**
     * Compose states read by the UI; isWaterMarkChanged is reset to false here only after
     * updateWaterMarkWithExtends succeeds, and is set elsewhere.
     */
    val isShowWaterTextEditPanel = mutableStateOf(false)
    var isShowWaterChartletEditPanel = mutableStateOf(false)
    val isShowDeleteChartletDialog = mutableStateOf(false)
    val isWaterMarkChanged = mutableStateOf(false)

    /**
     * Every repository gets the application context, so none of them holds on to an Activity.
     */
    private val waterMarkLocalRep = WaterMarkRepositoryLocalImpl(application)
    private val waterMarkRemoteRep = WaterMarkRepositoryRemoteImpl(application)
    private val waterTextRepository = WaterTextRepositoryLocal(application)
    private val waterChartletRepositoryLocal = WaterChartletRepositoryLocal(application)
    private val waterChartletRepositoryRemote = WaterChartletRepositoryRemote(application)

    /**
     * Each private flow starts empty and is exposed through asStateFlow, so only this class can
     * change what observers see.
     */
    private val _waterMarkCategoryList = MutableStateFlow<List<WaterMarkCategory>>(emptyList())
    val waterMarkCategoryList: StateFlow<List<WaterMarkCategory>> =
        _waterMarkCategoryList.asStateFlow()
    private val _waterChartletCategoryList = MutableStateFlow<List<WaterMarkCategory>>(emptyList())
    val waterChartletCategoryList: StateFlow<List<WaterMarkCategory>> =
        _waterChartletCategoryList.asStateFlow()
    private val _waterMarkRemoteList = MutableStateFlow<List<WaterMarkWithExtends>>(
        emptyList()
    )
    val waterMarkRemoteList: StateFlow<List<WaterMarkWithExtends>> =
        _waterMarkRemoteList.asStateFlow()
    private val _waterMarkLocalList =
        MutableStateFlow<List<WaterMarkWithExtends>>(emptyList())
    val waterMarkLocalList: StateFlow<List<WaterMarkWithExtends>> =
        _waterMarkLocalList.asStateFlow()
    private val _waterChartletRemoteList =
        MutableStateFlow<List<WaterChartlet>>(emptyList())
    val waterChartletRemoteList: StateFlow<List<WaterChartlet>> =
        _waterChartletRemoteList.asStateFlow()
    private val _waterChartletLocalList =
        MutableStateFlow<List<WaterChartlet>>(emptyList())
    val waterChartletLocalList: StateFlow<List<WaterChartlet>> =
        _waterChartletLocalList.asStateFlow()
    /**
     * Stay null until a category with the expected name is found; if no category matches, nothing
     * is selected.
     */
    val selectedWaterMarkCategory = mutableStateOf<WaterMarkCategory?>(null)
    val selectedWaterChartletCategory = mutableStateOf<WaterMarkCategory?>(null)

    private val _waterTextList =
        MutableStateFlow<List<WaterText>>(emptyList())
    val waterTextList: StateFlow<List<WaterText>> =
        _waterTextList.asStateFlow()

    init {
        // The three loads run in sequence in one coroutine, and the local list must be loaded
        // before the loop because the default choice depends on whether it is empty.
        viewModelScope.launch {
            loadWaterMarkCategories()
            loadRemoteWaterMark()
            loadLocalWaterMark()
            // 无本地水印时默认选中“通用”分类，否则选中“我的”分类
            for (category in _waterMarkCategoryList.value) {
                // Example: with no local watermarks and categories [A, "我的", "通用"], the second
                // check fails on "我的" because it needs a non-empty list, and "通用" is selected.
                if (_waterMarkLocalList.value.isEmpty() && category.name == "通用") {
                    selectedWaterMarkCategory.value = category
                    break
                }
                if (_waterMarkLocalList.value.isNotEmpty() && category.name == "我的") {
                    selectedWaterMarkCategory.value = category
                    break
                }
            }
        }
    }

    /**
     * Only the in-memory list changes, not the repository; the first chartlet with the same uid is
     * replaced at its current position, and with no match the list stays as it is.
     */
    fun refreshLocalWaterChartlet(chartlet: WaterChartlet) {
        // 刷新 _waterChartletLocalList 中相同 uid 的贴图
        var modifyPosition = -1
        for ((index, item) in _waterChartletLocalList.value.withIndex()) {
            if (item.uid == chartlet.uid) {
                modifyPosition = index
                break
            }
        }
        // Writing into a copy gives the flow a new list instance; setting the same list after
        // mutating it would compare equal, and StateFlow would emit nothing.
        if (modifyPosition != -1) {
            val newWaterChartletLocalList = _waterChartletLocalList.value.toMutableList()
            newWaterChartletLocalList[modifyPosition] = chartlet
            _waterChartletLocalList.update {
                newWaterChartletLocalList
            }
        }
    }

    /**
     * The same repository serves chartlet categories, selected by UseType.WATER_CHARTLET in
     * loadWaterChartlet.
     */
    private suspend fun loadWaterMarkCategories() {
        _waterMarkCategoryList.value = waterMarkLocalRep.loadCategoryList(UseType.WATER_MARK)
        Log.d(
            "WaterMarkViewModel",
            "loadWaterMarkCategories _waterMarkCategoryList.value = ${_waterMarkCategoryList.value}"
        )
    }

    /**
     * Returns at once; the list arrives later through waterTextList.
     */
    fun loadWaterTextList() {
        viewModelScope.launch {
            _waterTextList.value = waterTextRepository.loadWaterTextList()
            Log.d(
                "WaterMarkViewModel",
                "loadWaterTextList _waterTextList.value = ${_waterTextList.value}"
            )
        }
    }

    /**
     * The list is reloaded after the delete call whatever that call returns.
     */
    fun deleteWaterText(waterText: WaterText) {
        viewModelScope.launch {
            waterTextRepository.deleteWaterText(waterText)
            _waterTextList.value = waterTextRepository.loadWaterTextList()
        }
    }

    /**
     * Runs in the caller's coroutine; the list is reloaded only when the repository reports that
     * the save succeeded.
     */
    suspend fun saveWaterText(waterText: WaterText) {
        Log.d("WaterMarkViewModel", "saveWaterText waterText = $waterText")
        if (waterTextRepository.saveWaterText(waterText)) {
            _waterTextList.value = waterTextRepository.loadWaterTextList()
            Log.d(
                "WaterMarkViewModel",
                "saveWaterText _waterTextList.value = ${_waterTextList.value.size}"
            )
        }
    }

    /**
     * Same pattern as saveWaterText: reload only on success.
     */
    suspend fun saveWaterTextBeforeDel(waterText: WaterText) {
        Log.d("WaterMarkViewModel", "saveWaterTextBeforeDel waterText = $waterText")
        if (waterTextRepository.saveWaterTextBeforeDel(waterText)) {
            _waterTextList.value = waterTextRepository.loadWaterTextList()
        }
    }

    /**
     * loaded runs only after the categories, the local and remote chartlet lists and the default
     * selection are all set; if an earlier repository call throws, it is not called.
     */
    fun loadWaterChartlet(loaded: () -> Unit) {
        viewModelScope.launch {
            _waterChartletCategoryList.value =
                waterMarkLocalRep.loadCategoryList(UseType.WATER_CHARTLET)
            Log.d(
                "WaterMarkViewModel",
                "loadWaterMarkCategories _waterChartletCategoryList.value = ${_waterChartletCategoryList.value}"
            )
            _waterChartletLocalList.value = waterChartletRepositoryLocal.loadWaterChartletList()
            _waterChartletRemoteList.value = waterChartletRepositoryRemote.loadWaterChartletList()
            // 无本地贴图时默认选中“logo”分类，否则选中“我的”分类
            for (category in _waterChartletCategoryList.value) {
                // With no local chartlets, "logo" becomes the default; otherwise "我的" is chosen,
                // whichever comes first in category order.
                if (_waterChartletLocalList.value.isEmpty() && category.name == "logo") {
                    selectedWaterChartletCategory.value = category
                    break
                }
                if (_waterChartletLocalList.value.isNotEmpty() && category.name == "我的") {
                    selectedWaterChartletCategory.value = category
                    break
                }
            }
            loaded()
        }
    }

    /**
     * Replaces the whole remote list; nothing else in this class writes to it.
     */
    private suspend fun loadRemoteWaterMark() {
        _waterMarkRemoteList.value = waterMarkRemoteRep.loadWaterMarkList(getApplication<Application>())
        Log.d(
            "WaterMarkViewModel",
            "loadWaterRemoteMark _waterMarkRemoteList.value = ${_waterMarkRemoteList.value.size}"
        )
    }

    /**
     * Also used to resync after saveWaterMarkBeforeDel and deleteLocalWaterMark, replacing the
     * whole list.
     */
    private suspend fun loadLocalWaterMark() {
        _waterMarkLocalList.value =
            waterMarkLocalRep.loadWaterMarkList(getApplication<Application>())
        Log.d(
            "WaterMarkViewModel",
            "loadLocalWaterMark _waterMarkLocalList.value = ${_waterMarkLocalList.value.size}"
        )
    }

    /**
     * On success, puts a copy at index 0 instead of reloading, so the new watermark shows first
     * without a repository read.
     */
    suspend fun saveLocalWaterMark(waterMarkWithExtends: WaterMarkWithExtends) {
        if (waterMarkLocalRep.saveWaterMark(getApplication<Application>(), waterMarkWithExtends)) {
            _waterMarkLocalList.update {
                // toMutableStateList builds a new SnapshotStateList, so the flow gets a new
                // instance and emits.
                val newList = _waterMarkLocalList.value.toMutableStateList()
                newList.add(0, waterMarkWithExtends.copy())
                newList
            }
            Log.d(
                "WaterMarkViewModel",
                "saveLocalWaterMark inserted _waterMarkLocalList.value = ${_waterMarkLocalList.value.size}"
            )
        }
    }

    /**
     * Unlike saveLocalWaterMark, success leads to a full reload rather than an edit in place.
     */
    suspend fun saveWaterMarkBeforeDel(waterMarkWithExtends: WaterMarkWithExtends) {
        if (waterMarkLocalRep.saveWaterMarkBeforeDel(getApplication<Application>(), waterMarkWithExtends)) {
            loadLocalWaterMark()
        }
    }

    /**
     * Mirrors saveLocalWaterMark: on success the item goes to the front of the local list.
     */
    suspend fun saveLocalWaterMarkForCopy(waterMarkWithExtends: WaterMarkWithExtends) {
        if (waterMarkLocalRep.saveWaterMarkForCopy(getApplication<Application>(), waterMarkWithExtends)) {
            _waterMarkLocalList.update {
                val newList = _waterMarkLocalList.value.toMutableStateList()
                newList.add(0, waterMarkWithExtends.copy())
                newList
            }
            Log.d(
                "WaterMarkViewModel",
                "saveLocalWaterMarkForCopy inserted _waterMarkLocalList.value = ${_waterMarkLocalList.value.size}"
            )
        }
    }

    /**
     * Only persists; no flow here is touched, so the local list shows the new extends after a
     * reload or updateWaterMarkWithExtends.
     */
    suspend fun addWaterMarkExtends(waterMarkExtends: WaterMarkExtends) {
        if (waterMarkLocalRep.addWaterMarkExtends(getApplication<Application>(), waterMarkExtends)) {
            Log.d(
                "WaterMarkViewModel",
                "addWaterMarkExtends inserted WaterMarkExtends = $waterMarkExtends"
            )
        }
    }

    /**
     * On success, the copy goes first in the local chartlet list.
     */
    suspend fun saveWaterChartlet(waterChartlet: WaterChartlet) {
        if (waterChartletRepositoryLocal.saveWaterChartlet(waterChartlet)) {
            Log.d("WaterMarkViewModel", "saveWaterChartlet inserted waterChartlet = $waterChartlet")
            _waterChartletLocalList.update {
                val newList = _waterChartletLocalList.value.toMutableStateList()
                newList.add(0, waterChartlet.copy())
                newList
            }
        }
    }

    suspend fun saveWaterChartletBeforeDel(waterChartlet: WaterChartlet) {
        if (waterChartletRepositoryLocal.saveWaterChartletBeforeDel(waterChartlet)) {
            _waterChartletLocalList.value = waterChartletRepositoryLocal.loadWaterChartletList()
        }
    }

    /**
     * Every entry with the same uid is removed and the copy goes to the front, so [A, B, C] after
     * updating B becomes [B', A, C].
     */
    suspend fun updateWaterChartlet(waterChartlet: WaterChartlet) {
        if (waterChartletRepositoryLocal.updateWaterChartlet(waterChartlet)) {
            Log.d("WaterMarkViewModel", "saveWaterChartlet inserted waterChartlet = $waterChartlet")
            _waterChartletLocalList.update {
                val newList = _waterChartletLocalList.value.toMutableStateList()
                newList.removeIf { it.uid == waterChartlet.uid }
                newList.add(0, waterChartlet.copy())
                newList
            }
        }
    }

    /**
     * remove drops only the first element equal to the argument; if none is equal, the list is
     * unchanged although the repository delete succeeded.
     */
    suspend fun deleteWaterChartlet(waterChartlet: WaterChartlet) {
        if (waterChartletRepositoryLocal.deleteWaterChartlet(waterChartlet)) {
            Log.d("WaterMarkViewModel", "saveWaterChartlet inserted waterChartlet = $waterChartlet")
            _waterChartletLocalList.update {
                val newList = _waterChartletLocalList.value.toMutableStateList()
                newList.remove(waterChartlet)
                newList
            }
        }
    }

    /**
     * The content files are deleted before the repository call, so a failed deleteWaterMark
     * returns early with those files already gone and the list not reloaded.
     */
    suspend fun deleteLocalWaterMark(waterMarkWithExtends: WaterMarkWithExtends) {
        Log.d(
            "WaterMarkViewModel",
            "deleteLocalWaterMark0 _waterMarkLocalList.value = ${_waterMarkLocalList.value.size}"
        )
        if (waterMarkWithExtends.waterMark.imageUrl.isNotEmpty() && waterMarkWithExtends.waterMark.imageUrl.startsWith(
                "content://"
            )
        ) {
            getApplication<Application>().contentResolver.delete(
                Uri.parse(waterMarkWithExtends.waterMark.imageUrl),
                null,
                null
            )
        }
        for (waterMarkExtends in waterMarkWithExtends.extendsList) {
            if (waterMarkExtends.type == WaterMarkItemType.IMAGE && waterMarkExtends.text.isNotEmpty() && waterMarkExtends.text.startsWith(
                    "content://"
                )
            ) {
                getApplication<Application>().contentResolver.delete(
                    Uri.parse(waterMarkExtends.text),
                    null,
                    null
                )
            }
        }
        // Success leads to a full reload, so the removed item and its position come from the
        // repository.
        if (!waterMarkLocalRep.deleteWaterMark(getApplication<Application>(), waterMarkWithExtends)) {
            return
        }
        loadLocalWaterMark()
        Log.d(
            "WaterMarkViewModel",
            "deleteLocalWaterMark1 _waterMarkLocalList.value = ${_waterMarkLocalList.value.size}"
        )
    }

    // 更新本地水印及其拓展属性且刷新相关UI
    suspend fun updateWaterMarkWithExtends(waterMarkWithExtends: WaterMarkWithExtends) {
        // On success, clears the changed flag and replaces the first local entry with the same
        // waterMark.id, keeping its position; if no id matches, the list stays as it is.
        if (waterMarkLocalRep.updateWaterMarkExtends(getApplication<Application>(), waterMarkWithExtends)) {
            isWaterMarkChanged.value = false
            // 更新本地列表
            _waterMarkLocalList.update {
                val newLocalList = _waterMarkLocalList.value.toMutableList()
                for ((position, withExtends) in newLocalList.withIndex()) {
                    if (withExtends.waterMark.id == waterMarkWithExtends.waterMark.id) {
                        newLocalList[position] = waterMarkWithExtends
                        break
                    }
                }
                newLocalList
            }
            Log.d(
                "WaterMarkViewModel",
                "updateWaterMarkWithExtends OK _waterMarkRemoteList.value = ${waterMarkWithExtends.extendsList}"
            )
        }
    }

    /**
     * updateTime is stamped with the current epoch millis before saving; the in-memory lists are
     * not updated, and the log shows the argument without the new time.
     */
    suspend fun updateWaterMark(waterMark: WaterMark) {
        val newMark = waterMark.copy(updateTime = System.currentTimeMillis())
        if (waterMarkLocalRep.updateWaterMark(getApplication<Application>(), newMark)) {
            Log.d(
                "WaterMarkViewModel",
                "updateWaterMark OK $waterMark"
            )
        }
    }

    /**
     * Persists one extends only; no flow changes.
     */
    suspend fun updateWaterMarkExtends(waterMarkExtends: WaterMarkExtends) {
        if (waterMarkLocalRep.updateWaterMarkExtends(getApplication<Application>(), waterMarkExtends)) {
            Log.d(
                "WaterMarkViewModel",
                "updateWaterMarkExtends OK $waterMarkExtends"
            )
        }
    }

    /**
     * Deletes one extends in the repository only; no flow changes.
     */
    suspend fun deleteWaterMarkExtends(value: WaterMarkExtends) {
        if (waterMarkLocalRep.deleteWaterMarkExtends(getApplication<Application>(), value)) {
            Log.d(
                "WaterMarkViewModel",
                "deleteWaterMarkExtends waterMarkExtends OK $value"
            )
        }
    }

    /**
     * An unknown uid returns Uri.EMPTY before the cache directory is touched.
     */
    suspend fun getShareWaterMarkWithExtendsUri(uid: String): Uri {
        val waterMarkWithExtends = waterMarkLocalRep.getWaterMarkWithExtendsById(uid)
            ?: return Uri.EMPTY
        val context = getApplication<Application>()
        // 创建分享缓存目录并清空其中的旧文件
        val shareCacheFile = File(context.filesDir, shareCache)
        if (!shareCacheFile.exists()) {
            shareCacheFile.mkdirs()
        } else {
            // File.delete fails silently on a non-empty subdirectory, so only plain files and
            // empty directories are cleared.
            shareCacheFile.listFiles()?.forEach {
                it.delete()
            }
        }
        // 在 shareCache 目录下创建 .zip 分享文件
        val file = File(shareCacheFile, shareFileName("水印_${waterMarkWithExtends.waterMark.name}"))
        // After the wipe the file is normally absent; a name like "a/b" becomes "水印_a_b.zip",
        // staying inside shareCache.
        if (!file.exists()) {
            file.createNewFile()
        }
        // Encoding runs on the caller's dispatcher; only the file writing moves to Dispatchers.IO.
        val wmeJson = Json.encodeToString(WaterMarkWithExtends.serializer(), waterMarkWithExtends)
        Log.d("WaterMarkViewModel", "getShareWaterMarkWithExtendsUri wmeJson = $wmeJson")
        // Any exception while writing maps to Uri.EMPTY, so callers must check for it; the created
        // file stays until the next share wipes it.
        try {
            withContext(Dispatchers.IO) {
                writeWaterMarkShareFile(file, wmeJson, waterMarkWithExtends, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Uri.EMPTY
        }
        // Exceptions from building the FileProvider Uri also map to Uri.EMPTY.
        return try {
            getFileProviderUri(context, file)
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.EMPTY
        }
    }

    /**
     * Same flow as the watermark share, but no lookup is needed, so it always clears the cache and
     * creates the file.
     */
    suspend fun getShareWaterChartletUri(chartlet: WaterChartlet): Uri {
        val context = getApplication<Application>()
        // 创建分享缓存目录并清空其中的旧文件
        val shareCacheFile = File(context.filesDir, shareCache)
        if (!shareCacheFile.exists()) {
            shareCacheFile.mkdirs()
        } else {
            shareCacheFile.listFiles()?.forEach {
                it.delete()
            }
        }
        // 在 shareCache 目录下创建 .zip 分享文件
        val file = File(shareCacheFile, shareFileName("贴图水印_${chartlet.name}"))
        // The name comes from chartlet.name, passed through shareFileName like the other two share
        // methods.
        if (!file.exists()) {
            file.createNewFile()
        }
        // The chartlet passed in is serialized as given, with no reload from the repository.
        val wmeJson = Json.encodeToString(WaterChartlet.serializer(), chartlet)
        try {
            withContext(Dispatchers.IO) {
                writeWaterChartletShareFile(file, wmeJson, chartlet, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Uri.EMPTY
        }
        return try {
            getFileProviderUri(context, file)
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.EMPTY
        }
    }

    /**
     * Same flow for a text watermark, whose text becomes part of the file name.
     */
    suspend fun getShareWaterTextUri(water: WaterText): Uri {
        val context = getApplication<Application>()
        // 创建分享缓存目录并清空其中的旧文件
        val shareCacheFile = File(context.filesDir, shareCache)
        if (!shareCacheFile.exists()) {
            shareCacheFile.mkdirs()
        } else {
            shareCacheFile.listFiles()?.forEach {
                it.delete()
            }
        }
        // 在 shareCache 目录下创建 .zip 分享文件
        val file = File(shareCacheFile, shareFileName("文字水印_${water.text}"))
        // shareFileName replaces each "/", "\r" and "\n" separately, so text "a\r\nb" yields
        // "文字水印_a__b.zip".
        if (!file.exists()) {
            file.createNewFile()
        }
        // The WaterText is serialized as passed in; writeWaterTextShareFile then gets both the
        // JSON and the object.
        val wmeJson = Json.encodeToString(WaterText.serializer(), water)
        try {
            withContext(Dispatchers.IO) {
                writeWaterTextShareFile(file, wmeJson, water, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Uri.EMPTY
        }
        // Same Uri.EMPTY fallback as the other share methods.
        return try {
            getFileProviderUri(context, file)
        } catch (e: Exception) {
            e.printStackTrace()
            Uri.EMPTY
        }
    }
}
