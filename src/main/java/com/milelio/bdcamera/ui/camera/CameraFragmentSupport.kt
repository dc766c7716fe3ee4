/*
 * Helpers for the camera screen: a composition local carrying the hosting fragment, an intent to
 * this app's system settings page, and the dialog the permission callback shows before the
 * activity closes.
 */
package com.milelio.bdcamera.ui.camera

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.compositionLocalOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder

// Gives composables access to the hosting CameraFragment; null when none is provided.
val LocalFragment = compositionLocalOf<CameraFragment?> {
    null
}

/**
 * Opens the system app-details page for this package, where permissions can be granted.
 */
fun appSettingOpen(context: Context) {
    val intent =
        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    intent.data = Uri.parse("package:${context.packageName}")
    context.startActivity(intent)
}

/**
 * The negative and positive buttons take separate listeners. CameraFragment passes the same one
 * for both and tells them apart by button code.
 */
fun warningPermissionDialog(
    context: Context,
    listener: DialogInterface.OnClickListener,
    negativeListener: DialogInterface.OnClickListener
) {
    MaterialAlertDialogBuilder(context)
        .setTitle("温馨提示")
        .setMessage("此应用程序需要所有权限,点击确定进入设置页面。")
        .setNegativeButton("取消", negativeListener)
        .setPositiveButton("确定", listener)
        .create().show()
}
