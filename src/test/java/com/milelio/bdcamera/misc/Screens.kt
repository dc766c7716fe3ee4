package com.milelio.bdcamera.misc

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Reads and taps the Compose nodes of the windows on screen while the app runs on its own
 * dispatchers. (The compose test rule runs effects unconfined, so after a call that switches to IO
 * an effect of the app would go on off the main thread, which the app never does.)
 */
object Screens {
    private fun View.composeRoots(): List<ViewRootForTest> = when (this) {
        is ViewRootForTest -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeRoots() }
        else -> emptyList()
    }

    fun nodes(): List<SemanticsNode> {
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredMethod("getWindowViews")
            .apply { isAccessible = true }.invoke(WindowManagerGlobal.getInstance()) as List<View>
        return windows.filter { it.isShown }.flatMap { it.composeRoots() }
            .flatMap { it.semanticsOwner.rootSemanticsNode.withDescendants() }
    }

    private fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

    /** Text and content descriptions of a node. */
    fun SemanticsNode.labels(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    fun has(label: String) = nodes().any { label in it.labels() }

    /** Runs the main looper (frames and effects) for about [ms], giving background work time too. */
    fun idle(ms: Long = 100) = repeat((ms / 16).toInt().coerceAtLeast(1)) {
        Thread.sleep(4)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
    }

    fun waitUntil(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition never met; on screen: ${nodes().flatMap { it.labels() }}" }
            idle(32)
        }
    }

    fun waitFor(label: String) = waitUntil { has(label) }

    fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun click(label: String) = click(nodes().first { label in it.labels() && SemanticsActions.OnClick in it.config })

    /** Scrolls the (only) pager or list on screen to item [index]. */
    fun scrollTo(index: Int) {
        nodes().first { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        idle(300)
    }
}
