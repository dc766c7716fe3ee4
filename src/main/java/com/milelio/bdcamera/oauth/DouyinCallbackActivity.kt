/*
 * Receives results that the Douyin open SDK sends back to the app. onCreate hands the launching
 * intent to the SDK, which calls back onResp, onReq or onErrorIntent on this activity. A share
 * result shows its code and message in a toast and opens MainActivity. A successful authorization
 * passes its auth code to userViewModel.oauthDouyin on an IO coroutine, and the activity finishes
 * when that call returns. The Compose content only shows an endless loading toast while
 * userViewModel.isLoading is true and hides it otherwise.
 */
package com.milelio.bdcamera.oauth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.open.aweme.authorize.model.Authorization
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler
import com.bytedance.sdk.open.aweme.common.model.BaseReq
import com.bytedance.sdk.open.aweme.common.model.BaseResp
import com.bytedance.sdk.open.aweme.share.Share
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.bdcamera.ui.user.UserViewModel
import com.milelio.components.ui.ToastIcon
import com.milelio.components.ui.rememberToastState
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import kotlin.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class DouyinCallbackActivity : Hilt_DouyinCallbackActivity(), IApiEventHandler {
    private val mainViewModel by viewModels<MainViewModel>()
    val userViewModel by viewModels<UserViewModel>()
    /**
     * Stays null until onCreate assigns it, just before the intent is handled.
     */
    var douYinOpenApi: DouYinOpenApi? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The flag is cleared before the intent is handled, so the loading toast starts hidden;
        // the effect below reacts only to later changes.
        userViewModel.isLoading.value = false
        douYinOpenApi = DouYinOpenApiFactory.create(this)
        // With this activity passed as the handler, the SDK delivers its result to the callbacks
        // below. The `!!` holds because the field was assigned on the previous line.
        douYinOpenApi!!.handleIntent(intent, this)
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                Scaffold(modifier = Modifier.fillMaxSize()) { innerPadding ->
                    val toast = rememberToastState()
                    Box(modifier = Modifier.padding(innerPadding)) {
                    }
                    // Keyed on isLoading, so the effect restarts each time the flag changes.
                    // Duration.INFINITE keeps the toast up until the false branch hides it.
                    LaunchedEffect(userViewModel.isLoading.value) {
                        Log.i(
                            "DouYinEntryActivity",
                            "LaunchedEffect userViewModel.isLoading.value: ${userViewModel.isLoading.value}"
                        )
                        if (userViewModel.isLoading.value) {
                            Log.d(
                                "DouYinEntryActivity",
                                "登录中... userViewModel.isLoading.value:  ${userViewModel.isLoading.value}"
                            )
                            toast.show("登录中...", ToastIcon.LOADING, Duration.INFINITE)
                        } else {
                            toast.hide()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onReq(req: BaseReq?) {
    }

    /**
     * The response type picks the branch: 4 is treated as a share response and 2 as an
     * authorization response. Any other type is ignored.
     */
    override fun onResp(resp: BaseResp) {
        // share response
        if (resp.type == 4) {
            resp as Share.Response

            Toast.makeText(
                this,
                " code：${resp.errorCode} 文案：${resp.errorMsg}",
                Toast.LENGTH_SHORT
            )
                .show()
            // The share branch opens MainActivity without calling finish, unlike the authorization
            // branch.
            startActivity(Intent(this, MainActivity::class.java))
            return
        }

        // authorization response
        if (resp.type == 2) {
            resp as Authorization.Response
            Log.d(
                "DouYinEntryActivity",
                "onResp errorCode:${resp.errorCode} errorMsg:${resp.errorMsg}"
            )

            if (resp.isSuccess) {
                Log.d("DouYinEntryActivity", "onResp authCode:${resp.authCode}")
                // finish runs only after oauthDouyin returns, so the activity stays open for the
                // whole exchange. lifecycleScope cancels the job if the activity is destroyed
                // first.
                lifecycleScope.launch(Dispatchers.IO) {
                    userViewModel.oauthDouyin("douyin", resp.authCode)
                    finish()
                }
            } else {
                // On failure the error message is shown and the activity is finished.
                Toast.makeText(
                    this,
                    "授权失败" + resp.errorMsg, Toast.LENGTH_LONG
                ).show()
                finish()
            }
        }
    }

    override fun onErrorIntent(intent: Intent?) {
        // Only a toast is shown here; the activity is not finished on this path.
        Toast.makeText(this, "Intent出错", Toast.LENGTH_LONG).show()
    }
}
