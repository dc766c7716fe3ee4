/*
 * Builds the editing panel for one text watermark, held in a shared MutableState<WaterText?> that
 * every control reads and writes. Each edit stores a modified copy of the current WaterText back
 * into that state, so the caller and the nested WaterTextSettingsContent and StyleCard all see the
 * same value. The title bar's path 1 launches saveWaterTextPreview on the given scope, and any
 * other path hides the panel through isShowEditPanel. BottomBar, drawn over the bottom of the
 * scrolling content, reports integer codes that the onAction lambda turns into a style reset, a
 * save as a new text, or a delete.
 */
package com.milelio.bdcamera.ui.watermark

import android.content.Context
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.WaterText
import com.milelio.bdcamera.ui.camera.CameraViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When waterText holds null there is nothing to edit: the text field shows empty, the italic
 * checkbox is hidden, and saving, resetting and deleting do nothing.
 */
@Composable
internal fun WaterTextPanelContent(
    waterText: MutableState<WaterText?>,
    scope: CoroutineScope,
    waterMarkViewModel: WaterMarkViewModel,
    viewModel: CameraViewModel,
    context: Context,
    isShowEditPanel: MutableState<Boolean>,
    handleModifier: Modifier,
    babHeight: MutableState<Dp>,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only code 1 from TitleBar saves. Every other code just sets isShowEditPanel to false,
        // leaving waterText unchanged.
        TitleBar(
            onBack = { i ->
                if (i == 1) {
                    // With a null WaterText, code 1 launches nothing and leaves isShowEditPanel as
                    // it is.
                    waterText.value?.let {
                        // The save runs in a coroutine on the caller's scope, not inside
                        // composition. It receives the WaterText captured at the moment of the tap
                        // along with the state holders.
                        scope.launch {
                            saveWaterTextPreview(
                                waterMarkViewModel,
                                waterText,
                                viewModel,
                                context,
                                it,
                                isShowEditPanel,
                            )
                        }
                    }
                } else {
                    isShowEditPanel.value = false
                }
            },
            title = "文字水印",
            modifier = handleModifier
        )

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.surfaceContainerLow),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keyed on the holder, not on its value, so the lambda is kept across
                // recompositions. It reads waterText.value when it is called, so it always copies
                // the latest WaterText. On null, copy gives null and the state stays null.
                val onValueChange: (String) -> Unit = remember(waterText) {
                    {
                        Log.d("WaterTextPanel", "onValueChange: $it")
                        val wt = waterText.value?.copy(text = it)
                        Log.d("WaterTextPanel", "onValueChange wt: $wt")
                        waterText.value = wt
                    }
                }
                // A null WaterText or null text shows as an empty field. Typing then changes
                // nothing, because the change handler cannot copy a null value.
                val text = waterText.value?.text?:""
                OutlinedTextField(
                    value = text,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clearFocusOnKeyboardDismiss(),
                    label = { Text("输入文本") }
                )
                // The list position matters: the first option means repeat is true and the second
                // means false, both when the choice is initialised and when a click writes it
                // back.
                val radioOptions = listOf("重复", "不重复")
                // Unkeyed remember, so the choice is taken from repeat only when this code first
                // enters composition. For example, repeat false selects radioOptions[1]. Later
                // changes to repeat made elsewhere do not move the radio.
                val selectedOption = remember { mutableStateOf( if (waterText.value?.repeat == true) radioOptions[0] else radioOptions[1] ) }
                val selectedOptionValue = selectedOption.value
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        Modifier.selectableGroup(),
                        verticalAlignment = Alignment.Top,
                    ) {
                        radioOptions.forEach { text ->
                            Row(
                                Modifier
                                    .height(48.dp)
                                    .selectable(
                                        selected = (text == selectedOptionValue),
                                        onClick = remember(selectedOption, text, waterText, selectedOptionValue) {
                                            {
                                                // The local radio state changes even when
                                                // waterText.value is null. In that case the copy
                                                // below yields null and the model is not updated.
                                                selectedOption.value = text
                                                waterText.value = waterText.value?.copy(
                                                    repeat = (text == radioOptions[0])
                                                )
                                                Log.d(
                                                    "WaterTextPanel",
                                                    "onValueChange: $text, selectedOption: $selectedOptionValue, radioOptions[0]: ${radioOptions[0]}"
                                                )
                                            }
                                        },
                                        role = Role.RadioButton,
                                    )
                                    .padding(horizontal = 12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // The click is handled by the selectable Row, so the whole row
                                // acts as one radio item with Role.RadioButton. The RadioButton
                                // only shows whether it is selected.
                                RadioButton(
                                    selected = (text == selectedOptionValue),
                                    onClick = null,
                                )
                                Text(
                                    text = text,
                                    style = MaterialTheme.typography.bodyLarge,
                                    modifier = Modifier.padding(start = 12.dp)
                                )
                            }
                        }
                    }
                    // The checkbox exists only while there is a WaterText, but the label after it
                    // is drawn in every case.
                    waterText.value?.let {
                        Checkbox(
                            checked = it.italic,
                            onCheckedChange = remember(waterText) {{ italic ->
                                waterText.value = waterText.value?.copy(italic = italic)
                            } }
                        )
                    }
                    Text("斜体")
                }
                Card(
                    modifier = Modifier
                        .fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 2.dp
                    )
                ) {
                    // WaterTextSettingsContent and StyleCard get the same MutableState holder, so
                    // any edits they make flow through the same state as the controls above.
                    WaterTextSettingsContent(waterText)
                }
                StyleCard(waterText)

                // Adds babHeight of empty scroll space at the end. BottomBar is aligned over the
                // bottom of this Box rather than placed below it.
                Spacer(modifier = Modifier.height(babHeight.value))
            }
            // Codes other than 0, 1 and 2 fall through the when and do nothing. Only a non-null
            // WaterText is acted on in each branch.
            BottomBar(
                modifier = Modifier.align(Alignment.BottomStart),
                onAction = remember(
                    waterText,
                    scope,
                    waterMarkViewModel,
                    context,
                    isShowEditPanel
                ) {
                    { action ->
                        when (action) {
                            // Only font size, font colour and background colour are reset. Colours
                            // are stored as ARGB ints: Color.White.toArgb() is -1 (0xFFFFFFFF) and
                            // Color.Transparent.toArgb() is 0. Text, repeat and italic keep their
                            // values.
                            2 -> {
                                waterText.value?.let {
                                    waterText.value = it.copy(
                                        fontSize = 14,
                                        fontColor = Color.White.toArgb(),
                                        bgColor = Color.Transparent.toArgb()
                                    )
                                }
                            }

                            // The panel stays open after saving. The launched save is not awaited,
                            // so BottomBar's toast appears before the coroutine has finished.
                            1 -> {
                                waterText.value?.let {
                                    scope.launch {
                                        // An empty uid makes the repository store it as a new text.
                                        WaterTextSaver(
                                            waterMarkViewModel,
                                            it.copy(uid = "")
                                        ).save()
                                    }
                                }
                            }

                            // Removes the model entry first, then the saved file if saveUrl is
                            // a content URI (a seed's asset preview is no file of its own), then
                            // closes the panel and clears the selection. Nothing happens and the
                            // panel stays open when there is no WaterText.
                            0 -> {
                                waterText.value?.let {
                                    waterMarkViewModel.deleteWaterText(it)
                                    // contentResolver.delete is called inside the log message's
                                    // string template, so the file deletion happens as part of
                                    // building that message. Removing or changing the Log call
                                    // would also remove the delete. The logged number is the count
                                    // of rows the resolver reports as removed.
                                    if (it.saveUrl.startsWith("content://")) {
                                        Log.d(
                                            "WaterTextPanel",
                                            "deleteWaterText: ${
                                                context.contentResolver.delete(
                                                    Uri.parse(it.saveUrl),
                                                    null,
                                                    null
                                                )
                                            }, it.saveUrl: ${it.saveUrl}"
                                        )
                                    }
                                    isShowEditPanel.value = false
                                    waterText.value = null
                                }
                            }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Reports 0 for delete, 1 for saving as a new watermark and 2 for resetting the style.
 * WaterTextPanelContent branches on these numbers.
 */
@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    onAction: (Int) -> Unit = {},
    context: Context = LocalContext.current
) {
    // The actions row holds the delete icon (code 0) and the reset text button (code 2), and the
    // floating button sends code 1. Icons and button content come from the shared
    // WaterTextPanelLambdas values. The save toast is shown right after onAction(1) returns,
    // whether or not there was a WaterText to save.
    BottomAppBar(
        actions = {
            IconButton(
                onClick = { onAction(0) },
                content = WaterTextPanelLambdas.deleteIcon
            )
            TextButton(
                onClick = {
                    onAction(2)
                },
                content = WaterTextPanelLambdas.resetStyleContent
            )
        },
        modifier = modifier,
        floatingActionButton = {
            FloatingActionButton(
                onClick = {
                    onAction(1)
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show()
                },
                containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
                content = WaterTextPanelLambdas.addIcon,
            )
        }
    )
}
