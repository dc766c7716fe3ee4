/*
 * Wraps the activity's MainContent as the Scaffold's content lambda and pads it by the Scaffold's
 * inner padding, so it stays clear of both bars.
 */
package com.milelio.media.cropper

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun BodyContent(
    activity: ImageCropperActivity,
): @Composable (PaddingValues) -> Unit = { paddingValues -> activity.MainContent(Modifier.padding(paddingValues)) }
