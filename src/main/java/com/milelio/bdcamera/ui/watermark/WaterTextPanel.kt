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
import com.milelio.bdcamera.MyApp
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.camera.CameraViewModel
import com.milelio.components.ui.ColorSettingCard
import com.milelio.components.ui.ExpansionCard
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Composes nothing while isShowEditPanel is false. Edits go into waterText and are stored only on
 * save or keyboard Done.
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
    // This scope is cancelled when the panel leaves composition, so a save that has not finished
    // by then is cancelled too.
    val scope = rememberCoroutineScope()
    if (isShowEditPanel.value) {
        val density = LocalDensity.current
        val bottomPadding = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() }
        // Starts at 78.dp plus the navigation-bar inset (a 48.dp inset gives 126.dp). It is
        // remembered once, so later inset changes do not reach it; only DetailCard's callback
        // replaces it.
        val currentHeight = remember { mutableStateOf(78.dp + bottomPadding) }
        Log.d("WaterTextPanel", "WaterText: ${waterText.value.toString()}")
        Surface(
            modifier = modifier.fillMaxSize(),
            shape = RoundedCornerShape(16.dp, 16.dp),
            tonalElevation = 5.dp
        ) {
            Column(
                modifier = panelModifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // While waterText is null, copy yields null again, so typing leaves the field
                // empty.
                OutlinedTextField(
                    modifier = Modifier.padding(8.dp),
                    value = waterText.value?.text ?: "",
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            Log.d(
                                "WaterTextPanel",
                                "onDone: WaterText.content:${waterText.value?.text}"
                            )
                            scope.launch {
                                // Done on the keyboard persists like the save button, then decodes
                                // the drawable whose resource id is the text's id and pushes it to
                                // the camera as the frame.
                                waterMarkViewModel.run {
                                    updateWaterMarkSetting(MyApp.appContext
                                        .waterMarkConfig
                                        .copy(waterText = waterText.value))
                                }
                            }
                            waterText.value?.let {
                                cameraViewModel.updateBitmapFrame(BitmapFactory.decodeResource(context.resources, it.id))
                            }
                        }
                    ),
                    onValueChange = {
                        waterText.value = waterText.value?.copy(text = it)
                    },
                    label = { Text(text = "文字") }
                )
                // weight(1f) gives the scrolling cards the space left below the text field, so the
                // field stays in place while they scroll.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .verticalScroll(state = rememberScrollState())
                ) {
                    StyleCard(waterText)
                    DetailCard(waterText,
                        onValueChange = {
                            currentHeight.value = it
                        })
                }
            }
            // Height and bottom padding both follow currentHeight, which DetailCard can change.
            BottomBar(
                modifier = Modifier
                    .height(currentHeight.value)
                    .padding(bottom = currentHeight.value),
                onSave = {
                    when (it) {
                        // Restores the text from the stored config, dropping every unsaved edit,
                        // and hides the panel.
                        0 -> { // cancel
                            isShowEditPanel.value = false
                            waterText.value = MyApp.appContext.waterMarkConfig.waterText
                        }

                        // Keeps the panel open and writes a copy of the stored config that carries
                        // the edited text.
                        1 -> { // save
                            scope.launch {
                                waterMarkViewModel.run {
                                    updateWaterMarkSetting(MyApp.appContext.waterMarkConfig.copy(waterText = waterText.value))
                                }
                            }
                        }

                        // Only sets the id to -1 in the edited state; nothing is persisted until
                        // the save button writes it.
                        2 -> { // duplicate save
                            waterText.value = waterText.value?.copy(id = -1)
                        }
                    }
                },
                context = context
            )
        }
    }
}

@Composable
private fun StyleCard(waterText: MutableState<WaterText?>) {
    // This null guard covers the `!!` reads made during composition. The callbacks read the state
    // again when they run.
    if (waterText.value == null) return
    ExpansionCard(
        Modifier,
        true,
        title = { "样式设置" },
    ) {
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
        }
        // 字体颜色选择
        ColorSettingCard(
            modifier = Modifier.padding(8.dp),
            title = "字体颜色",
            color = waterText.value!!.fontColor,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            onRestoreDefault = { waterText.value = waterText.value!!.copy(fontColor = Color.White.toArgb()) },
            onValueChanged = {
                waterText.value = waterText.value!!.copy(fontColor = it)
            }
        )
        // 背景颜色选择
        ColorSettingCard(
            modifier = Modifier.padding(8.dp),
            title = "背景颜色",
            color = waterText.value!!.bgColor,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest),
            onRestoreDefault = { waterText.value = waterText.value!!.copy(bgColor = WaterMarkExtends.DEF_BG_COLOR) },
            onValueChanged = {
                waterText.value = waterText.value!!.copy(bgColor = it)
            }
        )
    }
}

/**
 * Reports 0 for cancel, 1 for save and 2 for saving as a new watermark. WaterTextPanel branches on
 * these numbers.
 */
@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    onSave: (Int) -> Unit = {},
    context: Context = LocalContext.current
) {
    BottomAppBar(
        actions = {
            IconButton(
                onClick = { onSave(0) },
                content = {
                    Icon(
                        Icons.Outlined.Close,
                        contentDescription = "cancel",
                        tint = MaterialTheme.colorScheme.secondary
                    )
                }
            )
            TextButton(
                onClick = {
                    onSave(2)
                },
                content = {
                    Text(text = "另保存为新的水印")
                }
            )
        },
        modifier = modifier,
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    onSave(1)
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
                },
                containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
                content = {Icon(Icons.Outlined.Done, contentDescription = "保存") },
            )
        }
    )
}

/**
 * This preview and the dark one below render an empty AppTheme.
 */
@Preview
@Composable
private fun WaterMarkExtendsItemPanelPreview() {
    AppTheme {
    }
}

@Preview
@Composable
private fun WaterMarkExtendsItemPanelDark() {
    AppTheme(darkTheme = true) {
    }
}
