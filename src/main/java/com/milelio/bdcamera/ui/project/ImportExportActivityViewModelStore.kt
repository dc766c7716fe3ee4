/*
 * Returns the activity's ViewModelStore on each invocation, so view-model lookups use that
 * activity's store.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ImportExportActivityViewModelStore(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
