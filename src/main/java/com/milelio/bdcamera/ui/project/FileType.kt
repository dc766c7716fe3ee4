package com.milelio.bdcamera.ui.project

/**
 * Each plain format has a zipped variant.
 */
enum class FileType {
    GSON,
    GSON_ZIP,
    CSV,
    CSV_ZIP
}
