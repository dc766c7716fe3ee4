/*
 * Waits for the view's next global layout, then unregisters itself and runs the fragment's
 * post-initialization tasks a single time.
 */
package com.milelio.bdcamera.ui.camera

import android.view.View
import android.view.ViewTreeObserver

internal class PostInitializationLayoutListener(private val view: View, private val fragment: CameraFragment) : ViewTreeObserver.OnGlobalLayoutListener {
    // 视图完成布局后移除监听，并执行初始化后的任务
    override fun onGlobalLayout() {
        // Removing the listener before the call keeps later layout passes from running the tasks
        // again.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.performPostInitializationTasks()
    }
}
