/*
 * Returns the activity's default view-model factory on every call, for callers that expect a
 * factory-producing function.
 */
package com.milelio.bdcamera.ui.project

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ImportExportActivityDefaultFactory2(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
