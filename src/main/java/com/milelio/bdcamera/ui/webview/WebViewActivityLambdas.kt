/*
 * Holds the back-arrow icon content that WebViewActivity's top-bar IconButton draws, with "Back"
 * as its accessibility description.
 */
package com.milelio.bdcamera.ui.webview

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

internal object WebViewActivityLambdas {
  // Back navigation icon
  internal var backIcon: @Composable () -> Unit = {
      Icon(
          Icons.AutoMirrored.Filled.ArrowBackIos,
          contentDescription = "Back"
      )
  }
}
