/*
 * Wraps a title string in a composable that draws it bold on a single line, cutting overflow with
 * an ellipsis; call Content from composition.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow

class SelectedTabTitle(
    private val title:String
) {

    @Composable
    fun Content() {
        Text(
            text = title,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
