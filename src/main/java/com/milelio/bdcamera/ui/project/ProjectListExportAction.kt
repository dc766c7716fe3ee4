/*
 * Binds a project to the import/export launcher as a no-argument handler that requests export,
 * with no scan list and with the project's uid and name as the output directory uid and name.
 */
package com.milelio.bdcamera.ui.project

import com.milelio.bdcamera.model.Project

internal class ProjectListExportAction(
    private val launcherImportExportActivity: (
        intentType: String,
        scanDirectoryList: ArrayList<String>?,
        importOutputDirectoryUid: String?,
        importOutputDirectoryName: String?
    ) -> Unit,
    private val project: Project
) : () -> Unit {
    override fun invoke() {
        launcherImportExportActivity(
            "com.milelio.bdcamera.ui.project.INTENT_TYPE_EXPORT", null, project.uid, project.name
        )
    }
}
