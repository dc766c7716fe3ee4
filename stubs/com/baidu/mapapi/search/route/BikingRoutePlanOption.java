// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.BikingRoutePlanOption (not served; the SDK carries
// native code): start and end of a biking route search.
package com.baidu.mapapi.search.route;

public final class BikingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
