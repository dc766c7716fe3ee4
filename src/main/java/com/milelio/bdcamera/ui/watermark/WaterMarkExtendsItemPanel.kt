/*
 * Builds a Compose editing panel for one watermark extension item, which the caller holds in a
 * MutableState<WaterMarkExtends>. The editors here (type menu, title, text, date, address,
 * location, weather, options and image fields, preview checkbox, style colours) change the item by
 * assigning a modified copy to that state, so the preview and the other fields recompose from the
 * same value. A panel-local type state, seeded from the item, picks which editor is shown, and the
 * type menu updates it together with the item. The bottom bar either hands control to the caller's
 * save callback or, after confirmation, writes the item into the selected watermark and the view
 * model and then reports 0 through the back callback, which also receives the title bar's button
 * codes.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AddRoad
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.compose.AsyncImagePainter
import com.canhub.cropper.CropImageView
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.components.ui.ColorSettingCard
import com.milelio.components.ui.ExpansionCard
import com.milelio.media.cropper.CropImageContractOptions
import com.milelio.media.cropper.rememberLaunchImageCropper
import com.milelio.theme.AppTheme
import kotlin.collections.first
import kotlinx.coroutines.launch

/**
 * Public entry point: wraps the panel in a surface with rounded top corners; onSelected becomes
 * the content's back callback (title bar codes, and 0 after a confirmed save) and onClick becomes
 * its save callback for the floating button.
 */
@Composable
fun WaterMarkExtendsItemPanel(
    modifier: Modifier = Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    extends: MutableState<WaterMarkExtends>,
    onSelected: ( res: Int ) -> Unit = {},
    onClick: () -> Unit = {}
) {
    // The surface always fills the available width and height; the caller's modifier is not
    // applied here but is passed on to the title bar.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(),
        shape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp,
            bottomEnd = 0.dp,
            bottomStart = 0.dp
        ),
        tonalElevation = 5.dp
    ) {
        // Argument order follows the content function's signature: onSelected fills onBack and
        // onClick fills onSave.
        WaterMarkExtendsItemPanelContent(extends, onSelected, modifier, selectedWaterMarkVal, onClick)
    }
}

/**
 * Image source editor: one button crops a picture to a 2:1 file and stores its URI in the item's
 * text, the other raises the flag that opens the URL dialog composed at the end of the panel
 * content.
 */
@Composable
internal fun WMImageField(
    extends: MutableState<WaterMarkExtends>,
    showDialog: MutableState<Boolean>,
) {
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // 1. 定义处理裁剪结果的回调函数
        val onCropperResult: (CropImageView.CropResult) -> Unit = remember(extends) {
            { result: CropImageView.CropResult ->
                if (result.isSuccessful) {
                    // 图片成功裁剪并保存到指定的 URI
                    val uri = result.uriContent
                    Log.d("WaterChartletListPanel", "launchImageCropper Image cropped and saved successfully.uri: $uri")
                    // 用裁剪后的图片更新水印图片，附加时间戳
                    val t = System.currentTimeMillis()
                    // The callback reads extends.value when the result arrives, not when it was
                    // remembered, so edits made while the cropper was open are kept and only text
                    // is replaced.
                    extends.value = extends.value.copy(
                        text = "${uri}?timestamp=${t}",
                    )
                } else {
                    // 裁剪失败或取消
                    Log.e("WaterChartletListPanel", "launchImageCropper Image cropped error: ${result.error}")
                }
            }
        }
        // 2. 在 Composable 内部调用 launchImageCropper 辅助函数
        val launchImageCropper = rememberLaunchImageCropper(onCropperResult)

        // The crop request names the output after the item id, so each item reuses one file, and
        // fixes the crop frame at a 2:1 width-to-height ratio; the click lambda is remembered
        // against the state and the launcher, so it is rebuilt only when either changes.
        Button(
            onClick = remember(extends,launchImageCropper) {{
                launchImageCropper(
                    CropImageContractOptions(
                        fileName = "waterMark_${extends.value.id}.png",
                        aspectRatioX = 2,
                        aspectRatioY = 1
                    )
                )
            }},
            content = {
                Icon(
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    painter = painterResource(id = R.drawable.croptool),
                    contentDescription = "cropper"
                )
            }
        )
        // Only raises the shared flag; ShowImageUrlDialog, composed by the panel content outside
        // the scrolling column, reads it and shows the URL editor.
        TextButton(
            onClick = remember(showDialog) {{ showDialog.value = true }},
            content = {
                Icon(
                    modifier = Modifier.size(ButtonDefaults.IconSize),
                    painter = painterResource(id = R.drawable.select),
                    contentDescription = "select"
                )
            }
        )
    }
}

