// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.OnGetWeatherResultListener (not served; the
// SDK carries native code): receives a WeatherSearch's answer.
package com.baidu.mapapi.search.weather;

public interface OnGetWeatherResultListener {
    void onGetWeatherResultListener(WeatherResult result);
}
