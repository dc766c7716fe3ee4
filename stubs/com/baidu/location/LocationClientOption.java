// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (not served; the SDK carries native
// code): what a LocationClient is asked for. The stand-in client reads the mode (which providers), the scan span and
// notify flag (how often fixes come), the coordinate type, and whether address, POIs, altitude and description are wanted.
package com.baidu.location;

public final class LocationClientOption {
    public enum LocationMode {
        /** GPS and network. */
        Hight_Accuracy,
        /** Network only. */
        Battery_Saving,
        /** GPS only. */
        Device_Sensors
    }

    public enum FirstLocType {
        /** The first fix is handed over at once, whatever its accuracy. */
        SPEED_IN_FIRST_LOC
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan = 0;
    boolean locationNotify = false;
    boolean isNeedAddress = false;
    boolean isNeedPoiList = false;
    boolean isNeedAltitude = false;
    boolean isNeedLocationDescribe = false;
    boolean needNewVersionRgc = false;
    boolean openGnss = true;
    boolean enableSimulateGnss = false;
    boolean ignoreKillProcess = true;
    boolean ignoreCacheException = false;
    int wifiCacheTimeOut = 5 * 60 * 1000;
    FirstLocType firstLocType = FirstLocType.SPEED_IN_FIRST_LOC;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }

    public void setCoorType(String type) { coorType = type; }

    /** Milliseconds between fixes; below 1000 the client locates once. */
    public void setScanSpan(int span) { scanSpan = span; }

    /** When true, GPS fixes are handed over once a second. */
    public void setLocationNotify(boolean notify) { locationNotify = notify; }

    public void setIsNeedAddress(boolean need) { isNeedAddress = need; }

    public void setIsNeedLocationPoiList(boolean need) { isNeedPoiList = need; }

    public void setIsNeedAltitude(boolean need) { isNeedAltitude = need; }

    public void setIsNeedLocationDescribe(boolean need) { isNeedLocationDescribe = need; }

    public void setNeedNewVersionRgc(boolean need) { needNewVersionRgc = need; }

    public void setOpenGnss(boolean open) { openGnss = open; }

    /** When false, fixes marked as mock locations are dropped. */
    public void setEnableSimulateGnss(boolean enable) { enableSimulateGnss = enable; }

    public void setIgnoreKillProcess(boolean ignore) { ignoreKillProcess = ignore; }

    public void SetIgnoreCacheException(boolean ignore) { ignoreCacheException = ignore; }

    public void setWifiCacheTimeOut(int ms) { wifiCacheTimeOut = ms; }

    public void setFirstLocType(FirstLocType type) { firstLocType = type; }
}
