/*
 * Flow collector that writes every emitted value to the debug log; a null value prints as null.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log

import kotlinx.coroutines.flow.FlowCollector

internal object LaunchedEffectLogger : FlowCollector<CharSequence?> {
    override suspend fun emit(value: CharSequence?) {
        Log.d("MapViewSearchPanel", "LaunchedEffect value:$value")
    }
}
