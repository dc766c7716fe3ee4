/*
 * Shows the watermark editor over a blurred copy of the camera preview bitmap, with a bottom sheet
 * that the user can resize by dragging. The sheet holds three tabs: watermarks, stickers (贴纸) and
 * text. One remembered MutableIntState holds the selected tab. It is shared by the preview area,
 * the import button, the tab row and the finish logic, so switching tabs changes all of them at
 * once. A single pointer-input modifier for vertical drags is passed to the handle bar and to
 * every panel header. The close and finish buttons run coroutine actions that write the user's
 * watermark, sticker or text choice to MainViewModel and then call onBack with 0 or 1.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.BackHandler
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.TaskAlt
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.coerceAtMost
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.preference.PreferenceManager
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.AnchorPoint
import com.milelio.bdcamera.model.UseType
import com.milelio.bdcamera.model.UserUsed
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.bdcamera.ui.camera.WaterChartletPreview
import com.milelio.bdcamera.ui.camera.WaterTextPreview
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.utils.FileImport
import com.milelio.bdcamera.utils.generateUUID
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import com.milelio.theme.AppTheme
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Upper limit in dp for the bottom sheet height while dragging; it is converted with .dp where the
 * height is clamped.
 */
const val DRAG_HANDLE_BAR_MAX_HEIGHT = 800
/**
 * Draws nothing under the top bar until mainViewModel.previewBG holds a value, and that value is
 * cast to Bitmap. isEdit is passed down to WaterMarkComponent, where it opens the edit panel
 * straight away and turns off the tab sheet.
 */
@Composable
fun WaterMarkScreen(
    mainViewModel: MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    onBack: (Int) -> Unit = {},
    isEdit: Boolean = false
) {

    // paddingValues is used in three places: its top inset pushes down the watermark preview, and
    // its bottom inset sets both the sheet's minimum height and the padding at the bottom of the
    // sheet's content.
    Scaffold(
        topBar = { TopBarWaterMarkEdit() }
    ) { paddingValues ->
        if(mainViewModel.previewBG.value != null){
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                // Tab index shared by everything below: 0 is watermark, 1 is sticker, 2 is text.
                // It starts at 0 each time this Box enters the composition.
                val selectedTabIndex = remember {
                    mutableIntStateOf(0)
                }
                // Sheet height in dp, changed only by the drag handler below. 600dp is the
                // starting height.
                val modifierDragHandle = remember {
                    // 状态：存储 DragHandleBar 当前的高度
                    mutableStateOf(600.dp)
                }
                if(mainViewModel.previewBG.value != null) {
                    // The blurred bitmap is drawn at its own size from the top-left corner, behind
                    // the tab preview and the sheet.
                    Image(
                        bitmap = (mainViewModel.previewBG.value as Bitmap).asImageBitmap(),
                        modifier = Modifier.blur(10.dp),
                        contentDescription = null,
                    )
                }
                // The upper area follows the selected tab; with an index other than 0 to 2 nothing
                // is drawn there.
                when (selectedTabIndex.intValue) {
                    0-> {
                        PreviewWaterMark(modifier = Modifier.padding(top = paddingValues.calculateTopPadding()), mainViewModel.selectedWaterMark)
                    }
                    1->{
                        // The sticker preview gets the background's pixel width and height as its
                        // rotation size.
                        val imageBitmap = (mainViewModel.previewBG.value as Bitmap).asImageBitmap()
                        WaterChartletPreview(
                            rotationWidth = imageBitmap.width,
                            rotationHeight = imageBitmap.height,
                        )
                    }
                    2->{
                        val imageBitmap = (mainViewModel.previewBG.value as Bitmap).asImageBitmap()
                        // The text preview gets the same pixel width and height, passed as
                        // initialX and initialY.
                        WaterTextPreview(
                            initialX = imageBitmap.width,
                            initialY = imageBitmap.height,
                        )
                    }
                }
                // The sheet is pinned to the bottom, and its height comes from the drag state. Its
                // children overlap inside this Box and are separated only by top padding: the
                // import button takes the first 42dp, the handle bar starts at 36dp and the panels
                // start at 55dp.
                Box(modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .height(modifierDragHandle.value)
                    .fillMaxWidth(),contentAlignment = Alignment.TopStart
                ) {
                    // 拖拽手柄的手势处理：上下拖动调整面板高度
                    val handleModifier = remember(paddingValues) {
                        // The handler is remembered with paddingValues as key, so the lower clamp
                        // uses the current bottom inset. It writes the new height straight into
                        // modifierDragHandle, and that resizes the Box above.
                        PointerInputEventHandler {
                            detectVerticalDragGestures { change, dragAmount ->
                                change.consume()
                                // dragAmount is positive when the finger moves down, so
                                // subtracting it makes the panel taller when dragging up. For
                                // example, at 600dp with a 50px upward drag at density 2.5,
                                // dragAmount is -50, which is 20dp, giving 620dp. The height is
                                // capped above at DRAG_HANDLE_BAR_MAX_HEIGHT and kept below at
                                // 70dp plus the bottom inset, so the drag bar stays above the
                                // navigation bar.
                                modifierDragHandle.value = (modifierDragHandle.value - dragAmount.toDp())
                                    .coerceAtMost(DRAG_HANDLE_BAR_MAX_HEIGHT.dp)
                                    .coerceAtLeast(70.dp + paddingValues.calculateBottomPadding())
                            }
                        }
                    }
                    // This one modifier goes to the handle bar and, through WaterMarkComponent, to
                    // each panel's header, so a vertical drag on any of them resizes the sheet.
                    val modifier = Modifier.pointerInput(Unit, handleModifier)
                    // The import button takes the full width, and its Box places the floating
                    // button at the right end of this 42dp strip.
                    ImportWaterButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(42.dp)
                            .padding(end = 4.dp),
                        selectedTabIndex = selectedTabIndex
                    )
                    // A 15dp strip, 36dp from the top of the sheet, that receives the drag
                    // gesture.
                    DragHandleBar(
                        modifier = Modifier
                        .padding(top = 36.dp)
                        .then(modifier)
                        .height(15.dp)
                        .fillMaxWidth()
                    )
                    // All sheet panels start 55dp down, below the import strip and the handle.
                    WaterMarkComponent(
                        modifier = Modifier.padding(top = 55.dp),
                        onBack = onBack,
                        bottomPadding = paddingValues.calculateBottomPadding(),
                        isEdit = isEdit,
                        selectedTabIndex = selectedTabIndex,
                        handleModifier = modifier
                    )
                }
            }
        }
    }

}

