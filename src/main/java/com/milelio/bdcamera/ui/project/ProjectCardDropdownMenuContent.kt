/*
 * Fills a project card's dropdown menu with up to four actions: set default, delete, edit and
 * export. Each item first closes the menu by writing false to the shared expanded state, and only
 * then runs the callback the caller supplied, so the menu is already dismissed when that callback
 * navigates away or opens a dialog. For the project whose uid equals the app's default project
 * uid, only edit and export are shown.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ExitToApp
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.AppApplication
import com.milelio.bdcamera.model.Project

/**
 * Declared on ColumnScope so the items stack vertically inside the caller's menu; the menu closes
 * only if it reads this same expanded state.
 */
@Composable
internal fun ColumnScope.ProjectCardDropdownMenuContent(
    project: Project,
    setDefaultProject: () -> Unit,
    onDelete: () -> Unit,
    onEdit: () -> Unit,
    onExportData: () -> Unit,
    expanded: MutableState<Boolean>
) {
    // The default project can neither be made default again nor deleted
    if (project.uid != AppApplication.APP_DEFAULT_PROJECT_UID) {
        DropdownMenuItem(
            text = { Text(ProjectText.SetDefault) },
            onClick = {
                expanded.value = false
                setDefaultProject()
            },
            leadingIcon = {
                Icon(
                    Icons.Outlined.Check,
                    contentDescription = ProjectText.SetDefault
                )
            }
        )
        DropdownMenuItem(
            text = { Text(ProjectText.Delete) },
            onClick = {
                expanded.value = false
                onDelete()
            },
            leadingIcon = {
                Icon(
                    Icons.Outlined.Delete,
                    contentDescription = ProjectText.Delete
                )
            }
        )
    }

    // Edit and export sit outside the uid check, so they appear for every project, including the
    // default one.
    DropdownMenuItem(
        text = { Text(ProjectText.EditProject) },
        onClick = {
            expanded.value = false
            onEdit()
        },
        leadingIcon = {
            Icon(
                Icons.Outlined.Edit,
                contentDescription = ProjectText.EditProject
            )
        }
    )

    DropdownMenuItem(
        text = { Text(ProjectText.ExportData) },
        onClick = {
            expanded.value = false
            onExportData()
        },
        leadingIcon = {
            Icon(
                Icons.AutoMirrored.Outlined.ExitToApp,
                contentDescription = ProjectText.ExportData
            )
        }
    )
}
