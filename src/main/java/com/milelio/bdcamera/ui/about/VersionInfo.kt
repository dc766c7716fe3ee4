/*
 * Pairs a version's display name with its integer version code.
 */
package com.milelio.bdcamera.ui.about

data class VersionInfo(val versionName: String, val versionCode: Int)
