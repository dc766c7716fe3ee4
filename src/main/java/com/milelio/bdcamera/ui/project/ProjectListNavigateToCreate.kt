/*
 * Binds a project to the create-project navigation callback, giving a no-argument click handler.
 */
package com.milelio.bdcamera.ui.project

import com.milelio.bdcamera.model.Project

internal class ProjectListNavigateToCreate(
    private val navigateToCreateProject: (Project) -> Unit,
    private val project: Project
) : () -> Unit {
    override fun invoke() = navigateToCreateProject(project)
}
