// Stand-in for the Baidu Location SDK's com.baidu.location.BDAbstractLocationListener (not served; the SDK carries
// native code): the listener a LocationClient hands each fix to.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
