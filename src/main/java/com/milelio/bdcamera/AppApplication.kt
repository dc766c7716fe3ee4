/*
 * Sets up process-wide state at startup: onCreate stores the application context, starts logging,
 * registers two notification channels and initialises the Douyin open SDK, while the companion
 * holds mutable settings that other code reads and overwrites.
 */
package com.milelio.bdcamera

import android.app.Application
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory
import com.bytedance.sdk.open.douyin.DouYinOpenConfig
import com.milelio.bdcamera.data.remote.AppContextProvider
import com.milelio.bdcamera.utils.MyNotification
import com.milelio.bdcamera.utils.SimpleLogger
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AppApplication : Hilt_AppApplication() {

    override fun onCreate() {
        // Must stay first, because Hilt injects this Application in its own onCreate before any of
        // the setup below runs.
        super.onCreate()
        AppContextProvider.applicationContext = this
        SimpleLogger.init(this)
        MyNotification.createNotificationChannel(this)
        MyNotification.createNotificationLocationChannel(this)
        DouYinOpenApiFactory.init(DouYinOpenConfig("YOUR_DOUYIN_CLIENTKEY"))
    }

    companion object {
        // 默认项目的文件夹(Pictures 下)及其 uid, 由 MainViewModel 从 preferences 同步
        var APP_DEFAULT_PROJECT = "BDCamera"
        var APP_DEFAULT_PROJECT_UID = ""
        // 设置项: 显示官方水印, 拍一得二
        var SHOW_OFFICIAL_WATERMARK = true
        var IS_ENABLE_PAY_ONE_GET_TWO = false
    }
}
