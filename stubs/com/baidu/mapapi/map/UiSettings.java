// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.UiSettings (not served; the SDK carries native code):
// the map's on-screen control switches.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compassEnabled = true;

    UiSettings() {
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
