/*
 * Returns the given fragment; the inner lambda is created and called at once, so the result is the
 * fragment itself.
 */
package com.milelio.bdcamera.ui.camera

import androidx.fragment.app.Fragment

private class FragmentOwnerProvider(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return { fragment }()
    }
}
