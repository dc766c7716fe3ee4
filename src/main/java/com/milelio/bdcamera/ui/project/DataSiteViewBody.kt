/*
 * Builds the body of the screen for one data site and hands it to Content, together with the
 * shared site state and the click callbacks. On each composition, invoke reads the current state
 * value, keeps the back callback stable, and builds a callback to run once the map control is
 * ready. That callback starts a coroutine on the given scope. It may take a map screenshot, store
 * it as an image URI, and save a copy of the site through the view model.
 */
package com.milelio.bdcamera.ui.project

import android.content.Context
import android.util.Log
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.location.MapControlManager
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.utils.createImageUri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class DataSiteViewBody(
    private val dataSiteWithExtends: MutableState<DataSiteWithExtends?>,
    private val onClickMap: (model: DataSite) -> Unit,
    private val onClickImage: (model: DataSite) -> Unit,
    private val navigateToBack: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val viewModel: ProjectViewModel,
) {

    @Composable
    operator fun invoke(paddings: PaddingValues) {

        val modifier: Modifier = Modifier.padding(paddings)

        val state = dataSiteWithExtends.value

        // Keyed on navigateToBack, so the same lambda instance survives recompositions until that
        // callback changes.
        val onBackState = remember(navigateToBack) {
            {
                navigateToBack()
            }
        }

        // Once the map is ready, store a screenshot as preview for non-point sites without an image
        val onControlFinish: (BDMapControl) -> Unit = remember(scope, context, viewModel) {
            { control: BDMapControl ->
                scope.launch {
                    // The pause runs inside the launched coroutine, so composition is not blocked.
                    delay(200L)
                    // This reads the shared state when the coroutine runs, not the value captured
                    // during composition, so it sees the latest site.
                    val model = dataSiteWithExtends.value?.dataSite
                    // Skipped when no site is loaded, the site is a point, or it already has an
                    // imageUrl, so an existing preview is never replaced.
                    if (model != null && model.type != MapControlManager.SiteDataType.POINT && model.imageUrl.isEmpty()) {
                        control.takeScreenshot { bitmap ->
                            if (bitmap == null) {
                                // A null bitmap is only logged and nothing is saved.
                                Log.w("DataSiteViewScreen", "takeScreenshot fail bitmap is null")
                            } else {
                                run {
                                    // The file name comes from the uid; for example, uid 42 gives
                                    // "dataSite_preview_42.png".
                                    val uri =
                                        createImageUri(context, bitmap, "dataSite_preview_${model.uid}.png").toString()
                                    // The copy keeps every other field and replaces only imageUrl.
                                    viewModel.saveDataSite(model.copy(imageUrl = uri))
                                }
                            }
                        }

                    }

                }
            }
        }


        Content(modifier, state, onClickMap, onClickImage, onBackState, onControlFinish)
    }
}
