// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.geocode.GeoCodeResult (not served; the SDK carries
// native code): the answer to a forward geocode, which the app never asks for.
package com.baidu.mapapi.search.geocode;

public final class GeoCodeResult {
    private GeoCodeResult() {
    }
}
