// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.share.ShareUrlSearch (not served; the SDK carries
// native code; the real one asks Baidu's server for a short link): answers a location share request on the main
// thread with a Baidu map marker link built from the request (position, name, snippet). After destroy() no answer
// is given.
package com.baidu.mapapi.search.share;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public final class ShareUrlSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile OnGetShareUrlResultListener listener;
    private volatile boolean destroyed;

    private ShareUrlSearch() {
    }

    public static ShareUrlSearch newInstance() {
        return new ShareUrlSearch();
    }

    public void setOnGetShareUrlResultListener(OnGetShareUrlResultListener listener) {
        this.listener = listener;
    }

    public boolean requestLocationShareUrl(LocationShareURLOption option) {
        if (destroyed || option.location == null) return false;
        String url = "https://api.map.baidu.com/marker?location=" + option.location.latitude + "," + option.location.longitude
                + "&title=" + Uri.encode(option.name) + "&content=" + Uri.encode(option.snippet)
                + "&coord_type=gcj02&output=html";
        ShareUrlResult result = new ShareUrlResult(url);
        main.post(() -> {
            OnGetShareUrlResultListener l = listener;
            if (!destroyed && l != null) l.onGetLocationShareUrlResult(result);
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