/**
 * Lets the user pick a zip file and imports it as a watermark. A loading toast is shown, then the
 * import runs in a coroutine. The button shows its label until the first tap, and after that it
 * shows only the icon.
 */
@Composable
fun ImportWaterButton(modifier: Modifier = Modifier, selectedTabIndex: MutableIntState) {
    // Both view models are taken from the default ViewModelStoreOwner, unlike MainViewModel, which
    // uses getViewModelStoreOwner().
    val model: ProjectViewModel = viewModel()
    val modelWater: WaterMarkViewModel = viewModel()
    val context = LocalContext.current
    // A new FileImport is built on every recomposition from the context and both view models; the
    // import action below uses it.
    val fileImport = FileImport(context,model,modelWater)
    val scope = rememberCoroutineScope()
    val toastState = rememberToastState()
    // Default shared preferences that hold the UI_IS_SHOW_IMPORT_TEXT flag.
    val sharedPref = PreferenceManager.getDefaultSharedPreferences(LocalContext.current)

    // 使用 rememberLauncherForActivityResult 来处理文件选择动作
    val filePickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) { uri ->
        // 从结果中获取文件 URI
        if (uri != null) {
            // The URI is null when the user cancels the picker, so no toast or import happens
            // then.
            Log.d("WaterMarkScreen", "ImportWaterButton uri:" + uri)
            // 导入前显示加载提示
            toastState.show("正在导入水印文件...", icon = ToastIcon.LOADING,
                duration = Duration.INFINITE, mask = true)

            // 启动导入协程
            scope.launch {
                // The action gets the toast state, because the loading toast has INFINITE duration
                // and a mask. It also gets the tab index and the watermark view model. The
                // trailing () invokes the action right after it is built.
                ImportWaterFileAction(fileImport, uri, toastState, selectedTabIndex, modelWater)()
            }
        }
    }

    // The lambda is remembered with the launcher and preferences as keys, so the button keeps a
    // stable onClick between recompositions.
    val onImportButtonClick: () -> Unit = remember(filePickerLauncher, sharedPref) {
        {
            // 调用 launch 并传入要过滤的 MIME 类型数组
            filePickerLauncher.launch(arrayOf("application/zip"))
            // apply() writes the flag to disk in the background. The flag is false after the first
            // tap, even if the picker is then cancelled.
            val editor: SharedPreferences.Editor = sharedPref.edit()
            editor.putBoolean("UI_IS_SHOW_IMPORT_TEXT", false).apply()
        }
    }
    // The flag is read while composing and is not Compose state, so the button collapses on the
    // next recomposition, not at the moment of the tap.
    val boolean = sharedPref.getBoolean("UI_IS_SHOW_IMPORT_TEXT", true)
    Box(modifier = modifier, contentAlignment = Alignment.CenterEnd) {
        ExtendedFloatingActionButton(
            text = { Text("导入水印") },
            icon = { Icon(Icons.Filled.CloudDownload, contentDescription = null) },
            onClick = onImportButtonClick,
            expanded = boolean
        )
    }
}

