/*
 * Supplies view-model CreationExtras, taking the given producer's result when it exists and
 * otherwise the activity's default extras.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ImportExportActivityCreationExtras(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
