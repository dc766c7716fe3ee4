/*
 * Fetches weather for a district through the Baidu map SDK weather search and publishes it in
 * LocationService.weatherData. The result listener is registered once, when the object first
 * initializes. requestWeather only sets the district id on the shared option and sends the
 * request; the listener receives the result, builds a WeatherData from the real-time weather plus
 * the first forecast entry, and stores it. Nothing goes back to the caller, so readers take the
 * latest value from LocationService.weatherData.
 */
package com.milelio.bdcamera.location

import android.util.Log
import com.baidu.mapapi.search.weather.WeatherDataType
import com.baidu.mapapi.search.weather.WeatherSearch
import com.baidu.mapapi.search.weather.WeatherSearchForecasts
import com.baidu.mapapi.search.weather.WeatherSearchOption

object WeatherManager {
    /**
     * Shared across calls; each request overwrites districtID on this one option, so the latest
     * adCode is the one sent.
     */
    private var option = WeatherSearchOption().weatherDataType(WeatherDataType.WEATHER_DATA_TYPE_ALL)
    private val mWeatherSearch: WeatherSearch = WeatherSearch.newInstance()
    // 数据类用于封装天气信息
    data class WeatherData(
        val updateTime: String,
        val phenomenon: String,
        val temperature: Int,
        val relativeHumidity: Int,
        val windDirection: String,
        val windPower: String,
        var highestTemp: Int = 0,
        var lowestTemp: Int = 0,
        var date: String? = ""
    )

    /**
     * The listener is installed before any request can be sent, since requestWeather runs only
     * after the object has initialized.
     */
    init {
        // 解析实况天气
        mWeatherSearch.setWeatherSearchResultListener { result ->
            val realTimeWeather = result?.realTimeWeather
            // With a null result or no real-time weather, LocationService.weatherData keeps its
            // previous value.
            if (realTimeWeather != null) {
                val updateTime = realTimeWeather.updateTime
                val phenomenon = realTimeWeather.phenomenon
                val temperature = realTimeWeather.temperature
                val relativeHumidity = realTimeWeather.relativeHumidity
                val windDirection = realTimeWeather.windDirection
                val windPower = realTimeWeather.windPower

                // 使用数据类封装信息
                val weatherData = WeatherData(
                    updateTime,
                    phenomenon,
                    temperature,
                    relativeHumidity,
                    windDirection,
                    windPower
                )

                // 获取预测信息
                val forecasts: List<WeatherSearchForecasts>? = result.forecasts

                // Only the first forecast entry is used; with no forecasts the values fall back to
                // 0, 0 and "", so a 0 here may mean no data or a real 0.
                weatherData.highestTemp = forecasts?.firstOrNull()?.highestTemp ?: 0
                weatherData.lowestTemp = forecasts?.firstOrNull()?.lowestTemp ?: 0
                weatherData.date = forecasts?.firstOrNull()?.date ?: ""

                LocationService.weatherData = weatherData
                Log.d("WeatherManager", "requestWeather: weatherData:${LocationService.weatherData}")
            } else {
                Log.d("WeatherManager", "Real-time weather data is null")
            }
        }
    }

    fun requestWeather(adCode: String) {
        option = option.districtID(adCode)
        mWeatherSearch.request(option)
    }

}
