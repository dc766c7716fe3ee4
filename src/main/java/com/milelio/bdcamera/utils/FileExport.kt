package com.milelio.bdcamera.utils

import android.net.Uri

fun getFileNameFromUri(uri: Uri): String? {
    // Gives null when the uri has no path, and the whole path when it has no slash.
    return uri.path?.substringAfterLast('/')
}

/**
 * 将英文逗号替换为全角逗号
 */
fun String.r(): String{
    return this.replace(",", "，");
}
