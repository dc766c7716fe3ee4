/*
 * Maps a grid index to its key by applying key to items[index].
 */
package com.milelio.bdcamera.ui.watermark

internal class WaterMarkListPanelKey1(
    private val key: ((Any?) -> Any),
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
