/*
 * Lays out the cropper screen as a full-size Scaffold whose top bar, bottom bar and body each
 * delegate to the activity. Only the top bar receives the toast, scope and context created here.
 */
package com.milelio.media.cropper

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.milelio.components.ui.rememberToastState

@Composable
internal fun CropperScreenContent(activity: ImageCropperActivity) {
    val context = LocalContext.current
    // This scope is tied to the composition, so a crop launched from the top bar is cancelled if
    // this screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // A single toast state is passed to the top bar, which shows a loading toast and hands the
    // same toast to cropAndSave.
    val toast = rememberToastState()
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { TopBarContent(activity, toast, coroutineScope, context) },
        bottomBar = { BottomBarContent(activity) },
        content = { BodyContent(activity)(it) },
    )
}
