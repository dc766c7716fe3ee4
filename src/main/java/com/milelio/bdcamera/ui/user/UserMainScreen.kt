/*
 * Renders the signed-in user's account screen in Compose. The screen has a header with avatar,
 * name and an edit entry, then a card with the masked login email and last sign-in time, a card of
 * account actions, and a delete-account entry. UserMainScreen loads the profile from UserViewModel
 * once if it is absent and reads the current user from MainViewModel. It draws its content only
 * while that user is non-null. Navigation goes back to the caller through onBack with a
 * ScreenType, while sign-out and deletion run in a coroutine scope tied to this composition.
 * DeleteAccountDialog holds its confirm button behind a five-second countdown, and an Instant
 * extension formats sign-in times in the device zone.
 */
package com.milelio.bdcamera.ui.user

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Email
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import coil3.request.error
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.model.UserProfile
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import com.milelio.theme.AppTheme
import io.github.jan.supabase.auth.user.UserInfo
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant

/**
 * userViewModel defaults to viewModel(), so it is scoped to the current ViewModel store owner;
 * returning to this screen under the same owner keeps any profile already loaded, which the
 * guarded load below relies on.
 */
@Composable
fun UserMainScreen(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    userViewModel: UserViewModel = viewModel(),
    onMessage: (message: String) -> Unit,
    onBack: (ScreenType) -> Unit,
) {
    // This scope is cancelled when the screen leaves composition, so a sign-out or deletion
    // coroutine still running at that point is cancelled with it.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // This toast state is separate from the one BodyContent creates; the deletion progress toast
    // goes through this one and is handed to deleteAccount.
    val toastState = rememberToastState()

    // Keeping the state holder rather than its value lets the effect and Header read the latest
    // profile once loading finishes.
    val userProfile = userViewModel.userProfile

    // 初始化监听
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once per entry into composition, and the null check skips
        // a reload when the ViewModel already holds a profile.
        if (userProfile.value == null) userViewModel.loadUserProfile()
        Log.d("UserMainScreen", "userProfile: ${userProfile}")
    }

    // The caller's modifier gets 8dp horizontal padding here, and BodyContent adds another 8dp
    // inside it.
    Column(
        modifier = modifier
            .padding(start = 8.dp, end = 8.dp)
            .fillMaxWidth()
    ) {
        // Use the refreshUser() method from MainViewModel to refresh user
        mainViewModel.refreshUser()
        // Get the user from the mainViewModel
        val currentUser = mainViewModel.currentUser.value
        // Only display the content if the user is logged in
        if (currentUser != null) {
            // 头像和昵称
            Header(
                profile = userProfile.value,
                onModify = { onBack(ScreenType.Modify) }
            )

            // BodyContent gets the auth-side UserInfo from MainViewModel, while Header gets the
            // stored profile from UserViewModel.
            BodyContent(
                modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                userInfo = currentUser,
                onResetPwd = { onBack(ScreenType.Forget) },
                onSignOut = {
                    scope.launch {
                        // exitLogin is a suspend helper that receives both view models and both
                        // callbacks, so it can report a message and navigate from inside the
                        // coroutine.
                        exitLogin(userViewModel, mainViewModel, onMessage, onBack)
                    }
                },
                onDeleteUser = {
                    // 开始注销用户
                    toastState.show(
                        title = "正在删除中...",
                        icon = ToastIcon.LOADING,
                        duration = Duration.INFINITE
                    )

                    scope.launch {
                        // The toast above uses Duration.INFINITE, so it stays until something
                        // acting on toastState changes it; deleteAccount receives that same state,
                        // and the refresh after it runs only once deleteAccount returns.
                        deleteAccount(userViewModel, toastState)
                        // A deleted account is signed out; the refreshed (null) user leads to Login.
                        mainViewModel.refreshUser()
                    }
                }
            )
        }
    }
}

// 头部内容
@Composable
fun Header(profile: UserProfile?, onModify: () -> Unit) {
    // The context is needed to build Coil's ImageRequest for the avatar.
    val context = LocalContext.current

    // The fixed 220dp height keeps the header the same size before and after the profile loads; if
    // the avatar fails to load, the error drawable set below is shown, and a null displayName
    // falls back to the placeholder name.
    Column(
        modifier = Modifier
            .height(220.dp)
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 头像
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(profile?.photo)
                .error(R.drawable.ic_launcher_round)
                .crossfade(true)
                .build(),
            contentDescription = "头像",
            modifier = Modifier
                .size(100.dp)
                .clip(CircleShape),
            contentScale = ContentScale.FillBounds
        )

        // 昵称
        Text(
            text = profile?.displayName ?: "用户名",
            modifier = Modifier.padding(8.dp),
            style = MaterialTheme.typography.titleLarge
        )

        // 修改资料入口
        OutlinedButton(
            onClick = onModify
        ) {
            Text(text = "修改资料")
        }
    }
}

