// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.WeatherSearchOption (not served; the SDK
// carries native code): the district (adcode) and data type of a weather request.
package com.baidu.mapapi.search.weather;

public final class WeatherSearchOption {
    String districtID;
    WeatherDataType dataType = WeatherDataType.WEATHER_DATA_TYPE_ALL;

    public WeatherSearchOption weatherDataType(WeatherDataType type) {
        dataType = type;
        return this;
    }

    public WeatherSearchOption districtID(String id) {
        districtID = id;
        return this;
    }
}
