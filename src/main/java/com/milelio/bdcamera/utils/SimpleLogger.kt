/*
 * Appends timestamped lines to a text file in the app's internal files directory, in debug builds
 * only. init must run first to record that directory; before that, logToFile writes an error to
 * Logcat and drops the message.
 */
package com.milelio.bdcamera.utils

import android.content.Context
import android.util.Log
import com.milelio.bdcamera.BuildConfig
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 简单日志工具
 * 在DEBUG模式下，将日志写入到应用内部目录的log文件
 */
object SimpleLogger {
    private const val TAG = "SimpleLogger"
    private const val LOG_FILE_NAME = "app_logs.txt"
    
    private var filesDir: File? = null
    
    /**
     * 初始化日志工具
     */
    fun init(appContext: Context) {
        filesDir = appContext.applicationContext.filesDir
    }
    
    /**
     * 记录日志到文件（仅在DEBUG模式下生效）
     */
    fun logToFile(message: String) {
        // 仅在DEBUG模式下启用文件日志功能
        if (!BuildConfig.DEBUG) {
            return
        }
        
        if (filesDir == null) {
            Log.e(TAG, "请先调用 SimpleLogger.init() 初始化")
            return
        }
        
        val file = File(filesDir, LOG_FILE_NAME)
        
        try {
            // Append mode keeps earlier entries, and use closes the stream even if the write
            // throws.
            FileOutputStream(file, true).use { fos ->
                val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                val logMessage = "$timestamp - $message\n"
                fos.write(logMessage.toByteArray())
            }
        } catch (e: Exception) {
            // Failures are only logged here, so callers never see an exception.
            Log.e(TAG, "写入日志失败: ${e.message}")
        }
    }
}
