// Stand-in for the Baidu Location SDK's com.baidu.location.Address (not served; the SDK carries native code):
// the address parts of a fix, read from a reverse-geocoded android.location.Address.
package com.baidu.location;

import android.os.Bundle;

public final class Address {
    public final String address;
    public final String country;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String district;
    public final String street;
    public final String adcode;
    public final String town;

    Address(android.location.Address a) {
        Bundle extras = a.getExtras() != null ? a.getExtras() : Bundle.EMPTY;
        address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : "";
        country = orEmpty(a.getCountryName());
        province = orEmpty(a.getAdminArea());
        city = orEmpty(a.getLocality());
        district = orEmpty(a.getSubLocality());
        street = orEmpty(a.getThoroughfare());
        cityCode = extras.getString("cityCode", "");
        adcode = extras.getString("adcode", "");
        town = extras.getString("town", "");
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
