/*
 * Maps an IconType entry name to its icon, or null when no entry name matches exactly.
 */
@file:JvmName("DataSiteKt")

package com.milelio.bdcamera.model

import androidx.compose.ui.graphics.vector.ImageVector

fun getIconByName(iconName: String): ImageVector? {
    return IconType.entries.find { it.name == iconName }?.icon
}