/**
 * Holds the open or closed state of the edit, item and setting panels, and turns back presses and
 * the close and finish buttons into saves, deletes or onBack calls. The panel flags live in
 * CameraViewModel and the selected watermark in MainViewModel. The panels read and write those
 * same states instead of receiving copies.
 */
@Composable
fun WaterMarkComponent(
    modifier: Modifier = Modifier,
    onBack: (Int) -> Unit = {},
    bottomPadding: Dp = 0.dp,
    viewModel : CameraViewModel = viewModel(),
    viewModelWater: WaterMarkViewModel = viewModel(),
    mainModel : MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    isEdit: Boolean = false,
    context: Context = LocalContext.current,
    selectedTabIndex: MutableIntState,
    handleModifier: Modifier
) {
    // This is taken from isEdit only when first composed; later changes to isEdit do not update
    // it. It also decides whether WaterMarkMaster is drawn.
    val isNotEdit = remember { mutableStateOf(!isEdit) }
    val isShowPanel = viewModel.isShowWaterMarkEditPanel
    val isShowItemPanel = viewModel.isShowWaterMarkItemEditPanel
    val isShowSettingPanel = viewModel.isShowWaterMarkSettingPanel
    val selectedWaterMark = mainModel.selectedWaterMark
    // In edit mode the edit panel is opened when this enters the composition or isEdit changes.
    LaunchedEffect(isEdit) {
        if(isEdit){
            isShowPanel.value = true
        }
    }
    // The watermark item being edited in the item panel. onEdit and onCreate set it, and
    // saveWaterMarkItem writes it back.
    val selectedWaterMarkExtends = remember {
        mutableStateOf(WaterMarkExtends())}

    val scope = rememberCoroutineScope()

    // Controls the "save changes?" dialog, which opens when back is pressed with unsaved watermark
    // changes.
    val isShowDialog = remember { mutableStateOf(false)}

    val isShowDeleteChartletDialog = remember{ mutableStateOf(false) }

    // Back closes the innermost open layer first: the item panel, then the setting panel, then the
    // edit panel itself. If isWaterMarkChanged is set, the edit panel asks through the dialog
    // instead of closing. With no panel open and not in edit mode, the screen returns with 0.
    val onBackGesture: () -> Unit = remember(isShowPanel,isShowItemPanel,isShowSettingPanel,viewModelWater,viewModel,onBack) {
        {
            if(isShowPanel.value){
                // 先关闭子面板，再处理主面板
                if (isShowItemPanel.value){
                    isShowItemPanel.value = false
                }else if(isShowSettingPanel.value){
                    isShowSettingPanel.value = false
                }else {
                    if (viewModelWater.isWaterMarkChanged.value) {
                        isShowDialog.value = true
                    } else {
                        // 水印未改变的情况，直接关闭面板
                        viewModel.isShowWaterMarkEditPanel.value = false
                    }
                }
            }else if(isNotEdit.value) {
                onBack(0)
            }

        }
    }
    // When the edit panel is closed in edit mode, the handler is disabled and back goes to the
    // next handler outside this screen.
    BackHandler(
        enabled = isShowPanel.value || isNotEdit.value,
        onBack = onBackGesture
    )
    // index is the button: 0 for close, 1 for finish. tabsIndex is the tab selected when it was
    // pressed. For example, finish on the text tab (1, 2) saves a new WATER_TEXT entry and then
    // returns with 1.
    val onBackHome: (Int, Int) -> Unit = remember(mainModel,scope,onBack,selectedTabIndex) {
        { index: Int,tabsIndex: Int ->
            when(index){
                0-> {
                    // Close saves nothing; the action gets the tab index so it can clear that
                    // tab's usage entry before calling onBack.
                    scope.launch {
                        // 关闭时不保存，清除当前页的使用记录后返回
                        ClearUsedOnBackAction(selectedTabIndex, mainModel, tabsIndex, onBack)()
                    }
                }
                1->{
                    when (tabsIndex) {
                        0 -> {
                            // Every earlier WATER_MARK entry is dropped first. If nothing is
                            // selected, the list is left without one, the stored entries are
                            // deleted and the screen returns with 1.
                            val waterMarks = mainModel.userUsedList.value.toMutableList()
                            // Example: entries [WATER_MARK a, WATER_TEXT t] become [t]. After a
                            // save below they become [t, new entry], so at most one WATER_MARK
                            // entry remains.
                            waterMarks.removeAll { it.useType == UseType.WATER_MARK}
                            mainModel.userUsedList.value = waterMarks
                            if (mainModel.selectedWaterMark.value == null){
                                scope.launch {
                                    DeleteWaterMarkUsedAction(mainModel, onBack)()
                                }
                            }
                            else{
                                scope.launch {
                                    // A template from "通用" and the other remote categories is
                                    // copied into "我的" first, since the stored entry is read back
                                    // from the local database.
                                    val selected = mainModel.selectedWaterMark.value!!
                                    // Matching is by waterMark.id; a template already in the local
                                    // list is not copied again.
                                    if (viewModelWater.waterMarkLocalList.value.none { it.waterMark.id == selected.waterMark.id }) {
                                        viewModelWater.saveLocalWaterMarkForCopy(selected)
                                    }
                                    // 保存选择的水印及其锚点位置
                                    val userUsed= UserUsed(
                                        generateUUID(),
                                        UseType.WATER_MARK,
                                        selected.waterMark.id,
                                        mainModel.closestAnchor.value?:AnchorPoint.TOP_LEFT,
                                        mainModel.offsetFromAnchor.value.x,
                                        mainModel.offsetFromAnchor.value.y,
                                        waterMark = selected
                                    )
                                    // The new entry has a fresh UUID, the watermark id, the
                                    // closest anchor (TOP_LEFT when there is none) and the x and y
                                    // offset from that anchor. It is stored before the in-memory
                                    // list is replaced and onBack(1) is called.
                                    mainModel.saveUserUsed(userUsed, true)
                                    mainModel.userUsedList.value = waterMarks + userUsed
                                    onBack(1)
                                }
                            }
                        }
                        1 -> {
                            // On the sticker tab, finish returns with 1 without saving anything
                            // here.
                            onBack(1)
                        }
                        2 -> {
                            // Each finish on the text tab stores a new WATER_TEXT entry with a
                            // fresh UUID and an empty target id.
                            val userUsed= UserUsed(generateUUID(), UseType.WATER_TEXT, "")
                            mainModel.saveUserUsedForWaterText(userUsed)
                            onBack(1)
                        }
                    }
                }
            }

        }
    }

    // The tab sheet is drawn only when isNotEdit is true, so edit mode shows only the edit panels.
    WaterMarkMaster(modifier, isNotEdit, onBackHome, bottomPadding, isShowDeleteChartletDialog, selectedTabIndex = selectedTabIndex , handleModifier = handleModifier)

    val onBackFoldersPanel: (Int) -> Unit = remember(scope, isEdit, selectedWaterMark, viewModel, context, viewModelWater, onBack, isShowPanel) {
        { index: Int ->
            Log.d("WaterMarkScreen", "WaterMarkExtendsListPanel onBack: $index, isEdit: $isEdit")
            // Close (0) leaves only in edit mode. Done (1) renders the watermark into its preview
            // image and saves it with its items; in edit mode it then leaves with 1, which keeps
            // the selection.
            when(index){
                0->{
                    // Outside edit mode, closing only hides the panel.
                    if (isEdit){
                        onBack(1)
                    }
                }
                1->{
                    scope.launch {
                        try {
                            // The render runs in the coroutine, so the panel below is hidden
                            // before the render finishes.
                            saveWaterMarkPreview(selectedWaterMark, isEdit, onBack, viewModel, context, viewModelWater)
                        } catch (e: Exception) {
                            // A failed render is only logged; in edit mode the screen still
                            // returns with 1.
                            Log.e("WaterMarkScreen", "preview render failed", e)
                            if (isEdit) onBack(1)
                        }
                    }
                }
            }
            // Runs for every index, right after the coroutine is started. The panel closes even
            // while the render is still running.
            isShowPanel.value = false
        }
    }

    // 水印项列表面板
    WaterMarkExtendsListPanel(
        modifier,
        isShowPanel,
        selectedWaterMark,
        onBackFoldersPanel,
        onEdit = { _, waterMarkExtends ->
            selectedWaterMarkExtends.value = waterMarkExtends
            isShowItemPanel.value = true
        },
        onCreate = {
            val uuid = generateUUID()
            val item = WaterMarkExtends(
                id = uuid,
                waterMarkId = selectedWaterMark.value?.waterMark?.id?:"",
                tag = "$uuid:BODY_TEXT",
                name = "文本",
                text = "",
                type = WaterMarkItemType.TEXT,
                isShow = true
            )
            selectedWaterMarkExtends.value = item
            scope.launch {
                // The extend is persisted first. It is then appended to a new copy of the selected
                // watermark rather than mutated in place, so observers of the state see a new
                // value. With no selected watermark, the selection stays null and waterMarkId was "".
                addWaterMarkExtendsAction(viewModelWater, item, mainModel, isShowItemPanel)
            }
        },
        handleModifier
    )

    // The item editor is drawn over the sheet in its own Column with the same padding as the other
    // panels.
    if(isShowItemPanel.value){
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Both exits close the item panel; only 1 (done) writes the edited item back.
            val onBackItem: (Int) -> Unit = remember(isShowItemPanel, mainModel, scope, viewModelWater){
                { index: Int ->
                    isShowItemPanel.value = false
                    if (index == 1){
                        saveWaterMarkItem(mainModel, selectedWaterMarkExtends, scope, viewModelWater)
                    }
                }
            }
            // Saves the item and leaves the panel open.
            val onSaveItem: () -> Unit = remember(mainModel, scope, viewModelWater) {
                {
                    // 保存逻辑不退出
                    saveWaterMarkItem(mainModel, selectedWaterMarkExtends, scope, viewModelWater)
                }
            }
            // The item panel gets the live selection and the edited item. Edits reach the
            // selection only through onBackItem or onSaveItem.
            WaterMarkExtendsItemPanel(handleModifier,mainModel.selectedWaterMark,selectedWaterMarkExtends,onBackItem,onSaveItem)

        }

    }
    // The settings panel edits the selected watermark itself. On return with 1, the watermark held
    // in the selection is persisted.
    if(isShowSettingPanel.value){
        // 水印局部设置
        WaterMarkSettingPanel(modifier,handleModifier, mainModel.selectedWaterMark, onBack = { it: Int ->
            isShowSettingPanel.value = false
            if (it == 1){
                scope.launch {
                    // Nothing is saved when no watermark is selected.
                    val waterMark = mainModel.selectedWaterMark.value?.waterMark ?: return@launch
                    viewModelWater.updateWaterMark(waterMark)
                }
            }
        })
    }

    val selectedWaterText = mainModel.selectedWaterText
    val isShowWaterText = viewModelWater.isShowWaterTextEditPanel
    // The text panel's visibility comes from WaterMarkViewModel, not from CameraViewModel.
    WaterTextPanel(modifier, handleModifier ,isShowWaterText,selectedWaterText)


    // The sticker edit panel gets only the selected sticker state and no visibility flag from
    // here.
    WaterChartletEditPanel(modifier,handleModifier, mainModel.selectedChartlet)
    // Dialog 窗口
    val onDismissDialog = remember { { isShowDialog.value = false } }

    // Shown only by onBackGesture, when the edit panel is closing with isWaterMarkChanged set.
    if(isShowDialog.value
    ){
        AlertDialog(
            onDismissRequest = onDismissDialog,
            confirmButton = {
                // 保存逻辑退出
                remember(mainModel, scope, viewModelWater, viewModel, isShowDialog) {
                    // The save button object is remembered with its dependencies as keys and drawn
                    // through Content(). It gets isShowDialog so it can close the dialog.
                    WaterMarkSaveButton(mainModel, scope, viewModelWater, viewModel, isShowDialog)
                }.Content()
            },
            dismissButton = {
                val onCancel = remember(viewModelWater,viewModel) {
                    {
                        // Cancel drops the changes: it clears the changed flag and closes the edit
                        // panel, and nothing is saved.
                        isShowDialog.value = false
                        viewModelWater.isWaterMarkChanged.value = false
                        viewModel.isShowWaterMarkEditPanel.value = false
                    }
                }
                OutlinedButton(
                    onClick = onCancel,
                ) {
                    Text("取消")
                }
            },
            title = { Text("保存已修改项？") },
            text = { Text("您已对当前配置做了修改，是否保存？") }
        )
    }
}

