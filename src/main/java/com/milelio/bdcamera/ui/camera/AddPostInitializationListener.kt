/*
 * Registers a layout listener that removes itself and runs the fragment's post-initialization
 * tasks after the view's first global layout.
 */
package com.milelio.bdcamera.ui.camera

import android.view.View

private fun addPostInitializationListener(view: View, fragment: CameraFragment) {
    view.viewTreeObserver.addOnGlobalLayoutListener(PostInitializationLayoutListener(view, fragment))
}
