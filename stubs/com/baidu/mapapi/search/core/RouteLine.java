// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.core.RouteLine (not served; the SDK carries native
// code): one route, as its steps.
package com.baidu.mapapi.search.core;

import java.util.List;

public class RouteLine<T extends RouteStep> {
    private final List<T> steps;

    protected RouteLine(List<T> steps) {
        this.steps = steps;
    }

    public List<T> getAllStep() {
        return steps;
    }
}