@Composable
private fun TopBarWaterMarkEdit() {
    // Transparent: the blurred preview shows through; only the status bar height is kept clear.
    Spacer(modifier = Modifier.windowInsetsTopHeight(WindowInsets.statusBars))
}

/**
 * A rounded sheet with a header row (close, the tab row, finish) above the list for the selected
 * tab. isShow is WaterMarkComponent's isNotEdit. Both buttons report the button and the current
 * tab through onBack.
 */
@Composable
fun WaterMarkMaster(
    modifier: Modifier = Modifier,
    isShow: MutableState<Boolean>,
    onBack: (Int, Int) -> Unit,
    navigationBarHeight: Dp = 0.dp,
    isShowDeleteChartletDialog: MutableState<Boolean>,
    model : MainViewModel = viewModel(viewModelStoreOwner = getViewModelStoreOwner()),
    selectedTabIndex: MutableIntState,
    handleModifier: Modifier
) {
    if (isShow.value) {
        val selectedWaterMark = model.selectedWaterMark
        Column(
            modifier = modifier
                .fillMaxHeight()
                .onSizeChanged { },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val shape= RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp)

            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                shape = shape,
                tonalElevation = 5.dp,
            ) {
                Column {
                    // The header gets the drag modifier, so it also resizes the sheet.
                    Row(
                        modifier = Modifier
                            .padding(top = 4.dp, bottom = 4.dp)
                            .then(handleModifier),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Close reports 0 with the tab selected at the time of the tap.
                        IconButton(onClick = { onBack(0,selectedTabIndex.intValue)}) {
                            Icon(
                                Icons.Outlined.Close,
                                contentDescription = "close",
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                        SelectedTab(selectedTabIndex,modifier = Modifier.weight(1f))

                        // Finish reports 1 with the same tab index.
                        IconButton(onClick = { onBack(1,selectedTabIndex.intValue) }) {
                            Icon(
                                Icons.Outlined.TaskAlt,
                                contentDescription = "finish",
                                tint = MaterialTheme.colorScheme.primary
                            )
                        }
                    }
                    // The bottom padding keeps the last list items above the navigation bar.
                    Column(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.surface)
                            .fillMaxSize()
                            .padding(3.dp)
                            // 底部留出导航栏高度
                            .padding(bottom = navigationBarHeight),
                    ){
                        // The list follows the shared tab index, so it changes together with the
                        // upper preview area.
                        when (selectedTabIndex.intValue) {
                            0-> {
                                // 水印
                                WaterMarkListPanel(selectedWaterMarkVal = selectedWaterMark)
                            }
                            1->{
                                // 贴纸
                                WaterChartletListPanel()
                            }
                            2->{
                                // 文字
                                WaterTextListPanel()
                            }
                        }
                    }
                }

            }
        }
    }
}


