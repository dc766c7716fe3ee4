/*
 * Fills the Scaffold's bottom bar slot with the activity's own BottomBar.
 */
package com.milelio.media.cropper

import androidx.compose.runtime.Composable

@Composable
internal fun BottomBarContent(activity: ImageCropperActivity) {
    activity.BottomBar()
}
