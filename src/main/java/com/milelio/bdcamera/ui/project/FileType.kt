package com.milelio.bdcamera.ui.project

/**
 * Each plain format has a zipped variant. fileExt is the extension of the text file written (a
 * zipped variant zips that file, and the importer looks for a .txt entry).
 */
enum class FileType(val fileExt: String) {
    GSON("txt"),
    GSON_ZIP("txt"),
    CSV("csv"),
    CSV_ZIP("csv")
}
