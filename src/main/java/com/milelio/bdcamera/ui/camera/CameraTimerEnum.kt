/*
 * Self-timer choices. takePhotoForTimer maps S3, S6 and S10 to countdown seconds.
 */
package com.milelio.bdcamera.ui.camera

enum class CameraTimerEnum {
    OFF,
    S3,
    S6,
    S10
}
