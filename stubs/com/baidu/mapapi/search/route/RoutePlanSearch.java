// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.RoutePlanSearch (not served; the SDK carries
// native code; the real one asks Baidu's server, which knows the roads): with no road data here, each search answers
// on the main thread with one route of one step running straight from the start to the end it was given.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public final class RoutePlanSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        List<LatLng> points = straight(option.from, option.to);
        WalkingRouteResult result = new WalkingRouteResult(points == null ? null : Collections.singletonList(
                new WalkingRouteLine(Collections.singletonList(new WalkingRouteLine.WalkingStep(points)))));
        answer(l -> l.onGetWalkingRouteResult(result));
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        List<LatLng> points = straight(option.from, option.to);
        BikingRouteResult result = new BikingRouteResult(points == null ? null : Collections.singletonList(
                new BikingRouteLine(Collections.singletonList(new BikingRouteLine.BikingStep(points)))));
        answer(l -> l.onGetBikingRouteResult(result));
        return true;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<LatLng> points = straight(option.from, option.to);
        DrivingRouteResult result = new DrivingRouteResult(points == null ? null : Collections.singletonList(
                new DrivingRouteLine(Collections.singletonList(new DrivingRouteLine.DrivingStep(points)))));
        answer(l -> l.onGetDrivingRouteResult(result));
        return true;
    }

    private void answer(Consumer<OnGetRoutePlanResultListener> call) {
        main.post(() -> {
            OnGetRoutePlanResultListener l = listener;
            if (l != null) call.accept(l);
        });
    }

    private static List<LatLng> straight(PlanNode from, PlanNode to) {
        if (from == null || to == null || from.location == null || to.location == null) return null;
        return Arrays.asList(from.location, to.location);
    }
}