// Dialog for editing the image URL of a watermark.
@Composable
private fun ShowImageUrlDialog(
    isShowImageUrlDialog: MutableState<Boolean>,
    extends: MutableState<WaterMarkExtends>,
) {
    // Nothing is composed while the flag is false, so the remembered draft below is dropped on
    // close and seeded again from the item's current text the next time the dialog opens.
    if (isShowImageUrlDialog.value) {
        // Draft copy of the URL: typing changes only this value, and the item's text is replaced
        // only on confirm, so cancel or a tap outside leaves the item untouched.
        var imageUrl by remember { mutableStateOf(extends.value.text) }
        // Dialog width is 90% of the current screen width in dp, e.g. a 400dp wide screen gives
        // 360dp.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp * 0.9f
        AlertDialog(
            modifier = Modifier.width(screenWidth),
            onDismissRequest = { isShowImageUrlDialog.value = false },
            confirmButton = {
                Button(onClick = {
                    extends.value = extends.value.copy(text = imageUrl)
                    isShowImageUrlDialog.value = false
                }) {
                    Text("确定")
                }
            },
            dismissButton = {
                OutlinedButton(onClick = { isShowImageUrlDialog.value = false }) {
                    Text("取消")
                }
            },
            title = {
                Text("图片链接")
            },
            text = {
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    OutlinedTextField(value = imageUrl, onValueChange = { imageUrl = it }, label = {
                        Text("链接地址")
                    },)
                    Spacer(Modifier.height(8.dp))
                    // Only a hint; confirm stores the field's content exactly as typed.
                    Text("http://支持:png、jpg、jpeg、gif、bmp")

                }

            },
        )
    }
}

// onBack receives 0 from the leading button and 1 from the trailing one.
@Composable
fun TitleBar(
    onBack: (Int) -> Unit,
    title: String,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier is chained after the fixed 4.dp padding, so anything it adds, such as
    // a background or more padding, applies inside that margin.
    Row(
        modifier = Modifier
            .padding(4.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // Wrapped and remembered per onBack so the button keeps the same lambda across
        // recompositions while the callback object is unchanged.
        val onBackClick = remember(onBack) { { onBack(0) } }
        IconButton(onClick = onBackClick) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "Back"
            )
        }
        // Weight 1f lets the title take all width left between the two icon buttons, which pushes
        // the share button to the end of the row.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium
        )
        val onShareClick = remember(onBack) { { onBack(1) } }
        IconButton(onClick = onShareClick) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_share),
                contentDescription = "Main screen"
            )
        }

    }
}

/**
 * Title editor bound to the item's name; each keystroke assigns a copy with the new name, which
 * the preview shows in front of the text.
 */
@Composable
private fun TitleField(modifier: Modifier = Modifier, state: MutableState<WaterMarkExtends>){


    // The handler is remembered against the state object and reads state.value at call time, so it
    // always copies the latest item.
    val onNameChange: (String) -> Unit = remember(state) { { it: String  -> state.value = state.value.copy(name = it)
        Log.d("WaterMarkExtendsItemPanel",
        "TextField onValueChange extends.id: ${state}, text: $it") } }
    OutlinedTextField(
        value = state.value.name,
        onValueChange = onNameChange,
        modifier = modifier.clearFocusOnKeyboardDismiss(),
        label = { Text("Title") }

    )
}

/**
 * Shows how the item will look: an image type loads the picture named by the item's text, every
 * other type renders a derived label with the item's colours and font size, and a checkbox item
 * also gets a live toggle.
 */
