/*
 * Binds a project to the data-site navigation callback, giving a no-argument click handler.
 */
package com.milelio.bdcamera.ui.project

import com.milelio.bdcamera.model.Project

internal class ProjectListDataSiteAction(
    private val navigateToDataSiteScreen: (Project?) -> Unit,
    private val project: Project
) : () -> Unit {
    override fun invoke() = navigateToDataSiteScreen(project)
}
