/*
 * Tries removeUser first and stops with a failure toast if it returns false. Otherwise it signs
 * out, clears the cached profile and shows a success toast.
 */
package com.milelio.bdcamera.ui.user

import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState

/**
 * 删除当前用户
 */
suspend fun deleteAccount(
    userViewModel: UserViewModel,
    toast: ToastState,
) {
    if (!userViewModel.removeUser()) {
        toast.hide()
        toast.show("删除失败,请联系客服.", ToastIcon.FAIL)
        return
    }
    toast.hide()
    userViewModel.signOut()
    userViewModel.userProfile.value = null
    toast.show("账号删除成功!", ToastIcon.SUCCESS)
}
