// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.WeatherSearchRealTime (not served; the SDK
// carries native code): the weather now, as a run or test supplies it (com.baidu.mapapi.StandInData.WEATHER).
package com.baidu.mapapi.search.weather;

public final class WeatherSearchRealTime {
    private final String updateTime;
    private final String phenomenon;
    private final int temperature;
    private final int relativeHumidity;
    private final String windDirection;
    private final String windPower;

    /** updateTime as "yyyyMMddHHmmss". */
    public WeatherSearchRealTime(String updateTime, String phenomenon, int temperature, int relativeHumidity,
                                 String windDirection, String windPower) {
        this.updateTime = updateTime;
        this.phenomenon = phenomenon;
        this.temperature = temperature;
        this.relativeHumidity = relativeHumidity;
        this.windDirection = windDirection;
        this.windPower = windPower;
    }

    public String getUpdateTime() { return updateTime; }

    public String getPhenomenon() { return phenomenon; }

    public int getTemperature() { return temperature; }

    public int getRelativeHumidity() { return relativeHumidity; }

    public String getWindDirection() { return windDirection; }

    public String getWindPower() { return windPower; }
}
