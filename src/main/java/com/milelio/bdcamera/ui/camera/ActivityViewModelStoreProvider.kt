/*
 * Returns the hosting activity's view-model store on each call; requireActivity throws if the
 * fragment is not yet or no longer attached.
 */
package com.milelio.bdcamera.ui.camera

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class ActivityViewModelStoreProvider(val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
