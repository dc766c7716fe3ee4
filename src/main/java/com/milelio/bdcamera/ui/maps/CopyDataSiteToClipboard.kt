/*
 * Builds plain text from a site's name, adds the altitude line when present, copies it and shows a
 * toast; it suspends because setting the clip entry suspends.
 */
package com.milelio.bdcamera.ui.maps

import android.content.ClipData
import android.content.Context
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import com.milelio.bdcamera.model.DataSite
import com.milelio.utils.showToast

suspend fun copyDataSiteToClipboard(
    clipboard: Clipboard,
    dataSite: DataSite,
    altitudeInfo: String?,
    context: Context
) {
    // For example, name A with altitude 120 m gives "A\n120 m", and a null altitude gives just
    // "A".
    val clip = ClipData.newPlainText(
        "label",
        dataSite.name + (altitudeInfo?.let { "\n" + it } ?: "")
    )

    //剪贴板
    val clipEntry = ClipEntry(clip)
    clipboard.setClipEntry(clipEntry)
    showToast(context, "已复制到剪贴板")
}
