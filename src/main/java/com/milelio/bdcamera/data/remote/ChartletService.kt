/*
 * Retrofit endpoint that fetches the chartlet list as JSON and decodes it into WaterChartlet
 * objects.
 */
package com.milelio.bdcamera.data.remote

import com.milelio.bdcamera.model.WaterChartlet
import retrofit2.http.GET

interface ChartletService {
    @GET("bdcamera/public/chartlet/chartlets.json")
    suspend fun getChartlets(): List<WaterChartlet>
}
