package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.model.WaterMarkExtends
import com.milelio.bdcamera.model.WaterMarkWithExtends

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
        TopTabBar(handleModifier, onBack)

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)) {
            val density = LocalDensity.current
            //底部留白高度（含导航栏高度）
            val nbBottom = WindowInsets.navigationBars.getBottom(density)
            // Without keys, remember keeps its first value, so later changes to the navigation bar
            // inset do not resize the footer. Example: 144 px at density 3 gives 78 + 48 = 126 dp.
            val footHeight by remember {
                mutableStateOf(78.dp + with(density) { nbBottom.toDp() })
            }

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
                onItemAddClick()
            }

        }
    }
}
