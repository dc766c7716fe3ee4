package com.milelio.bdcamera.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * 表单定义
 */
@Parcelize
@Serializable
data class DataForm(
    var uid: String = "",
    var dataSiteUid: String = "",
    var name: String = "",
    var text: String = "",
    var sort: Int = 0,
    var type: ProjectFormType = ProjectFormType.TEXT,
    val pattern: String = "HH:mm:ss",
    var options: String = ""
): Parcelable
