/*
 * Lets the user edit one data site and its extensions. The screen first decides which site to
 * edit. It then starts a load in ProjectViewModel keyed on the site's uid and shows a spinner
 * until the view model's dataSiteWithExtends state holds a value. The loaded value and that state
 * object go together to each section, and the top bar's save action receives the view model. The
 * public section composables below keep no site data of their own: each change goes up as a copied
 * DataSite or a rebuilt list. LinePolygonInfo is also used by the read-only view screens.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconToggleButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataForm
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.DataWater
import com.milelio.bdcamera.model.IconType
import com.milelio.bdcamera.model.ProjectFormType
import com.milelio.bdcamera.ui.watermark.clearFocusOnKeyboardDismiss
import com.milelio.bdcamera.utils.formatDuration

/**
 * 数据点位编辑: basic data and style, forms, point and watermark values; the save button writes
 * them through [ProjectViewModel.saveDataSiteWithExtends].
 *
 * One screen for every caller: the site comes as [dataSite] (or [pointSiteDataState] from the
 * camera); a site with an empty uid is new and takes [locationDataPoint] as its first point.
 * Closing reports whether the site was saved, through [onClose] (or [isShowEdit] from the
 * camera); [onDataSiteSaved] gets the saved site.
 */
@Composable
fun DataSiteEditScreen(
    dataSite: DataSite? = null,
    pointSiteDataState: DataSite? = null,
    locationDataPoint: DataPoint? = null,
    isEdit: Boolean = true,
    onClose: (Boolean) -> Unit = {},
    isShowEdit: (Boolean) -> Unit = onClose,
    onDataSiteSaved: (DataSiteWithExtends) -> Unit = {},
    viewModel: ProjectViewModel = viewModel(),
    context: Context = LocalContext.current,
) {
    // A non-null dataSite wins over pointSiteDataState. When both are null the screen returns
    // before composing anything, so no load is started and no close is reported.
    val site = dataSite ?: pointSiteDataState ?: return
    // isShowEdit defaults to onClose, so a caller that passes only onClose still gets the result.
    // The same callback goes to the navigation icon, the save button and every section.
    val navigateToBack = isShowEdit
    // Because the key is the uid, the load runs on first composition and again only when the uid
    // changes. A new locationDataPoint for the same site does not start another load.
    LaunchedEffect(site.uid) {
        viewModel.loadDataSiteWithExtends(site, newPoint = locationDataPoint)
    }
    // Editing the project's forms opens ProjectActivity; the site keeps its own form values.
    val launcherProject = rememberLaunchProjectActivity { }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (isEdit) "编辑数据" else "新建数据") },
                navigationIcon = { DataSiteNavigationIcon(navigateToBack).Content() },
                actions = { with(DataSiteSaveButton(viewModel, onDataSiteSaved, context, navigateToBack)) { Content() } }
            )
        }
    ) { padding ->
        val dataSiteWithExtends = viewModel.dataSiteWithExtends
        // Read once per composition. It stays null until the load finishes, and the spinner below
        // covers that time.
        val data = dataSiteWithExtends.value
        if (data == null) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        } else {
            LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .padding(horizontal = 12.dp)
                    .imePadding()
            ) {
                item { BasicDataSiteContent(data, dataSiteWithExtends, navigateToBack) }
                item { DataFormInfoContent(data, dataSiteWithExtends, launcherProject, data.dataSite, navigateToBack) }
                item {
                    // Only point sites get editable coordinates. Lines and polygons get a details
                    // section that receives the value and the close callback but not the state
                    // object.
                    if (data.dataSite.type == MapControlManager.SiteDataType.POINT) {
                        DataPointInfoContent(data, dataSiteWithExtends, navigateToBack)
                    } else {
                        DataSiteDetailContent(data, navigateToBack).Content()
                    }
                }
                item { DataWaterInfoContent(data, dataSiteWithExtends, navigateToBack) }
                // Leaves 100 dp of empty space after the last section, so the last fields do not
                // have to sit at the bottom edge.
                item { Spacer(modifier = Modifier.height(100.dp)) }
            }
        }
    }
}

