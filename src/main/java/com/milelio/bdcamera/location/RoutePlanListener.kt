/*
 * Turns Baidu route-plan results for walking, driving and cycling into one flat list of LatLng for
 * a single callback. Each handler takes only the first route line, gathers its steps' way points
 * in step order and joins them. When a result is null or has no route lines the callback is not
 * called, so the caller hears nothing for that request. Transit, mass transit, indoor and integral
 * results are ignored.
 */
package com.milelio.bdcamera.location

import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteLine
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRouteLine
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.IntegralRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteLine
import com.baidu.mapapi.search.route.WalkingRouteResult

class RoutePlanListener(private val onRoutePlanCallback: (List<LatLng>) -> Unit) :
    OnGetRoutePlanResultListener {
    override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult?) {
        if (walkingRouteResult?.routeLines != null && walkingRouteResult.routeLines.size > 0) {
            // The first route line is cast to WalkingRouteLine; steps with way points [a, b] and
            // [c, d] yield [a, b, c, d].
            val allStep = (walkingRouteResult.routeLines[0] as WalkingRouteLine).getAllStep()
            val list = allStep.map { walkingStep -> walkingStep.wayPoints }.flatMap { it }
            onRoutePlanCallback(list)
        }
    }

    override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult?) {
    }

    override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult?) {
    }

    override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult?) {
        if (drivingRouteResult?.routeLines != null && drivingRouteResult.routeLines.size > 0) {
            // Same flattening as for walking, applied to the first driving route line.
            val allStep = (drivingRouteResult.routeLines[0] as DrivingRouteLine).getAllStep()
            val list = allStep.map { drivingStep -> drivingStep.wayPoints }.flatMap { it }
            onRoutePlanCallback(list)
        }
    }

    override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult?) {
    }

    override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult?) {
        if (bikingRouteResult?.routeLines != null && bikingRouteResult.routeLines.size > 0) {
            val allStep = (bikingRouteResult.routeLines[0] as BikingRouteLine).getAllStep()
            val list = allStep.map { bikingStep -> bikingStep.wayPoints }.flatMap { it }
            onRoutePlanCallback(list)
        }
    }

    override fun onGetIntegralRouteResult(p0: IntegralRouteResult?) {
    }
}
