package com.milelio.bdcamera.model

import androidx.compose.ui.graphics.Color

/**
 * Fully opaque white; every reference to this default follows any change.
 */
val DefaultThemeColor = Color.White
