/*
 * Renders a sign-up form with email, password and confirmation fields, checks the input locally,
 * then asks the user view model to register the account. All form state lives in remembered
 * MutableState holders inside the screen and is passed by reference to validate, which writes the
 * three error flags and one shared message. Validation runs on every edit of the confirmation
 * field and again when the button is pressed, and only a passing check starts the coroutine that
 * calls signUp. The outcome either opens a success dialog, whose button sends the caller to the
 * login screen through onBack, or shows the returned text in a failure toast.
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
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import kotlin.time.Duration
import kotlinx.coroutines.launch

/**
 * The user view model defaults to the one scoped to the current ViewModelStoreOwner, so the screen
 * can be called without passing it.
 */
@Composable
fun UserRegisterScreen(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    userViewModel: UserViewModel = viewModel(),
    onMessage: (String) -> Unit,
    onBack: (ScreenType) -> Unit
) {
    // The scope is tied to this composition, so a pending sign-up coroutine is cancelled if the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val toastState = rememberToastState()
    // Kept outside the Column so the dialog composed after the form can read and reset the same
    // flag.
    val isShowDialog = remember { mutableStateOf(false) }

    Column(
        modifier = modifier
            .padding(start = 16.dp, end = 16.dp) // 水平内边距
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each holder survives recomposition but not removal of the screen, so the form starts
        // empty every time it is shown again.
        val email = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val confirmPassword = remember { mutableStateOf("") }
        // One message is shared by all three fields; validate sets at most one error flag, so only
        // the field that failed shows this text.
        val msg = remember { mutableStateOf("") }

        // 密码可见性
        val passwordVisible = remember { mutableStateOf(false) }
        val passwordVisible2 = remember { mutableStateOf(false) }

        // These flags are written only by validate, which clears the other two whenever it sets
        // one.
        val isErrorPwd = remember { mutableStateOf(false) }
        val isErrorPwd2 = remember { mutableStateOf(false) }
        val isErrorEmail = remember { mutableStateOf(false) }

        // 邮箱输入框
        OutlinedTextField(
            value = email.value,
            onValueChange = { email.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("邮箱") },
            placeholder = { Text("请输入邮箱地址") },
            leadingIcon = { Icon(Icons.Filled.Email, contentDescription = null) },
            isError = isErrorEmail.value,
            supportingText = {
                if (isErrorEmail.value) {
                    Text(
                        text = msg.value,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        )

        // 密码输入框
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("密码") },
            leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
            visualTransformation = if (passwordVisible.value)
                VisualTransformation.None
            else
                PasswordVisualTransformation() ,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            isError = isErrorPwd.value,
            singleLine = true,
            trailingIcon = {
                IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                    Icon(
                        imageVector = if (passwordVisible.value)
                            Icons.Filled.Visibility
                        else
                            Icons.Filled.VisibilityOff,
                        contentDescription = if (passwordVisible.value) "隐藏密码" else "显示密码"
                    )
                }
            },
            supportingText = {
                if (isErrorPwd.value) {
                    Text(
                        text = msg.value,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        )
        // 再次输入密码
        OutlinedTextField(
            value = confirmPassword.value,
            onValueChange = {
                confirmPassword.value = it
                validate(password, isErrorPwd, isErrorPwd2, isErrorEmail, msg, confirmPassword, email)
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("确认密码") },
            leadingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
            visualTransformation = if (passwordVisible2.value)
                VisualTransformation.None
            else
                PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            isError = isErrorPwd2.value,
            singleLine = true,
            trailingIcon = {
                IconButton(onClick = { passwordVisible2.value = !passwordVisible2.value }) {
                    Icon(
                        imageVector = if (passwordVisible2.value)
                            Icons.Filled.Visibility
                        else
                            Icons.Filled.VisibilityOff,
                        contentDescription = if (passwordVisible2.value) "隐藏密码" else "显示密码"
                    )
                }
            },
            supportingText = {
                if (isErrorPwd2.value) {
                    Text(
                        text = msg.value,
                        color = MaterialTheme.colorScheme.error
                    )
                }
            }
        )
        // Pressing the button re-runs the full check, so a form whose confirmation field was never
        // edited is still validated before submitting.
        Button(
            onClick = {
                if (validate(password, isErrorPwd, isErrorPwd2, isErrorEmail, msg, confirmPassword, email)) {
                    // An infinite duration keeps the loading toast up until it is hidden
                    // explicitly after signUp returns.
                    toastState.show(
                        title = "注册中...",  // 提示消息
                        duration = Duration.INFINITE,  // 显示时长
                        icon = ToastIcon.LOADING
                    )
                    coroutineScope.launch {
                        // 注册逻辑
                        val result = userViewModel.signUp(email.value, password.value)
                        // The loading toast is hidden before either outcome is shown, so it never
                        // stays up behind the dialog or the failure toast.
                        toastState.hide()
                        // An empty result string is taken as success; any other string is shown to
                        // the user as the failure message.
                        if (result == "") {
                            isShowDialog.value = true
                        }
                        else {
                            toastState.show(
                                title = result,  // 提示消息
                                icon = ToastIcon.FAIL
                            )
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("注册")
        }

    }
    // Dialogs
    UserRegisterDialog(isShowDialog, onBack)
}

fun checkEmail(email: String): Boolean {
    // 正则表达式：
    // ^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$ 匹配邮箱的结构：本地部分和域名部分
    val regex = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+$".toRegex()
    // matches tests the whole string, so the ^ and $ anchors repeat what the call already
    // requires.
    return regex.matches(email)
}

// 输入验证
private fun validate(
    password: MutableState<String>,
    isErrorPwd: MutableState<Boolean>,
    isErrorPwd2: MutableState<Boolean>,
    isErrorEmail: MutableState<Boolean>,
    msg: MutableState<String>,
    confirmPassword: MutableState<String>,
    email: MutableState<String>
): Boolean {
    // validate checks in a fixed order (password empty, password too short, confirmation mismatch,
    // email) and stops at the first failure, so only one message is shown at a time. For password
    // "abc", confirmation "abc" and email "a@b" it stops at the length check, flags the password
    // field and returns false.
    if (password.value.isEmpty()) {
        isErrorPwd.value = true
        isErrorPwd2.value = false
        isErrorEmail.value = false
        msg.value = "密码不能为空"
        return false
    }
    // Length counts UTF-16 chars, so a 5-character password fails here and a 6-character one
    // passes on to the match check.
    if (password.value.length < 6) {
        isErrorPwd.value = true
        isErrorPwd2.value = false
        isErrorEmail.value = false
        msg.value = "密码不能小于6位"
        return false
    }
    // The confirmation is compared only after the password itself is valid, so a short password is
    // reported before a mismatch.
    if (password.value != confirmPassword.value) {
        isErrorPwd2.value = true
        isErrorPwd.value = false
        isErrorEmail.value = false
        msg.value = "密码不一致"
        return false
    }
    // The email is checked last, so a bad address is only reported once both password fields are
    // acceptable.
    if (email.value.isEmpty() || !checkEmail(email.value)) {
        isErrorEmail.value = true
        isErrorPwd.value = false
        isErrorPwd2.value = false
        msg.value = "邮箱地址输入有误"
        return false
    }
    // Reaching here means every check passed, so all error flags are cleared and any earlier
    // message stays in msg but is hidden.
    isErrorPwd2.value = false
    isErrorPwd.value = false
    isErrorEmail.value = false
    return true
}

/**
 * The dialog is composed only while the shared flag is true; tapping outside closes it without
 * leaving the screen.
 */
@Composable
fun UserRegisterDialog(isShowDialog: MutableState<Boolean>, onBack: (ScreenType) -> Unit) {
    if (isShowDialog.value) {
        AlertDialog(
            onDismissRequest = {
                isShowDialog.value = false
            },
            confirmButton = {
                Button(onClick = {
                    isShowDialog.value = false
                    onBack(ScreenType.Login)
                }) {
                    // Only this button clears the flag and then calls onBack with
                    // ScreenType.Login, which is the path from success to the login screen.
                    Text("成功，去登录")
                }
            },
            title = { Text("注册", fontWeight = FontWeight.Bold) },
            text = { Text("注册成功") }
        )
    }
}
