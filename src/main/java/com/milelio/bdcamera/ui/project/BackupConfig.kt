/*
 * Holds backup choices as four mutable flags and a fixed file name.
 */
package com.milelio.bdcamera.ui.project

data class BackupConfig(
    var isSetting: Boolean,
    var isWater: Boolean,
    var isMainDB: Boolean,
    var isPicture: Boolean,
    val fileName: String
)
