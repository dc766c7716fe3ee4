// Stand-in for androidx.compose.ui:ui-viewbinding (not served here): AndroidViewBinding on top of
// AndroidView. The factory inflates the binding once; update runs on the binding after each
// recomposition, as in the library. It also runs once as soon as the binding exists: AndroidView
// holds update back until its view is attached, which on a device happens before the composition's
// effects run, but not under a test dispatcher that starts them at once.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    update: T.() -> Unit = {}
) {
    val holder = remember { arrayOfNulls<ViewBinding>(1) }
    AndroidView(
        factory = { context ->
            // A parent is passed so the root's layout_* attributes are read, but it is not attached.
            factory(LayoutInflater.from(context), FrameLayout(context), false).also { holder[0] = it; it.update() }.root
        },
        modifier = modifier,
        update = {
            @Suppress("UNCHECKED_CAST")
            (holder[0] as T).update()
        }
    )
}
