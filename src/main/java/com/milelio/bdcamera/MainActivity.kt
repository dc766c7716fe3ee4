/*
 * Hosts the app's single screen: a Compose drawer wraps an inflated navigation layout, with
 * protocol and tips dialogs layered on top, all driven by MainViewModel. onCreate sets up the UI,
 * then starts background coroutines that load app data, create notification channels and wait for
 * protocol consent before fully starting Umeng analytics. Drawer opening is a one-shot request:
 * the view model raises a flag, and the activity opens the drawer and then clears it. The resume,
 * pause and destroy callbacks start or stop LocationService, but only while TraceService is not
 * running, so an active trace keeps location running.
 */
package com.milelio.bdcamera

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ComposeView
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.milelio.bdcamera.location.LocationService
import com.milelio.bdcamera.location.TraceService
import com.milelio.bdcamera.ui.components.MainDrawer
import com.milelio.bdcamera.utils.MyNotification
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {

    internal val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Pass window insets through unchanged
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { _, insets -> insets }

        val composeView = ComposeView(this)
        // Leaves insets unconsumed so the inflated navigation layout can still apply them.
        composeView.consumeWindowInsets = false

        composeView.setContent {
            val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
            val drawerShouldBeOpened by viewModel.drawerShouldBeOpened.collectAsStateWithLifecycle()

            val context = this@MainActivity
            if (drawerShouldBeOpened) {
                // The effect runs each time the flag turns true, because the if block leaves
                // composition once the flag resets. The finally block clears the flag even if
                // opening is cancelled, so a stale request never sticks.
                LaunchedEffect(Unit) {
                    try {
                        drawerState.open()
                    } finally {
                        viewModel.resetOpenDrawerAction()
                    }
                }
            }

            val coroutineScope = rememberCoroutineScope()
            MainDrawer(drawerState,
                {
                    coroutineScope.launch { drawerState.close() }
                }, viewModel
            ) {
                // 导航宿主: content_main 的 NavHostFragment
                AndroidView(factory = { layoutInflater.inflate(R.layout.content_main, null) })
            }
            AppProtocol(context, viewModel)

            AppTipsDialog(context, viewModel)
        }
        setContentView(composeView)

        // Only pre-initialises Umeng here; full init waits for consent below.
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APPKEY", "honor")
        viewModel.refreshUser()

        // Staggered delays (0.5 s, then 1 s more) keep this startup work off the first frames.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(500)
            viewModel.loadAppInfo()
            delay(1000)
            viewModel.loadCategoryList()
            MyNotification.createNotificationChannel(this@MainActivity)
            MyNotification.createNotificationLocationChannel(this@MainActivity)
        }

        lifecycleScope.launch(Dispatchers.IO) {
            delay(2*1000)
            // Polls every 500 ms for consent. The loop ends with the activity because
            // lifecycleScope is cancelled on destroy.
            while (!viewModel.isProtocol.value) delay(500)
            // 已同意协议时初始化友盟
            if (viewModel.isProtocol.value) {
                UMConfigure.submitPolicyGrantResult(applicationContext, true);
                UMConfigure.init(
                    applicationContext,
                    "YOUR_UMENG_APPKEY",
                    "honor",
                    UMConfigure.DEVICE_TYPE_PHONE,
                    ""
                );
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first grant result is checked, so a multi-permission request is judged by its
        // first entry.
        if (requestCode == 1) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d("MainActivity", "onRequestPermissionsResult: 申请成功")
            } else {
                Log.d("MainActivity", "onRequestPermissionsResult: 申请失败")
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the default up behaviour when the nav stack has nothing to pop.
        return findNavControl().navigateUp() || super.onSupportNavigateUp()
    }

    fun findNavControl(): NavController {
        return findNavController(R.id.nav_host_fragment_content_main)
    }


    override fun onResume() {
        super.onResume()
        // Activity恢复时，如果没有追踪服务，确保定位服务运行
        if (!TraceService.isRunning()) {
            // 增加一个小延时
            lifecycleScope.launch {
                delay(500)
                // A pause within the 500 ms delay would already have stopped the service, so this
                // check keeps it from being restarted in the background.
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    LocationService.start(applicationContext)
                }
            }
        }
        Log.i("MainActivity", "onResume...........................")
    }

    override fun onPause() {
        super.onPause()
        // Activity暂停时，如果没有追踪服务，就暂停定位服务
        if (!TraceService.isRunning()) {
            // Stopping is skipped while tracing, so an active trace keeps receiving locations.
            LocationService.stop(this)
            Log.d("MainActivity", "onPause 没有追踪服务,暂停定位.")
        }
        Log.i("MainActivity", "onPause...........................")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Activity被销毁时，如果没有追踪服务，就停止定位服务
        if (!TraceService.isRunning()) {
            LocationService.stop(this)
            Log.d("MainActivity", "onDestroy 没有追踪服务,暂停定位.")
        }
        Log.i("MainActivity", "onDestroy...........................")
    }
}
