/*
 * Click handler that makes its project the default through the main view model, then refreshes the
 * project list so the cards show the new default.
 */
package com.milelio.bdcamera.ui.project

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.Project

internal class ProjectListSetDefaultAction(
    private val mainViewModel: MainViewModel,
    private val project: Project,
    private val viewModel: ProjectViewModel
) : () -> Unit {
    override fun invoke() {
        mainViewModel.updateDefaultProject(project)
        viewModel.refreshProjectList()
    }
}
