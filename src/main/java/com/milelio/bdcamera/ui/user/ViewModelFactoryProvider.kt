/*
 * Supplies the activity's default ViewModel factory each time this object is invoked as a
 * function.
 */
package com.milelio.bdcamera.ui.user

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
