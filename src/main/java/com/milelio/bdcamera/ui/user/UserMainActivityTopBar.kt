/*
 * Draws the user activity's top bar. The title and the back target both come from the shared
 * screenType index, which holds a ScreenType ordinal. Setting that index switches the shown
 * screen. Any screen not handled here finishes the activity.
 */
package com.milelio.bdcamera.ui.user

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState

/**
 * Title of the shown screen; back goes from Register to Login, from Forget and Modify to the page
 * they were opened from, and finishes the activity elsewhere.
 */
@Composable
internal fun UserMainActivityTopBar(screenType: MutableIntState, activity: UserMainActivity) {
    // getOrNull turns an index outside ScreenType.entries into an empty title instead of an
    // exception.
    TopAppBar(
        title = { Text(ScreenType.entries.getOrNull(screenType.intValue)?.chineseName ?: "") },
        navigationIcon = {
            IconButton(onClick = {
                val loggedIn = activity.mainViewModel.currentUser.value != null
                when (screenType.intValue) {
                    ScreenType.Register.ordinal -> screenType.intValue = ScreenType.Login.ordinal
                    // Forget can be reached signed in or signed out, so back checks the current
                    // user. It goes to Center if someone is signed in, otherwise to Login.
                    ScreenType.Forget.ordinal -> screenType.intValue =
                        if (loggedIn) ScreenType.Center.ordinal else ScreenType.Login.ordinal
                    // Modify goes back to Center without checking the user.
                    ScreenType.Modify.ordinal -> screenType.intValue = ScreenType.Center.ordinal
                    else -> activity.finish()
                }
            }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
            }
        }
    )
}

@Composable
internal fun UserMainActivitySnackbarHost(state: SnackbarHostState) {
    // Hosts snackbars for whichever state object the caller passes in and shows from.
    SnackbarHost(hostState = state)
}
