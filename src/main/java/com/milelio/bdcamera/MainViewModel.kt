/*
 * Holds the camera screen's state as Compose state and keeps most settings in SharedPreferences,
 * so changed values survive a restart. The watermark usage list lives in memory as `userUsedList`
 * and mirrors the local repository. Most writes update that list and persist in a coroutine
 * without waiting, so the on-screen state changes first. A counter, a timestamp and a tip type
 * decide when to show the rating or payment prompt. Creating the model runs `init`, which copies
 * stored values into `AppApplication` globals and can retry reading the default project uid.
 */
package com.milelio.bdcamera

import android.content.SharedPreferences
import android.graphics.Bitmap
import android.util.Log
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.IntOffset
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milelio.bdcamera.data.remote.supabase.UserRepository
import com.milelio.bdcamera.data.repository.WaterMarkDataSource
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryLocalImpl
import com.milelio.bdcamera.data.repository.WaterMarkRepositoryRemoteImpl
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.AppInfo
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterChartlet
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.utils.generateUUID
import dagger.hilt.android.lifecycle.HiltViewModel
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.user.UserInfo
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

// 水印相关状态的 ViewModel
@HiltViewModel
class MainViewModel @Inject constructor(
    private val preferences: SharedPreferences,
    private val waterMarkRepositoryLocalImpl: WaterMarkRepositoryLocalImpl,
    private val waterMarkRepositoryRemoteImpl: WaterMarkRepositoryRemoteImpl,
    private val userRepository: UserRepository,
    private val auth: Auth
) : ViewModel(){
    // 用户相关
    val currentUser = mutableStateOf(null as UserInfo?)
    /**
     * Sets `currentUser` to null when no session exists, so the UI treats a null user as signed
     * out.
     */
    fun refreshUser() {
        // 刷新用户
        currentUser.value = auth.currentUserOrNull()
    }

    // 主题相关
    val colorScheme: MutableState<ColorScheme?> = mutableStateOf(null);

    // 协议弹窗是否隐藏
    val isProtocol: MutableState<Boolean> = mutableStateOf(preferences.getBoolean("PROTOCOL", false))
    /**
     * Writes the flag under the same "PROTOCOL" key that `isProtocol` is read from at
     * construction.
     */
    fun updateProtocol(isProtocol: Boolean) {
        this.isProtocol.value = isProtocol;
        // 保存到 preferences
        preferences.edit {
            putBoolean("PROTOCOL", isProtocol);
        }
    }

    // 用户使用记录
    var usedDate: Long = preferences.getLong("USER_USED_DATE", 0)
        set(value) {
            // Every assignment is written through to preferences, so the tip schedule survives
            // restarts; 0 means no date has been recorded yet.
            field = value
            preferences.edit {
                putLong("USER_USED_DATE", value);
            }
        }
    var usedCount: Int = preferences.getInt("USER_USED_COUNT", 0)
        set(value) {
            field = value
            preferences.edit {
                putInt("USER_USED_COUNT", value);
            }
        }
    /**
     * Selects which prompt `checkTips` may return: 1 for the rating prompt and 2 for the payment
     * prompt, starting at 1.
     */
    var nextTipsType : Int = preferences.getInt("USER_NEXT_TIPS_TYPE", 1)
        set(value) {
            field = value
            preferences.edit {
                putInt("USER_NEXT_TIPS_TYPE", value);
            }
        }
    var enableGood: Boolean = preferences.getBoolean("USER_ENABLE_GOOD", true)
        set(value) {
            field = value
            preferences.edit {
                putBoolean("USER_ENABLE_GOOD", value);
            }
        }
    var enablePay: Boolean = preferences.getBoolean("USER_ENABLE_PAY", true)
        set(value) {
            field = value
            preferences.edit {
                putBoolean("USER_ENABLE_PAY", value);
            }
        }

    /**
     * Returns either an empty array or three strings: a title, a message and the prompt type as
     * "1" or "2". Each call counts as one use unless both prompts are disabled. For example, if
     * `usedDate` is 8 days old and this call raises `usedCount` to 7, the prompt for
     * `nextTipsType` is returned, provided that prompt is still enabled.
     */
    fun checkTips() : Array<String>
    {
        // With both prompts disabled, nothing is counted or dated.
        if(!enablePay && !enableGood)
            return arrayOf()

        // 记录当前的次数
        usedCount ++

        if (usedDate == 0L) {
            // The first counted use only records the start date, so no prompt can appear on that
            // call.
            usedDate = Date().time
            return arrayOf()
        }
        // 如果当前的时间与上次的时间距离大于一周,则提示
        val days = (Date().time - usedDate) / (1000 * 60 * 60 * 24)
        Log.d("MainViewModel", "days: $days, count: $usedCount, enableGood: $enableGood, enablePay: $enablePay, nextTipsType:  ${nextTipsType}")
        // `days` uses integer division, so 6 days and 23 hours counts as 6 and shows nothing. Both
        // thresholds must be met.
        if (days >= 7 && usedCount >= 7) {
            // 根据 nextTipsType 返回不同的提示
            return if (nextTipsType == 1 && enableGood) {
                arrayOf("您的支持,是我坚持的动力", "\uD83D\uDCA1如果你喜欢这款App，能否帮我在应用市场点击「五星好评」？这对小开发者来说意义重大！", "1")
            }else if (nextTipsType == 2 && enablePay) {
                arrayOf("一杯咖啡,让功能迭代更快", "☕我熬了很多个夜晚～全靠咖啡续命~如果这个App曾帮到您,就请我喝杯咖啡（金额随意,全部用于开发），您的每个支持，都是我坚持的理由 ❤。", "2")
            }else{
                arrayOf()
            }
        }

        return arrayOf()
    }
    /**
     * Restarts the 7-day and 7-use wait. It switches to the other prompt type only if that type is
     * still enabled; otherwise the current type stays.
     */
    fun nextSay(type: String) {
        usedCount = 0
        usedDate = Date().time
        if (type == "1") {
            if (enablePay) {
                nextTipsType = 2;
            }
        }else if (type == "2") {
            if (enableGood) {
                nextTipsType = 1;
            }
        }
    }
    /**
     * Runs `nextSay` before disabling, so the switch to the other type happens first. Then the
     * prompt just acted on is turned off permanently.
     */
    fun actionNow(type: String) {
        nextSay(type)
        if (type == "1") {
            enableGood = false;
        }else if (type == "2") {
            enablePay = false;
        }
    }

    // 相机设置项
    var darkTheme = mutableIntStateOf(preferences.getInt("DARK_THEME", 0))
    var themeColor = mutableIntStateOf(preferences.getInt("THEME_COLOR", Color.Blue.toArgb())) // 主题色
    var isDynamicColor = mutableStateOf(preferences.getBoolean("IS_DYNAMIC_COLOR", true)) // 是否动态颜色

    /**
     * `getString` returns a nullable value, so these three states hold `String?`.
     */
    val defaultProjectUid = mutableStateOf(preferences.getString("DEFAULT_PROJECT_UID", ""))
    val defaultProject = mutableStateOf(preferences.getString("DEFAULT_PROJECT_NAME", "默认项目"))
    /**
     * If no path is stored, the current global default path is used.
     */
    val defaultProjectPath = mutableStateOf(preferences.getString("DEFAULT_PROJECT_PATH", AppApplication.APP_DEFAULT_PROJECT))
    val isPhotoEditData = mutableStateOf(preferences.getBoolean("IS_PHOTO_EDIT_DATA", false)) // 是否照片上显示拍摄参数数据
    /**
     * Updates each state and its preference key in turn. It then copies the path and uid to the
     * `AppApplication` globals.
     */
    fun updateDefaultProject(project: Project) {
        defaultProject.value = project.name
        preferences.edit {
            putString("DEFAULT_PROJECT_NAME", project.name);
        }
        defaultProjectPath.value = project.path
        preferences.edit {
            putString("DEFAULT_PROJECT_PATH", project.path);
        }
        defaultProjectUid.value = project.uid
        preferences.edit {
            putString("DEFAULT_PROJECT_UID", project.uid);
        }

        // 同步到全局的默认项目
        val path = defaultProjectPath.value
        // An empty or null value leaves the previous global in place, so globals are never cleared
        // from here.
        if (!path.isNullOrEmpty()) {
            AppApplication.APP_DEFAULT_PROJECT = path
        }
        val uid = defaultProjectUid.value
        if (!uid.isNullOrEmpty()) {
            AppApplication.APP_DEFAULT_PROJECT_UID = uid
        }
    }

    // 拖拽抽屉状态,外部用来控制抽屉开关
    private val _drawerShouldBeOpened = MutableStateFlow(false)
    /**
     * Acts as a one-shot signal. `openDrawer` sets it to true, and whoever observes it should call
     * `resetOpenDrawerAction`, or the next `openDrawer` call emits no change.
     */
    val drawerShouldBeOpened = _drawerShouldBeOpened.asStateFlow()

    // 用户使用的 WaterMarkExtends 列表 使用增加 修改删除及初始化
    val userUsedList = mutableStateOf(emptyList<UserUsed>())

    /**
     * Runs without waiting and does not touch `userUsedList`, so callers must update the list
     * themselves.
     */
    fun saveUserUsed(userUsed: UserUsed, isDel: Boolean) { // 保存使用记录
        viewModelScope.launch {
            waterMarkRepositoryLocalImpl.saveUserUsed(userUsed, isDel)
        }
    }

    // 文本水印 比较特殊 需要单独处理
    fun saveUserUsedForWaterText(userUsed: UserUsed) {
        // Keeps at most one WATER_TEXT entry. Old entries are dropped from the memory list, and
        // the passed object is changed in place with a new uid and the selected text before it is
        // saved.
        if (selectedWaterText.value != null) {
            val tmList = userUsedList.value.toMutableList() // 列表里面 只应该放一个
            // 移除所有 useType = WATER_TEXT 的记录
            tmList.removeAll { it.useType == UseType.WATER_TEXT }
            userUsed.uid = generateUUID()
            userUsed.waterId = selectedWaterText.value!!.uid
            userUsed.waterText = selectedWaterText.value;
            tmList.add(userUsed) // 添加新记录
            saveUserUsed(userUsed, true)
            userUsedList.value = tmList
        }

        // When no text is selected, the list is trimmed only after the repository deletion
        // finishes inside the coroutine.
        if (selectedWaterText.value == null) {
            // 清空所有 useType = WATER_TEXT 的记录
            viewModelScope.launch {
                deleteUserUsedByUseType(UseType.WATER_TEXT)
                val tmList = userUsedList.value.toMutableList() // 列表里面 只应该放一个
                // 移除所有 useType = WATER_TEXT 的记录
                tmList.removeAll { it.useType == UseType.WATER_TEXT }
                userUsedList.value = tmList
            }
        }
    }
    /**
     * The memory list changes immediately while the database update runs later. If no entry has a
     * matching uid, the list is left as it was.
     */
    fun updateUserUsedOffset(userUsed: UserUsed) {
        viewModelScope.launch {
            waterMarkRepositoryLocalImpl.updateUserUsed(userUsed)
        }
        userUsedList.value = userUsedList.value.map { if(it.uid == userUsed.uid) userUsed else it }
    }
    val isInitUserUsedList = mutableStateOf(false) // 是否初始化了 WaterMarkExtends 列表
    /**
     * Waits 100 ms, then loads the stored list. If `SHOW_OFFICIAL_WATERMARK` is on and no uid "0"
     * entry exists, it appends the official chartlet as that entry. The flag is set after the
     * list, so observers see the loaded list once it is true.
     */
    fun initUserUsedList() {
        viewModelScope.launch {
            delay(100)
            val tmList = waterMarkRepositoryLocalImpl.getUserUsedList()
            // 如果 SHOW_OFFICIAL_WATERMARK 为 true 则添加官方水印
            val tmList2 = tmList.toMutableList()

            Log.d("MainViewModel", "SHOW_OFFICIAL_WATERMARK: ${AppApplication.SHOW_OFFICIAL_WATERMARK}")
            if (AppApplication.SHOW_OFFICIAL_WATERMARK) {
                // 判断 list id=0 是否存在
                val tmWater = tmList2.find { it.uid == "0" }
                if (tmWater == null) {
                    tmList2.add(UserUsed("0", UseType.WATER_CHARTLET, "0", AnchorPoint.BOTTOM_RIGHT, 330, 165, 308f, 132f, waterChartlet = WaterMarkDataSource.officialCharlet))
                }
            }
            userUsedList.value  = tmList2
            isInitUserUsedList.value = true

            Log.d("MainViewModel", "initUserUsedList is OK _userUsedList: ${userUsedList.value.size}")
        }
    }
    /**
     * Only logs the result. Callers must remove the matching entries from `userUsedList`
     * themselves.
     */
    suspend fun deleteUserUsedByUseType(useType: UseType) { // 根据 useType 删除使用记录
        val result = waterMarkRepositoryLocalImpl.deleteUserUsedByUseType(useType)
        if (result) {
            Log.d("MainViewModel", "deleteUserUsedByUseType is OK, useType $useType")
        }
    }
    /**
     * The memory list is changed only when the repository reports success. `remove` drops the
     * first entry equal to `userUsed`.
     */
    fun deleteUserUsed(userUsed: UserUsed) { // 删除使用记录
        viewModelScope.launch {
            val result = waterMarkRepositoryLocalImpl.deleteUserUsed(userUsed)
            if (result) {
                Log.d("MainViewModel", "deleteUserUsed is OK, userUsed $userUsed")
                val tmList = userUsedList.value.toMutableList()
                tmList.remove(userUsed)
                userUsedList.value = tmList
            }
        }
    }

    // 所有实时预览的图片
    val previewBG: MutableState<Bitmap?> = mutableStateOf(null)

    // 绘图相关,水印预览的拖动方案
    var closestAnchor: MutableState<AnchorPoint> = mutableStateOf(AnchorPoint.TOP_LEFT)
    var offsetFromAnchor: MutableState<IntOffset> = mutableStateOf(IntOffset.Zero)
    /**
     * These selections exist only in memory and are not persisted.
     */
    val selectedWaterMark: MutableState<WaterMarkWithExtends?> = mutableStateOf(null) // 目前使用的
    val selectedChartlet: MutableState<WaterChartlet?> = mutableStateOf(null) // 目前使用的
    val selectedWaterText: MutableState<WaterText?> = mutableStateOf(null) // 目前使用的

    // 底部导航栏的显示隐藏,这两个控制
    val isShowAspectRatioBar: MutableState<Boolean> = mutableStateOf(false)
    fun showAspectRatioBar() {
        isShowAspectRatioBar.value = true
    }
    fun hideAspectRatioBar() {
        isShowAspectRatioBar.value = false
    }

    val isShowCameraTimerBar : MutableState<Boolean> = mutableStateOf(false)
    fun showCameraTimerBar() {
        isShowCameraTimerBar.value = true
    }
    fun hideCameraTimerBar() {
        isShowCameraTimerBar.value = false
    }

    // 是否显示三分线
    val isShowGrid: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Writes under "SHOW_GRID", the key that `init` reads back.
     */
    fun changeGridState(isShow: Boolean) {
        isShowGrid.value = isShow
        preferences.edit {
            putBoolean("SHOW_GRID", isShow);
        }
    }
    fun changePhotoEditDataState(isShow: Boolean) {
        isPhotoEditData.value = isShow
        preferences.edit {
            putBoolean("IS_PHOTO_EDIT_DATA", isShow);
        }
    }
    val isShowExposureBar: MutableState<Boolean> = mutableStateOf(false)
    fun showExposureBar() {
        isShowExposureBar.value = true
    }
    fun hideExposureBar() {
        isShowExposureBar.value = false
    }

    // App 信息及渠道版本
    companion object {
        /**
         * Shared by all instances and replaced whenever `loadAppInfo` gets a result.
         */
        var appInfo = AppInfo()

        /**
         * Looks for the channel entry with the fixed name and version 102. A missing entry or a
         * missing flag counts as published, so only an explicit false returns false.
         */
        fun checkPublish(): Boolean {
            val tmChannel = appInfo.channels.find { it.channel == "honor" && it.version == 102 }
            val publish = tmChannel?.isPublish != false // 默认都是上架
            Log.d("MainViewModel", "checkPublish(): $tmChannel, ret: $publish")
            return publish
        }
    }
    // 加载应用相关信息
    private var readCount = 0
    /**
     * A null result keeps the previous `appInfo`.
     */
    fun loadAppInfo() {
        viewModelScope.launch{
            userRepository.getAppInfo()?.let { appInfo = it }
        }
    }
    /**
     * Copies the stored default project into the globals. While the uid is empty, it calls itself
     * again after 300 ms on the main thread. `readCount` is never reset, so this happens at most
     * 10 times, about 3 s in total, for the whole life of the model.
     */
    fun initPreferences() {
        AppApplication.APP_DEFAULT_PROJECT =
            preferences.getString("DEFAULT_PROJECT_PATH", AppApplication.APP_DEFAULT_PROJECT).toString()
        AppApplication.APP_DEFAULT_PROJECT_UID =
            preferences.getString("DEFAULT_PROJECT_UID", "").toString()
        Log.i(
            "MainViewModel",
            "init: APP_DEFAULT_PROJECT=${AppApplication.APP_DEFAULT_PROJECT} , APP_DEFAULT_PROJECT_UID=${AppApplication.APP_DEFAULT_PROJECT_UID}"
        )
        // 有时会出现 APP_DEFAULT_PROJECT_UID 为空的情况
        if (AppApplication.APP_DEFAULT_PROJECT_UID.isEmpty()) {
            // 延迟 300ms 后再次尝试
            if (readCount < 10) {
                viewModelScope.launch(Dispatchers.Main) {
                    delay(300)
                    readCount++
                    initPreferences()
                }
            }
        }
    }
    /**
     * The loaded list is only logged, not stored in any state.
     */
    fun loadCategoryList() { // 加载分类列表
        viewModelScope.launch {
            val tmList = waterMarkRepositoryRemoteImpl.loadCategoryList(useType = UseType.WATER_MARK)
            if (tmList.isNotEmpty()) {
                Log.d("MainViewModel", "loadCategoryList is OK, list: ${tmList.size}")
            }
        }
    }
    fun openDrawer() {
        _drawerShouldBeOpened.value = true
    }
    fun resetOpenDrawerAction() {
        _drawerShouldBeOpened.value = false
    }

    /**
     * This block comes after every property declaration, so all preference-backed fields are
     * already set. The globals are assigned before `initPreferences` runs.
     */
    init {
        // 同步 SHOW_GRID 的值 到 isShowGrid
        isShowGrid.value = preferences.getBoolean("SHOW_GRID", false)
        // 同步 IS_PHOTO_EDIT_DATA 的值 到 isPhotoEditData
        isPhotoEditData.value = preferences.getBoolean("IS_PHOTO_EDIT_DATA", false)
        // 同步官方水印是否显示
        AppApplication.SHOW_OFFICIAL_WATERMARK = preferences.getBoolean("UI_IS_SHOW_OFFICIAL_WATERMARK", true)
        // 同步 收费一赠二 的按钮
        AppApplication.IS_ENABLE_PAY_ONE_GET_TWO = preferences.getBoolean("UI_IS_ENABLE_PAY_ONE_GET_TWO", false)

        initPreferences()
    }
}
