// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.MassTransitRouteResult (not served; the SDK carries
// native code): named by OnGetRoutePlanResultListener only; the app never asks for such routes.
package com.baidu.mapapi.search.route;

public final class MassTransitRouteResult {
    private MassTransitRouteResult() {
    }
}
