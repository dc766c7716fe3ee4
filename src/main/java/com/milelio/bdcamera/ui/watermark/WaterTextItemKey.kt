/*
 * Maps a grid index to a key by applying the supplied key function to items[index].
 */
package com.milelio.bdcamera.ui.watermark

import com.milelio.bdcamera.model.WaterText

/**
 * 根据下标取得条目的 key
 */
class WaterTextItemKey(
    private val key: (item: WaterText) -> Any,
    private val items: List<WaterText>
) : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
