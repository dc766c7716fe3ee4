/*
 * Toast controller contract; being sealed, it can only be implemented in this same package and
 * module.
 */
package com.milelio.components.ui

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

sealed interface ToastState {
    fun show(
        title: String,
        icon: ToastIcon = ToastIcon.NONE,
        duration: Duration = 1500.milliseconds,
        mask: Boolean = false
    )

    fun hide()

    val visible: Boolean
}
