/*
 * Renders a narrow single-line text field bound to the shared search query. Each edit writes the
 * new text into that state and then calls onReload so the results follow the query. The attached
 * focus requester lets a caller move focus to this field from code.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

class FilterBarSearchField(
    private val searchQuery: MutableState<String>,
    private val focusRequester: FocusRequester,
    private val onReload: () -> Unit
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        BasicTextField(
            value = searchQuery.value,
            onValueChange = remember(searchQuery, onReload) {
                {
                    searchQuery.value = it
                    // This runs on every keystroke, so each edit causes one reload, and the query
                    // is already updated when it runs.
                    onReload()
                }
            },
            modifier = Modifier
                .width(60.dp)
                .padding(0.dp)
                .focusRequester(focusRequester),
            singleLine = true
        )
    }
}
