// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCoder (not served; the SDK carries native
// code; the real one asks Baidu's server): answers a reverse geocode with the nearest place within the option's
// radius, from the places a run or test supplied (com.baidu.mapapi.StandInData.PLACES) or else from Android's
// Geocoder (looked up off the main thread). The answer comes on the main thread.
package com.baidu.mapapi.search.geocode;

import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.StandInData;

import java.util.List;

public final class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option.location == null) return false;
        Runnable lookUp = () -> {
            List<Address> near = StandInData.near(SDKInitializer.getContext(), option.location, option.radius);
            String address = near.isEmpty() || near.get(0).getMaxAddressLineIndex() < 0 ? null : near.get(0).getAddressLine(0);
            ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, address);
            main.post(() -> {
                OnGetGeoCoderResultListener l = listener;
                if (l != null) l.onGetReverseGeoCodeResult(result);
            });
        };
        if (StandInData.PLACES.isEmpty()) new Thread(lookUp, "GeoCoder").start(); else lookUp.run();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
