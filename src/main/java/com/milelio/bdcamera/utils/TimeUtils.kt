/*
 * Formats a second count as zero-padded hours, minutes and seconds, and parses location timestamps
 * into epoch milliseconds.
 */
package com.milelio.bdcamera.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 时长(秒) -> "HH:mm:ss", e.g. 3725 -> "01:02:05"
 */
fun formatDuration(seconds: Long): String =
    String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

/**
 * "yyyy-MM-dd HH:mm:ss" (定位时间) -> 毫秒; 无法解析时为 null
 */
fun String.dateStringToMillis(): Long? =
    try {
        // Parsed in the default time zone; the US locale keeps the digits ASCII.
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(this)?.time
    } catch (e: Exception) {
        null
    }
