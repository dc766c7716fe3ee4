// Stand-in for the Baidu Location SDK's com.baidu.location.Poi (not served; the SDK carries native code):
// a named place near a fix.
package com.baidu.location;

public final class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
