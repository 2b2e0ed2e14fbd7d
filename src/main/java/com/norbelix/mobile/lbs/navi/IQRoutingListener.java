package com.norbelix.mobile.lbs.navi;

/**
 * Route planning callbacks. planType is QHRouteInfo.kPlanTypeUser for a plan the user asked
 * for and QHRouteInfo.kPlanTypeYawn for a new plan after leaving the route.
 */
public interface IQRoutingListener {
    public void onRoutePlanSuccess(long naviHandle, int planType, QHRouteInfo[] routes);

    public void onRoutePlanFail(int planType, int errorCode);

    public void onTrafficUpdated();
}
