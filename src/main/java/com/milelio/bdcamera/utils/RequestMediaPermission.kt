/*
 * Two composables that show their content only once a set of runtime permissions is granted, using
 * Accompanist's multiple-permissions state. Each one builds its permission list and asks for the
 * permissions when they are not all held. It calls onDenied if any answer comes back false, and it
 * recomposes into the content once the state reports every permission granted. The media variant
 * picks its permissions by API level. The camera variant always draws a black full-size Box, with
 * the content inside it.
 */
package com.milelio.bdcamera.utils

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestMediaPermission(
    list:List<String> = emptyList(),
    onDenied: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // The list is rebuilt on every recomposition, with the caller's extra permissions appended
    // after the base ones and duplicates kept.
    val permissions = buildList<String> {
        // From API 33 onward, reading media needs the separate image and video permissions; older
        // releases use the single external-storage read permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            addAll(listOf(
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO
            ))
        }else{
            add(android.Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (list.isNotEmpty()) {
            addAll(list)
        }
    }
    // Keyed on onDenied, so the result lambda is recreated only when the caller passes a different
    // callback.
    val onPermissionsResult = remember(onDenied) {
        { result: Map<String, Boolean> ->
            val fail = result.any { !it.value }
            // One refused permission in the result map is enough to call onDenied once. When all
            // are granted nothing happens here, because the state change itself triggers
            // recomposition.
            if (fail) onDenied?.invoke()
            Unit
        }
    }
    val permissionsState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = onPermissionsResult
    )
    // Keyed on the remembered state object, so the request launches once for that state rather
    // than on each recomposition.
    LaunchedEffect(permissionsState) {
        // If the permission is not granted, launch the request
        if (permissionsState.allPermissionsGranted.not()) {
            permissionsState.launchMultiplePermissionRequest()
        }
    }
    // Nothing is emitted until every permission is granted, including any extras passed in list.
    if (permissionsState.allPermissionsGranted) {
        content()
    }
}
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequestCameraPermission(
    list:List<String> = emptyList(),
    onDenied: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {

    val permissions = buildList<String> {
        addAll(listOf(
            android.Manifest.permission.CAMERA
        ))
        if (list.isNotEmpty()){
            addAll(list)
        }
    }
    val onPermissionsResult = remember(onDenied) {
        { result: Map<String, Boolean> ->
            val fail = result.any { !it.value }
            if (fail) onDenied?.invoke()
            Unit
        }
    }
    val permissionsState = rememberMultiplePermissionsState(
        permissions = permissions,
        onPermissionsResult = onPermissionsResult
    )
    LaunchedEffect(permissionsState) {
        // If the permission is not granted, launch the request
        if (permissionsState.allPermissionsGranted.not()) {
            permissionsState.launchMultiplePermissionRequest()
        }
    }
    // The black background is drawn even while permission is pending or refused, so the screen
    // never shows through.
    Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
        if (permissionsState.allPermissionsGranted) {
            content()
        }
    }

}
