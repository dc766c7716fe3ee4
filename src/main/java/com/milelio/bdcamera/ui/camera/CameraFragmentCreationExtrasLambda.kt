/*
 * Packs the extras-supplying step of a view model delegate into a class implementing () ->
 * CreationExtras, so it can be passed wherever such a lambda is expected.
 */
package com.milelio.bdcamera.ui.camera

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given extras producer first, then the owner's default extras, else empty extras.
class CameraFragmentCreationExtrasLambda(private val extrasProducer: (() -> CreationExtras)?, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    /**
     * The elvis branch runs only when extrasProducer is null, so the owner is resolved only in
     * that case.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        val owner: ViewModelStoreOwner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
