/*
 * Index-based key callback that gives every item a null key.
 */
package com.milelio.bdcamera.ui.watermark

class ItemNullKey(val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        // An out-of-range index still throws here.
        items[idx]
        return null
    }
}
