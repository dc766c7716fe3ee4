package com.milelio.bdcamera.ui.user

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview

// 定义扩展函数，方便启动
fun Context.startUserMainActivity(screenType: ScreenType) {
    val intent = Intent(this, UserMainActivity::class.java).apply {
        // Only the ordinal is sent, so reordering ScreenType entries changes which screen an index
        // selects.
        putExtra("screenType", screenType.ordinal)
    }
    startActivity(intent)
}

@Composable
fun rememberLaunchUserMainActivity(
    onChange: (ActivityResult) -> Unit,
): (ScreenType) -> Unit {
    val context = LocalContext.current
    // The result callback is rebuilt only when onChange changes, so results reach the current
    // handler.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = remember(onChange) {
            { activityResult: ActivityResult -> onChange(activityResult) }
        }
    )

    // The returned function stays the same instance across recompositions until context or
    // launcher changes.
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
    Text(
        text = "Hello $name!",
        modifier = modifier
    )
}

@Preview(showBackground = true)
@Composable
fun GreetingPreview9() {

}
