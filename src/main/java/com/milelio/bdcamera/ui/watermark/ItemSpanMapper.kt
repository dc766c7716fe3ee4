/*
 * Adapts a per-item span function into the index-based form a staggered grid asks for, looking
 * each index up in items.
 */
package com.milelio.bdcamera.ui.watermark

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

class ItemSpanMapper(
    private val span: (Any?) -> StaggeredGridItemSpan,
    private val items: List<Any?>
) : (Int) -> StaggeredGridItemSpan {
    override fun invoke(idx: Int): StaggeredGridItemSpan {
        return span(items[idx])
    }
}
