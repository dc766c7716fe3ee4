/*
 * Wraps the generated FragmentCameraBinding.inflate as a function value, so code expecting an
 * (inflater, parent, attach) lambda can build the camera view binding.
 */
package com.milelio.bdcamera.ui.camera

import android.view.LayoutInflater
import android.view.ViewGroup
import com.milelio.bdcamera.databinding.FragmentCameraBinding

private object CameraFragmentBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> FragmentCameraBinding {
    override fun invoke(inflater: LayoutInflater, root: ViewGroup?, attach: Boolean): FragmentCameraBinding {
        return FragmentCameraBinding.inflate(inflater, root, attach)
    }
}
