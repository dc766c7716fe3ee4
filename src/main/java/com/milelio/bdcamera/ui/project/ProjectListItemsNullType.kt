package com.milelio.bdcamera.ui.project

// Content type for list items: always null
internal object ProjectListItemsNullType : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so all items share one content type.
     */
    override fun invoke(project: Any?): Nothing? = null
}
