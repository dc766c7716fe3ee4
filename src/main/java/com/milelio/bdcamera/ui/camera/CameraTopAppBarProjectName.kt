/*
 * Renders a project's name as a label in the theme's secondary colour, indented 12 dp from the
 * start.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.Project

internal class CameraTopAppBarProjectName(private val project: Project) {
    @Composable
    operator fun invoke() {
        Text(
            text = project.name,
            modifier = Modifier.padding(start = 12.dp),
            color = MaterialTheme.colorScheme.secondary,
        )
    }
}
