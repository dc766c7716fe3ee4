// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClient (not served; the SDK carries native code):
// takes fixes from Android's LocationManager (GPS and/or network as the option's mode says) and hands them to the
// registered listeners as BDLocations, at once on start and then every scan span (every second with locationNotify),
// in GCJ-02 when the option asks for "gcj02", with the address and POIs near the fix when asked
// (com.baidu.mapapi.StandInData.near). Listeners are called on the main thread.
package com.baidu.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StandInData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static volatile boolean agreePrivacy;

    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener updates = this::onFix;
    private final Runnable tickTask = this::tick;
    private volatile LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private Location latest;
    private int foregroundId = -1;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) throw new Exception("LocationClient: privacy not agreed (setAgreePrivacy)");
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
        main.post(() -> {
            if (started) {
                stopUpdates();
                startUpdates();
            }
        });
    }

    public void start() {
        main.post(() -> {
            if (started) return;
            started = true;
            startUpdates();
            tick(); // SPEED_IN_FIRST_LOC: the first fix at once
        });
    }

    public void stop() {
        main.post(() -> {
            started = false;
            stopUpdates();
            main.removeCallbacks(tickTask);
        });
    }

    /** The stand-in has no location process of its own: it shows the notification under the given id. */
    public void enableLocInForeground(int id, Notification notification) {
        foregroundId = id;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }

    public void disableLocInForeground(boolean removeNotification) {
        if (removeNotification && foregroundId != -1) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(foregroundId);
        }
        foregroundId = -1;
    }

    private List<String> providers() {
        List<String> list = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.locationMode;
        if (mode != LocationClientOption.LocationMode.Battery_Saving && option.openGnss) list.add(LocationManager.GPS_PROVIDER);
        if (mode != LocationClientOption.LocationMode.Device_Sensors) list.add(LocationManager.NETWORK_PROVIDER);
        list.retainAll(manager.getAllProviders());
        return list;
    }

    private long period() {
        // Here locationNotify means one tick every second from whichever providers are in use; the
        // Baidu SDK reports at that rate only while its GNSS fix is valid.
        if (option.locationNotify) return 1000;
        return option.scanSpan >= 1000 ? option.scanSpan : 0;
    }

    private void startUpdates() {
        latest = null;
        long minTime = Math.max(period(), 1000);
        for (String p : providers()) {
            try {
                manager.requestLocationUpdates(p, minTime, 0f, updates, Looper.getMainLooper());
            } catch (SecurityException e) {
                // no location permission: no fixes
            }
        }
    }

    private void stopUpdates() {
        manager.removeUpdates(updates);
    }

    private void onFix(Location fix) {
        if (latest == null || fix.getTime() >= latest.getTime()) latest = fix;
    }

    private void tick() {
        if (!started) return;
        Location fix = latest;
        for (String p : providers()) {
            try {
                Location last = manager.getLastKnownLocation(p);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
            } catch (SecurityException e) {
                // no location permission
            }
        }
        // When no fix is found, listeners hear nothing at all; the Baidu SDK instead hands them a
        // BDLocation whose getLocType() code marks the failure.
        if (fix != null && (option.enableSimulateGnss || !fix.isMock())) deliver(fix);
        long period = period();
        if (period > 0) main.postDelayed(tickTask, period);
    }

    private void deliver(Location fix) {
        LocationClientOption o = option;
        // Only "gcj02" is converted; any other type, "bd09ll" included, passes the WGS-84
        // coordinates through unchanged, whereas the Baidu SDK gives BD-09 coordinates for
        // "bd09ll".
        double[] p = "gcj02".equalsIgnoreCase(o.coorType)
                ? wgs84ToGcj02(fix.getLatitude(), fix.getLongitude())
                : new double[]{fix.getLatitude(), fix.getLongitude()};
        if (!o.isNeedAddress && !o.isNeedPoiList && !o.isNeedLocationDescribe) {
            hand(new BDLocation(p[0], p[1], fix, o.isNeedAltitude, null, null, null));
        } else if (!StandInData.PLACES.isEmpty()) {
            hand(withPlaces(p, fix, o));
        } else {
            // Android's Geocoder may block: look up off the main thread
            new Thread(() -> {
                BDLocation loc = withPlaces(p, fix, o);
                main.post(() -> hand(loc));
            }, "LocationClient-geocode").start();
        }
    }

    private BDLocation withPlaces(double[] p, Location fix, LocationClientOption o) {
        List<android.location.Address> near = StandInData.near(context, new LatLng(p[0], p[1]), 1000);
        Address address = o.isNeedAddress && !near.isEmpty() ? new Address(near.get(0)) : null;
        List<Poi> pois = new ArrayList<>();
        if (o.isNeedPoiList) {
            for (android.location.Address a : near) if (a.getFeatureName() != null) pois.add(new Poi(a.getFeatureName()));
        }
        String describe = o.isNeedLocationDescribe && !near.isEmpty() && near.get(0).getFeatureName() != null
                ? "在" + near.get(0).getFeatureName() + "附近" : null;
        return new BDLocation(p[0], p[1], fix, o.isNeedAltitude, address, pois, describe);
    }

    private void hand(BDLocation location) {
        if (!started) return;
        for (BDAbstractLocationListener l : listeners) l.onReceiveLocation(location);
    }

    // WGS-84 to GCJ-02 (the published Krasovsky-ellipsoid offset), applied inside China only.
    private static double[] wgs84ToGcj02(double lat, double lon) {
        if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[]{lat, lon};
        double a = 6378245.0, ee = 0.00669342162296594323;
        double x = lon - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        dLon = (dLon * 180.0) / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lon + dLon};
    }
}