/**
 * Icons of the edit screen's top bar.
 */
object DataSiteEditScreenIcons {
    /**
     * The getter returns Unit and draws the icon as a side effect. Reading this property is
     * therefore only valid inside a composable, and each read emits another icon.
     */
    val Close: Unit
        @Composable get() = Icon(Icons.Default.Close, contentDescription = "Close")
    val Save: Unit
        @Composable get() = Icon(Icons.Default.Done, contentDescription = "Save")
}

/**
 * Name, memo, favourite and the style panel of a site.
 */
@Composable
fun BasicDataSite(
    dataSiteWithExtends: DataSiteWithExtends,
    onUpdateBasicData: (DataSite) -> Unit,
) {
    // Every change below is a copy of this parameter, so the caller must feed the updated site
    // back in. Otherwise the next keystroke starts from the old value and earlier edits are lost.
    val site = dataSiteWithExtends.dataSite
    // The state has no key, so the panel starts collapsed and keeps its open or closed state
    // across site changes. It resets only when this composable leaves composition.
    val isShowStyle = remember { mutableStateOf(false) }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            OutlinedTextField(
                value = site.name,
                onValueChange = { onUpdateBasicData(site.copy(name = it)) },
                modifier = Modifier.weight(1f).clearFocusOnKeyboardDismiss(),
                label = { Text("名称") }
            )
            // Sends the site with the flag flipped. The icon changes only once the caller passes
            // the updated site back.
            IconButton(onClick = { onUpdateBasicData(site.copy(isFavorite = !site.isFavorite)) }) {
                // The state is rebuilt whenever site.isFavorite changes, so the icon always starts
                // from the site's current flag.
                FavoriteIcon(remember(site.isFavorite) { mutableStateOf(site.isFavorite) })
            }
        }
        OutlinedTextField(
            value = site.memo,
            onValueChange = { onUpdateBasicData(site.copy(memo = it)) },
            modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
            label = { Text("备注") }
        )
        // The whole row, not just the toggle inside it, opens and closes the style panel.
        Row(
            modifier = Modifier
                .clickable { isShowStyle.value = !isShowStyle.value }
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            BasicDataSiteStyleToggle(isShowStyle)
        }
        AnimatedVisibility(isShowStyle.value) {
            BasicDataSiteVisibleContent(site, onUpdateBasicData)
        }
    }
}

/**
 * Marker icon of a point site (the location-style icons, not the shape centres).
 */
