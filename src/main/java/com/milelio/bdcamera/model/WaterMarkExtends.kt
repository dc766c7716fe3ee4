package com.milelio.bdcamera.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddRoad
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.FormatListNumbered
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Returns the Material icon shown for each watermark item type, so every type has a fixed icon.
 */
fun getIconByWaterMarkItemType(type: WaterMarkItemType): ImageVector {
    // This when has no else branch, so a new WaterMarkItemType constant stops compiling until it
    // gets an icon here.
    return when (type) {
        WaterMarkItemType.DATE -> Icons.Default.DateRange
        WaterMarkItemType.TEXT -> Icons.Default.TextFields
        WaterMarkItemType.OPTIONS_TXT -> Icons.Default.FormatListNumbered
        WaterMarkItemType.IMAGE -> Icons.Default.Image
        WaterMarkItemType.LOCATION -> Icons.Default.LocationOn
        WaterMarkItemType.ADDRESS -> Icons.Default.AddRoad
        WaterMarkItemType.WEATHER -> Icons.Default.Cloud
        WaterMarkItemType.CHECKBOX -> Icons.Default.CheckBox
    }
}
