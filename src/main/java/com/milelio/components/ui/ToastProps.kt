/*
 * Holds one toast request's title, icon, display duration and mask flag.
 */
package com.milelio.components.ui

import kotlin.time.Duration

internal data class ToastProps(
    val title: String,
    val icon: ToastIcon,
    val duration: Duration,
    val mask: Boolean
)
