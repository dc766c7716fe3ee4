// Part of the stand-in for the Baidu SDK (no such class in the real SDK, whose searches ask Baidu's servers):
// the places and weather a run or a test supplies. The stand-in LocationClient and GeoCoder take addresses and POIs
// from PLACES (or, when it is empty, from Android's Geocoder); WeatherSearch answers from WEATHER.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.weather.WeatherResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInData {
    /**
     * Places with their position set (latitude/longitude, in the app's coordinates), the address parts in the usual
     * fields (address line 0, country, admin area = province, locality = city, sub-locality = district,
     * thoroughfare = street, feature name = POI name) and the strings "adcode", "cityCode", "town" in the extras.
     */
    public static final List<Address> PLACES = new CopyOnWriteArrayList<>();

    /** Weather by district id (adcode). */
    public static final Map<String, WeatherResult> WEATHER = new ConcurrentHashMap<>();

    private StandInData() {
    }

    /**
     * The places within radius metres of the point, nearest first: from PLACES, or with PLACES empty from
     * Android's Geocoder (which may block, so call this off the main thread then).
     */
    public static List<Address> near(Context context, LatLng point, int radius) {
        List<Address> found = new ArrayList<>();
        if (PLACES.isEmpty()) {
            if (context == null || !Geocoder.isPresent()) return found;
            try {
                List<Address> list = new Geocoder(context).getFromLocation(point.latitude, point.longitude, 5);
                if (list != null) found.addAll(list);
            } catch (Exception e) {
                return found;
            }
        } else {
            for (Address a : PLACES) {
                if (DistanceUtil.getDistance(point, new LatLng(a.getLatitude(), a.getLongitude())) <= radius) found.add(a);
            }
        }
        Collections.sort(found, Comparator.comparingDouble(
                a -> a.hasLatitude() ? DistanceUtil.getDistance(point, new LatLng(a.getLatitude(), a.getLongitude())) : 0));
        return found;
    }
}
