package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import com.milelio.bdcamera.model.WaterMarkItemType
import com.milelio.bdcamera.model.WaterMarkWithExtends

@Composable
private fun WaterMarkExtendsItemPanelContent(
    extends: MutableState<WaterMarkExtends>,
    onBack: (state: Int) -> Unit,
    modifier: Modifier,
    selectedWaterMarkVal: MutableState<WaterMarkWithExtends>,
    onSave: () -> Unit
) {
    // Held above the Box so WMImageField and the dialog below share one visibility flag.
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
            val density = LocalDensity.current
            val navigationBars: WindowInsets = WindowInsets.navigationBars
            val safeBottom = navigationBars.getBottom(density)
            val safeBottomHeight = density.toDp(safeBottom)

            // Bottom spacing so the last items stay above the bottom bar and navigation bar
            val scrollViewPaddingAdj by remember { mutableStateOf(78.dp + safeBottomHeight) }

            // Remembered once from the initial type without a key, so later changes to extends do
            // not reset it. TypeDropMenu is handed both states and the extends value to keep them
            // in step.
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
                    TitleField(Modifier.weight(1f), extends)
                }
                // Branches on the local type state rather than extends.value.type, so the field
                // editor follows the drop-down selection.
                when (type.value) {
                    WaterMarkItemType.TEXT -> TextField(
                        extends
                    )

                    WaterMarkItemType.DATE -> {
                        if (extends.value.pattern.isEmpty()) {
                            // Defaults an empty pattern to the first preset. This writes into the
                            // current value object instead of assigning extends.value, so the
                            // field below sees it in the same pass.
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
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.locationPattern[0]
                        }
                        LocationField(extends)
                    }

                    WaterMarkItemType.ADDRESS -> {
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.addressPattern[0]
                        }
                        AddressField(extends)
                    }

                    WaterMarkItemType.WEATHER -> {
                        if (extends.value.pattern.isEmpty()) {
                            extends.value.pattern = WaterMarkExtends.weatherPattern[0]
                        }
                        WeatherField(extends)
                    }

                    // Checkbox items have no type-specific editor, only the shared preview and
                    // style sections.
                    WaterMarkItemType.CHECKBOX -> {}
                }
                PreviewField(
                    type,
                    extends
                )
                StyleCard(
                    extends
                )
                // Trailing space so the last card can scroll clear of the overlaid bottom bar and
                // navigation bar.
                Spacer(modifier = Modifier.height(scrollViewPaddingAdj))

            }

            // Aligned inside the Box, so it overlays the scrolling column rather than taking
            // layout space.
            BottomBar(Modifier.align(Alignment.BottomStart), selectedWaterMarkVal, extends, onBack, { onSave() })

        }
    }

    // Composed outside the Column; its visibility comes only from the shared flag.
    ShowImageUrlDialog(showImageUrlDialog, extends)


}
