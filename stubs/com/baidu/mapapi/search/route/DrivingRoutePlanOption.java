// Stand-in for the Baidu Map SDK's com.baidu.mapapi.search.route.DrivingRoutePlanOption (not served; the SDK carries
// native code): start and end of a driving route search.
package com.baidu.mapapi.search.route;

public final class DrivingRoutePlanOption {
    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
