/*
 * Starts the fragment's camera after a 50 ms suspension, only when permission was granted;
 * otherwise returns at once.
 */
package com.milelio.bdcamera.ui.camera

import kotlinx.coroutines.delay

private suspend fun startCameraAfterDelay(fragment: CameraFragment, isPermissionGranted: Boolean) {
    if (isPermissionGranted) {
        delay(50)
        fragment.startCamera()
    }
}
