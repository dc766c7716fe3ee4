/*
 * Keeps visibility and the latest request in Compose state so readers recompose on change; show
 * replaces props then sets visible, while hide clears only visibility and leaves the last props.
 */
package com.milelio.components.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.time.Duration

internal class ToastStateImpl : ToastState {
    override var visible by mutableStateOf(false)
    var props by mutableStateOf<ToastProps?>(null)
        private set

    override fun show(
        title: String,
        icon: ToastIcon,
        duration: Duration,
        mask: Boolean
    ) {
        props = ToastProps(title, icon, duration, mask)
        visible = true
    }

    override fun hide() {
        visible = false
    }
}
