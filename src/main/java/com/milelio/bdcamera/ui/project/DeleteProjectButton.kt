/*
 * Renders a button whose click launches a coroutine on the supplied scope that deletes the
 * currently selected project, refreshes the project list and closes the dialog, all through state
 * shared with the caller.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Button that deletes the selected project, reloads the project list and closes the dialog.
 *
 */
internal class DeleteProjectButton(
    private val scope: CoroutineScope,
    private val viewModel: ProjectViewModel,
    private val context: Context,
    private val selectedProject: MutableState<Project?>,
    private val openDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = {scope.launch {
                // Read at click time, so the project selected when pressed is used; with none
                // selected nothing is deleted, yet the list still reloads and the dialog closes.
                val project = selectedProject.value
                if (project != null)
                    viewModel.deleteProject(project, context)
                viewModel.loadProjectList()
                openDialog.value = false
            }}
        ) {
            deleteButtonLabel()
        }
    }
}
