// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (not served; the SDK carries native code):
// one fix as the stand-in LocationClient builds it from an android.location.Location, with the address and POIs
// found near it when the option asks for them.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class BDLocation {
    private final double latitude;
    private final double longitude;
    private final double altitude;
    private final float radius;
    private final float speed;
    private final float direction;
    private final int satelliteNumber;
    private final String time;
    private final Address address;
    private final List<Poi> poiList;
    private final String locationDescribe;

    BDLocation(double latitude, double longitude, android.location.Location fix, boolean withAltitude,
               Address address, List<Poi> poiList, String locationDescribe) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = withAltitude ? fix.getAltitude() : 0.0;
        this.radius = fix.getAccuracy();
        this.speed = fix.getSpeed() * 3.6f; // km/h
        this.direction = fix.hasBearing() ? fix.getBearing() : -1f;
        this.satelliteNumber = fix.getExtras() != null ? fix.getExtras().getInt("satellites", 0) : 0;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
        this.address = address;
        this.poiList = poiList == null ? Collections.emptyList() : poiList;
        this.locationDescribe = locationDescribe;
    }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public double getAltitude() { return altitude; }

    /** Accuracy in metres. */
    public float getRadius() { return radius; }

    /** Speed in km/h. */
    public float getSpeed() { return speed; }

    public float getDirection() { return direction; }

    public int getSatelliteNumber() { return satelliteNumber; }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getTime() { return time; }

    public Address getAddress() { return address; }

    public List<Poi> getPoiList() { return poiList; }

    public String getLocationDescribe() { return locationDescribe; }

    public String getAddrStr() { return address == null ? null : address.address; }

    public String getCountry() { return address == null ? null : address.country; }

    public String getProvince() { return address == null ? null : address.province; }

    public String getCity() { return address == null ? null : address.city; }

    public String getCityCode() { return address == null ? null : address.cityCode; }

    public String getDistrict() { return address == null ? null : address.district; }

    public String getStreet() { return address == null ? null : address.street; }

    public String getAdCode() { return address == null ? null : address.adcode; }

    public String getTown() { return address == null ? null : address.town; }
}
