/*
 * Signs out, clears the profile and refreshes mainViewModel. It reports success only when signOut
 * returns empty text, then always goes back to Login.
 */
package com.milelio.bdcamera.ui.user

import com.milelio.bdcamera.MainViewModel

/**
 * 退出登录
 */
suspend fun exitLogin(
    userViewModel: UserViewModel,
    mainViewModel: MainViewModel,
    onMessage: (text: String) -> Unit,
    onBack: (screenType: ScreenType) -> Unit,
) {
    val errorText = userViewModel.signOut()
    // The cached profile belongs to the signed-out user.
    userViewModel.userProfile.value = null
    mainViewModel.refreshUser()
    onMessage(if (errorText == "") "退出登录成功" else "退出登录失败")
    onBack(ScreenType.Login)
}
