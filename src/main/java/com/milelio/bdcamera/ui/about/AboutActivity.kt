/*
 * Shows one of four about screens inside a Compose scaffold and acts on their row clicks.
 * screenType is Compose state and picks both the title and the body. Setting it in onAboutClick
 * therefore swaps the screen within the same activity. versionInfo, also state, shows a version
 * dialog while it is non-null. openAppMarket opens this app's store listing, or shows a toast when
 * no installed app can handle the request.
 */
package com.milelio.bdcamera.ui.about

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.milelio.bdcamera.BuildConfig
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.R
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.bdcamera.ui.webview.WebViewActivity
import com.milelio.bdcamera.utils.ShareUtils
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hosts the about screens; the intent extra "ScreenType" picks one: 0 story, 1 coffee, 2 more,
 * 3 feedback. The coffee and feedback rows of the story screen switch to those screens in place.
 */
@AndroidEntryPoint(ComponentActivity::class)
class AboutActivity : Hilt_AboutActivity() {
    private val mainViewModel: MainViewModel by viewModels()
    /**
     * This state is not saved. After the activity is recreated, onCreate reads it from the intent
     * again, so any in-place switch is replaced by the intent's value.
     */
    private val screenType = mutableIntStateOf(0)
    /**
     * Non-null means the version dialog is showing; dismissing it and pressing its button both set
     * it back to null.
     */
    private val versionInfo = mutableStateOf<VersionInfo?>(null)

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Values other than 0 to 3 match no branch of the when below. For example, 5 leaves the
        // body empty while screenTitle falls back to the story title.
        screenType.intValue = intent.getIntExtra("ScreenType", 0)
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = { Text(screenTitle(screenType.intValue)) },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                                }
                            }
                        )
                    }
                ) { innerPadding ->
                    val modifier = Modifier.padding(innerPadding)
                    when (screenType.intValue) {
                        0 -> StoryScreen(modifier, ::onAboutClick)
                        1 -> CoffeeScreen(modifier)
                        2 -> MoreScreen(modifier, ::onAboutClick)
                        3 -> FeedbackScreen(modifier)
                    }
                }
                // Drawn inside AppTheme but outside the Scaffold, so the dialog uses the same
                // color scheme and floats over the whole screen.
                versionInfo.value?.let { info ->
                    AlertDialog(
                        onDismissRequest = { versionInfo.value = null },
                        confirmButton = { TextButton(onClick = { versionInfo.value = null }) { Text("确定") } },
                        title = { Text(stringResource(R.string.app_name)) },
                        text = { Text("版本 ${info.versionName} (${info.versionCode})") }
                    )
                }
            }
        }
    }

    @Composable
    private fun screenTitle(type: Int): String = when (type) {
        1 -> stringResource(R.string.coffee)
        2 -> "更多信息"
        3 -> stringResource(R.string.feedback)
        else -> stringResource(R.string.story)
    }

    /**
     * Receives the row clicks of the story and more screens. Each type either shows the version
     * dialog, opens a web page, leaves for the store or the share sheet, or switches screenType.
     */
    private fun onAboutClick(type: AboutClickType) {
        when (type) {
            AboutClickType.APP_INFO -> versionInfo.value = VersionInfo(BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE)
            // The agreement and privacy pages are fixed paths under the build's SERVER_URL.
            AboutClickType.USER_AGREEMENT -> WebViewActivity.start(this, "${BuildConfig.SERVER_URL}/public/user_license.html", "用户协议")
            AboutClickType.PRIVACY_POLICY -> WebViewActivity.start(this, "${BuildConfig.SERVER_URL}/public/privacy_policy.html", "隐私政策")
            AboutClickType.FIVE_STAR -> openAppMarket(this)
            // Switches screens in place. The top bar's back arrow still calls finish, so it closes
            // the activity instead of returning to the story screen.
            AboutClickType.COFFEE -> screenType.intValue = 1
            AboutClickType.FEEDBACK -> screenType.intValue = 3
            AboutClickType.SHARE -> ShareUtils.share("推荐给你超好用的水印相机--BD采集相机,${MainViewModel.appInfo.shareUrl}", this)
        }
    }
}

/**
 * Opens this app's page in the app market; the context may be the application's.
 */
fun openAppMarket(context: Context) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show()
    }
}
