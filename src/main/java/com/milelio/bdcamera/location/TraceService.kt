/*
 * Records a location trace for one data site as a started and bound foreground service, sampling
 * the current point on a fixed timer period. onStartCommand reads the trace settings from intent
 * extras, schedules the timer once, and promotes the service to the foreground with a location
 * notification. Each tick reads LocationService.nowDataPoint and refreshes the notifications. It
 * then drops points with poor accuracy, a negative satellite count or little movement, and on the
 * main-thread scope saves the rest, updates the length and count, queues the point in
 * newDataPoints and passes it to the callback. A bound screen reaches the instance through
 * LocalBinder, sets the callback and drains the queue, while onDestroy cancels the timer and scope
 * and clears the notifications.
 */
package com.milelio.bdcamera.location

import android.Manifest
import android.app.ForegroundServiceStartNotAllowedException
import android.app.Service
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.PermissionChecker
import com.milelio.bdcamera.data.repository.ProjectRepository
import com.milelio.bdcamera.model.DataPoint
import com.milelio.bdcamera.model.distanceTo
import com.milelio.bdcamera.utils.MyNotification
import com.milelio.bdcamera.utils.SimpleLogger
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TraceService : Service() {
    private val binder = LocalBinder()
    /**
     * The task runs on this timer's own background thread; the recording work is handed from there
     * to scope.
     */
    private val timer = Timer()                              // 定位定时器
    private var intervalSeconds = 3L                         // 读取定位的时间间隔 定位时间间隔（单位：秒）
    /**
     * While this is empty, ticks still refresh notifications and deliver the first point, but
     * record nothing; onDestroy resets it to empty.
     */
    private var dataSiteUid: String = ""                     // 数据站点id
    private val repository = ProjectRepository(this)
    // 协程作用域. On the main thread, so saved points and the callback reach the bound screen there;
    // the repository does its own database work on the IO dispatcher.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Only one callback is held: the default does nothing, and each addOnNewPointCallback replaces
     * the previous one.
     */
    private var onNewPointCallback = { point: DataPoint -> }
    /**
     * While true, the next tick hands the current point to the callback before any filtering, so a
     * newly attached screen gets a position even if that point is never saved.
     */
    private var isFirstPoint = true

    companion object {
        /**
         * Kept in the companion so it can be read without an instance; set true after a start and
         * false in onDestroy.
         */
        private var isRunning = false
        fun isRunning() = isRunning
    }

    /**
     * Null until the first point is saved, so that point adds no distance to lineLengthMi.
     */
    private var lastPoint: DataPoint? = null                 // 上一次的定位点
    private var createTime: Long = 0L                        // 创建时间
    /**
     * Seeded from the start extras so a resumed trace continues its totals; the summary
     * notification shows this value and pointCount.
     */
    private var lineLengthMi = 0.0                           // 线路距离
    private var pointCount = 0                               // 点数量：`int pointCount`，点数量，即采集到的散点数量。

    /**
     * Holds the points saved since the last drain; points are added only from the main-thread
     * scope.
     */
    private val newDataPoints: MutableList<DataPoint> = ArrayList() // 新采集到的定位点列表
    /**
     * Returns a copy and clears the queue, so each point is handed out once: after three saves the
     * first call returns 3 points and the next returns none until another save.
     */
    fun consumeNewDataPoints(): List<DataPoint> {
        val list = newDataPoints.toList()
        newDataPoints.clear()
        return list
    }
    /**
     * Re-arms isFirstPoint so the new callback gets the very next sampled point.
     */
    fun addOnNewPointCallback(onNewPointCallback : (DataPoint) -> Unit) {
        this.onNewPointCallback = onNewPointCallback
        isFirstPoint = true
    }

    override fun onCreate() {
        super.onCreate()
        Log.d("TraceService", "onCreate")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        var isConsumeDataPoints = false
        // With a null intent all fields keep their current values.
        if (intent != null) {
            intervalSeconds = intent.getLongExtra("intervalSeconds", 3)
            // The `!!` means a non-null intent without a dataSiteUid extra throws
            // NullPointerException here.
            dataSiteUid = intent.getStringExtra("dataSiteUid")!!
            createTime = intent.getLongExtra("createTime", 0L)
            lineLengthMi = intent.getDoubleExtra("lineLengthMi", 0.0)
            pointCount = intent.getIntExtra("pointCount", 0)
            isConsumeDataPoints = intent.getBooleanExtra("isConsumeDataPoints", false)
        }

        Log.d("TraceService", "onStartCommand dataSiteUid:${dataSiteUid}, intervalSeconds:$intervalSeconds, isConsumeDataPoints:$isConsumeDataPoints")

        // The drained points are discarded; only their count is logged.
        if (isConsumeDataPoints) {
            val dataPoints = consumeNewDataPoints()
            Log.d("TraceService", "consumeNewDataPoints:${dataPoints.size}")
        }

        // The timer is scheduled on the first start only, after the extras are read, so it records
        // at the interval the trace was started with. A later start of a running service keeps it.
        if (!isRunning) {
            runTimer()
        }

        // Called on every start, so each start also refreshes the foreground notification with the
        // current count and length.
        startForeground()

        isRunning = true
        // Not restarted after the process is killed: no location would run then. The map offers
        // the left trace for resuming (ResumeTraceLineDialog) when the app opens again.
        return START_NOT_STICKY
    }

    private fun runTimer() {
        val msg = "onStartCommand->runTimer is run. intervalSeconds:${intervalSeconds}, dataSiteUid:${dataSiteUid}"
        Log.d("TraceService", msg)
        SimpleLogger.logToFile("TraceService $msg")
        // The first tick comes after 500 ms, then one every 1000 * intervalSeconds ms: with 3 the
        // ticks come at 0.5 s, 3.5 s, 6.5 s. schedule is fixed-delay, so a late tick pushes the
        // later ones back.
        timer.schedule(object : TimerTask() {
            override fun run() {
                val point = LocationService.nowDataPoint
                SimpleLogger.logToFile("TraceService runTimer timer 线路: $point")

                val notificationManager = NotificationManagerCompat.from(this@TraceService)

                // 通知权限检查
                if (ActivityCompat.checkSelfPermission(this@TraceService, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    val signalStrength = LocationService.evaluateGpsSignal(
                        point.satelliteCount,
                        point.accuracy
                    )

                    // 显示通知
                    notificationManager.notify(
                        101,
                        MyNotification.createLocationNotification(
                            applicationContext,
                            "定位服务",
                            "正在定位.信号强度:" + signalStrength.chineseName
                        )
                    )

                    notificationManager.notify(
                        100,
                        MyNotification.createNotification(this@TraceService, createTime, pointCount, lineLengthMi.toFloat())
                    )
                }

                // Checked before the dataSiteUid and quality filters, so the first point is
                // delivered even when it is not recorded.
                if (isFirstPoint) {
                    isFirstPoint = false
                    scope.launch { onNewPointCallback(point) }
                }


                // This return ends only the current tick; the timer keeps running.
                if (dataSiteUid.isEmpty()) {
                    Log.d("TraceService", "runTimerTask dataSiteUid is empty")
                    return
                }

                // 只有精度大于50米才不记录
                if (point.accuracy > 50.0f || point.satelliteCount < 0) {
                    val errorMsg =
                        "runTimerTask accuracy > 50 || satelliteCount < 0 return. accuracy:${point.accuracy}, satelliteCount:${point.satelliteCount}"
                    Log.d("TraceService", errorMsg)
                    SimpleLogger.logToFile("LocationService $errorMsg")
                    return
                }

                // 在协程中执行数据库操作
                scope.launch {
                    // 当前定位点与上一个定位点的距离小于2就不记录了
                    point.dataSiteUid = dataSiteUid
                    // Distance is measured from the last saved point, so slow drift still counts:
                    // moving 1.5 per tick, the first tick (1.5) is skipped and the second (3.0
                    // from lastPoint) is saved.
                    lastPoint?.let {
                        val minDistance = point.distanceTo(it)
                        if (minDistance < 2.0) {
                            return@launch
                        }
                        Log.d("TraceService", "runTimerTask isFirstPoint:${isFirstPoint}, minDistance:${minDistance}")
                        lineLengthMi += point.distanceTo(it)
                    }

                    repository.saveDataPoint(point)
                    // The count, lastPoint and the queue change only after saveDataPoint returns,
                    // so they follow the saved points.
                    pointCount++
                    lastPoint = point
                    newDataPoints.add(point)

                    // Runs on the main thread, as scope does.
                    onNewPointCallback(point)
                }
            }
        }, 500, 1000 * intervalSeconds)
    }

    /**
     * Without ACCESS_FINE_LOCATION the service stops itself before any notification. On Android R
     * and later the foreground start declares the location type; on older versions it passes 0.
     */
    private fun startForeground() {
        var cameraPermission = PermissionChecker.checkSelfPermission(
            this,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            Log.e("TraceService", "startForeground cameraPermission:${cameraPermission}")
            stopSelf()
            return
        }
        try {
            val notification = MyNotification.createNotification(this, createTime, pointCount, lineLengthMi.toFloat())

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ServiceCompat.startForeground(
                    this,
                    100,
                    notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
                )
            } else {
                ServiceCompat.startForeground(
                    this,
                    100,
                    notification,
                    0
                )
            }

            Log.d("TraceService", "startForeground 前台服务启动成功.")

            // 显示通知
            val notificationManager = NotificationManagerCompat.from(this)
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {

                // 更新通知
                notificationManager.notify(
                    100,
                    MyNotification.createNotification(this, createTime, pointCount, lineLengthMi.toFloat())
                )
                // Reached only when POST_NOTIFICATIONS is granted; otherwise enableLocInForeground
                // is not called.
                LocationService.enableLocInForeground(this)
            }


        } catch (e: Exception) {
            // The SDK check comes before the `is` test because
            // ForegroundServiceStartNotAllowedException exists only from Android S. The exception
            // is logged and swallowed, and the timer already scheduled keeps running.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                e is ForegroundServiceStartNotAllowedException
            ) {
                // App not in a valid state to start foreground service
                // (e.g started from bg)

                Log.e("TraceService", "onBind startForeground 转前台服务失败.", e)
            }
            Log.e("TraceService", "onBind startForeground 转前台服务失败.", e)
        }
    }

    /**
     * Binding only hands out the binder; the timer starts only through onStartCommand.
     */
    override fun onBind(intent: Intent): IBinder {
        Log.d("TraceService", "onBind intervalSeconds:${intervalSeconds}, dataSiteUid:${dataSiteUid}")
        return binder
    }
    override fun onUnbind(intent: Intent?): Boolean {
        Log.d("TraceService", "onUnbind")
        return super.onUnbind(intent)
    }

    /**
     * Resetting isRunning lets the next start schedule a fresh timer. Cancelling scope also
     * cancels saves that are still queued or suspended, and cancelAll removes both notification
     * ids.
     */
    override fun onDestroy() {
        val msg = "onDestroy timer.cancel() isRunning:$isRunning"
        SimpleLogger.logToFile("TraceService $msg")

        isRunning = false
        Log.d("TraceService", "onDestroy stopping service..")
        timer.cancel()
        scope.cancel()
        dataSiteUid = ""

        // 关闭通知
        NotificationManagerCompat.from(this).cancelAll()
        LocationService.disableLocInForeground(this)

        super.onDestroy()
    }

    /**
     * Gives bound clients in the same process direct access to this instance.
     */
    inner class LocalBinder : Binder() {
        fun getService(): TraceService = this@TraceService
    }
}
