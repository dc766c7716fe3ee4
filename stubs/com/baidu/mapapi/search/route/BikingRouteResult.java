// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRouteResult (not served; the SDK carries
// native code): the routes a biking search found.
package com.baidu.mapapi.search.route;

import java.util.List;

public final class BikingRouteResult {
    private final List<BikingRouteLine> routeLines;

    BikingRouteResult(List<BikingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<BikingRouteLine> getRouteLines() {
        return routeLines;
    }
}
