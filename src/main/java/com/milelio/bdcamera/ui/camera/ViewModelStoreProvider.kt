/*
 * Returns the view-model store of the lazily resolved owner; the first call creates the owner and
 * later calls reuse it.
 */
package com.milelio.bdcamera.ui.camera

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreProvider(val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
