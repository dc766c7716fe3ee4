package com.milelio.bdcamera.ui.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Content of the "confirm" text button
val ConfirmButtonContent: @Composable RowScope.() -> Unit = {
    Text("\u786e\u5b9a")
}
