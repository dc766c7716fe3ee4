package com.milelio.bdcamera.ui.gallery

import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract

/**
 * The shared storage's Pictures folder as a documents uri, where a folder picker starts.
 */
fun getInitialPicturesUri(): Uri =
    DocumentsContract.buildDocumentUri(
        "com.android.externalstorage.documents",
        "primary:" + Environment.DIRECTORY_PICTURES
    )
