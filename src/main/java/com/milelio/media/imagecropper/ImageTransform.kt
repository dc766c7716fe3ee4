package com.milelio.media.imagecropper

/**
 * The image's place in the cropper: scale and rotation about the screen centre, then offset.
 */
data class ImageTransform(
    val scale: Float = 1f,
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val rotation: Float = 0f
)