@Composable
fun PreviewField(
    typeValue: MutableState<WaterMarkItemType>,
    extends: MutableState<WaterMarkExtends>
) {
    Card(
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
        ),
    ) {
        Text(
            "预览",
            modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 6.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 14.sp
        )
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (typeValue.value == WaterMarkItemType.IMAGE) {
                // Loading and error flags live only inside the image branch, so they are discarded
                // and start over when the type changes away from IMAGE and back.
                val loading = remember { mutableStateOf(false) }
                val errorText = remember { mutableStateOf("") }
                val mImageModifier = Modifier.heightIn(min = 0.dp, max = 100.dp)
                // Maps the loader's state to the two flags: success clears both, error sets a
                // message and stops the spinner, loading starts the spinner, and any other state,
                // such as empty, clears both and is logged.
                val onStateCallback: (AsyncImagePainter.State) -> Unit = remember {
                    {
                        if (it is AsyncImagePainter.State.Success) {
                            loading.value = false
                            errorText.value = ""
                        } else if (it is AsyncImagePainter.State.Error) {
                            errorText.value = "图片路径不正确."
                            loading.value = false
                        } else if (it is AsyncImagePainter.State.Loading) {
                            loading.value = true
                        } else {
                            loading.value = false
                            errorText.value = ""
                            Log.d("WaterMarkExtendsItemPanel","AsyncImage onState: $it")
                        }
                    }
                }
                // The item's text is the loader's model, so both the crop result, with its
                // timestamp query, and a URL confirmed in the dialog show up here.
                AsyncImage(
                    model = extends.value.text,
                    contentDescription = null,
                    modifier = mImageModifier,
                    onState = onStateCallback
                )
                // The spinner and the error icon with its message sit in the same row after the
                // image, each only while its flag is set.
                if (loading.value) {
                    CircularProgressIndicator(modifier = Modifier.size(30.dp))
                }
                if (errorText.value.isNotEmpty()) {
                    Icon(
                        imageVector = Icons.Default.Error,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error
                    )
                    Text(text = errorText.value, color = MaterialTheme.colorScheme.error)
                }
            } else {
                // Label rule: a checkbox item shows only its name; other types show "name:text"
                // when a name is set, else just the text, e.g. name "Road" and text "A1" give
                // "Road:A1", while an empty name gives "A1".
                val t = when (typeValue.value) {
                    WaterMarkItemType.CHECKBOX -> extends.value.name
                    else -> if (extends.value.name.isNotEmpty()) {
                        extends.value.name + ":" + extends.value.text
                    } else {
                        extends.value.text
                    }
                }
                // Background and font colours come straight from the item's stored values, so
                // changes made in the style card show here at once; the stored font size is read
                // as sp.
                Text(
                    t,
                    modifier = Modifier.background(Color(extends.value.bgColor)),
                    color = Color(extends.value.fontColor),
                    fontSize = extends.value.fontSize.sp
                )
                if (typeValue.value == WaterMarkItemType.CHECKBOX) {
                    // Checked only when text is exactly "true"; any other text, empty included,
                    // shows unchecked, and a toggle stores "true" or "false" in text.
                    val isChecked = extends.value.text == "true"
                    val onCheckedChange = remember(extends) {
                        { checked: Boolean ->
                            extends.value = extends.value.copy(text = if (checked) "true" else "false")
                        }
                    }
                    Checkbox(checked = isChecked, onCheckedChange = onCheckedChange)
                }
            }
        }
    }
}

/**
 * Free-text editor for the item's options field; it shows at least five lines and stores each
 * keystroke as a new copy of the item.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OptionTextField(state: MutableState<WaterMarkExtends>) {
    OutlinedTextField(
        modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
        value = state.value.options,
        onValueChange = {
            state.value = state.value.copy(options = it)
            Log.d("WaterMarkExtendsItemPanel", "it：$it")
        },
        label = { Text(text = "手写输入") },
        placeholder = { Text(text = "请输入备注信息") },
        minLines = 5,
    )
}

/**
 * Date pattern picker: the text field only shows the current pattern and cannot be typed into, and
 * choosing a menu entry stores it as the item's pattern and closes the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DateField(extendsState: MutableState<WaterMarkExtends>) {

    // The entries come from the model's shared list; the content function fills an empty pattern
    // with this list's first entry before composing this field.
    val datePatternList = WaterMarkExtends.datePattern

    // Open state is local to this field, starts closed and is forgotten when the field leaves
    // composition.
    val expanded = remember {
        mutableStateOf(false)
    }

    // The box, the menu and the trailing icon all follow the remembered expanded state.
    ExposedDropdownMenuBox(expanded = isDateExpanded(expanded),
        onExpandedChange = { setDateExpanded(expanded, it) }) {
        // onValueChange does nothing and readOnly is set, so the pattern changes only through the
        // menu; menuAnchor ties the menu's position and its toggling to this field.
        OutlinedTextField(
            value = extendsState.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            label = { Text(text = "日期关键字") },
            readOnly = true,
            leadingIcon = {
                Icon(imageVector = Icons.Default.CalendarMonth, contentDescription = null)
            },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = isDateExpanded(expanded)) },
        )
        // Fixed at 300.dp wide and open only while the shared flag is true; a tap outside writes
        // false through the dismiss handler.
        ExposedDropdownMenu(
            expanded = isDateExpanded(expanded),
            onDismissRequest = { setDateExpanded(expanded, false) },
            modifier = Modifier.width(300.dp)
        ) {
            // Each entry's label is the pattern itself; a click assigns a copy with that pattern
            // and closes the menu in the same handler.
            datePatternList.forEach { pattern ->
                DropdownMenuItem(
                    text = { Text(text = pattern) },
                    onClick = {
                        extendsState.value = extendsState.value.copy(pattern = pattern)
                        setDateExpanded(expanded, false)
                    }
                )
            }
        }
    }
}

/**
 * Plain reader of the date menu's open flag; the box, the trailing icon and the menu in DateField
 * all call it, so they see one value.
 */
