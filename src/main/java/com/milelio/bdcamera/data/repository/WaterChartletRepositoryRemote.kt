/*
 * Loads the chartlet list from the Retrofit ChartletService, offering two ways to report failure.
 * loadWaterChartletList switches to the IO dispatcher and turns any exception into a logged empty
 * list. fetchChartlets stays in the caller's context and returns the exception inside a Result, so
 * callers can tell a failure from an empty list.
 */
package com.milelio.bdcamera.data.repository

import android.content.Context
import android.util.Log
import com.milelio.bdcamera.data.remote.ChartletService
import com.milelio.bdcamera.data.remote.RetrofitClient
import com.milelio.bdcamera.model.WaterChartlet
import dagger.hilt.android.qualifiers.ApplicationContext
import jakarta.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WaterChartletRepositoryRemote @Inject constructor(
    @ApplicationContext private val context: Context
){
    /**
     * Builds the service once per repository instance from the shared RetrofitClient, and both
     * methods reuse it.
     */
    private val service: ChartletService =
        RetrofitClient.instance.create(ChartletService::class.java)

    suspend fun loadWaterChartletList(): List<WaterChartlet> {
        return withContext(Dispatchers.IO) { // 后台IO线程
            try {
                // 调用API获取贴图列表
                val chartlets = service.getChartlets()
                Log.d("WaterChartletRepositoryLocal", "loadWaterChartletList success, chartlets: $chartlets")
                chartlets // 自动返回最后一行值
            } catch (e: Exception) {
                Log.e("WaterChartletRepositoryLocal", "loadWaterChartletList error", e)
                emptyList<WaterChartlet>() // 异常分支返回空列表
            }
        }
    }

    // 网络请求方法：Result 封装成功 / 失败
    suspend fun fetchChartlets(): Result<List<WaterChartlet>> {
        // Does not switch dispatchers and does not log, so the failure is reported only through
        // the returned Result.
        return try {
            // 调用 ChartletService 的 Retrofit 接口
            val chartletList = service.getChartlets()
            Result.success(chartletList)
        } catch (e: Exception) {
            // 捕获异常并封装为失败结果
            Result.failure(e)
        }
    }
}
