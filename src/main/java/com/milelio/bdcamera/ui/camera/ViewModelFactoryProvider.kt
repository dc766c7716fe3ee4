/*
 * Chooses a view-model factory, preferring the default factory of the lazily created owner and
 * otherwise using the fragment's default factory.
 */
package com.milelio.bdcamera.ui.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelFactoryProvider(val fragment: Fragment, val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Accessing ownerDelegate.value creates the owner if needed; the cast yields null when it
        // lacks a default factory, selecting the fragment branch.
        return (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