private fun isDateExpanded(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writes the date menu's open flag; the box's toggle passes the requested value, while dismiss and
 * a pick pass false.
 */
private fun setDateExpanded(state: MutableState<Boolean>, expand: Boolean) {
    state.value = expand
}

/**
 * Reader of the address menu's open flag, used by AddressField's box, icon and menu alike.
 */
private fun isAddressExpanded(state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Writer of the address menu's open flag, called with true or false by the box's toggle and with
 * false on dismiss or pick.
 */
private fun setAddressExpanded(state: MutableState<Boolean>, expand: Boolean) {
    state.value = expand
}

/**
 * Address pattern picker built the same way as DateField, but listing the address patterns and
 * using the address flag helpers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddressField(extendsState: MutableState<WaterMarkExtends>) {

    // The content function fills an empty pattern with this list's first entry before composing
    // the field.
    val patternList = WaterMarkExtends.addressPattern

    val expanded = remember {
        mutableStateOf(false)
    }
    // The box, the menu and the trailing icon all follow the remembered expanded state.
    ExposedDropdownMenuBox(expanded = isAddressExpanded(expanded),
        onExpandedChange = { setAddressExpanded(expanded, it) }) {
        OutlinedTextField(
            value = extendsState.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            label = { Text(text = "地址关键字") },
            readOnly = true,
            leadingIcon = {
                Icon(imageVector = Icons.Default.LocationOn, contentDescription = null)
            },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = isAddressExpanded(expanded)) },
        )
        ExposedDropdownMenu(
            expanded = isAddressExpanded(expanded),
            onDismissRequest = { setAddressExpanded(expanded, false) },
            modifier = Modifier.width(300.dp)
        ) {
            // A pick stores the entry as pattern, leaving text and the other fields as they were,
            // and closes the menu.
            patternList.forEach { pattern ->
                DropdownMenuItem(
                    text = { Text(text = pattern) },
                    onClick = {
                        extendsState.value = extendsState.value.copy(pattern = pattern)
                        setAddressExpanded(expanded, false)
                    }
                )
            }
        }
    }
}

// Style editor (font and background colour) for a water mark item; image items have no style settings.
@Composable
private fun StyleCard(extends: MutableState<WaterMarkExtends>) {
    if(extends.value.type == WaterMarkItemType.IMAGE) return
    // The first inner card only names the item's type; the two colour cards below start from the
    // stored colours and write either a picked colour or the model's default back as a copy of the
    // item.
    ExpansionCard(
        modifier = Modifier,
        title = {
            Text(
                modifier = Modifier.padding(8.dp),
                text = "样式"
            )
        },
        content = {
            Card(
                elevation = CardDefaults.cardElevation(2.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                )
            ) {
                Text(
                    modifier = Modifier.padding(8.dp),
                    text = getTypeName(extends.value.type)
                )
            }

            val fontColor = extends.value.fontColor
            ColorSettingCard(
                modifier = Modifier.padding(8.dp),
                title = "字体颜色",
                initColor = fontColor,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                ),
                onColorReset = {
                    extends.value = extends.value.copy(
                        fontColor = WaterMarkExtends.DEF_FONT_COLOR
                    )
                },
                onColorChange = {
                    extends.value = extends.value.copy(
                        fontColor = it
                    )
                }
            )

            val bgColor = extends.value.bgColor
            ColorSettingCard(
                modifier = Modifier.padding(8.dp),
                title = "背景颜色",
                initColor = bgColor,
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                ),
                onColorReset = {
                    extends.value = extends.value.copy(
                        bgColor = WaterMarkExtends.DEF_BG_COLOR
                    )
                },
                onColorChange = {
                    extends.value = extends.value.copy(
                        bgColor = it
                    )
                }
            )
        }
    )
}

@Composable
private fun GetIconByMarkItemType(type: WaterMarkItemType){
    when(type){
        WaterMarkItemType.DATE -> { Icon(imageVector = Icons.Default.DateRange, contentDescription = null) }
        WaterMarkItemType.LOCATION -> { Icon(imageVector = Icons.Default.LocationOn, contentDescription = null) }
        WaterMarkItemType.ADDRESS -> { Icon(imageVector = Icons.Default.AddRoad, contentDescription = null) }
        WaterMarkItemType.WEATHER -> { Icon(imageVector = Icons.Default.WbSunny, contentDescription = null) }
        WaterMarkItemType.TEXT -> { Icon(imageVector = Icons.Default.TextFields, contentDescription = null) }
        WaterMarkItemType.OPTIONS_TXT -> { Icon(imageVector = Icons.Default.Menu, contentDescription = null) }
        WaterMarkItemType.IMAGE -> { Icon(imageVector = Icons.Default.Image, contentDescription = null) }
        WaterMarkItemType.CHECKBOX -> { Icon(imageVector = Icons.Default.CheckBox, contentDescription = null) }
    }
}

/**
 * Maps each item type to its display name; the when has one branch per type and is used as a
 * value, so a new enum entry will not compile until a name is added here.
 */
private fun getTypeName(t:WaterMarkItemType): String{
    return when(t) {
        WaterMarkItemType.DATE -> "日期"
        WaterMarkItemType.LOCATION -> "位置"
        WaterMarkItemType.ADDRESS -> "地址"
        WaterMarkItemType.WEATHER -> "天气"
        WaterMarkItemType.TEXT -> "文本"
        WaterMarkItemType.OPTIONS_TXT -> "选项"
        WaterMarkItemType.IMAGE -> "图片"
        WaterMarkItemType.CHECKBOX -> "复选框"
    }
}

// 底部栏
@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    selectedWaterMark: MutableState<WaterMarkWithExtends?>,
    extendsState: MutableState<WaterMarkExtends>,
    onBack: (Int) -> Unit = {},
    onSave: (WaterMarkExtends) -> Unit = {},
    context: Context = LocalContext.current,
) {
    // Flag for the confirm dialog; only the edit button raises it, and that button is enabled only
    // while the item's isEdit is set.
    var isShowDialog by remember { mutableStateOf(false) }
    // This scope belongs to the bar's composition, so a save started from the dialog is cancelled
    // if the bar leaves composition before it finishes.
    val scope = rememberCoroutineScope()
    // The reset text button puts font size, font colour and background colour back to the model
    // defaults and leaves the content fields alone; the floating button passes the current item to
    // onSave and shows its toast right away, without waiting for any result.
    BottomAppBar(
        actions = {
            IconButton(
                onClick = {
                    isShowDialog = true
                },
                enabled = extendsState.value.isEdit
            ) {
                Icon(Icons.Filled.Edit, "编辑")
            }
            TextButton(onClick = {
                extendsState.value = extendsState.value.copy(
                    fontSize = WaterMarkExtends.DEF_FONT_SIZE,
                    fontColor = WaterMarkExtends.DEF_FONT_COLOR,
                    bgColor = WaterMarkExtends.DEF_BG_COLOR,
                )
            }) {
                Text(text = "自动")
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    onSave(extendsState.value)
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT)
                        .show()
                },
                containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
            ) {
                Icon(Icons.Filled.Check, "保存")
            }
        },
        modifier = modifier,
    )
    // The view model is looked up only while the dialog is shown; viewModel returns the instance
    // kept by the current ViewModelStoreOwner, so repeated openings get the same one.
    if (isShowDialog) {
        val model = viewModel<WaterMarkViewModel>()
        AlertDialog(
            onDismissRequest = { isShowDialog = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        isShowDialog = false
                        scope.launch {
                            // The dialog is closed first, and the save then runs in the bar's
                            // scope, so the dialog is already gone while the update and the back
                            // call run.
                            bottomBarDialogCoroutine(model, extendsState, selectedWaterMark, onBack)
                        }
                    }
                ) {
                    Text(text = "保存并退出")
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        isShowDialog = false
                    }
                ) {
                    Text(text = "取消")
                }
            },
            title = { Text(text = "编辑模板") },
            text = { Text(text = "是否要保存该修改?") },
        )

    }
}