/**
 * Draws an 80×6dp pill centred in the strip. The strip itself has no gesture; the drag comes from
 * the modifier passed in.
 */
@Composable
private fun DragHandleBar(modifier: Modifier) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier.Companion
                .size(width = 80.dp, height = 6.dp)
                .align(Alignment.Center)
                .clip(MaterialTheme.shapes.extraLarge)
                .background(
                    MaterialTheme.colorScheme.surfaceDim.copy(alpha = 0.4f)
                )
                .border(
                    width = 1.dp,
                    color = MaterialTheme.colorScheme.surfaceContainerHigh.copy(alpha = 0.6f)
                )
        )
    }
}

/**
 * Writes the tapped index into the shared state, which changes the preview, the list and the
 * finish behaviour together.
 */
@Composable
fun SelectedTab(
    selectedTabIndex: MutableIntState,
    modifier: Modifier = Modifier,
) {
    // The order of the titles must match the when branches elsewhere: 0 watermark, 1 sticker, 2
    // text.
    val titles = listOf("水印", "贴纸", "文字")

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // 使用 Material 3 的 PrimaryTabRow
        PrimaryTabRow(
            selectedTabIndex = selectedTabIndex.intValue,
            modifier = Modifier
                .background(Color.Transparent)
                .width(220.dp),
            divider = {}
        ) {
            // 遍历标题列表来创建每个 Tab
            titles.forEachIndexed { index, title ->
                Tab(
                    selected = selectedTabIndex.intValue == index, // 判断当前 Tab 是否被选中
                    onClick = { selectedTabIndex.intValue = index }, // 点击事件，更新选中索引
                    text = { Text(title) }
                )
            }
        }
    }
}


