package com.milelio.bdcamera.utils

import kotlin.time.Duration

/**
 * 媒体时长转字符串, 如 "01:05"; 满一小时时为 "1:01:05"
 */
fun Duration.format(): String = toComponents { hours, minutes, seconds, _ ->
    if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds)
    else "%02d:%02d".format(minutes, seconds)
}