// 保存并退出: the edited item replaces its entry in the selected watermark and is stored, then the
// item panel closes with 0, so it is not saved a second time.
private suspend fun bottomBarDialogCoroutine(
    model: WaterMarkViewModel,
    extendsState: MutableState<WaterMarkExtends>,
    selectedWaterMark: MutableState<WaterMarkWithExtends?>,
    onBack: (Int) -> Unit
) {
    // The in-memory selected watermark is updated before the view model stores the item, and
    // onBack(0) runs only after both calls have returned.
    updateWaterMarkWithExtendsModel(selectedWaterMark, extendsState.value) { extendsState.value }
    model.updateWaterMarkExtends(extendsState.value)
    onBack(0)
}

// Accessors for the bottom bar's boolean flag state.
private fun getBottomBarFlag(state: MutableState<Boolean>): Boolean = state.value
private fun setBottomBarFlag(state: MutableState<Boolean>, flag: Boolean) { state.value = flag }

/**
 * Light-theme preview with no selected watermark, a default-constructed item and empty callbacks;
 * the next preview repeats it in dark theme.
 */
@Preview
@Composable
private fun WaterMarkExtendsItemPanelPreview() {
    AppTheme {
        WaterMarkExtendsItemPanel(
            Modifier,
            remember { mutableStateOf<WaterMarkWithExtends?>(null) },
            remember { mutableStateOf(WaterMarkExtends()) },
            {},
            {}
        )
    }
}

