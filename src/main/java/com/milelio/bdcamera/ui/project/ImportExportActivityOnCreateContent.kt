/*
 * Builds the activity's screen. It reads the launch intent's extras once and shares one counter
 * state between the top bar and the body. The body is composed only inside the media-permission
 * wrapper. A denial shows a dialog that either closes the activity or opens app settings and then
 * closes it.
 */
package com.milelio.bdcamera.ui.project

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.milelio.bdcamera.ui.camera.appSettingOpen
import com.milelio.bdcamera.ui.gallery.AlertDialogNoImages
import com.milelio.bdcamera.utils.RequestMediaPermission

class ImportExportActivityOnCreateContent(private val activity: ImportExportActivity) {

    @Composable
    operator fun invoke() {
        // Wrapped in remember, so each intent extra is read once and kept across recompositions.
        val type = remember { activity.intent.getStringExtra("INTENT_TYPE") }
        val dataSiteUidList = remember { activity.intent.getStringArrayListExtra("INTENT_DATA_SITE_UID_LIST") }
        val projectUid = remember { activity.intent.getStringExtra("INTENT_PROJECT_UID") }
        val expFileName = remember { activity.intent.getStringExtra("INTENT_EXP_FILE_NAME") }
        // Starts at -1. The same state object goes to both the top bar and the inner content, so a
        // change made by either is seen by the other.
        val importResultCount = remember { mutableIntStateOf(-1) }

        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = { ImportExportActivityOnCreateTopBar(type, activity, importResultCount) },
        ) { innerPadding ->
            // Set when the media permission is denied; shows the dialog below
            var showPermissionDialog by remember { mutableStateOf(false) }

            // The inner content is composed only through this permission wrapper, and a denial
            // sets the flag that brings up the dialog below.
            RequestMediaPermission(onDenied = { showPermissionDialog = true }) {
                ImportExportActivityOnCreateInnerContent(type, innerPadding, projectUid, activity, importResultCount, dataSiteUidList, expFileName)
            }

            if (showPermissionDialog) {
                // The first action only finishes the activity, while the second opens app settings
                // before finishing.
                AlertDialogNoImages(
                    { activity.finish() },
                    {
                        appSettingOpen(activity)
                        activity.finish()
                    },
                    "需要完整相册权限",
                    "请重新打开相册并赋予全部媒体权限。"
                )
            }
        }
    }
}
