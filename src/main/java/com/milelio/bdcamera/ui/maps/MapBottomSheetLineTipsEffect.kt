/*
 * Starts the map's route tips while its bottom sheet is partially expanded and the view model's
 * isShowLineTips flag is set. The composable invoke operator checks both conditions on each
 * recomposition and, when they hold, launches showNextTips once with the snackbar host, the
 * messages and the shared index.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState

class MapBottomSheetLineTipsEffect(
    private val bottomSheetLineState: BottomSheetScaffoldState,
    private val mapViewModel: MapViewModel,
    private val snackBarHostState: SnackbarHostState,
    private val snackbarMessages: List<String>,
    private val currentSnackbarIndex: MutableIntState

) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // If either condition turns false, the LaunchedEffect leaves the composition and its
        // coroutine is cancelled; when both hold again, it starts afresh.
        if (bottomSheetLineState.bottomSheetState.currentValue == SheetValue.PartiallyExpanded && mapViewModel.isShowLineTips) {

            //显示气泡提示，通过 LaunchedEffect 在 Composable 函数内部管理一个协程作用域
            LaunchedEffect(Unit) {

                // The index is a MutableIntState owned outside this class, so its value survives
                // the effect being cancelled and restarted.
                showNextTips(
                    snackBarHostState,
                    snackbarMessages,
                    currentSnackbarIndex,
                    mapViewModel
                )
            }

        }
    }
}
