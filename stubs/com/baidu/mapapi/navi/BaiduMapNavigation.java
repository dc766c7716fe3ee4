// Stand-in for the Baidu Map SDK's com.baidu.mapapi.navi.BaiduMapNavigation (not served; the SDK carries native
// code): hands the navigation to the Baidu Maps app through its documented baidumap:// direction link, and throws
// BaiduMapAppNotSupportNaviException when no installed app takes that link.
package com.baidu.mapapi.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BaiduMapNavigation {
    private BaiduMapNavigation() {
    }

    public static void openBaiduMapNavi(NaviParaOption option, Context context) throws BaiduMapAppNotSupportNaviException {
        if (option.getEndPoint() == null) throw new BaiduMapAppNotSupportNaviException("no end point");
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (option.getStartPoint() != null) {
            uri.append("origin=").append(option.getStartPoint().latitude).append(',').append(option.getStartPoint().longitude).append('&');
        }
        uri.append("destination=latlng:").append(option.getEndPoint().latitude).append(',').append(option.getEndPoint().longitude)
                .append("|name:").append(Uri.encode(option.getEndName() == null ? "" : option.getEndName()))
                .append("&coord_type=gcj02&mode=driving&src=").append(context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new BaiduMapAppNotSupportNaviException("no app takes " + uri);
        }
        context.startActivity(intent);
    }

    /** The stand-in keeps nothing open between calls. */
    public static void finish(Context context) {
    }
}
