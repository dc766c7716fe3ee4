/*
 * Turns a per-item key function into an index-based one over a fixed list.
 */
package com.milelio.bdcamera.ui.watermark

class ItemKeyMapper(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        return key(items[idx])
    }
}
