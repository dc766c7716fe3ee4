/*
 * Emits two icon-and-label tap targets, share and then navigate, straight into the caller's
 * layout. They have no row or column of their own, so the caller decides how they line up. The
 * model parameter is passed in alongside the state.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.utils.ShareUtils

/**
 * The selected site's actions beside its edit button: share it, or navigate to it in the Baidu Maps
 * app. The site is read at tap time.
 */
@Composable
fun ToolButtons(
    state: MutableState<DataSiteWithExtends?>,
    model: ProjectViewModel,
) {
    val context = LocalContext.current
    ToolButton(Icons.Default.Share, "分享") {
        // A null state makes the tap do nothing.
        state.value?.let { ShareUtils.share(it, context) }
    }
    ToolButton(Icons.Default.Directions, "导航") {
        // A null state makes this tap do nothing as well.
        state.value?.let { MapControlManager.openBaiduMapNavi(it, context) }
    }
}

@Composable
private fun ToolButton(icon: ImageVector, text: String, onClick: () -> Unit) {
    // The click covers the whole column, so the icon and the label both respond.
    Column(
        modifier = Modifier.padding(0.dp).clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The label is also used as the icon's content description.
        Icon(imageVector = icon, contentDescription = text, tint = MaterialTheme.colorScheme.primary)
        Text(text = text, color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
    }
}
