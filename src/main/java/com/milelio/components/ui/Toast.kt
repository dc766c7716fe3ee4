/*
 * Provides a centred popup toast in Compose, driven by a ToastState. A composition local supplies
 * a default state, rememberToastState makes one per screen and hosts its popup, and Toast reads
 * the state's props and visibility on each recomposition. While the toast is visible, an effect
 * keyed on the props hides it after their duration unless that is infinite. With mask on, the
 * popup takes focus and dims the whole screen behind the card.
 */
package com.milelio.components.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay
import kotlin.time.Duration

/** The toast state of the nearest provider; without one, a shared state that [Toast] shows. */
val LocalToastState = staticCompositionLocalOf<ToastState> { ToastStateImpl() }

/** A toast state for this screen, shown where it is remembered. */
@Composable
fun rememberToastState(): ToastState {
    // remember keeps one state across recompositions, so callers keep showing toasts on the same
    // instance.
    val state = remember { ToastStateImpl() }
    // Hosting the popup here lets a screen show its toasts without placing Toast itself.
    Toast(state)
    return state
}

/** Shows [state]'s latest props while it is visible: icon over title, optional mask, auto-hide. */
@Composable
fun Toast(state: ToastState = LocalToastState.current) {
    // Only ToastStateImpl is accepted; any other ToastState makes this cast throw.
    val impl = state as ToastStateImpl
    val props = impl.props ?: return
    if (!impl.visible) return
    // Keyed on props, so new props cancel the running delay and start a fresh one. For example, a
    // 2-second toast replaced after 1 second by new 2-second props stays 2 more seconds.
    LaunchedEffect(props) {
        if (props.duration != Duration.INFINITE) {
            delay(props.duration)
            impl.hide()
        }
    }
    // Focusable only with the mask, so then the full-screen dimmed box holds focus; without the
    // mask the popup is just the card and takes no focus.
    Popup(alignment = Alignment.Center, properties = PopupProperties(focusable = props.mask)) {
        Box(
            modifier = if (props.mask) Modifier.fillMaxSize().background(Color(0x66000000)) else Modifier,
            contentAlignment = Alignment.Center
        ) {
            Surface(shape = RoundedCornerShape(12.dp), color = Color(0xDD333333), contentColor = Color.White) {
                Column(
                    modifier = Modifier.padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // NONE shows the title alone; every other icon is drawn at 36 dp above it.
                    when (props.icon) {
                        ToastIcon.SUCCESS -> Icon(Icons.Filled.CheckCircle, null, Modifier.size(36.dp))
                        ToastIcon.FAIL -> Icon(Icons.Filled.Error, null, Modifier.size(36.dp))
                        ToastIcon.LOADING -> CircularProgressIndicator(Modifier.size(36.dp), color = Color.White)
                        ToastIcon.NONE -> {}
                    }
                    Text(text = props.title, style = MaterialTheme.typography.bodyMedium)
                }
            }
        }
    }
}
