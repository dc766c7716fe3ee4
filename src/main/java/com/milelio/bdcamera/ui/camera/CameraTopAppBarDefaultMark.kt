/*
 * Draws a small check icon only for a project whose path equals mainViewModel's default project
 * path; every other project draws nothing.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.Project

// Check mark shown next to the default project.
internal class CameraTopAppBarDefaultMark(private val project: Project, private val mainViewModel: MainViewModel) {
    @Composable
    operator fun invoke() {
        // The default project is matched by path, not by name. Because defaultProjectPath is read
        // as state during composition, the mark moves when the default project changes.
        if (project.path == mainViewModel.defaultProjectPath.value) {
            Icon(
                imageVector = Icons.Filled.Check,
                contentDescription = "Back",
                modifier = Modifier.size(12.dp).scale(2f),
                tint = MaterialTheme.colorScheme.secondary,
            )
        }
    }
}
