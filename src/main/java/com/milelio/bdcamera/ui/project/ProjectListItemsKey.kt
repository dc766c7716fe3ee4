package com.milelio.bdcamera.ui.project

import com.milelio.bdcamera.model.Project

// Maps an item index to the key of the item at that index
internal class ProjectListItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Project>
) : (Int) -> Any? {
    /**
     * Index must be within items; otherwise the list access throws.
     */
    override fun invoke(index: Int): Any? = key(items[index])
}
