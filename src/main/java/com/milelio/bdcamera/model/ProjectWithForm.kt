package com.milelio.bdcamera.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 项目及其表单
 */
@Serializable
@Parcelize
data class ProjectWithForm(
    val project: Project,
    val projectForms: List<ProjectForm>
) : Parcelable
