/*
 * Adds the project list's top-bar text buttons for importing data and creating a new project.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.milelio.bdcamera.model.Project

@Composable
internal fun RowScope.ProjectListTopBarActions(
    launcherImportExportActivity: (
        intentType: String,
        scanDirectoryList: ArrayList<String>?,
        importOutputDirectoryUid: String?,
        importOutputDirectoryName: String?
    ) -> Unit,
    navigateToCreateProject: (Project?) -> Unit
) {
    // Import passes no scan list and empty strings for the output directory uid and name, whereas
    // export supplies a project's uid and name.
    TextButton(onClick = {
        launcherImportExportActivity(
            "com.milelio.bdcamera.ui.project.INTENT_TYPE_IMPORT", null, "", ""
        )
    }) {
        Text(ProjectText.Import)
    }
    // Null is passed here, whereas ProjectListNavigateToCreate passes an existing project to its
    // create callback.
    TextButton(onClick = { navigateToCreateProject(null) }) {
        Text(ProjectText.NewProject)
    }
}
