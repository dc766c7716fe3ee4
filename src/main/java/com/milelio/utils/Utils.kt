package com.milelio.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

fun showToast(context: Context, message: String) {
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}

@JvmName("showToastOn")
fun Context.showToast(message: String) = showToast(this, message)

/** A content:// Uri for [file] through the app's FileProvider (authority `<package>.provider`). */
fun getFileProviderUri(context: Context, file: File): Uri =
    FileProvider.getUriForFile(context, context.packageName + ".provider", file)

@JvmName("getFileProviderUriOf")
fun Context.getFileProviderUri(file: File): Uri = getFileProviderUri(this, file)

/** Saves [bitmap] as PNG under filesDir/[saveName] and returns its FileProvider Uri. */
fun createImageUri(context: Context, bitmap: Bitmap, saveName: String): Uri =
    com.milelio.media.imagecropper.createImageUri(context, bitmap, saveName)

@JvmName("createImageUriOf")
fun Context.createImageUri(bitmap: Bitmap, saveName: String): Uri = createImageUri(this, bitmap, saveName)
