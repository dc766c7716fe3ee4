/*
 * Waits half a second, then invokes the given click callback once.
 */
package com.milelio.bdcamera.ui.components

import kotlinx.coroutines.delay

private suspend fun titleCardIconClickDelay(
    onIconClick: () -> Unit
){
    delay(500)
    onIconClick()
}
