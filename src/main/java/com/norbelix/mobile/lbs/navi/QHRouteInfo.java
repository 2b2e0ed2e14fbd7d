package com.norbelix.mobile.lbs.navi;

/**
 * One planned route: id, length in metres, travel time in tenths of a minute and toll in yuan.
 */
public class QHRouteInfo {
    public static final int kPlanTypeUser = 0;
    public static final int kPlanTypeYawn = 1;

    private String routeId;
    private int totalDistance;
    private int totalTime;
    private int tollCost;

    public QHRouteInfo(String routeId, int length, int eta, int tollCost) {
        this.routeId = routeId;
        this.totalDistance = length;
        this.totalTime = eta;
        this.tollCost = tollCost;
    }

    public String getRouteId() {
        return routeId;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public int getTollCost() {
        return tollCost;
    }
}
