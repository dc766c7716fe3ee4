package com.milelio.bdcamera.ui.watermark

internal class WaterMarkListPanelNull2(
    private val items: List<Any>
) : (Int) -> Any? {
    // Content type of an item: none is set, so every item gets null.
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index before null is returned.
        items[index]
        return null
    }
}
