/*
 * Yields CreationExtras for a view model: the optional producer wins when present, otherwise the
 * activity's defaultViewModelCreationExtras are used.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ImportExportActivityCreationExtras2(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
