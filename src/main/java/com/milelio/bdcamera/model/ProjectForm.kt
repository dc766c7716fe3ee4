/*
 * Holds one form field of a project, which kotlinx.serialization can encode and Android can pass
 * as a Parcelable.
 */
package com.milelio.bdcamera.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so the class can be built with no arguments.
 */
@Serializable
@Parcelize
data class ProjectForm(
    var uid: String = "",
    var projectUid: String = "",
    var name: String = "",
    var text: String = "",
    var sort: Int = 0,
    var type: ProjectFormType = ProjectFormType.TEXT,
    val pattern: String = "HH:mm:ss",
    var options: String = ""
) : Parcelable