@Preview
@Composable
private fun WaterMarkExtendsItemPanelDark() {
    AppTheme(darkTheme = true) {
        WaterMarkExtendsItemPanel(
            Modifier,
            remember { mutableStateOf<WaterMarkWithExtends?>(null) },
            remember { mutableStateOf(WaterMarkExtends()) },
            {},
            {}
        )
    }
}

// Функция для отображения dropdown выбора локации
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun LocationField(extends: MutableState<WaterMarkExtends>) {
    // The location menu lists its own set of patterns.
    val patternList = WaterMarkExtends.locationPattern
    // Here the open flag is a delegated local var instead of going through helpers, and the text
    // field is both disabled and read-only; it still shows the current pattern, which the content
    // function fills when empty.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        OutlinedTextField(
            value = extends.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            enabled = false,
            readOnly = true,
            label = { Text(stringResource(id = R.string.location)) },
            leadingIcon = {
                val iconRes = R.drawable.location_icon_close
                Icon(
                    painter = painterResource(id = iconRes),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            }
        )

        // This menu has no fixed width, unlike the date, address and weather menus, which use
        // 300.dp.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
        ) {
            // A pick changes only the pattern.
            patternList.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(text = item)
                    },
                    onClick = {
                        extends.value = extends.value.copy(pattern = item)
                        expanded = false
                    }
                )
            }
        }
    }
}

// Функция для отображения dropdown выбора погоды
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun WeatherField(extends: MutableState<WaterMarkExtends>) {
    // The weather menu lists its own set of patterns.
    val patternList = WaterMarkExtends.weatherPattern
    // Same structure as the location field, with the weather list, label string and icon; the flag
    // starts closed and is forgotten when the field leaves composition.
    var expanded by remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = it },
    ) {
        OutlinedTextField(
            value = extends.value.pattern,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .clearFocusOnKeyboardDismiss()
                .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryEditable, true),
            enabled = false,
            readOnly = true,
            label = { Text(stringResource(id = R.string.weather)) },
            leadingIcon = {
                Icon(
                    painter = painterResource(id = R.drawable.weather_icon_close),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified,
                )
            },
            trailingIcon = {
                ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
            }
        )

        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.width(300.dp)
        ) {
            // A pick changes only the pattern; each entry is labelled with its pattern.
            patternList.forEach { item ->
                DropdownMenuItem(
                    text = {
                        Text(text = item)
                    },
                    onClick = {
                        extends.value = extends.value.copy(pattern = item)
                        expanded = false
                    }
                )
            }
        }
    }
}

// 水印扩展内容编辑面板


