/*
 * Resolves creation extras in order: the explicit producer, then the owner's default extras when
 * it has a default factory, else CreationExtras.Empty.
 */
package com.milelio.bdcamera.ui.camera

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class ViewModelCreationExtrasProvider(val extrasProducer: (() -> CreationExtras)?, val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke():  CreationExtras {
        // Reading ownerDelegate.value forces the lazy owner, so without a producer the owner is
        // created on the first call.
        return extrasProducer?.invoke() ?:
                (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?:
                CreationExtras.Empty
    }
}
