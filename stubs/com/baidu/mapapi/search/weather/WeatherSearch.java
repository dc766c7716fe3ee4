// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.weather.WeatherSearch (not served; the SDK carries
// native code; the real one asks Baidu's server): answers each request on the main thread with the weather a run or
// test supplied for the district (com.baidu.mapapi.StandInData.WEATHER), or an empty result.
package com.baidu.mapapi.search.weather;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInData;

public final class WeatherSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetWeatherResultListener listener;

    private WeatherSearch() {
    }

    public static WeatherSearch newInstance() {
        return new WeatherSearch();
    }

    public void setWeatherSearchResultListener(OnGetWeatherResultListener listener) {
        this.listener = listener;
    }

    public boolean request(WeatherSearchOption option) {
        WeatherResult known = option.districtID == null ? null : StandInData.WEATHER.get(option.districtID);
        WeatherResult result = known != null ? known : new WeatherResult(null, null);
        main.post(() -> {
            OnGetWeatherResultListener l = listener;
            if (l != null) l.onGetWeatherResultListener(result);
        });
        return true;
    }
}
