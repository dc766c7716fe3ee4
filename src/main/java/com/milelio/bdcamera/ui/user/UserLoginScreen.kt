/*
 * Renders an email-and-password login form with a terms-agreement checkbox, and a bottom area that
 * starts a Douyin OAuth authorization. UserLoginScreen keeps all form state locally and reports
 * outcomes only through its callbacks: onLogin gets the credentials, and onBack gets the next
 * ScreenType. OtherLogin draws into the caller's Box through the BoxScope it is handed.
 * ObserveLifecycle re-checks the signed-in user each time the screen resumes and routes to the
 * Center screen once a user exists.
 */
package com.milelio.bdcamera.ui.user

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.ui.webview.WebViewActivity
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.ToastState
import com.milelio.components.ui.rememberToastState
import com.milelio.theme.AppTheme

/**
 * Builds the login form, passing navigation to onBack and credential submission to onLogin. Input
 * is checked here only for emptiness and agreement.
 */
@Composable
fun UserLoginScreen(
    modifier: Modifier,
    mainViewModel: MainViewModel,
    toast: ToastState,
    onBack: ((ScreenType) -> Unit),
    onLogin: ((String, String) -> Unit),
) {
    val context = LocalContext.current

    val userViewModel = viewModel<UserViewModel>()
    // Installed on every composition so the resume check applies whether the user signs in by
    // password, by Douyin or elsewhere.
    ObserveLifecycle(mainViewModel, onBack)

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .align(Alignment.TopStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The form state uses remember rather than rememberSaveable, so it survives
            // recomposition but resets to empty when the activity is recreated, for example on
            // rotation.
            val email = remember { mutableStateOf("") }
            val password = remember { mutableStateOf("") }
            val passwordVisible = remember { mutableStateOf(false) }
            val isErrorPwd = remember { mutableStateOf(false) }
            val isErrorEmail = remember { mutableStateOf(false) }
            val isAgree = remember { mutableStateOf(false) }

            // The email field is not singleLine, so unlike the password field it can wrap or take
            // newlines.
            OutlinedTextField(
                value = email.value,
                onValueChange = { email.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("邮箱") },
                leadingIcon = {
                    Icon(Icons.Filled.Person, null)
                },
                supportingText = { if (isErrorEmail.value) Text("邮箱不能为空.", color = MaterialTheme.colorScheme.error) },
                isError = isErrorEmail.value
            )

            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("密码") },
                leadingIcon = {
                    Icon(Icons.Filled.Lock, null)
                },
                trailingIcon = {
                    val image = if (passwordVisible.value) Icons.Filled.Visibility
                    else Icons.Filled.VisibilityOff
                    // Please provide localized description for accessibility services
                    val description = if (passwordVisible.value) "隐藏密码" else "显示密码"
                    IconButton(onClick = { passwordVisible.value = !passwordVisible.value }) {
                        // The description names the action the button will perform, so it is the
                        // opposite of the current state: while the password is hidden it reads as
                        // "show password".
                        Icon(imageVector = image, description)
                    }
                },
                supportingText = { if (isErrorPwd.value) Text("密码不能为空.", color = MaterialTheme.colorScheme.error) },
                isError = isErrorPwd.value,
                visualTransformation = if (passwordVisible.value) VisualTransformation.None
                else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true

            )

            // Clicking anywhere on the row toggles agreement, while the checkbox sets it directly
            // from its own callback. The two link texts have their own clickable, so a tap on them
            // opens the page instead of toggling.
            Row (
                modifier = Modifier.fillMaxWidth().clickable { isAgree.value = !isAgree.value },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val baseStyle = MaterialTheme.typography.bodyMedium

                // offset moves only where the checkbox and the label are drawn, by -10dp, and not
                // the space they take in the Row. Both are shifted by the same amount, so they
                // stay next to each other.
                Checkbox(checked = isAgree.value, onCheckedChange = {isAgree.value = it}, modifier = Modifier.offset((-10).dp))

                Text(text = "我已阅读并同意", style = baseStyle, modifier = Modifier.offset((-10).dp))

                Text(text = "隐私政策", style = baseStyle, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable{
                    // Opens the privacy policy in the app's WebViewActivity with a page title,
                    // using the composition's context.
                    WebViewActivity.start(context,"https://docs.example/public/privacy_policy.html", "隐私政策")})
                Text(text = ", 用户协议", style = baseStyle, color = MaterialTheme.colorScheme.primary, modifier = Modifier.clickable{
                    WebViewActivity.start(context,"https://docs.example/public/user_license.html", "用户协议")})
            }

            Button(
                onClick = {
                    when {
                        password.value.isEmpty() -> isErrorPwd.value = true
                        email.value.isEmpty() -> isErrorEmail.value = true
                        else -> {
                            isErrorPwd.value = false
                            isErrorEmail.value = false
                            // Non-empty credentials still go nowhere until the agreement box is
                            // ticked; otherwise a failure toast asks the user to accept the
                            // policies.
                            if (isAgree.value) {
                                onLogin(email.value, password.value)
                            } else {
                                toast.show("请先阅读并同意隐私政策,用户协议", ToastIcon.FAIL)
                            }
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("登录")
            }

            Row(
                modifier = Modifier.fillMaxWidth().padding(end = 9.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    "忘记密码?",
                    modifier = Modifier.padding(top = 8.dp).clickable { onBack(ScreenType.Forget) },
                    color = MaterialTheme.colorScheme.primary
                )

                Text(
                    "注册",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp).clickable { onBack(ScreenType.Register) },
                    color = MaterialTheme.colorScheme.primary
                )
            }
        }

        // bottom
        OtherLogin(this, context)
    }
}

