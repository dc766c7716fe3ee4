/*
 * Waits 100 ms, then requests focus for the filter field and shows the software keyboard when a
 * controller is present.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

class FilterBarFocusEffect(
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?
) {
    suspend fun run() {
        delay(100)
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
