// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteLine (not served; the SDK carries
// native code): a biking route, as its steps.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;

import java.util.List;

public final class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    BikingRouteLine(List<BikingStep> steps) {
        super(steps);
    }

    public static final class BikingStep extends RouteStep {
        BikingStep(List<LatLng> wayPoints) {
            super(wayPoints);
        }
    }
}
