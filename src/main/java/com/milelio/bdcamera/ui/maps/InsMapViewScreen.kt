/*
 * Shows a full-screen map for one data site under a transparent top bar that holds a back button
 * and an export action. The screen creates one map control and one nullable selection state, and
 * passes both to InsMapViewComponent. The export action reads that selection and launches the
 * import/export activity with the site's uid, project uid and name. Both the back button and the
 * component's dismiss call navigateToBack, and edits go out through onClickEdit.
 */
package com.milelio.bdcamera.ui.maps

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.project.ProjectViewModel
import com.milelio.bdcamera.ui.project.rememberLaunchImportExportActivity

/**
 * dataSiteParam is the site the map is built around, and navigateToBack and onClickEdit are the
 * callbacks that take the user off this screen.
 */
@Composable
fun InsMapViewScreen(navigateToBack: () -> Unit,
                     model: ProjectViewModel = viewModel(),
                     dataSiteParam: DataSite,
                     context: Context = LocalContext.current,
                     onClickEdit: (DataSiteWithExtends) -> Unit
) {
    // Built once for this screen and kept across recompositions; the same object is handed to
    // InsMapViewComponent.
    val density = LocalDensity.current
    val mapControl = remember { BDMapControl.getInstance(context, MapControlManager.MyMapType.NORMAL, density) }
    // Holds the selected site with its extensions, and the same state object is given to
    // InsMapViewComponent. Null means nothing is selected, and then the export action does
    // nothing.
    val markerMenu = remember {
        mutableStateOf<DataSiteWithExtends?>(null)
    }

    // The activity result is only logged, and nothing on this screen reacts to it.
    val launcherImportExportActivity = rememberLaunchImportExportActivity{
        Log.d("ImportExportActivity", "launcherImportExportActivity result: $it")
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                ),
                navigationIcon = {
                    Card(modifier = Modifier.padding(0.dp),
                        elevation = CardDefaults.cardElevation(
                            defaultElevation = 2.dp,
                        )) {
                        // The Card gives the back button its own raised surface with 2 dp
                        // elevation, because the bar container is transparent.
                        IconButton(onClick = { navigateToBack() }) {
                            Icon(modifier = Modifier
                                .size(24.dp),
                                imageVector = Icons.Rounded.ArrowBack,
                                contentDescription = "back")
                        }
                    }

                },
                actions = {
                    TextButton(
                        onClick = { markerMenu.value?.let {
                            // Export the selected site through the import/export activity
                            launcherImportExportActivity(
                                "com.milelio.bdcamera.ui.project.INTENT_TYPE_EXPORT",
                                arrayListOf(it.dataSite.uid),
                                it.dataSite.projectUid,
                                it.dataSite.name
                            )
                        } }
                    ) {
                        Text("导出")
                    }
                }
            )
        }
    ) {
        Log.d("InsMapViewScreen", "it:${it}")
        // The component uses the same NORMAL map type the control was created with, and its
        // onDismiss leads back just as the back button does.
        InsMapViewComponent(
            modifier = Modifier,
            dataSiteParam = dataSiteParam,
            myMapType = MapControlManager.MyMapType.NORMAL,
            control = mapControl,
            dataSiteWithExtends = markerMenu,
            onDataSiteChange = onClickEdit,
            onDismiss = navigateToBack
        )
        // Safe-drawing insets are read in pixels through the screen density. They and the Scaffold
        // padding values are only written to the log.
        val bottomPadding = WindowInsets.safeDrawing.getBottom(density)
        val topPadding = WindowInsets.safeDrawing.getTop(density)
        Log.d("InsMapViewScreen","top:${topPadding},bottom:${bottomPadding}, it.top:${it.calculateTopPadding()},it.bottom:${it.calculateBottomPadding()}")
    }
}