/**
 * Previews the full screen in light and dark. The content appears only when the view model's
 * previewBG is non-null.
 */
@PreviewLightDark
@Composable
fun WaterMarkScreenPreview() {
    AppTheme {
        WaterMarkScreen()
    }
}
/**
 * Same screen, previewed with dynamic colours and AppTheme called with true.
 */
@PreviewDynamicColors
@Composable
fun WaterMarkScreenDark() {
    AppTheme(true) {
        WaterMarkScreen()
    }
}

/**
 * Replaces the item with the same id in the selected watermark by update(item) and assigns a new
 * copy, so readers of the state see the change. Nothing happens when no watermark is selected.
 */
internal fun updateWaterMarkWithExtendsModel(
    selectedWaterMark: MutableState<WaterMarkWithExtends?>,
    waterMarkExtends: WaterMarkExtends,
    update: (WaterMarkExtends) -> WaterMarkExtends
) {
    // Example: the list [a, b, c] and an item with b's id give [a, update(b), c]. With no matching
    // id, a copy with the same items is still assigned.
    selectedWaterMark.value = selectedWaterMark.value?.let { wme ->
        wme.copy(extendsList = wme.extendsList.map { if (it.id == waterMarkExtends.id) update(it) else it })
    }
}

/**
 * Writes the edited item into the in-memory selection first, so the UI updates at once, and then
 * persists it in a coroutine.
 */
private fun saveWaterMarkItem(
    mainViewModel: MainViewModel,
    selectedWaterMarkExtends: MutableState<WaterMarkExtends>,
    scope: CoroutineScope,
    viewModelWater: WaterMarkViewModel
) {
    // The update lambda ignores the old item and returns the edited one, so the whole item with
    // that id is replaced.
    updateWaterMarkWithExtendsModel(mainViewModel.selectedWaterMark, selectedWaterMarkExtends.value) { wme ->
        Log.d("WaterMarkScreen", "WaterMarkExtendsItemPanel onBack it: $wme")
        selectedWaterMarkExtends.value
    }
    // The value is read again when the coroutine runs, so it stores whatever the edited item holds
    // at that moment.
    scope.launch {
        viewModelWater.updateWaterMarkExtends(selectedWaterMarkExtends.value)
    }
}
