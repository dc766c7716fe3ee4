/*
 * Holds composable lambdas for the watermark text panel's labels, icons and button contents, plus
 * two edit panels seeded with an empty WaterText. Callers pass these values as content slots
 * instead of writing new lambdas. Each panel lambda creates its own state holders and passes them
 * to WaterTextPanel.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import com.milelio.bdcamera.model.WaterText

/**
 * Because this is an object, each lambda value is created once and the same instance is shared by
 * every caller.
 */
object WaterTextPanelLambdas {
  internal val fontLabel: @Composable () -> Unit = { Text("字体") }
  internal val addIcon: @Composable () -> Unit = { Icon(Icons.Filled.Add, "Localized description") }
  internal val deleteIcon: @Composable () -> Unit = { Icon(Icons.Filled.Delete, "Delete") }
  /**
   * The RowScope receiver lets this fill a Row-based slot, such as a button's content, where the
   * icon is laid out before the text.
   */
  internal val resetStyleContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Filled.Refresh, "Delete")
    Text("重置样式")
  }
  internal val saveIcon: @Composable () -> Unit = { Icon(Icons.Filled.Save, "Localized description") }
  // Panel shown with a blank, fresh watermark text
  internal val blankPanel: @Composable () -> Unit = {
    val waterText = mutableStateOf<WaterText?>(WaterText(""))
    val showPanel = mutableStateOf(true)
    WaterTextPanel(modifier = Modifier, isShowEditPanel = showPanel, waterText = waterText)
  }
  /**
   * This matches blankPanel, but each builds its own WaterText and showPanel state, so changes in
   * one panel never reach the other.
   */
  internal val otherBlankPanel: @Composable () -> Unit = {
    val waterText = mutableStateOf<WaterText?>(WaterText(""))
    val showPanel = mutableStateOf(true)
    WaterTextPanel(modifier = Modifier, isShowEditPanel = showPanel, waterText = waterText)
  }
}
