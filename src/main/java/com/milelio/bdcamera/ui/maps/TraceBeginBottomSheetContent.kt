/*
 * Renders TraceBeginBottomSheet as a design preview, with a scaffold state whose standard sheet
 * starts expanded so its content shows without interaction.
 */
package com.milelio.bdcamera.ui.maps

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.material3.rememberStandardBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * The opt-in covers the experimental Material3 sheet state APIs used below.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun TraceBeginBottomSheetContent() {
    // Sheet starts expanded; the remaining sheet parameters keep their defaults
    val bottomSheetState = rememberBottomSheetScaffoldState(
        rememberStandardBottomSheetState(SheetValue.Expanded)
    )
    TraceBeginBottomSheet(bottomSheetState)
}
