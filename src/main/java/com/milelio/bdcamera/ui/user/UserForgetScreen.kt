/*
 * Lets a user reset a forgotten password in two steps. The first button sends a code to the typed
 * email. Once that call reports success, the code and new-password fields appear, and the second
 * button submits all three values. Each server call shows a loading toast, then passes its outcome
 * text to onForget. An empty result string counts as success. Local input errors are kept in msg
 * and shown in red under the form.
 */
package com.milelio.bdcamera.ui.user

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Pin
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import kotlin.time.Duration
import kotlinx.coroutines.launch

/**
 * 找回/修改密码: 先向邮箱发送验证码 (resetPassword), 再以验证码和新密码重设 (onRecoverPassword)。
 * Verifying the code signs the user in, so success leads to the user centre.
 */
@Composable
fun UserForgetScreen(
    modifier: Modifier = Modifier,
    viewModel: MainViewModel,
    userViewModel: UserViewModel = viewModel(),
    onForget: (String) -> Unit,
    onNavigate: (ScreenType) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val toastState = rememberToastState()
    // The email starts as the signed-in user's address, or empty. remember has no key, so a later
    // change of user does not refill the field.
    val email = remember { mutableStateOf(viewModel.currentUser.value?.email ?: "") }
    val code = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // Once set, this stays true for as long as the screen stays in composition. Editing the email
    // afterwards keeps the fields shown, and the reset uses whatever the email field holds when it
    // is submitted.
    val isCodeSent = remember { mutableStateOf(false) }
    // Holds only local validation messages. Results from the view model go to onForget instead.
    val msg = remember { mutableStateOf("") }

    Column(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("邮箱") },
            leadingIcon = { Icon(Icons.Filled.Email, contentDescription = null) },
            singleLine = true
        )
        OutlinedButton(
            onClick = {
                if (!checkEmail(email.value)) {
                    // return@OutlinedButton leaves just this click handler, so nothing is sent and
                    // no toast is shown.
                    msg.value = "邮箱地址输入有误"
                    return@OutlinedButton
                }
                msg.value = ""
                toastState.show("发送中...", ToastIcon.LOADING, Duration.INFINITE)
                coroutineScope.launch {
                    // The toast was shown with an infinite duration, so it stays up until the hide
                    // on the next line. The view model returns an empty string on success and a
                    // message otherwise.
                    val result = userViewModel.resetPassword(email.value)
                    toastState.hide()
                    // Only a successful send reveals the code and password fields. On failure the
                    // fields stay hidden and the returned text is passed to onForget.
                    if (result == "") {
                        isCodeSent.value = true
                        onForget("验证码已发送到邮箱")
                    } else {
                        onForget(result)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("发送验证码")
        }

        if (isCodeSent.value) {
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("验证码") },
                leadingIcon = { Icon(Icons.Filled.Pin, contentDescription = null) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true
            )
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("新密码") },
                leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true
            )
            Button(
                onClick = {
                    msg.value = when {
                        // Checks run in order, and only the first failure is shown. An empty code
                        // with a 3-character password shows only the code message.
                        code.value.isEmpty() -> "验证码不能为空"
                        // A length of 5 fails and 6 passes. Nothing else about the password is
                        // checked here.
                        password.value.length < 6 -> "密码不能小于6位"
                        else -> ""
                    }
                    if (msg.value.isNotEmpty()) return@Button
                    toastState.show("提交中...", ToastIcon.LOADING, Duration.INFINITE)
                    coroutineScope.launch {
                        val result = userViewModel.onRecoverPassword(email.value, code.value, password.value)
                        toastState.hide()
                        if (result == "") {
                            onForget("密码重置成功")
                            // Refreshes the user before navigating, so the centre screen opens on
                            // the refreshed data.
                            viewModel.refreshUser()
                            onNavigate(ScreenType.Center)
                        } else {
                            onForget(result)
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("重置密码")
            }
        }

        // msg is cleared by a valid send or a valid submit, so the error line disappears once the
        // input passes.
        if (msg.value.isNotEmpty()) {
            Text(text = msg.value, color = MaterialTheme.colorScheme.error)
        }
    }
}
