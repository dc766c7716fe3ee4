/*
 * String and time helpers used when writing export files.
 */
package com.milelio.bdcamera.utils

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns the last segment of the URI path, or null when there is no path. Inside FileExport, that
 * class's own same-named method takes precedence.
 */
fun getFileNameFromUri(uri: Uri): String? {
    return uri.path?.substringAfterLast('/')
}

/**
 * 将英文逗号替换为全角逗号
 */
fun String.toFullWidthCommas(): String{
    return this.replace(",", "，");
}

/**
 * 毫秒时间 -> 文本, e.g. formatTime(t, "yyyyMMddHHmmss") -> "20250101083000"
 */
fun formatTime(timeMillis: Long, pattern: String = "yyyy-MM-dd HH:mm:ss"): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
