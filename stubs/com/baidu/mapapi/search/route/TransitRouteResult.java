// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.TransitRouteResult (not served; the SDK carries
// native code): named by OnGetRoutePlanResultListener only; the app never asks for such routes.
package com.baidu.mapapi.search.route;

public final class TransitRouteResult {
    private TransitRouteResult() {
    }
}
