package com.norbelix.mobile.lbs.navi;

import java.io.Serializable;

/**
 * One step of a route, filled by the navigation engine: the road, its length in metres, the
 * time in seconds and the turn at its end (a QHNavi.kIcon* value).
 */
public class QHRouteSegment implements Serializable {
    private static final long serialVersionUID = 1L;

    String roadName = "";
    int distance;
    int time;
    int turnIcon;

    public QHRouteSegment() {
    }

    public String getRoadName() {
        return roadName;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }

    public int getTurnIcon() {
        return turnIcon;
    }
}
