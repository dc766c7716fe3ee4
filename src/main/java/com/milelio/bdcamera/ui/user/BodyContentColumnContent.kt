/*
 * Draws the account settings list: a change-password row, a divider and a sign-out row, followed
 * by a delete-account confirmation dialog. The rows do no work themselves; each click calls back
 * into the caller through the constructor's lambdas. The only shared state is the openDialog flag,
 * which the caller owns. Whenever the flag is true the dialog is drawn, and either of its buttons
 * sets the flag back to false.
 */
package com.milelio.bdcamera.ui.user

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Login
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Password
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState

import io.github.jan.supabase.auth.user.UserInfo

/**
 * Holds the callbacks and state passed from the parent screen so Content can be called from any
 * ColumnScope.
 */
internal class BodyContentColumnContent(
    private val openDialog: MutableState<Boolean>,
    private val onDeleteUser: () -> Unit,
    private val userInfo: UserInfo,
    private val toast: ToastState,
    private val onResetPwd: () -> Unit,
    private val onSignOut: () -> Unit,
) {

    /**
     * As a ColumnScope extension, the inner Column and the dialog are both placed into the
     * caller's column.
     */
    @Composable
    fun ColumnScope.Content() {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp)) {
            ListItem(
                headlineContent = { Text(text = "修改密码") },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Accounts authorized through third-party logins have no password to reset
                        if (userInfo.email?.contains("@douyin") == true) {
                            // Both third-party checks show the same failure toast and skip
                            // onResetPwd. The checks match a substring anywhere in the email.
                            toast.show("第三方授权登录用户,不支持重置密码.", ToastIcon.FAIL)
                        } else if (userInfo.email?.contains("@wechat") == true) {
                            toast.show("第三方授权登录用户,不支持重置密码.", ToastIcon.FAIL)
                        } else {
                            // A null email fails both checks because of the == true comparison, so
                            // it goes here. For example, null?.contains gives null, and null ==
                            // true is false.
                            onResetPwd.invoke()
                        }
                    },
                supportingContent = { Text(text = "修改登录密码") },
                leadingContent = {
                    Icon(
                        imageVector = Icons.Filled.Password,
                        contentDescription = "Password",
                    )
                },
                trailingContent = {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = "KeyboardArrowRight",
                    )
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )

            // The divider is inset 16dp on each side rather than spanning the full row width.
            HorizontalDivider(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
            )

            ListItem(
                headlineContent = { Text(text = "退出登录") },
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Sign-out runs only through the caller's lambda; nothing here changes
                        // state.
                        onSignOut.invoke()
                    },
                supportingContent = { Text(text = "注销当前登录账号") },
                leadingContent = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.Login,
                        contentDescription = "Logout",
                    )
                },
                trailingContent = {
                    Icon(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = "KeyboardArrowRight",
                    )
                },
                colors = ListItemDefaults.colors(containerColor = Color.Transparent),
            )
        }
        // The dialog is read from openDialog on each recomposition, so it shows whenever the
        // caller sets the flag to true.
        if (openDialog.value) {
            // Confirm calls onDeleteUser before it clears the flag. Either button closes the
            // dialog.
            DeleteAccountDialog(
                onConfirm = {
                    onDeleteUser.invoke()
                    openDialog.value = false
                },
                onCancel = {
                    openDialog.value = false
                },
            )
        }
    }
}
