/*
 * Save button whose click asks viewModel to save with onSaved as callback, shows a short toast,
 * then calls navigateToBack(true).
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.milelio.bdcamera.model.DataSiteWithExtends

class DataSiteSaveButton(
    private val viewModel: ProjectViewModel,
    private val onSaved: (DataSiteWithExtends) -> Unit,
    private val context: Context,
    private val navigateToBack: (Boolean) -> Unit,
) {
    @Composable
    fun RowScope.Content() {
        // The toast and the navigation follow the save call directly in the same click handler.
        // Passing true marks this as the save exit, unlike the back and close paths, which pass
        // false.
        TextButton(onClick = {
            viewModel.saveDataSiteWithExtends(onSaved)
            Toast.makeText(context, "保存完毕.", Toast.LENGTH_SHORT).show()
            navigateToBack(true)
        }) {
            DataSiteEditScreenIcons.Save
        }
    }
}
