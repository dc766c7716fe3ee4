package com.milelio.bdcamera.ui.camera

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

// Supplies the lazily resolved owner's ViewModelStore to a viewModels() delegate.
class CameraFragmentViewModelStoreLambda(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    /**
     * Reading ownerDelegate.value here delays resolving the owner until the store is first
     * requested.
     */
    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore
}
