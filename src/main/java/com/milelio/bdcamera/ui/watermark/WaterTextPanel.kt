/*
 * Shows a bottom editing panel for a WaterText watermark and its style controls. WaterTextPanel
 * draws nothing until the shared isShowEditPanel flag is true. It then wraps WaterTextPanelContent
 * in a full-size rounded Surface and hands over the same waterText state, both view models, the
 * context, a coroutine scope and a height state. StyleCard edits that same waterText state by
 * replacing its value with copies that change fontColor or bgColor, so every reader of the
 * MutableState sees the new style on the next recomposition. The two previews only show an empty
 * AppTheme, light and dark.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.components.ui.ColorSettingCard
import com.milelio.components.ui.ExpansionCard
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Composes nothing while isShowEditPanel is false. Edits go into waterText and are stored only on
 * save.
 */
@Composable
fun WaterTextPanel(
    modifier: Modifier = Modifier,
    panelModifier: Modifier = Modifier,
    isShowEditPanel: MutableState<Boolean>,
    waterText: MutableState<WaterText?>,
    waterMarkViewModel: WaterMarkViewModel = viewModel(),
    context: Context = LocalContext.current,
    cameraViewModel: CameraViewModel = viewModel<CameraViewModel>()) {
    // Created before the visibility check, so the same remembered scope persists while the panel
    // is hidden and shown again. It is passed down for coroutine work tied to this composition.
    val scope = rememberCoroutineScope()
    if (isShowEditPanel.value) {
        val density = LocalDensity.current
        // Reads the navigation-bar bottom inset in pixels and converts it with the current
        // density. For example, 126 px at density 2.625 gives 48.dp.
        val bottomPadding = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() }
        // 78.dp plus the navigation-bar inset (a 48.dp inset gives 126.dp), keyed on the inset so
        // later inset changes reach it.
        val currentHeight = remember(bottomPadding) { mutableStateOf(78.dp + bottomPadding) }
        // Runs on every recomposition while the panel is shown. A null waterText logs as "null"
        // rather than throwing.
        Log.d("WaterTextPanel", "WaterText: ${waterText.value.toString()}")
        // Only the top two corners are rounded, because this two-argument RoundedCornerShape
        // leaves the bottom corners at zero.
        Surface(
            modifier = modifier.fillMaxSize(),
            shape = RoundedCornerShape(16.dp, 16.dp),
            tonalElevation = 5.dp
        ) {
            // The states are passed as MutableState objects, not values, so any writes the content
            // makes to waterText, isShowEditPanel or currentHeight reach this function and its
            // caller.
            WaterTextPanelContent(
                waterText,
                scope,
                waterMarkViewModel,
                cameraViewModel,
                context,
                isShowEditPanel,
                panelModifier,
                currentHeight
            )
        }
    }
}

/**
 * Edits the text style through the shared waterText state, and each change stores a copy of the
 * WaterText with one field replaced.
 */
@Composable
internal fun StyleCard(waterText: MutableState<WaterText?>) {
    // Returns before drawing anything when there is no text. The non-null reads of waterText.value
    // in this composition depend on this check.
    if (waterText.value == null) return
    // Every style control is placed inside this titled expandable card.
    ExpansionCard(
        Modifier,
        true,
        title = { Text("样式设置") },
    ) {
        // Shows a live sample of the current text with its background and font colours, followed
        // by the size slider on the same state. A colour picked below appears here on the next
        // recomposition.
        Card (
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp
            ),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest)
        ) {
            // 显示选定颜色
            Text(
                text = waterText.value!!.text,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(waterText.value!!.bgColor))
                    .padding(8.dp),
                color = Color(waterText.value!!.fontColor)
            )
            // 文字大小
            WaterTextPanelStyleSlider(waterText)
        }
        // 字体颜色选择
        ColorSettingCard(
            modifier = Modifier.padding(8.dp),
            title = "字体颜色",
            initColor = waterText.value!!.fontColor,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            onColorReset = { waterText.value = waterText.value!!.copy(fontColor = Color.White.toArgb()) },
            onColorChange = {
                waterText.value = waterText.value!!.copy(fontColor = it)
            }
        )
        // 背景颜色选择
        ColorSettingCard(
            modifier = Modifier.padding(8.dp),
            title = "背景颜色",
            initColor = waterText.value!!.bgColor,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            onColorReset = { waterText.value = waterText.value!!.copy(bgColor = WaterMarkExtends.DEF_BG_COLOR) },
            onColorChange = {
                waterText.value = waterText.value!!.copy(bgColor = it)
            }
        )
    }
}

/**
 * Renders only an empty light AppTheme, with no panel content inside it.
 */
@Preview
@Composable
private fun WaterMarkExtendsItemPanelPreview() {
    AppTheme {
    }
}

/**
 * Same empty preview, rendered with the dark theme turned on.
 */
@Preview
@Composable
private fun WaterMarkExtendsItemPanelDark() {
    AppTheme(darkTheme = true) {
    }
}
