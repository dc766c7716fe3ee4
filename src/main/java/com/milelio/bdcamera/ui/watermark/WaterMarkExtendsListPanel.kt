/*
 * Shows the selected watermark's visible items as a scrolling list between a top bar and a bottom
 * bar. All of these read the same selectedWaterMarkVal state held by the caller. A row's switch
 * writes a changed copy back into that state and sets WaterMarkViewModel's change flag. Row taps,
 * add, close and done are handed to the caller's callbacks. The bottom bar overlays the end of the
 * list, and a spacer item as tall as the bar plus the navigation inset keeps the last rows
 * reachable.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.BottomAppBarDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends
import com.milelio.bdcamera.model.getIconByWaterMarkItemType
import com.milelio.bdcamera.ui.camera.CameraViewModel

/**
 * 水印项列表面板: the selected watermark's items, opened from a local card's Edit or from the
 * camera's watermark. Nothing is drawn while isShow is false.
 */
@Composable
fun WaterMarkExtendsListPanel(
    modifier: Modifier = Modifier,
    isShow: MutableState<Boolean>,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    onBack: (Int) -> Unit = {},
    onEdit: (String, WaterMarkExtends) -> Unit = { _, _ -> },
    onCreate: () -> Unit = {},
    handleModifier: Modifier = Modifier
) {
    // When this turns false, the content leaves composition and its remembered footer height is
    // dropped. It is worked out again the next time the panel opens.
    if (isShow.value) {
        Surface(
            modifier = modifier.fillMaxSize(),
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            tonalElevation = 5.dp
        ) {
            // onEdit becomes the row-tap handler and onCreate the add handler. handleModifier is
            // applied only to the top bar.
            WaterMarkExtendsListPanelContent(handleModifier, onBack, selectedWaterMarkVal, onEdit, onCreate)
        }
    }
}

@Composable
fun WaterMarkExtendsListPanelContent(
    handleModifier: Modifier,
    onBack: (extendsId: Int) -> Unit,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    onItemClick: (groupId: String, extendsEntity: WaterMarkExtends) -> Unit,
    onItemAddClick: () -> Unit,
) {
    Column(
        modifier = Modifier
    ) {
        // The caller's handleModifier is chained after the 4 dp padding, so it acts on the padded
        // row.
        TopTabBar(handleModifier, onBack)

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)) {
            val density = LocalDensity.current
            //底部留白高度（含导航栏高度）
            val nbBottom = WindowInsets.navigationBars.getBottom(density)
            // Keyed on the inset and density, so later changes to the navigation bar
            // inset resize the footer. Example: 144 px at density 3 gives 78 + 48 = 126 dp.
            val footHeight by remember(nbBottom, density) {
                mutableStateOf(78.dp + with(density) { nbBottom.toDp() })
            }

            // imePadding shrinks the list while the keyboard is open, so rows can still scroll
            // above it.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(4.dp)
                    .imePadding(),
            ) {

                //普通图层显示
                selectedWaterMarkVal.value?.extendsList?.filter {
                    // Hidden entries are skipped; with no selection or no list, only the footer
                    // shows.
                    it.isShow
                }?.forEach { itemData ->
                    item {
                        // Each row gets the shared state, so its switch can replace this item
                        // inside the selected watermark.
                        WaterMarkExtendsItem(
                            itemData,
                            selectedWaterMarkVal,
                            onItemClick
                        )
                    }
                }

                item {
                    // This blank last item lets the final rows scroll clear of the BottomBar,
                    // which sits over the list's bottom edge.
                    AddFooter(footHeight)
                }
            }

            // Declared after the list, so it draws on top of it.
            BottomBar(
                Modifier.align(Alignment.BottomStart),
                selectedWaterMarkVal
            ) {
                // The add action is only forwarded. Creating the item is left to onItemAddClick.
                onItemAddClick()
            }

        }
    }
}

/**
 * Close reports 0 and Done reports 1 through onBack.
 */
@Composable
private fun TopTabBar(
    tabBarModifier: Modifier = Modifier,
    onBack: (Int) -> Unit
) {
    // Close and Done sit at the two ends, and the weighted title takes up the width between them.
    Row(
        modifier = Modifier
            .padding(all = 4.dp)
            .then(tabBarModifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = { onBack(0) }) {
            // The icon object is invoked directly with the composer doing the current composition.
            ExtendsListCloseIcon(currentComposer, 0)
        }
        Text(
            text = " 水印项",
            modifier = Modifier
                .weight(1f)
                .padding(start = 8.dp),
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.Bold
        )
        IconButton(onClick = { onBack(1) }) {
            ExtendsListDoneIcon(currentComposer, 0)
        }
    }
}

/**
 * One row per item: its type icon, "name:text" (or the text alone), and a switch for isVisible.
 * The switch changes the selected watermark in memory and marks it changed; a tap on the row edits
 * the item.
 */
@Composable
private fun WaterMarkExtendsItem(
    extends: WaterMarkExtends,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    onItemClick: (groupId: String, extendsEntity: WaterMarkExtends) -> Unit,
    viewModelWater: WaterMarkViewModel = viewModel()
) {
    // clickable comes before padding, so the padding area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClick(extends.waterMarkId, extends) }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = getIconByWaterMarkItemType(extends.type),
            contentDescription = null,
            modifier = Modifier.padding(8.dp)
        )
        // A name "A" with text "B" shows "A:B". An empty name shows just "B". Long text is cut to
        // one line with an ellipsis.
        Text(
            text = if (extends.name.isNotEmpty()) extends.name + ":" + extends.text else extends.text,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // checked is read from the item passed in, so the switch only changes once the updated
        // watermark recomposes this row.
        Switch(
            checked = extends.isVisible,
            onCheckedChange = { visible ->
                updateWaterMarkWithExtendsModel(selectedWaterMarkVal, extends) { it.copy(isVisible = visible) }
                viewModelWater.isWaterMarkChanged.value = true
            }
        )
    }
}

@Composable
private fun AddFooter(height: Dp) {
    Spacer(modifier = Modifier.height(height))
}

/**
 * "样式" opens the settings panel, which needs a selected watermark; the button adds an item.
 */
@Composable
private fun BottomBar(
    modifier: Modifier = Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends?>,
    cameraViewModel: CameraViewModel = viewModel(),
    onAdd: () -> Unit
) {
    // Style and the add button sit in one bar at the panel's bottom, drawn over the list.
    BottomAppBar(
        actions = {
            TextButton(
                onClick = { cameraViewModel.isShowWaterMarkSettingPanel.value = true },
                enabled = selectedWaterMarkVal.value != null
            ) {
                // The actions slot's RowScope is passed on, so the icon and label line up in the
                // bar's row.
                ExtendsListStyleLabel(this, currentComposer, 0)
            }
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = onAdd,
                containerColor = BottomAppBarDefaults.bottomAppBarFabColor,
                elevation = FloatingActionButtonDefaults.bottomAppBarFabElevation(),
            ) {
                // The content description is the text accessibility services read for this button.
                Icon(Icons.Filled.Add, "添加")
            }
        },
        modifier = modifier,
    )
}