// 用户信息
/*
* @param onResetPwd 重置密码
* */
@Composable
fun BodyContent(
    modifier: Modifier = Modifier,
    userInfo: UserInfo,
    onResetPwd: () -> Unit,
    onSignOut: () -> Unit,
    onDeleteUser: () -> Unit
) {
    // Dialog visibility flag, set to true by the delete button at the bottom and handed as a
    // MutableState to BodyContentColumnContent.
    val isShowDeleteDialog = remember { mutableStateOf(false) }

    // A toast state local to this composable, used only by BodyContentColumnContent.
    val toastState = rememberToastState();

    // The outer Column ignores the modifier parameter; that modifier is applied to each Card
    // instead, and the weighted Spacer further down takes the leftover height to push the delete
    // button to the bottom.
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // 用户登陆信息
        Card(
            modifier = modifier,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // 登录邮箱
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Email,
                        contentDescription = "",
                        modifier = Modifier.padding(end = (16.dp)),
                    )

                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(text = "登录邮箱")

                        // 屏蔽隐私数据
                        var email = userInfo.email ?: ""
                        email = if (email.contains("@douyin")) {
                            // 隐藏前面的字符
                            email.replace(Regex("(.*?)(@douyin.*)"), "user******\$2")
                        } else if (email.contains("@wechat")) {
                            // 隐藏前面的字符
                            email.replace(Regex("(.*?)(@wechat.*)"), "user******\$2")
                        } else email

                        Text(
                            text = email,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }

                HorizontalDivider(modifier = Modifier.padding(top = 8.dp, bottom = 8.dp))

                // 登录时间
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Timer,
                        contentDescription = "",
                        modifier = Modifier.padding(end = (16.dp)),
                    )

                    Column(
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(text = "登录时间")
                        // A null lastSignInAt shows an empty line rather than a placeholder.
                        Text(
                            text = userInfo.lastSignInAt?.toLocalDateTimeString() ?: "",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 用户修改行为操作
        Card(
            modifier = modifier,
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
            elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp)
        ) {
            // BodyContentColumnContent receives the dialog flag, the local toast state and all
            // three callbacks, and run calls its Content() inside this Card's scope.
            BodyContentColumnContent(
                isShowDeleteDialog,
                onDeleteUser,
                userInfo,
                toastState,
                onResetPwd,
                onSignOut
            ).run { Content() }
        }

        // 空白间隔
        Spacer(modifier = Modifier.weight(1f))

        // 删除用户按钮
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Center
        ) {
            // Tapping only sets the flag; the flag is read through the state passed to
            // BodyContentColumnContent above.
            TextButton(
                onClick = { isShowDeleteDialog.value = true },
                colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.secondary)
            ) {
                Text(text = "删除账号")
            }
        }
    }
}

// 删除账号确认对话框，倒计时结束后才能确认
@Composable
fun DeleteAccountDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Countdown in seconds; the confirm button stays disabled until it reaches zero.
    var countdown by remember { mutableIntStateOf(5) }
    var isButtonEnabled by remember { mutableStateOf(false) }

    // 启动倒计时
    LaunchedEffect(countdown) {
        // Because the effect is keyed on countdown, each decrement restarts it: 5 becomes 4 after
        // one second, and so on down to 0, after which the next run enables the button, about five
        // seconds after the dialog opens.
        if (countdown > 0) {
            delay(1000L)
            countdown -= 1
        } else isButtonEnabled = true
    }

    // Tapping outside or pressing back calls onCancel, so the caller decides how the dialog
    // closes; the confirm click re-checks isButtonEnabled as well as the button's enabled flag.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            Button(
                onClick = {
                    if (isButtonEnabled) onConfirm()
                },
                enabled = isButtonEnabled
            ) {
                Text(text = "确定")
            }
        },
        dismissButton = {
            OutlinedButton(
                onClick = onCancel
            ) {
                Text(text = "取消")
            }
        },
        icon = {
            Icon(
                imageVector = Icons.Outlined.Warning,
                contentDescription = ""
            )
        },
        title = {
            Text(text = "删除账号")
        },
        text = {
            Column(
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = "确定要删除账号吗？此操作将删除您在我们服务器上所有数据,且不可恢复!")
                // The wait hint disappears once the button is enabled, leaving only the warning
                // text.
                if (!isButtonEnabled) {
                    Text(text = "请等待 $countdown 秒后确认.")
                }
            }
        }
    )
}

@Preview(showBackground = true)
@Composable
fun UserMainScreenPreview() {
    // The preview draws only an empty AppTheme, because UserMainScreen needs view models and
    // callbacks.
    AppTheme {
    }
}

/*辅助函数*/
// Instant时间转本地时间
fun Instant.toLocalDateTimeString(): String {
    // Converting through epoch milliseconds drops any sub-millisecond precision before switching
    // to java.time.
    val javaInstant = java.time.Instant.ofEpochMilli(this.toEpochMilliseconds())
    // The system default zone is used, so in a UTC+8 zone the text reads eight hours ahead of the
    // UTC clock time.
    val localDateTime = javaInstant.atZone(ZoneId.systemDefault())
    // HH is the 24-hour field, so times after noon show as 13 to 23; the formatter is rebuilt on
    // every call.
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    return formatter.format(localDateTime)
}