/**
 * 水印类型选择下拉菜单
 *
 * @param modifier 外层布局修饰符
 * @param typeName 当前显示的类型名称
 * @param typeValue 当前选中的水印类型
 * @param extends 正在编辑的水印扩展项
 */
@Composable
private fun TypeDropMenu(
    modifier: Modifier = Modifier,
    typeName: MutableState<String>, typeValue: MutableState<WaterMarkItemType>, extends: MutableState<WaterMarkExtends>
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {

        // The secondary container fill and the primary indicator apply only while the field is
        // unfocused; the other colours stay at their defaults.
        val inputColor = TextFieldDefaults.colors(
            unfocusedContainerColor = MaterialTheme.colorScheme.secondaryContainer,
            unfocusedIndicatorColor = MaterialTheme.colorScheme.primary,
        )


        // Open state lives only here and resets when the panel leaves composition; the box and
        // the menu below read it.
        var expanded by remember { mutableStateOf(false) }
        ExposedDropdownMenuBox(
            expanded = expanded,
            onExpandedChange = { isExpanded: Boolean -> expanded = isExpanded },
        ) {

            // Shows typeName as its value and the raw enum name as leading text; the field is
            // disabled whenever the item's isEdit is false, and the trailing icon slot is left
            // empty.
            OutlinedTextField(
                value = typeName.value,
                onValueChange = { },
                modifier = Modifier
                    .fillMaxWidth()
                    .clearFocusOnKeyboardDismiss()
                    .menuAnchor(type = ExposedDropdownMenuAnchorType.PrimaryEditable, enabled = true),
                enabled = extends.value.isEdit,
                readOnly = true,
                label = { Text("水印类型") },
                leadingIcon = { Text(text = typeValue.value.toString()) },
                trailingIcon = { },
                colors = inputColor,
            )


            // 仅在可编辑时显示下拉菜单
            if (extends.value.isEdit) {
                // A pick assigns a copy with the new type and the type's default pattern as text,
                // keeping the id so the later update by id finds the row; typeValue and typeName
                // follow it.
                ExposedDropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier.width(200.dp)
                ) {

                    // 水印类型选择: a template's item is drawn into its layout's TextView, which
                    // updateWaterMark cannot cast to an ImageView or CheckBox.
                    WaterMarkItemType.values().filter {
                        // An item that already has one of these two types keeps it until another
                        // type is picked. Picking DATE sets text to the first date pattern, while
                        // picking TEXT or OPTIONS_TXT sets text to an empty string.
                        it != WaterMarkItemType.IMAGE && it != WaterMarkItemType.CHECKBOX
                    }.forEach { wtype ->

                        DropdownMenuItem(
                            text = { Text(
                                text = wtype.toString()) },
                            onClick = {
                                extends.value = extends.value.copy(type = wtype, text = getPatternByType(wtype))
                                typeValue.value = wtype
                                typeName.value = getTypeName(wtype)
                                expanded = false
                                Log.d("WaterMarkExtendsItemPanel", "DropdownMenuItem onClick type: ${extends.value.type}, name: ${wtype}")
                            }
                        )
                    }
                }

            }
        }
    }
}

/**
 * 根据水印类型取默认表达式
 *
 * @param type 水印类型
 */
fun getPatternByType(type: WaterMarkItemType): String {
    // first() throws NoSuchElementException if the matching list is empty; the types with no list
    // of their own, TEXT, OPTIONS_TXT, IMAGE and CHECKBOX, fall to the empty string.
    return when (type) {
        WaterMarkItemType.DATE -> WaterMarkExtends.datePattern.first()
        WaterMarkItemType.LOCATION -> WaterMarkExtends.locationPattern.first()
        WaterMarkItemType.ADDRESS -> WaterMarkExtends.addressPattern.first()
        WaterMarkItemType.WEATHER -> WaterMarkExtends.weatherPattern.first()
        else -> ""
    }
}

/**
 * 水印编辑表达式
 *
 * @param extends 正在编辑的水印扩展项
 */
@Composable
private fun TextField(extends: MutableState<WaterMarkExtends>) {
    // Edits the item's text directly; for TEXT items this is the content the preview shows after
    // the name.
    OutlinedTextField(
        value = extends.value.text,
        onValueChange = {
            extends.value = extends.value.copy(text = it)
            Log.d("WaterMarkExtendsItemPanel", "TextField onValueChange extends.id: $extends, text: $it")
        },
        modifier = Modifier
            .fillMaxWidth()
            .clearFocusOnKeyboardDismiss(),
        label = { Text("水印内容") },
    )
}