@Composable
internal fun PointIcon(site: DataSite, onChange: (DataSite) -> Unit) {
    LazyRow {
        // Relies on enum declaration order. Every entry declared before CircleCenter is offered,
        // and CircleCenter and all entries after it are left out.
        items(IconType.entries.takeWhile { it != IconType.CircleCenter }) { type ->
            IconToggleButton(
                checked = site.iconName == type,
                onCheckedChange = { onChange(site.copy(iconName = type)) }
            ) {
                // The selected type is tinted with the site's style colour and the others with the
                // theme colour. Since checked compares iconName with each offered type, no icon
                // looks selected when iconName holds an excluded type.
                Icon(
                    type.icon,
                    contentDescription = type.name,
                    tint = if (site.iconName == type) Color(site.styleColor) else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

/**
 * Line width of a line or area.
 */
@Composable
internal fun LineWidth(site: DataSite, onChange: (DataSite) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().padding(end = 8.dp)) {
        // Formatted in the default locale to one decimal. For example, 2.46 shows as 2.5 dp while
        // the stored value stays 2.46.
        Text("线宽: %.1f dp".format(site.lineWidthDp), style = MaterialTheme.typography.bodyMedium)
        // The slider is continuous between 1 and 20, so unrounded values are written into the site
        // on every drag step.
        Slider(
            value = site.lineWidthDp,
            onValueChange = { onChange(site.copy(lineWidthDp = it)) },
            valueRange = 1f..20f
        )
    }
}

/**
 * The site's form values; the edit icon opens the project's form editor.
 */
@Composable
fun DataFormInfo(
    dataSiteWithExtends: DataSiteWithExtends,
    onFormsChange: (List<DataForm>) -> Unit,
    onRemoveFormInfo: () -> Unit,
) {
    val forms = dataSiteWithExtends.dataForms
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("表单数据", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.weight(1f))
            IconButton(onClick = onRemoveFormInfo) {
                Icon(Icons.Filled.EditNote, "Localized description")
            }
        }
        // A change replaces the form with the same uid in a new list. If two forms shared a uid,
        // both would take the changed value.
        forms.forEach { form ->
            DataFormItem(form) { changed -> onFormsChange(forms.map { if (it.uid == changed.uid) changed else it }) }
        }
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DataFormItem(form: DataForm, onChange: (DataForm) -> Unit) {
    // Splits on both the ASCII comma and the full-width comma, then trims and drops blanks. For
    // example, 'A， B,,C ' gives A, B and C.
    val options = form.options.split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }
    // This when is a statement, so any form type not listed here draws nothing.
    when (form.type) {
        // DATE is edited as free text, the same as TEXT.
        ProjectFormType.DATE, ProjectFormType.TEXT -> OutlinedTextField(
            value = form.text,
            onValueChange = { onChange(form.copy(text = it)) },
            modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
            label = { Text(form.name) }
        )

        ProjectFormType.OPTIONS_TXT -> {
            // The menu's open state is local and has no key, and it starts closed.
            var expanded by remember { mutableStateOf(false) }
            ExposedDropdownMenuBox(expanded = expanded, onExpandedChange = { expanded = it }) {
                // The field is read-only and its change handler is empty, so the text changes only
                // when a menu item is picked.
                OutlinedTextField(
                    value = form.text,
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .menuAnchor(ExposedDropdownMenuAnchorType.PrimaryNotEditable, true),
                    label = { Text(form.name) }
                )
                // An empty options list gives a menu with no items, so the value cannot be
                // changed.
                ExposedDropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                    options.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(option) },
                            onClick = {
                                expanded = false
                                onChange(form.copy(text = option))
                            }
                        )
                    }
                }
            }
        }

        ProjectFormType.CHECKBOX -> Column {
            Text(form.name, style = MaterialTheme.typography.bodyMedium)
            // Built only when form.uid or the options change, so later text changes from the
            // caller do not reset the boxes. Saved text is split on the ASCII comma only. For
            // example, text 'A,C' with options A, B, C gives true, false, true.
            val childCheckedStates = remember(form.uid, options) {
                val saved = form.text.split(',').map { s -> s.trim() }
                options.map { it in saved }.toMutableStateList()
            }
            FlowRow {
                with(DataFormItemCheckboxContent(childCheckedStates, options, false, form, onChange)) { Content() }
            }
        }
    }
}

/**
 * Coordinates and address of a point site's point.
 */
@Composable
fun DataPointInfo(
    dataSiteWithExtends: DataSiteWithExtends,
    onSamplesChange: (List<DataPoint>) -> Unit,
) {
    val points = dataSiteWithExtends.dataPoints
    // A site with no points draws nothing here, not even the heading.
    val p = points.firstOrNull() ?: return
    // Only the first point is edited. The new list is the edited point followed by the untouched
    // rest, so the list's length never changes.
    val update = { np: DataPoint -> onSamplesChange(listOf(np) + points.drop(1)) }
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text("位置", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        Row {
            // Latitude and longitude share the row equally, with 8 dp between them.
            NumberField("纬度", p.latitude, Modifier.weight(1f)) { update(p.copy(latitude = it)) }
            Spacer(Modifier.width(8.dp))
            NumberField("经度", p.longitude, Modifier.weight(1f)) { update(p.copy(longitude = it)) }
        }
        NumberField("高度", p.altitude, Modifier.fillMaxWidth()) { update(p.copy(altitude = it)) }
        OutlinedTextField(
            value = p.address,
            onValueChange = { update(p.copy(address = it)) },
            modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
            label = { Text("地址") }
        )
    }
}

