/*
 * Registers two minimum-importance notification channels with lights, vibration and badges off,
 * and builds the notifications shown on them. One is a route-tracking notification with elapsed
 * time, length and point count; the other is a location notification with caller-supplied text. A
 * channel method must have run before a notification built for that channel ID is posted, since on
 * API 26 and up Android does not show notifications for unknown channels. Both notifications open
 * MainActivity with CLEAR_TOP and SINGLE_TOP, so an existing instance is reused rather than
 * stacked.
 */
package com.milelio.bdcamera.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.milelio.bdcamera.MainActivity
import com.milelio.bdcamera.R

class MyNotification {
    companion object{
        /**
         * This channel is used only by createNotificationLocationChannel and
         * createLocationNotification, and the trace ID serves the tracking pair.
         */
        private const val CHANNEL_LOC_ID = "com.milelio.bdcamera.channel_id_101"
        const val CHANNEL_TRACE_ID = "com.milelio.bdcamera.channel_id_100"

        fun createNotificationChannel(context: Context) {
            try {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val notificationChannel = NotificationChannel(
                    CHANNEL_TRACE_ID, // 渠道 ID
                    "线路追踪", //渠道名称
                    NotificationManager.IMPORTANCE_MIN // 渠道的重要性级别
                )
                // 配置通知渠道的属性
                notificationChannel.description = "Tracks user location"// 渠道描述
                // 设置通知出现时的闪灯（如果 android 设备支持的话）
                notificationChannel.enableLights(false)
                // 设置通知出现时是否震动
                notificationChannel.enableVibration(false)
                // 设置应用右上角角标数字
                notificationChannel.setShowBadge(false)
                // 向系统注册该通知渠道，注册后除非卸载再安装，否则不需要改变
                if (notificationManager.getNotificationChannel(CHANNEL_TRACE_ID) == null) {
                    // An existing channel is left as is, so changing its name, importance or flags
                    // here does not reach devices where it was already created.
                    notificationManager.createNotificationChannel(notificationChannel)
                    Log.d("MyNotification", "渠道创建成功: $CHANNEL_TRACE_ID")
                } else {
                    Log.d("MyNotification", "渠道已存在: $CHANNEL_TRACE_ID")
                }
            }catch (e: Exception){
                // Exceptions are logged and swallowed rather than passed to the caller.
                Log.e("MyNotification", "createNotificationChannel"+e.message, e)
            }
        }

        fun createNotificationLocationChannel(context: Context) {
            try {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = NotificationChannel(
                    CHANNEL_LOC_ID,
                    "定位服务",
                    NotificationManager.IMPORTANCE_MIN
                ).apply {
                    description = "Tracks user location"
                    setShowBadge(false)
                    enableLights(false)
                    enableVibration(false)
                }
                if (notificationManager.getNotificationChannel(CHANNEL_LOC_ID) == null) {
                    notificationManager.createNotificationChannel(channel)
                    Log.d("MyNotification", "渠道创建成功: $CHANNEL_LOC_ID")
                } else {
                    Log.d("MyNotification", "渠道已存在: $CHANNEL_LOC_ID")
                }
                Log.d("MyNotification", "createNotificationLocationChannel channel="+channel)
            }catch (e: Exception){
                Log.e("MyNotification", "createNotificationLocationChannel"+e.message, e)
            }
        }

        /**
         * createTime is a start time in epoch milliseconds, compared against
         * System.currentTimeMillis.
         */
        fun createNotification(context: Context, createTime: Long, pointCount: Int, lineLengthMi: Float): Notification {
            val currentTimeMillis = System.currentTimeMillis()
            val duration = currentTimeMillis - createTime
            // Integer division truncates, so 125999 ms counts as 125 s.
            val seconds = (duration / 1000) // 秒
            val timeString = formatDuration(seconds)
            // replace drops every "00:" occurrence, not only the leading one: "00:02:05" becomes
            // "02:05", and "00:00:05" becomes "05".
            val time = if (timeString.startsWith("00:")) timeString.replace("00:", "") else timeString
            return with(NotificationCompat.Builder(context, CHANNEL_TRACE_ID)) {
                setContentTitle("正在执行追踪")
                // Length is truncated to whole metres by toInt, so 12.9 gives 12.
                setContentText("用时 ${time} 秒,长度:${lineLengthMi.toInt()} m, 点数:$pointCount")
                // A max of 0 with indeterminate set to true shows an indeterminate progress bar
                // with no percentage.
                setProgress(0, 0, true)
                setSmallIcon(R.drawable.ic_launcher_round)
                priority = NotificationCompat.PRIORITY_DEFAULT
                val intent = Intent(context, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                // Request code 0 and an equal Intent in both builders resolve to one shared
                // PendingIntent; FLAG_UPDATE_CURRENT refreshes it, and FLAG_IMMUTABLE stops other
                // apps from changing it.
                val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                setContentIntent(pendingIntent)
                // Tapping removes this notification, unlike the location one, which sets
                // auto-cancel to false.
                setAutoCancel(true)
                // Zero turns off the default sound, vibration and lights.
                setDefaults(0)
                build()
            }
        }

        /**
         * Title and content are shown unchanged, and the icon and channel differ from those of the
         * tracking notification.
         */
        fun createLocationNotification(context: Context, title: String, content: String): Notification {
            val intent = Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            val pendingIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            return NotificationCompat.Builder(context, CHANNEL_LOC_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_satellite)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setDefaults(0)
                .build()
        }
    }
}
