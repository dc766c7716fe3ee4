package com.milelio.bdcamera.ui.webview

import android.content.Intent
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.king.camera.scan.CameraScan

@Composable
fun rememberLaunchBarcodeScanningActivity(onBack: (String) -> Unit): () -> Unit {
    val context = LocalContext.current

    // Keyed on onBack so a newer callback replaces the old one. Only RESULT_OK reaches onBack, so
    // a cancelled scan reports nothing.
    val launchBarcodeScanningActivity = remember(onBack) {
        { result: ActivityResult ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                val data: Intent? = result.data
                val scanResult = data?.getStringExtra(CameraScan.SCAN_RESULT)
                Log.i("MainActivity", "rememberLauncherForActivityResult: $scanResult")
                // A missing scan extra is passed on as an empty string, so onBack never receives
                // null.
                onBack(scanResult ?: "")
            }
        }
    }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = launchBarcodeScanningActivity as (ActivityResult) -> Unit
    )

    // The returned action is rebuilt only when the context or the launcher changes.
    val launchBarcodeScanningActivity2 = remember(context,  launcher) {
        {
            val intent = Intent(context, BarcodeScanningActivity::class.java)
            launcher.launch(intent)
        }
    }

    return launchBarcodeScanningActivity2
}
