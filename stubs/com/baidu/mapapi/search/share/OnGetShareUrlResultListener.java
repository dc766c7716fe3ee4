// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.share.OnGetShareUrlResultListener (not served; the SDK
// carries native code): receives a ShareUrlSearch's answers.
package com.baidu.mapapi.search.share;

public interface OnGetShareUrlResultListener {
    void onGetPoiDetailShareUrlResult(ShareUrlResult result);

    void onGetLocationShareUrlResult(ShareUrlResult result);

    void onGetRouteShareUrlResult(ShareUrlResult result);
}
