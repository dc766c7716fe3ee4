// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRouteResult (not served; the SDK carries
// native code): the routes a driving search found.
package com.baidu.mapapi.search.route;

import java.util.List;

public final class DrivingRouteResult {
    private final List<DrivingRouteLine> routeLines;

    DrivingRouteResult(List<DrivingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
