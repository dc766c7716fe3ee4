/*
 * Builds the user activity's screen: a Scaffold whose body shows the login, register, forget,
 * modify or center screen according to an integer screen-type state. That state starts from the
 * launching intent's screenType extra, or the Center ordinal when the extra is missing. On every
 * recomposition the user is refreshed from the activity's view model. With no user, the login page
 * is forced unless register or forget is showing. Child screens change pages by writing a
 * ScreenType ordinal into the shared state through their callbacks, and most report messages
 * through the one snackbar host.
 */
package com.milelio.bdcamera.ui.user

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import kotlin.time.Duration
import kotlinx.coroutines.launch

/** [UserMainActivity] 的界面内容，按 screenType 切换登录、注册、找回、修改和用户中心页面。 */
@Composable
internal fun UserMainActivityContent(activity: UserMainActivity) {
    // Remembered so the same host survives recompositions; the register, forget, modify and center
    // screens all post their messages through it.
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // Stores the ordinal as an int, not the enum. remember reads the intent only on first
    // composition, so later pages come only from the callbacks below.
    val screenType = remember {
        mutableIntStateOf(
            activity.intent?.getIntExtra(
                "screenType",
                ScreenType.Center.ordinal
            ) ?: ScreenType.Center.ordinal
        )
    }
    // Called on every recomposition, before currentUser is read for the login check below.
    activity.mainViewModel.refreshUser()
    val user = activity.mainViewModel.currentUser.value
    // 未登录时强制进入登录页 (注册和找回密码页除外)
    if (user == null && screenType.intValue != ScreenType.Register.ordinal && screenType.intValue != ScreenType.Forget.ordinal) screenType.intValue = ScreenType.Login.ordinal
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = { UserMainActivityTopBar(screenType, activity) },
        snackbarHost = {
            UserMainActivitySnackbarHost(
                snackbarHostState
            )
        },
        content = { it: PaddingValues ->
            when (screenType.intValue) {
                // Login gets its own scope and toast state. The loading toast has infinite
                // duration, and both the toast state and screenType are passed to loginCoroutine.
                ScreenType.Login.ordinal -> {
                    val coroutineScope = rememberCoroutineScope()
                    val toastState = rememberToastState()
                    UserLoginScreen(
                        modifier = Modifier.padding(it),
                        mainViewModel = activity.mainViewModel,
                        toast = toastState,
                        onBack = { st -> screenType.intValue = st.ordinal },
                        onLogin = { email: String, password: String ->
                            toastState.show("登录中...", ToastIcon.LOADING, duration = Duration.INFINITE)
                            coroutineScope.launch { loginCoroutine(activity, email, password, toastState, screenType) }
                        },
                    )
                }

                ScreenType.Register.ordinal -> {
                    UserRegisterScreen(
                        modifier = Modifier.padding(it),
                        mainViewModel = activity.mainViewModel,
                        onMessage = { message: String ->
                            scope.launch {
                                // showSnackbar suspends until the snackbar is dismissed, so it is
                                // launched in the remembered scope instead of being called in the
                                // callback.
                                snackbarHostState.showSnackbar(message)
                            }
                        },
                        onBack = { st -> screenType.intValue = st.ordinal }
                    )
                }

                ScreenType.Forget.ordinal -> {
                    UserForgetScreen(
                        modifier = Modifier.padding(it),
                        viewModel = activity.mainViewModel,
                        onForget = { message: String ->
                            scope.launch {
                                snackbarHostState.showSnackbar(message)
                            }
                        },
                        onNavigate = { st -> screenType.intValue = st.ordinal }
                    )
                }

                ScreenType.Modify.ordinal -> {
                    UserModifyScreen(
                        modifier = Modifier.padding(it),
                        onMessage = { message: String ->
                            scope.launch {
                                snackbarHostState.showSnackbar(message)
                            }
                        },
                        onBack = { st -> screenType.intValue = st.ordinal }
                    )
                }

                // Center is also the default page when the intent has no screenType; onMessage
                // passes its command text straight to the snackbar.
                ScreenType.Center.ordinal -> {
                    UserMainScreen(
                        modifier = Modifier.padding(it),
                        mainViewModel = activity.mainViewModel,
                        onMessage = { command: String ->
                            scope.launch {
                                snackbarHostState.showSnackbar(command)
                            }
                        },
                        onBack = { st -> screenType.intValue = st.ordinal }
                    )
                }

                else -> {
                }
            }
        }
    )
}
