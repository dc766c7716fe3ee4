// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.WeatherResult (not served; the SDK carries
// native code): the answer to a weather request; with no weather known for the district both parts are null.
package com.baidu.mapapi.search.weather;

import java.util.List;

public final class WeatherResult {
    private final WeatherSearchRealTime realTimeWeather;
    private final List<WeatherSearchForecasts> forecasts;

    public WeatherResult(WeatherSearchRealTime realTimeWeather, List<WeatherSearchForecasts> forecasts) {
        this.realTimeWeather = realTimeWeather;
        this.forecasts = forecasts;
    }

    public WeatherSearchRealTime getRealTimeWeather() { return realTimeWeather; }

    public List<WeatherSearchForecasts> getForecasts() { return forecasts; }
}
