/*
 * Provides the activity's ViewModelStore through a function call, reading it from the activity
 * whenever invoked.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ImportExportActivityViewModelStore2(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
