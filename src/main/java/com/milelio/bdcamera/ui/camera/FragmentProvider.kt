/*
 * Returns the given fragment unchanged, for calls that take a fragment-producing function.
 */
package com.milelio.bdcamera.ui.camera

import androidx.fragment.app.Fragment

private class FragmentProvider(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
