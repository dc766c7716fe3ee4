/*
 * Builds the Material 3 search input from hoisted state passed in by the caller, and keeps no
 * state of its own. Submitting, from either the keyboard search action or the trailing button,
 * records the current text in the view model's search history. It then collapses the bar through
 * the shared expanded flag and calls loadDataSites with the filter types, text state and favourite
 * flag. The clear icon empties the text, keeps the bar expanded and clears the view model's search
 * result. The leading slot hosts the close button built from isShowSearchPanel.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.ui.project.ProjectViewModel

@Composable
fun SearchBarContent(focusRequester: FocusRequester, textFieldState: TextFieldState,
                                   projectViewModel: ProjectViewModel, expanded: MutableState<Boolean>,
                                   filterTypes: MutableState<Set<MapControlManager.SiteDataType>>,
                                   isFav: MutableState<Boolean>, isShowSearchPanel: MutableState<Boolean>) {
    // Expansion is controlled from outside: expanded.value feeds the field and onExpandedChange
    // writes straight back, so every holder of that state sees each change.
    SearchBarDefaults.InputField(
        modifier = Modifier.focusRequester(focusRequester), // 应用 FocusRequester
        state = textFieldState,
        onSearch = { inputText ->
            Log.d("MapViewSearchPanel", "textFieldState.text:${textFieldState.text}")
            projectViewModel.updateSearchHistory(textFieldState.text.toString())
            expanded.value = false

            loadDataSites(projectViewModel, filterTypes, textFieldState, isFav)
        },
        expanded = expanded.value,
        onExpandedChange = { expanded.value = it },
        placeholder = { Text("搜索") },
        leadingIcon = {
            SearchPanelCloseButton(isShowSearchPanel)()
        },
        trailingIcon = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Search bar clear button
                if (textFieldState.text.isNotEmpty()) {
                    // The clear icon appears only while there is text, so with an empty field the
                    // trailing row holds just the search button.
                    Icon(Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // Setting expanded to true before wiping the text leaves the bar
                                // open after clearing rather than collapsed.
                                expanded.value = true
                                textFieldState.setTextAndPlaceCursorAtEnd("")
                                projectViewModel.clearSearchResult()
                            }
                            .size(20.dp)
                    )
                }
                // Search bar search button
                TextButton(onClick = {
                    if (textFieldState.text.isNotEmpty()) {
                        // The emptiness check above means blank text is neither recorded in
                        // history nor searched from this button.
                        Log.d("MapViewSearchPanel", "textFieldState.text:${textFieldState.text}")
                        projectViewModel.updateSearchHistory(textFieldState.text.toString())
                        expanded.value = false

                        // The history update and the collapse run before loadDataSites, in the
                        // same order as in onSearch.
                        loadDataSites(projectViewModel, filterTypes, textFieldState, isFav)
                    }
                }) { Text("搜索") }
            }
        }
    )
}
