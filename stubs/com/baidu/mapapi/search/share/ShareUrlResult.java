// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.share.ShareUrlResult (not served; the SDK carries
// native code): the answer to a share request.
package com.baidu.mapapi.search.share;

public final class ShareUrlResult {
    private final String url;

    ShareUrlResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
