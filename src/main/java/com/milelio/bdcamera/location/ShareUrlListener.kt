/*
 * Passes the url from a location share-URL result to the lambda, using an empty string when the
 * result or its url is null.
 */
package com.milelio.bdcamera.location

import com.baidu.mapapi.search.share.OnGetShareUrlResultListener
import com.baidu.mapapi.search.share.ShareUrlResult

class ShareUrlListener(private val onRequestLocationShareUrl: (String) -> Unit) :
    OnGetShareUrlResultListener {
    override fun onGetPoiDetailShareUrlResult(p0: ShareUrlResult?) {
        TODO("Not yet implemented")
    }

    override fun onGetLocationShareUrlResult(shareUrlResult: ShareUrlResult?) {
        // An empty string is the only sign of a missing url.
        val url = shareUrlResult?.url ?: ""
        onRequestLocationShareUrl.invoke(url)
    }

    override fun onGetRouteShareUrlResult(p0: ShareUrlResult?) {
        TODO("Not yet implemented")
    }
}
