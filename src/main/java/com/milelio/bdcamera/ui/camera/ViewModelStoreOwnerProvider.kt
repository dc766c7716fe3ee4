/*
 * Calls the supplied owner producer each time it is invoked, with no caching, and returns whatever
 * owner that producer gives.
 */
package com.milelio.bdcamera.ui.camera

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProvider(val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
