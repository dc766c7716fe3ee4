/*
 * Shows an extended floating action button with a fixed text label and an edit icon, and passes
 * each tap to the onClickEdit callback supplied at construction.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.painterResource
import com.milelio.bdcamera.R

internal class EditFabContent(
    private val onClickEdit: () -> Unit,
) {

    @Composable
    operator fun invoke() {

        // Keyed on onClickEdit, so the button keeps the same handler across recompositions until
        // that callback changes.
        val onClick = remember(onClickEdit) {
            {
                onClickEdit()
            }
        }

        // The icon has a null contentDescription, so accessibility services skip it and rely on
        // the text label.
        ExtendedFloatingActionButton(
            text = { Text(text = "编辑") },
            icon = {
                Icon(
                    painterResource(R.drawable.baseline_edit_24),
                    contentDescription = null
                )
            },
            onClick = onClick,
        )
    }
}
