/*
 * Draws the map screen's body and wires map events to the data-site info sheet. InitMapView gets a
 * load callback. That callback requests icon data when none has arrived yet, sets isMapInit to
 * true, and installs the marker and map click listeners. Every sheet change those listeners make
 * runs as a coroutine in the supplied scope. The left control panel is laid out over the map, and
 * its bottom padding follows the main bottom sheet's current offset. The class is itself a
 * composable taking PaddingValues, so the caller builds it from shared state and then calls it
 * with the scaffold's inner padding.
 */
package com.milelio.bdcamera.ui.maps

import android.util.Log
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.SimplifiedDataSite
import com.milelio.components.ui.DragValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Main content of MapViewScreen: the map view and the left control panel. MapViewScreenContent
 * (MapViewScreenContent.kt) calls it as its scaffold body.
 */
internal class MapContent(
    private val control: BDMapControl,
    private val mapViewModel: MapViewModel,
    private val iconsNameColor: State<List<SimplifiedDataSite>>,
    private val scope: CoroutineScope,
    private val bottomSheetDataSiteInfoState: BottomSheetScaffoldState,
    private val dataSiteWithExtendsAll: State<List<DataSiteWithExtends>>,
    private val bottomSheetMapLayerState: BottomSheetScaffoldState,
    private val isMapInit: MutableState<Boolean>,
    private val mainBottomState: AnchoredDraggableState<DragValue>
) : @Composable (PaddingValues) -> Unit {

    /**
     * requireOffset is read during composition, so the panel's bottom padding is recomputed as the
     * main sheet moves. requireOffset fails if that anchored state has no offset yet, so its
     * anchors must be set before this composes.
     */
    @Composable
    override fun invoke(padding: PaddingValues) {

        // Map\u5730\u56FE\u7684\u521D\u59CB\u5316
        InitMapView(
            control = control,
            model = mapViewModel,
            initOK = {
                Log.d("MapViewScreen", "InitMapView \u5730\u56FE\u521D\u59CB\u5316\u5B8C\u6210\u540E\u7684\u56DE\u8C03 onMapLoadedCallback")

                // \u7136\u540E\uFF0C\u5728\u5730\u56FE\u52A0\u8F7D\u5B8C\u6210\u540E\u518D\u8BBE\u7F6E\u76D1\u542C\u5668
                if (iconsNameColor.value.isEmpty()) {
                    // The icon load is skipped once the list holds any entry, so running this
                    // callback again does not request the data a second time.
                    Log.d("MapViewScreen", "1.InitMapView \u52A0\u8F7D\u56FE\u6807\u6570\u636E iconsNameColor: ${iconsNameColor.value}")
                    mapViewModel.loadDataSiteByNameAndColor()
                }

                isMapInit.value = true

                control.setMarkerClickListener { dpId, markerType ->
                    val dpWidthtExtends = mapViewModel.selectedData.value
                    // This is null when nothing is selected. Then any tapped marker with a
                    // non-null id goes to the else branch; if dpId is also null, the two compare
                    // equal and the sheet is just shown again.
                    val uid = dpWidthtExtends?.dataSite?.uid

                    // Clicking the marker that is already selected just reopens its sheet.
                    // Clicking any other marker selects the new site and shows the sheet with
                    // it, on the first tap. The sheet is not hidden in between: hiding resets the
                    // selection in a coroutine of its own, which would clear the new one.
                    if (uid == dpId) {
                        scope.launch {
                            showDataSiteSheet(bottomSheetDataSiteInfoState)
                        }
                    } else {
                        // The selection is replaced before the sheet is shown, in the same
                        // coroutine, so the sheet opens on the new site. A null dpId is passed on
                        // as an empty uid.
                        scope.launch {
                            // \u67E5\u627E\u66FF\u6362\u65B0MarkerSelected\u5BF9\u5E94\u7684\u6570\u636E\u6E90
                            selectDataSite(mapViewModel, dataSiteWithExtendsAll.value, uid = dpId ?: "")
                            showDataSiteSheet(bottomSheetDataSiteInfoState)
                        }

                    }
                }
                control.setOnMapClickListener {
                    // A tap on the map outside any marker hides the info sheet through
                    // hideDataSiteSheet, which also receives the view model.
                    scope.launch { hideDataSiteSheet(bottomSheetDataSiteInfoState, mapViewModel) }
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 60.dp)
        )

        // \u5DE6\u4FA7\u6D6E\u7A97\uFF0C\u4E0D\u9700\u8981\u663E\u793A\u9876\u90E8\u4E0B\u62C9\u4F46\u9700\u8981\u9876\u90E8\u4E0B\u62C9\u95F4\u8DDD
        LeftControlPanel(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues = padding),
            control = control,
            bottomPadding = LocalDensity.current.run { mainBottomState.requireOffset().toDp() },
            onOpenLayer = {
                scope.launch {
                    // This opens the layer sheet that MapViewScreenContent composes with the same
                    // bottomSheetMapLayerState.
                    showMapLayerSheet(bottomSheetMapLayerState)
                }
            }
        )
    }
}
