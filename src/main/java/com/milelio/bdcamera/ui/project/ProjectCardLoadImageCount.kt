/*
 * Counts a project's stored media and, if the project has no thumbnail, shows the first media
 * item's uri as the card image; when the directory holds no media, both states stay unchanged.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.milelio.bdcamera.model.Project
import com.milelio.bdcamera.utils.ImageStoreUtils

suspend fun loadProjectCardImageCount(
    viewModel: ProjectViewModel,
    project: Project,
    model: MutableState<String>,
    imageCount: MutableIntState
) {
    val path = ImageStoreUtils.getOutputDirectory(project.path)
    val newList = viewModel.loadMediaList(path)
    if (newList.isNotEmpty()) {
        if (project.thumbnail.isEmpty()) {
            model.value = newList[0].uri.toString()
        }
        imageCount.intValue = newList.size
    }
}
