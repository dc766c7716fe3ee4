// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (not served; the SDK carries native code):
// keeps the privacy consent, the application context (the searches use it for Android's Geocoder) and the
// coordinate type. initialize refuses to run before consent, as the SDK does.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    private static volatile boolean agreePrivacy;
    private static volatile Context context;
    private static volatile CoordType coordType = CoordType.GCJ02;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void initialize(Context context) {
        if (!agreePrivacy) throw new IllegalStateException("SDKInitializer: privacy not agreed (setAgreePrivacy)");
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    /** The context given to initialize, or null before it (stand-in only). */
    public static Context getContext() {
        return context;
    }
}
