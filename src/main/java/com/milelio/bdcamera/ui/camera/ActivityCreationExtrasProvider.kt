/*
 * Supplies view-model creation extras, using the given producer when present and otherwise the
 * hosting activity's defaults; requireActivity throws if the fragment is detached.
 */
package com.milelio.bdcamera.ui.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

private class ActivityCreationExtrasProvider(private val extrasProducer: (() -> CreationExtras)?, val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
