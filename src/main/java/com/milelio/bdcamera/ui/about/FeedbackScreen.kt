/*
 * Shows a feedback form that only a signed-in user can use: without a user it opens the login
 * screen and finishes the host Activity. BodyContent keeps the typed text and checks it, then
 * passes email and content to the onSubmit lambda from FeedbackScreen. That lambda shows a loading
 * toast that stays up until the submit coroutine calls userViewModel.submitFeedback and hides it.
 * On success it sets isShowDlg, which shows FeedbackSuccessDialog. Dismissing the dialog in any
 * way finishes the Activity, so the screen closes after a successful send.
 */
package com.milelio.bdcamera.ui.about

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.getViewModelStoreOwner
import com.milelio.bdcamera.ui.user.ScreenType
import com.milelio.bdcamera.ui.user.startUserMainActivity
import com.milelio.bdcamera.ui.user.UserViewModel
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import kotlin.time.Duration
import kotlinx.coroutines.launch

/**
 * 反馈页
 */
@Composable
fun FeedbackScreen(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    mainViewModel: MainViewModel = viewModel(getViewModelStoreOwner()),
    userViewModel: UserViewModel = viewModel(LocalViewModelStoreOwner.current ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")),
) {
    // Coroutines started from this scope are cancelled when the screen leaves composition, so a
    // submit still running at that point is dropped.
    val scope = rememberCoroutineScope()
    val state = rememberToastState()
    // The dialog flag is remembered outside onSubmit, so the coroutine and onDismiss both read and
    // write the same state.
    val isShowDlg = remember { mutableStateOf(false) }

    // 登录拦截
    mainViewModel.refreshUser()
    // This check runs once each time the signed-in state changes. With no user it opens the login screen and finishes
    // this screen, and it requires context to be an Activity or the cast throws.
    val noUser = mainViewModel.currentUser.value == null
    LaunchedEffect(noUser) {
        if (noUser) {
            context.startUserMainActivity(ScreenType.Login)
            (context as Activity).finish()
        }
    }

    // Keyed on state, scope and userViewModel, so the same lambda is kept across recompositions
    // unless one of them changes.
    val onSubmit: (String, String) -> Unit = remember(state, scope, userViewModel) {
        { email: String, content: String ->
            state.show("正在处理中...", icon = ToastIcon.LOADING, duration = Duration.INFINITE)
            scope.launch {
                val success = userViewModel.submitFeedback(email, content)
                // If success is false, the toast is hidden and no dialog appears, so the form
                // stays as it was with no message.
                if (success) {
                    isShowDlg.value = true
                }
                state.hide()
            }
        }
    }

    BodyContent(modifier, mainViewModel, onSubmit)

    // 弹出反馈成功弹窗
    if (isShowDlg.value) {
        // Clears the flag before finishing, so the dialog does not show again if the screen
        // recomposes while the Activity is closing. Like the login check, it needs context to be
        // an Activity.
        val onDismiss = remember(context) {
            {
                isShowDlg.value = false
                (context as Activity).finish()
            }
        }
        FeedbackSuccessDialog(context = context, onDismiss = onDismiss)
    }
}

/**
 * 反馈成功弹窗
 */
@Composable
fun FeedbackSuccessDialog(
    modifier: Modifier = Modifier,
    context: Context = LocalContext.current,
    onDismiss: () -> Unit,
) {
    // A back press or tap outside runs the same onDismiss as the button, so every way out of the
    // dialog closes the screen.
    AlertDialog(
        onDismissRequest = { onDismiss() },
        confirmButton = {
            Button(onClick = { onDismiss() }) {
                Text(text = "确定")
            }
        },
        title = {
            Text(text = "反馈成功")
        },
        text = {
            Text(text = "感谢您的反馈")
        },
        modifier = modifier
    )
}

@Composable
private fun BodyContent(
    modifier: Modifier,
    mainViewModel: MainViewModel,
    function: (String, String) -> Unit,
) {
    Column(modifier.padding(12.dp)) {
        // With no current user the email starts blank, which also happens briefly before the login
        // redirect runs.
        val email = mainViewModel.currentUser.value?.email ?: ""
        // The remembered values are not keyed, so emailText keeps its first value even if
        // currentUser changes later.
        var content by remember { mutableStateOf("") }
        // 第三方登录的账号邮箱不可用，需用户自行填写
        var emailText by remember { mutableStateOf(if (email.contains("@douyin") || email.contains("@wechat")) "" else email) }
        // An empty string means no error. Any other text marks the field red and is shown under
        // it.
        var contentError by remember { mutableStateOf("") }
        var emailError by remember { mutableStateOf("") }

        OutlinedTextField(
            value = content,
            onValueChange = { content = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("反馈内容") },
            leadingIcon = { Icon(Icons.Filled.Edit, contentDescription = null) },
            isError = contentError.isNotEmpty(),
            supportingText = { if (contentError.isNotEmpty()) Text(contentError) },
            maxLines = 6,
            minLines = 3,
        )
        OutlinedTextField(
            value = emailText,
            onValueChange = { emailText = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("邮箱") },
            leadingIcon = { Icon(Icons.Filled.Email, contentDescription = null) },
            isError = emailError.isNotEmpty(),
            supportingText = { if (emailError.isNotEmpty()) Text(emailError) },
        )
        // Both errors are worked out before the check, so when both fields are blank both messages
        // appear at once. Only emptiness is tested, so input made only of spaces passes.
        Button(
            onClick = {
                contentError = if (content.isEmpty()) "请填写反馈内容" else ""
                emailError = if (emailText.isEmpty()) "请填写邮箱" else ""
                if (contentError.isEmpty() && emailError.isEmpty()) {
                    // Arguments go in (email, content) order, which matches the onSubmit
                    // parameters.
                    function(emailText, content)
                }
            },
            modifier =
                Modifier
                    .fillMaxWidth(),
        ) {
            Text(text = "提交")
        }
    }
}
