// Stand-in for the Baidu Map SDK's com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException (not served; the SDK
// carries native code): no installed app can take the navigation.
package com.baidu.mapapi.navi;

public class BaiduMapAppNotSupportNaviException extends Exception {
    public BaiduMapAppNotSupportNaviException(String message) {
        super(message);
    }
}
