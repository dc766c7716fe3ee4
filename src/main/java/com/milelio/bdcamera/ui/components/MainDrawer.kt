/*
 * Wraps screen content in a modal navigation drawer whose colours come from the view model's
 * colorScheme value, calling InitTheme with the same view model just before that value is read.
 * The built-in swipe gestures are off, so the drawer moves only through the shared DrawerState,
 * either from the caller or from dragging the sheet.
 */
package com.milelio.bdcamera.ui.components

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.theme.AppTheme
import kotlinx.coroutines.launch

/**
 * Pass a DrawerState to open or close the drawer from outside. onIconClick is only forwarded to
 * MainDrawerContent.
 */
@Composable
fun MainDrawer(
    state: DrawerState = rememberDrawerState(DrawerValue.Closed),
    onIconClick: () -> Unit = {},
    viewModel: MainViewModel = viewModel(),
    content: @Composable () -> Unit
){
    // Runs on every recomposition, before AppTheme reads viewModel.colorScheme.
    InitTheme(viewModel)
    AppTheme(
        colorScheme = viewModel.colorScheme.value
    ){
        // The width is computed from screenWidthDp, so a 400 dp wide screen gives a 340 dp sheet.
        val configuration = LocalConfiguration.current
        // The drawer covers 85% of the screen width
        val width = configuration.screenWidthDp.dp * 0.85f
        // With gesturesEnabled set to false, the draggable modifier on the sheet is the only way a
        // drag changes the drawer.
        ModalNavigationDrawer(
            drawerState = state,
            gesturesEnabled = false,
            drawerContent = {
                val scope = rememberCoroutineScope()
                // Horizontal drag on the sheet opens (positive delta) or closes the drawer
                val currentState = rememberDraggableState {
                    // open and close are suspend calls, so each drag delta launches its own
                    // coroutine. A delta of 3f opens the drawer, while -2f or exactly 0 closes it.
                    scope.launch {
                        if (it > 0) state.open()
                        else state.close()
                    }
                }
                ModalDrawerSheet(
                    modifier = Modifier
                        .width(width)
                        .fillMaxHeight()
                        .draggable(
                            state = currentState,
                            orientation = Orientation.Horizontal,
                        ),
                    drawerContainerColor = MaterialTheme.colorScheme.background,
                    drawerContentColor = MaterialTheme.colorScheme.onBackground,
                    drawerState = state
                ){
                    // Content is only composed while the drawer is open or opening
                    if (
                        state.targetValue == DrawerValue.Open ||
                        state.isOpen
                    ){
                        MainDrawerContent(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(14.dp),
                            onIconClick = onIconClick
                        )
                    }
                }
            }
        ){
            // Composed as the main screen, behind the drawer.
            content()
        }
    }
}
