/*
 * Gates the app behind a two-page consent dialog and shows an optional delayed tips dialog.
 * AppProtocol shows ShowProtocolDialog while the model's consent flag is false; that dialog pages
 * from the privacy policy to the user license, and the second press of the agree button records
 * consent and starts LocationService. AppTipsDialog fetches a tips array from the model and, when
 * it is non-empty, shows ShowTipsDialog after two seconds. The tips array holds title, body and an
 * action code; both callbacks report that code back to the model.
 */
package com.milelio.bdcamera

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.ui.about.AboutActivity
import com.milelio.bdcamera.ui.about.openAppMarket
import kotlinx.coroutines.delay

// 协议显示
@Composable
fun AppProtocol(context: Context = LocalContext.current, viewModel : MainViewModel){
    // Besides this check, ShowProtocolDialog hides itself through its own showDialog flag after
    // consent, so it closes even if this read does not trigger recomposition.
    if (!viewModel.isProtocol.value) {
        ShowProtocolDialog(context, viewModel)
    }
}

// 提示消息和即时消息
@Composable
fun AppTipsDialog(context: Context = LocalContext.current, model : MainViewModel){
    // 每次启动只计一次使用
    val tips = remember(model) { model.checkTips() }
    Log.d("AppProtocol", "AppTipsDialog tips: ${tips.joinToString(",")}")
    // An empty array means nothing to show; indices 0 to 2 are read below, so a non-empty array is
    // assumed to have at least three entries.
    if(tips.isNotEmpty()) {
        // Keyed on model and tips so the same lambda is reused across recompositions; tips[2] is
        // the action code.
        val onNextAction = remember(model, tips) { { model.nextSay(tips[2]) } }
        // actionNow is reported first, then code "1" opens the app market and code "2" opens
        // AboutActivity; any other code only reports the action.
        val onConfirmAction = remember(model, tips, context) { {
            model.actionNow(tips[2])
            if(tips[2] == "1"){
                openAppMarket(context)
            } else if(tips[2] == "2"){
                val intent = Intent(context, AboutActivity::class.java)
                intent.putExtra("ScreenType", 1)
                // NEW_TASK lets startActivity work when the context is not an Activity, such as an
                // application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        } }
        // 显示 Tooltips
        ShowTipsDialog(context, tips, onNext=onNextAction, onConfirm=onConfirmAction)
    }
}

@Composable
fun ShowTipsDialog(context: Context, tips: Array<String>, onNext: () -> Unit, onConfirm: () -> Unit) {
    // Starts hidden so nothing appears until the delay below has passed.
    var showDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the timer runs once per entry into composition and is not restarted by
    // recomposition; if the dialog leaves composition within 2000 ms, the coroutine is cancelled
    // and nothing is shown.
    LaunchedEffect(Unit) {
        delay(2000)
        showDialog = true
    }

    if (showDialog) {
        // Every close path clears showDialog before its callback. A back press or outside tap
        // counts as "next", the same as the dismiss button. Once hidden, the dialog stays hidden
        // because the effect does not run again.
        AlertDialog(
            onDismissRequest = {
                showDialog = false
                onNext()
            },
            confirmButton = {
                Button(
                    onClick = {
                        showDialog = false
                        onConfirm()
                    }
                ) {
                    Text(text = "确认/升级")
                }
            },
            dismissButton = {
                OutlinedButton(onClick = {
                    showDialog = false
                    onNext()
                }) {
                    Text(text = "再看看...")
                }
            },
            title = {
                Text(text = tips[0], style = MaterialTheme.typography.titleLarge)
            },
            text = {
                Text(text = tips[1])
            }
        )
    }
}

// 显示协议，如果步骤超过 2 条，则完成
@Composable
fun ShowProtocolDialog(context: Context, viewModel: MainViewModel) {
    // Step 1 is the privacy policy and step 2 is the user license; remember keeps the value across
    // recompositions.
    var step by remember { mutableIntStateOf(1) } // 步骤计数器
    var showDialog by remember { mutableStateOf(true) }
    // Assigned by the WebView factory so the agree button can load the second page into the same
    // view.
    var webView: WebView? = null // 用于控制 WebView 加载不同的 URL

    if (showDialog) {
        // Back and outside dismissal are disabled, so the buttons are the way out. Any dismiss
        // request that still arrives finishes the host, which requires context to be an Activity
        // or the cast throws. Turning off the platform width lets the card fill the screen width.
        Dialog(
            onDismissRequest = { (context as Activity).finish() },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false)
        ) {
            Card(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .height(550.dp)
                    .padding(16.dp),
                shape = RoundedCornerShape(16.dp)
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Text(
                        text = "隐私政策&用户协议",
                        style = MaterialTheme.typography.titleLarge
                    )

                    Spacer(modifier = Modifier.height(10.dp))

                    // 使用 AndroidView 来加载 WebView
                    AndroidView(
                        factory = { ctx ->
                            WebView(ctx).apply {
                                webViewClient = WebViewClient() // 允许在 WebView 内加载链接
                                // The factory runs only when the view is created, so step is read
                                // once here; later page changes go through webView.loadUrl in the
                                // agree button.
                                val url =
                                    if (step == 1) "https://vendor.example/app/public/privacy_policy.html"
                                    else "https://vendor.example/app/public/user_license.html" // 根据步骤动态加载不同的网页内容
                                loadUrl(url)
                                webView = this // 保存 WebView 的引用，用于后续加载
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(400.dp)
                    )
                }

                // Placed after the Column inside the Card, so the buttons sit below the 400 dp web
                // view.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 10.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Closes the Activity without recording consent.
                    OutlinedButton(onClick = { (context as Activity).finish() }) {
                        Text("拒绝")
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // Two presses are needed: the first moves to step 2 and loads the license, and
                    // the second records consent, starts the service and hides the dialog.
                    Button(onClick = {
                        if (step == 1) {
                            // 继续加载协议内容
                            step = 2
                            // 重新加载新的 URL
                            webView?.loadUrl("https://vendor.example/app/public/user_license.html")
                        } else {
                            // 同意并关闭弹窗
                            viewModel.updateProtocol(true) // 设置协议同意状态
                            // The service starts only after updateProtocol(true) has been called.
                            LocationService.start(context) // 启动服务
                            showDialog = false
                        }
                    }) {
                        // The label tracks progress, showing "[1/2]" first and "[2/2]" after the
                        // first press.
                        Text("同意[$step/2]")
                    }
                }
            }
        }
    }
}