// A number field keeps the typed text, and passes it on whenever it reads as a number.
@Composable
private fun NumberField(label: String, value: Double, modifier: Modifier, onValue: (Double) -> Unit) {
    // Remembered without a key, so the field keeps the first value it showed and does not pick up
    // a value that changes from outside later. Text that does not parse is kept but not passed on.
    // For example, clearing the field or typing '-' leaves the point at its last number.
    var text by remember { mutableStateOf(value.toString()) }
    OutlinedTextField(
        value = text,
        onValueChange = {
            text = it
            it.toDoubleOrNull()?.let(onValue)
        },
        modifier = modifier.clearFocusOnKeyboardDismiss(),
        label = { Text(label) },
        singleLine = true
    )
}

/**
 * The watermark values stored with the site; items marked not editable are shown read-only.
 */
@Composable
fun DataWaterInfo(
    dataSiteWithExtends: DataSiteWithExtends,
    onWaterInfoChange: (List<DataWater>) -> Unit,
) {
    val waters = dataSiteWithExtends.dataWaters
    // With no watermark values the whole section, heading included, is skipped.
    if (waters.isEmpty()) return
    Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Text("水印数据", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
        // Each edit builds a new list by uid, with this item copied using the new text. Items
        // sharing this uid would all be replaced by that copy.
        waters.forEach { w ->
            OutlinedTextField(
                value = w.text,
                onValueChange = { text -> onWaterInfoChange(waters.map { if (it.uid == w.uid) w.copy(text = text) else it }) },
                modifier = Modifier.fillMaxWidth().clearFocusOnKeyboardDismiss(),
                enabled = w.isEdit,
                label = { Text(w.name) }
            )
        }
    }
}

/**
 * Measures of a line or area, with speed and altitude over its points.
 */
@Composable
fun LinePolygonInfo(data: DataSiteWithExtends) {
    val site = data.dataSite
    // Recomputed only when the point list changes. For speeds 1, 2 and 6 the result is an average
    // of 3.0, a maximum of 6 and a minimum of 1.
    val sa = remember(data.dataPoints) {
        val ps = data.dataPoints
        // The empty check is needed because minOf and maxOf throw on an empty list and average
        // gives NaN. An empty list falls back to SpeedAndAltitude's defaults.
        if (ps.isEmpty()) SpeedAndAltitude() else SpeedAndAltitude(
            avgSpeed = ps.map { it.speed }.average().toFloat(),
            maxSpeed = ps.maxOf { it.speed },
            minSpeed = ps.minOf { it.speed },
            avgAltitude = ps.map { it.altitude }.average(),
            minAltitude = ps.minOf { it.altitude },
            maxAltitude = ps.maxOf { it.altitude },
        )
    }
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        // The count comes from the site's own field, not from the size of dataPoints.
        Text("点数: ${site.pointCount}", style = MaterialTheme.typography.bodyMedium)
        // lineLengthMi is shown to one decimal with m as its unit.
        Text("长度: %.1f m".format(site.lineLengthMi), style = MaterialTheme.typography.bodyMedium)
        // Area is shown only for polygons.
        if (site.type == MapControlManager.SiteDataType.POLYGON) {
            Text("面积: %.1f ㎡".format(site.polygonArea), style = MaterialTheme.typography.bodyMedium)
        }
        Text("用时: ${formatDuration(site.durationSeconds)}", style = MaterialTheme.typography.bodyMedium)
        // All three speeds are formatted in the default locale to one decimal. For example, an
        // average of 1.25 prints as 1.3.
        Text("速度: 平均 %.1f, 最大 %.1f, 最小 %.1f m/s".format(sa.avgSpeed, sa.maxSpeed, sa.minSpeed), style = MaterialTheme.typography.bodyMedium)
        Text("高度: 平均 %.1f, 最高 %.1f, 最低 %.1f m".format(sa.avgAltitude, sa.maxAltitude, sa.minAltitude), style = MaterialTheme.typography.bodyMedium)
    }
}
