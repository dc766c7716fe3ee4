/*
 * Forwards to the given owner producer on every call; nothing is cached here, so each call runs
 * the producer again.
 */
package com.milelio.bdcamera.ui.camera

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelOwnerProvider(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
