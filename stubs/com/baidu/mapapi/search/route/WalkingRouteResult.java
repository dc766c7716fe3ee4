// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.WalkingRouteResult (not served; the SDK carries
// native code): the routes a walking search found.
package com.baidu.mapapi.search.route;

import java.util.List;

public final class WalkingRouteResult {
    private final List<WalkingRouteLine> routeLines;

    WalkingRouteResult(List<WalkingRouteLine> routeLines) {
        this.routeLines = routeLines;
    }

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
