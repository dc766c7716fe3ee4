/*
 * Click handler that stores its project as the shared selection and then raises the dialog flag,
 * so the dialog knows which project it acts on.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.Project

internal class ProjectListSelectAndOpenDialog(
    private val selectedProject: MutableState<Project?>,
    private val project: Project,
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedProject.value = project
        openDialog.value = true
    }
}
