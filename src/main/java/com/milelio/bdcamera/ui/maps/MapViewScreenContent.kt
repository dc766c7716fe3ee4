/*
 * Assembles the full map screen from state supplied by its caller. A Scaffold holds the top bar,
 * the bottom bar and a snackbar host, with MapContent as its body. After the scaffold come the
 * search panel, the layer sheet, the data-site loader and the line, area, trace-begin and
 * data-site info sheets. The class keeps no state of its own: the sheet states, the coroutine
 * scope and both view models all come from the constructor. Each callback is wrapped in remember,
 * keyed on values it captures, so the sheets receive the same lambda across recompositions until a
 * key changes.
 */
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
 * Built with the whole screen's state and shown through its invoke operator. density is used only
 * to turn dp paddings into pixels when a searched site is framed on the map.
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
        // MapContent is constructed anew on each recomposition of the body and called at once with
        // the scaffold padding.
        Scaffold(topBar = {
            MapViewScreenTopBar(
                isShowSearchPanel = isShowSearchPanel,
                mainViewModel = mainViewModel,
                mapViewModel = mapViewModel,
                control = control,
                onAddLocation = onAddLocation
            )
        }, bottomBar = {
            MapViewBottomBarContent(
                mainBottomState = mainBottomState,
                control = control,
                scope = scope,
                bottomSheetLineState = bottomSheetLineState,
                bottomSheetAreaState = bottomSheetAreaState,
                mapViewModel = mapViewModel,
                traceBeginBottomSheetState = traceBeginBottomSheetState,
                onTraceStop = onTraceStop,
                onNavToTag = onNavToTag
            )
        }, snackbarHost = { MapSnackBarContent(mapViewModel = mapViewModel) }) { paddingValues ->
            MapContent(
                control = control,
                mapViewModel = mapViewModel,
                iconsNameColor = iconsNameColorState,
                scope = scope,
                bottomSheetDataSiteInfoState = bottomSheetDataSiteInfoState,
                dataSiteWithExtendsAll = dataSiteWithExtendsAllState,
                bottomSheetMapLayerState = bottomSheetMapLayerState,
                isMapInit = isMapInit,
                mainBottomState = mainBottomState
            )(paddingValues)
        }

        // The keys cover every captured value. A search result launches selectDataSiteAndFocus,
        // which selects the site by uid, shows the info sheet and frames the site's points.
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
                    selectDataSiteAndFocus(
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
        // isShowSearchPanel is the same state the top bar receives, so the bar can open this
        // panel.
        MapViewSearchPanel(
            isShowSearchPanel = isShowSearchPanel,
            onSelect = onDataSiteSearch
        )
        // The left control panel's layer button opens this sheet through bottomSheetMapLayerState.
        MapLayerBottomSheet(ctl = control, state = bottomSheetMapLayerState)

        // Reading both .value fields here makes this composable recompose whenever either list
        // changes. isMapInit, which MapContent sets to true after the map loads, is handed over as
        // well.
        InitDataSite(
            iconsNameColor = iconsNameColorState.value,
            dataSiteWithExtendsAll = dataSiteWithExtendsAllState.value,
            model = mapViewModel,
            iconsSetMapShown = isMapInit,
            ctl = control,
            onPoisLoad = onDataInitialized
        )

        // Rebuilt only when scope or the line sheet state changes; the line sheet's cancel starts
        // hiding the sheet and collapsing the bar without waiting for it.
        val onLineAction: () -> Unit = remember(scope, bottomSheetLineState) {
            {
                scope.launch {
                    hideLineSheetAndCollapse(bottomSheetLineState, mainBottomState)
                }
            }
        }
        // Saving from the line sheet uses onAddLocation, the same callback the top bar and the
        // area sheet's save action use.
        MapBottomSheetLine(
            bottomSheetLineState = bottomSheetLineState,
            onFirstAction = onAddLocation,
            onSecondAction = onLineAction,
            ctl = control
        )

        // hideAreaSheetAndCollapse waits for the area sheet's hide to finish before animating the
        // main sheet to DragValue.Start.
        val onAreaAction: () -> Unit = remember(scope, bottomSheetAreaState) {
            {
                scope.launch {
                    hideAreaSheetAndCollapse(bottomSheetAreaState, mainBottomState)
                }
            }
        }
        MapBottomSheetArea(
            bottomSheetState = bottomSheetAreaState,
            onPolygonAction = onAreaAction,
            onSaveAction = onAddLocation,
            ctl = control
        )

        // onTraceBegin runs synchronously before the hide is launched, so the caller's trace start
        // never waits on the sheet animation.
        val onTraceBeginClick: (DataSite) -> Unit = remember(onTraceBegin, scope, traceBeginBottomSheetState) {
            { dataSite: DataSite ->
                Log.d("MapViewScreen", "onTraceBegin click.")
                onTraceBegin.invoke(dataSite)
                scope.launch {
                    traceBeginBottomSheetState.bottomSheetState.hide()
                }
            }
        }
        TraceBeginBottomSheet(
            state = traceBeginBottomSheetState,
            onTraceBegin = onTraceBeginClick
        )

        // The state object itself is passed, not its value, so the info sheet reads the current
        // selection. selectDataSiteAndFocus writes to this state on search.
        val dataSite = mapViewModel.selectedData
        // Keyed on the scope and the info sheet state only. The edit toolbar action just hides the
        // info sheet.
        val onDataSiteInfoDismiss: () -> Unit =
            remember(scope, bottomSheetDataSiteInfoState) {
                {
                    scope.launch {
                        bottomSheetDataSiteInfoState.bottomSheetState.hide()
                    }
                }
            }
        // Keyed on the view model; it forwards the site the sheet passes in to
        // openEditDataSiteView.
        val onOpenEdit = remember(mapViewModel) { { site: DataSiteWithExtends ->
            mapViewModel.openEditDataSiteView(
                site
            )
        } }
        BottomSheetDataSiteInfo(
            state = bottomSheetDataSiteInfoState,
            dataSiteWithExtends = dataSite,
            onClickEditToolbar = onDataSiteInfoDismiss,
            onClickEdit = onOpenEdit
        )
    }
}