/**
 * Lays out the title bar, a scrolling column of editors, the bottom bar laid over the bottom of
 * the same box and, outside the column, the image URL dialog; showImageUrlDialog is the flag
 * shared between WMImageField, which raises it, and ShowImageUrlDialog, which reads and clears it.
 */
@Composable
private fun WaterMarkExtendsItemPanelContent(
    extends: MutableState<WaterMarkExtends>,
    onBack: (state: Int) -> Unit,
    modifier: Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    onSave: () -> Unit
) {
    val showImageUrlDialog = remember { mutableStateOf(false) }

    Column {
        TitleBar(
            onBack,
            " 字段管理",
            modifier
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceContainerLow)

        ) {
            // The navigation bar's bottom inset is read in pixels and converted to dp, e.g. 48 px
            // at density 2.0 gives 24.dp.
            val density = LocalDensity.current
            val navigationBars: WindowInsets = WindowInsets.navigationBars
            val safeBottom = navigationBars.getBottom(density)
            val safeBottomHeight = with(density) { safeBottom.toDp() }

            // Bottom spacing so the last items stay above the bottom bar and navigation bar
            val scrollViewPaddingAdj by remember(safeBottomHeight) { mutableStateOf(78.dp + safeBottomHeight) }

            // Type and display name are seeded once from the item when the content first composes;
            // afterwards only TypeDropMenu changes them, updating the item at the same time.
            val typeName = remember { mutableStateOf(getTypeName(extends.value.type)) }
            val type = remember { mutableStateOf(extends.value.type) }

            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row() {
                    TypeDropMenu(
                        Modifier.weight(1f),
                        typeName,
                        type,
                        extends
                    )
                    Spacer(Modifier.width(8.dp))
                    // The type menu and the title field split the row's width equally, with an
                    // 8.dp gap between them.
                    TitleField(Modifier.weight(1f), extends)
                }
                // Chooses the editor from the local type state, not from extends.value.type;
                // CHECKBOX gets no editor here because its toggle lives in the preview.
                when (type.value) {
                    WaterMarkItemType.TEXT -> TextField(
                        extends
                    )

                    WaterMarkItemType.DATE -> {
                        // An empty pattern is filled with the first date pattern by writing the
                        // field on the current object in place instead of assigning a copy, so
                        // DateField, composed next, already reads the filled value.
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.datePattern[0]
                        }
                        DateField(extends)
                    }

                    WaterMarkItemType.OPTIONS_TXT -> OptionTextField(
                        extends
                    )

                    WaterMarkItemType.IMAGE -> WMImageField(
                        extends,
                        showImageUrlDialog
                    )

                    WaterMarkItemType.LOCATION -> {
                        // Same in-place fill as for dates, using the first location pattern before
                        // LocationField reads it.
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.locationPattern[0]
                        }
                        LocationField(extends)
                    }

                    WaterMarkItemType.ADDRESS -> {
                        // Same in-place fill, using the first address pattern before AddressField
                        // reads it.
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.addressPattern[0]
                        }
                        AddressField(extends)
                    }

                    WaterMarkItemType.WEATHER -> {
                        // Same in-place fill, using the first weather pattern before WeatherField
                        // reads it.
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.weatherPattern[0]
                        }
                        WeatherField(extends)
                    }

                    WaterMarkItemType.CHECKBOX -> {}
                }
                // The preview reads the same local type, so it changes form together with the
                // editor above.
                PreviewField(
                    type,
                    extends
                )
                // StyleCard checks extends.value.type itself rather than the local type state when
                // deciding whether to show.
                StyleCard(
                    extends
                )
                // The spacer is 78.dp plus the inset, e.g. 78 + 24 = 102.dp; the remember is keyed
                // on the inset, so the height is recomputed when it changes.
                Spacer(modifier = Modifier.height(scrollViewPaddingAdj))

            }

            // Aligned to the bottom start of the box over the scrolling column; the save lambda
            // ignores the item BottomBar passes and calls onSave with no arguments.
            BottomBar(Modifier.align(Alignment.BottomStart), selectedWaterMarkVal, extends, onBack, { onSave() })

        }
    }

    // Composed after the column so the dialog can open over the whole panel; it renders nothing
    // until the shared flag is set.
    ShowImageUrlDialog(showImageUrlDialog, extends)


}
