/*
 * Shows the details of one data site inside a bottom sheet. When the mutable state holds a site, a
 * lazy column draws DataSiteView and then a trailing spacer. When it holds null, nothing is drawn.
 * A tap on the image launches a coroutine on the supplied scope that toggles the scaffold's sheet.
 * The image container height is read from an animated State, so the viewer follows that animation
 * as it recomposes.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.ui.project.DataSiteView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; it only captures the caller's states, scope and scaffold state, so
 * Content must be called from a ColumnScope such as a sheet's content lambda.
 */
class BottomSheetContent(
    private val dataSiteWithExtends: MutableState<DataSiteWithExtends?>,
    private val animatedImageHeight: State<Dp>,
    private val isShowImage: Boolean,
    private val isShowMap: Boolean,
    private val scope: CoroutineScope,
    private val scaffoldState: BottomSheetScaffoldState,
    private val backHandler: () -> Unit
) {
    @Composable
    fun ColumnScope.Content() {
        // Reading value here subscribes this composable to the state, so clearing it to null
        // empties the sheet on the next recomposition.
        dataSiteWithExtends.value?.let { dataSiteWithExtendsLocal ->
            LazyColumn(modifier = Modifier.background(BottomSheetDefaults.ContainerColor)) {

                item {
                    DataSiteView(
                        dataSiteWithExtendsLocal,
                        isShowImage = isShowImage,
                        isShowMap = isShowMap,
                        onImageClick = {
                            Log.d("BottomSheetDataSiteInfo", "click image")
                            // Toggle the sheet between expanded and partially expanded
                            scope.launch {
                                // Any value other than Expanded, including Hidden, leads to
                                // expand, so a tap always ends in either a fully expanded or a
                                // partially expanded sheet.
                                if (scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) {
                                    scaffoldState.bottomSheetState.partialExpand()
                                }else {
                                    scaffoldState.bottomSheetState.expand()
                                }
                            }
                        },
                        onChecked = { },
                        onDeleteConfirm = { },
                        imageViewerModifier = Modifier.padding(0.dp),
                        imageViewerContainerHeight = animatedImageHeight.value,
                        backHandler = backHandler
                    )
                }

                item {
                    // The safe drawing insets plus 32dp keep the last content clear of system bars
                    // when the list is scrolled to its end.
                    Spacer(
                        modifier = Modifier.safeDrawingPadding().height(32.dp)
                    )
                }
            }
        }
    }

}