/**
 * Draws the alternative-login section pinned to the bottom centre of the enclosing Box. Because
 * the form Column is aligned to the top of the same Box, the two can overlap when the height is
 * small.
 */
@Composable
private fun OtherLogin(
    boxScope: BoxScope,
    context: Context
) {
    Column(
        modifier = with(boxScope) {
            Modifier.align(Alignment.BottomCenter)
        }.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both dividers have weight 1f, so they split the width left over after the label
            // equally, which centres the label between them.
            HorizontalDivider(modifier = Modifier.weight(1f))
            Text(
                text = "其他方式登录",
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, top = 16.dp, bottom = 16.dp),
            )
            HorizontalDivider(modifier = Modifier.weight(1f))
        }

        Row (
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {

            // Requires context to be an Activity, since it is cast directly. The Douyin SDK is
            // asked for the user_info scope, and callerLocalEntry names the activity class the SDK
            // reports the authorization result to. No result is handled on this screen.
            Button(
                onClick = {
                    val douYinOpenApi = DouYinOpenApiFactory.create(context as Activity)
                    val req = Authorization.Request()
                    req.scope = "user_info"
                    req.callerLocalEntry = "com.milelio.bdcamera.oauth.DouyinCallbackActivity"
                    douYinOpenApi.authorize(req)
                },
                modifier = Modifier.height(48.dp).width(200.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Black,
                ),
            ) {
                Icon(painterResource(R.drawable.douyin), null)
                Spacer(Modifier.width(4.dp))
                Text("抖音一键登录")
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Runs a user check on every ON_RESUME of the current lifecycle owner, including the first resume
 * and each return from another app or activity.
 */
@Composable
fun ObserveLifecycle(
    mainViewModel: MainViewModel,
    onBack: (ScreenType) -> Unit
) {
    val owner = LocalLifecycleOwner.current

    LifecycleEventEffect(Lifecycle.Event.ON_RESUME, owner) {
        // The log shows the user value from before the refresh.
        Log.i("UserLoginScreen", "ObserveLifecycle onResume mainViewModel.currentUser.value:  ${mainViewModel.currentUser.value}")
        mainViewModel.refreshUser()
        // Reads currentUser right after refreshUser returns. If a user is present, the caller is
        // sent to the Center screen.
        if (mainViewModel.currentUser.value != null) {
            onBack(ScreenType.Center)
        }
    }
}

/**
 * Light-theme preview with a MainViewModel obtained from viewModel and no-op callbacks, so the
 * buttons do nothing.
 */
@Preview
@Composable
private fun Preview() {
    AppTheme {
        val mainViewModel: MainViewModel = viewModel<MainViewModel>()
        val msg = rememberToastState()
        UserLoginScreen(Modifier, mainViewModel, msg, {}, {_,_->})
    }
}

@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PreviewDark() {
    AppTheme(darkTheme = true) {
        val mainViewModel: MainViewModel = viewModel<MainViewModel>()
        val msg = rememberToastState()
        UserLoginScreen(Modifier, mainViewModel, msg, {}, {_,_->})
    }
}
