package com.milelio.bdcamera.ui.user

import androidx.compose.runtime.MutableIntState
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState
import kotlinx.coroutines.CancellationException

/**
 * 邮箱密码登录: 成功后刷新当前用户并进入个人中心, 失败时提示错误原因。
 */
suspend fun loginCoroutine(
    activity: UserMainActivity,
    email: String,
    password: String,
    toastState: ToastState,
    screenType: MutableIntState,
) {
    // signIn turns only auth errors into text; other failures (e.g. no network) arrive as exceptions.
    val errorText = try {
        activity.userViewModel.signIn(email, password)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        "登录失败: ${e.message}"
    }
    toastState.hide()
    // Empty error text means the sign-in succeeded.
    if (errorText == "") {
        toastState.show("登录成功", ToastIcon.SUCCESS)
        activity.mainViewModel.refreshUser()
        screenType.intValue = ScreenType.Center.ordinal
    } else {
        toastState.show(errorText, ToastIcon.FAIL)
    }
}
