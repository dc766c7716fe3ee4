/*
 * Shows the current aspect-ratio label in an icon and reloads it from saved preferences whenever
 * the view model's drawer-open flag changes.
 */
package com.milelio.bdcamera.ui.components

import android.content.Context
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.milelio.bdcamera.MainViewModel

@Composable
fun cameraSettingCardContent(
    mainViewModel: MainViewModel,
    context: Context
) {
    // These defaults match the 4:3 case and are shown until the effect reads a stored value.
    val text = remember { mutableStateOf("4:3") }
    val textSize = remember { mutableStateOf(15.dp) }
    val drawerOpen = mainViewModel.drawerShouldBeOpened.collectAsStateWithLifecycle()

    // Keyed on the flag, so the effect restarts on each open and close, but it only changes state
    // when the drawer is open.
    LaunchedEffect(drawerOpen.value) {
        CameraSettingLaunchedEffect(context, drawerOpen, text, textSize)
    }

    CustomIcon3(
        text = text.value,
        fontSize = textSize.value
    )
    Log.i("MainDrawerContent", "LaunchedEffect out text=${text.value}")
}
