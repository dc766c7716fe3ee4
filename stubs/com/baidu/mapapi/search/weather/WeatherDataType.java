// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.WeatherDataType (not served; the SDK carries
// native code): which parts of the weather a WeatherSearch asks for.
package com.baidu.mapapi.search.weather;

public enum WeatherDataType {
    /** Real-time weather and forecasts. */
    WEATHER_DATA_TYPE_ALL
}
