/*
 * Runs a camera scan screen that hands the decoded text back to its caller, and offers a
 * composable that launches it. The activity's base class drives the camera through the scan and
 * analyzer created here. A scan result is returned with RESULT_OK and closes the screen. The
 * camera permission must be granted before cameraScan starts; otherwise it is requested, and a
 * denial closes the activity. The composable wraps an activity-result launcher so callers receive
 * only the text.
 */
package com.milelio.bdcamera.ui.webview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.BaseCameraScanActivity
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.milelio.bdcamera.R

/**
 * Scans a QR code with the camera and returns its text under CameraScan.SCAN_RESULT.
 */
class BarcodeScanningActivity : BaseCameraScanActivity<String>() {
    override fun getLayoutId() = R.layout.qrcode_scan_activity
    override fun getPreviewViewId() = R.id.previewView
    override fun getFlashlightId() = R.id.ivFlashlight

    override fun createCameraScan(previewView: PreviewView): CameraScan<String> = QRCodeCameraScan(this, previewView)
    override fun createAnalyzer(): Analyzer<String> = QRCodeAnalyzer()

    override fun onScanResultCallback(result: AnalyzeResult<String>) {
        // The text is stored under CameraScan.SCAN_RESULT, the same key the composable below reads
        // back.
        setResult(RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, result.result))
        finish()
    }

    // camera-scan's own permission request logs through logx (not served), so ask here.
    override fun startCamera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraScan.startCamera()
        } else {
            // The answer is expected in requestCameraPermissionResult below, which calls
            // startCamera again when the permission is granted.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST_CODE)
        }
    }

    override fun requestCameraPermissionResult(permissions: Array<out String>, grantResults: IntArray) {
        // Only the first grant result is checked because only one permission is requested. An
        // empty array gives null and finishes the activity.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) startCamera() else finish()
    }

    companion object {
        private const val CAMERA_REQUEST_CODE = 0x86
    }
}

@Composable
fun rememberLaunchBarcodeScanningActivity(onBack: (String) -> Unit): () -> Unit {
    val context = LocalContext.current

    // The callback is remembered per onBack so the launcher gets a stable callback. Any result
    // code other than RESULT_OK, such as a cancelled scan, never calls onBack.
    val onScanResult = remember(onBack) {
        { result: ActivityResult ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                val data: Intent? = result.data
                val scanResult = data?.getStringExtra(CameraScan.SCAN_RESULT)
                Log.i("MainActivity", "rememberLauncherForActivityResult: $scanResult")
                // A missing or null extra is passed on as an empty string rather than null.
                onBack(scanResult ?: "")
            }
        }
    }

    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = onScanResult
    )

    // The lambda is keyed on context and launcher, so each call starts BarcodeScanningActivity
    // through the current launcher.
    return remember(context,  launcher) {
        {
            val intent = Intent(context, BarcodeScanningActivity::class.java)
            launcher.launch(intent)
        }
    }
}
