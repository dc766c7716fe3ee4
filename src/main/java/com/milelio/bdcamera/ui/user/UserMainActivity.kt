/*
 * Hosts the user screens in a Compose activity, which picks its starting screen from the
 * "screenType" extra holding a ScreenType ordinal. Two helpers build that intent. A Context
 * extension starts the activity without waiting for a result. A composable helper starts it for a
 * result and hands that result to a callback. The activity sets RESULT_OK before any screen is
 * shown, and takes its colors from the shared MainViewModel.
 */
package com.milelio.bdcamera.ui.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.milelio.bdcamera.MainViewModel
import com.milelio.bdcamera.ui.components.InitTheme
import com.milelio.theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint

/** 用户中心: 登录、注册、找回密码、修改资料和个人中心, 起始页由 intent 的 "screenType" 给出。 */
@AndroidEntryPoint(ComponentActivity::class)
class UserMainActivity : Hilt_UserMainActivity() {
    val mainViewModel: MainViewModel by viewModels()
    /**
     * Both view models are scoped to this activity and survive configuration changes.
     */
    val userViewModel: UserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // The caller (the drawer's title card) reloads the profile only on RESULT_OK.
        setResult(RESULT_OK)
        setContent {
            InitTheme()
            AppTheme(colorScheme = mainViewModel.colorScheme.value) {
                UserMainActivityContent(this)
            }
        }
    }
}

// 定义扩展函数，方便启动
fun Context.startUserMainActivity(screenType: ScreenType) {
    val intent = Intent(this, UserMainActivity::class.java).apply {
        // The ordinal is sent rather than the name, so reordering ScreenType entries changes which
        // screen an already-built intent opens.
        putExtra("screenType", screenType.ordinal)
    }
    startActivity(intent)
}

@Composable
fun rememberLaunchUserMainActivity(
    onChange: (ActivityResult) -> Unit,
): (ScreenType) -> Unit {
    val context = LocalContext.current
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = remember(onChange) {
            { activityResult: ActivityResult -> onChange(activityResult) }
        }
    )

    // Keyed on context and launcher, so callers get the same lambda across recompositions.
    return remember(context, launcher) {
        { screenType ->
            val intent = Intent(context, UserMainActivity::class.java).apply {
                putExtra("screenType", screenType.ordinal)
            }
            launcher.launch(intent)
        }
    }
}

@Composable
fun Greeting4(name: String, modifier: Modifier = Modifier) {
    // Renders the fixed greeting "Hello <name>!".
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview9() {

}
