/*
 * Suspends while the project list loads, then stores the list and opens the menu.
 */
package com.milelio.bdcamera.ui.camera

import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.ui.project.ProjectViewModel

// Loads the project list, then opens the menu.
internal class CameraTopAppBarLoadProjects(private val projects: MutableState<List<Project>>, private val projectViewModel: ProjectViewModel, private val expanded: MutableState<Boolean>) {
    suspend operator fun invoke() {
        // The list is stored before expanded is set, so the menu opens with the fresh list.
        projects.value = projectViewModel.loadProjectListSuspend()
        expanded.value = true
    }
}
