/*
 * Draws the project list's back arrow, an icon button that uses navigateToBack directly as its
 * click handler and carries a text description for accessibility services.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun ProjectListBackButton(navigateToBack: () -> Unit) {
    IconButton(
        navigateToBack,
        content = {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = ProjectText.Back
            )
        }
    )
}
