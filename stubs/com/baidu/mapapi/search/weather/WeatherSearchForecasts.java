// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.WeatherSearchForecasts (not served; the SDK
// carries native code): one day's forecast, as a run or test supplies it.
package com.baidu.mapapi.search.weather;

public final class WeatherSearchForecasts {
    private final String date;
    private final int highestTemp;
    private final int lowestTemp;

    public WeatherSearchForecasts(String date, int highestTemp, int lowestTemp) {
        this.date = date;
        this.highestTemp = highestTemp;
        this.lowestTemp = lowestTemp;
    }

    public String getDate() { return date; }

    public int getHighestTemp() { return highestTemp; }

    public int getLowestTemp() { return lowestTemp; }
}
