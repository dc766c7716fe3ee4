/*
 * Renders a scrolling column with one project card per project in the observed list, padded by the
 * scaffold's padding. Each card receives callbacks built from the caller's handlers and bound to
 * that card's project. Opening the dialog writes the shared selected-project and dialog-open
 * states, which the delete button later reads.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.model.Project

/**
 * The scrollable list of [ProjectCard]s rendered inside the [ProjectListScreen] content area.
 *
 */
internal class ProjectListContent(
    private val projects: State<List<Project>>,
    private val onCreateProject: (Project) -> Unit,
    private val onImportExport: (String, ArrayList<String>, String, String) -> Unit,
    private val onDataSite: (Project) -> Unit,
    private val mainViewModel: MainViewModel,
    private val viewModel: ProjectViewModel,
    private val selectedProject: MutableState<Project?>,
    private val openDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        LazyColumn(modifier = Modifier.padding(padding)) {
            // Reading projects.value during composition makes the column recompose whenever the
            // list state changes.
            items(projects.value) { lst ->
                // Keyed by uid so each card keeps its composition state
                key(lst.uid) {
                    // Every action argument is built per item, so each callback captures this
                    // card's project rather than a shared one; noOpAction fills a slot with
                    // nothing bound.
                    ProjectCard(
                        project = lst,
                        openProjectDialogAction(selectedProject, lst, openDialog),
                        createProjectAction(onCreateProject, lst),
                        noOpAction,
                        importExportAction(onImportExport, lst),
                        dataSiteAction(onDataSite, lst),
                        deleteProjectAction(mainViewModel, lst, viewModel),
                        viewModel = viewModel,
                    )
                }
            }
        }
    }
}
