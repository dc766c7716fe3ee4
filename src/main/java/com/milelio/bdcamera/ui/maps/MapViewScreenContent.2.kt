package com.milelio.bdcamera.ui.maps

import android.util.Log

import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Density

import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.location.BDMapControl
import com.milelio.bdcamera.model.DataSite
import com.milelio.bdcamera.model.DataSiteWithExtends
import com.milelio.bdcamera.model.SimplifiedDataSite
import com.milelio.components.ui.DragValue

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bundles the map screen's states and callbacks; invoke() renders the screen, so an instance is
 * called like a composable function.
 */
internal class MapViewScreenContent(
    val isShowSearchPanel: MutableState<Boolean>,
    val scope: CoroutineScope,
    val mapViewModel: MapViewModel,
    val dataSiteWithExtendsAllState: State<List<DataSiteWithExtends>>,
    val bottomSheetDataSiteInfoState: BottomSheetScaffoldState,
    val density: Density,
    val control: BDMapControl,
    val bottomSheetMapLayerState: BottomSheetScaffoldState,
    val isMapInit: MutableState<Boolean>,
    val onDataInitialized: () -> Unit,
    val bottomSheetLineState: BottomSheetScaffoldState,
    val onAddLocation: () -> Unit,
    val bottomSheetAreaState: BottomSheetScaffoldState,
    val traceBeginBottomSheetState: BottomSheetScaffoldState,
    val onTraceBegin: (DataSite) -> Unit,
    val mainViewModel: MainViewModel,
    val mainBottomState: AnchoredDraggableState<DragValue>,
    val onTraceStop: () -> Unit,
    val onNavToTag: (Int) -> Unit,
    val iconsNameColorState: State<List<SimplifiedDataSite>>,
) {

    @Composable
    operator fun invoke() {
        // The bars and snackbar host fill the Scaffold slots; the map content receives the padding
        // the bars take up.
        Scaffold(topBar = {
            MapTopBar(
                isShowSearchPanel = isShowSearchPanel,
                mainViewModel = mainViewModel,
                mapViewModel = mapViewModel,
                mapControl = control,
                onAddLocation = onAddLocation
            )
        }, bottomBar = {
            MapBottomBar(
                mainBottomState = mainBottomState,
                mapControl = control,
                scope = scope,
                bottomSheetLineState = bottomSheetLineState,
                bottomSheetAreaState = bottomSheetAreaState,
                mapViewModel = mapViewModel,
                traceBeginBottomSheetState = traceBeginBottomSheetState,
                onTraceStop = onTraceStop,
                onNavToTag = onNavToTag
            )
        }, snackbarHost = { MapSnackbarHost(mapViewModel = mapViewModel) }) { paddingValues ->
            MapContent(
                paddingValues = paddingValues,
                control = control,
                mapViewModel = mapViewModel,
                iconsNameColor = iconsNameColorState,
                scope = scope,
                bottomSheetDataSiteInfoState = bottomSheetDataSiteInfoState,
                dataSiteWithExtendsAll = dataSiteWithExtendsAllState,
                bottomSheetMapLayerState = bottomSheetMapLayerState,
                isMapInit = isMapInit,
                mainBottomState = mainBottomState
            )
        }

        // Keyed on every value the lambda captures, so the search panel keeps the same callback
        // instance until one of them changes.
        val onDataSiteSearch: (DataSite) -> Unit = remember(
            scope,
            mapViewModel,
            dataSiteWithExtendsAllState,
            bottomSheetDataSiteInfoState,
            density,
            control
        ) {
            { dataSite: DataSite ->
                scope.launch {
                    // Launched in scope so the search callback returns at once while the info
                    // sheet is opened.
                    openDataSiteInfo(
                        mapViewModel,
                        dataSiteWithExtendsAllState,
                        dataSite,
                        bottomSheetDataSiteInfoState,
                        density,
                        control
                    )
                }
            }
        }
        MapViewSearchPanel(
            isShowSearchPanel = isShowSearchPanel,
            onDataSiteSearch = onDataSiteSearch
        )
        MapLayerBottomSheet(control = control, bottomSheetMapLayerState = bottomSheetMapLayerState)

        // Reading .value here makes this composable recompose when either list changes, so
        // InitDataSite always gets the current lists.
        InitDataSite(
            tagsColorAndName = iconsNameColorState.value,
            extendDataList = dataSiteWithExtendsAllState.value,
            mapViewModel = mapViewModel,
            isMapInit = isMapInit,
            control = control,
            onDataInitialized = onDataInitialized
        )

        // Rebuilt only when scope or the line sheet state changes; a click starts the expansion
        // without waiting for it.
        val onLineAction: () -> Unit = remember(scope, bottomSheetLineState) {
            {
                scope.launch {
                    expandLineSheet(bottomSheetLineState, mainBottomState)
                }
            }
        }
        MapBottomSheetLine(
            bottomSheetLineState = bottomSheetLineState,
            onAddLocation = onAddLocation,
            onLineAction = onLineAction,
            control = control
        )

        val onAreaAction: () -> Unit = remember(scope, bottomSheetAreaState) {
            {
                scope.launch {
                    expandAreaSheet(bottomSheetAreaState, mainBottomState)
                }
            }
        }
        MapBottomSheetArea(
            bottomSheetAreaState = bottomSheetAreaState,
            onAddLocation = onAddLocation,
            onAreaAction = onAreaAction,
            control = control
        )

        // Keyed on onTraceBegin too, so a new caller callback replaces the cached one.
        val onTraceBeginClick: (DataSite) -> Unit = remember(onTraceBegin, scope, traceBeginBottomSheetState) {
            { dataSite: DataSite ->
                Log.d("MapViewScreen", "onTraceBegin click.")
                // The trace start is passed on before the sheet hides; the hide runs in a
                // coroutine, so onTraceBegin is not held up by the animation.
                onTraceBegin.invoke(dataSite)
                scope.launch {
                    traceBeginBottomSheetState.bottomSheetState.hide()
                }
            }
        }
        TraceBeginBottomSheet(
            traceBeginBottomSheetState = traceBeginBottomSheetState,
            onTraceBegin = onTraceBeginClick
        )

        val dataSite = mapViewModel.selectedData
        val onDataSiteInfoDismiss: () -> Unit =
            remember(scope, bottomSheetDataSiteInfoState) {
                {
                    // hide() is a suspending animation, hence the launch; the dismiss request
                    // returns before the sheet is gone.
                    scope.launch {
                        bottomSheetDataSiteInfoState.bottomSheetState.hide()
                    }
                }
            }
        // Cached per mapViewModel so BottomSheetDataSiteInfo gets a stable edit callback.
        val onOpenEdit = remember(mapViewModel) { { site: DataSiteWithExtends ->
            mapViewModel.openEditDataSiteView(
                site
            )
        } }
        BottomSheetDataSiteInfo(
            bottomSheetScaffoldState = bottomSheetDataSiteInfoState,
            dataSite = dataSite,
            onDismissRequest = onDataSiteInfoDismiss,
            onOpenEdit = onOpenEdit
        )
    }
}
