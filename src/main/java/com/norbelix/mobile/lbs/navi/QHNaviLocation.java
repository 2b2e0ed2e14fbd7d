package com.norbelix.mobile.lbs.navi;

/**
 * The car's position matched to the route: bearing in degrees, speed in m/s, the index of
 * the route segment it is on, and accuracy in metres.
 */
public class QHNaviLocation {
    private float bearing;
    private float speed;
    private double lat;
    private double lon;
    private int matchedSeg;
    private int accuracy;

    public QHNaviLocation(int angle, int speed, double latitude, double longitude, int matchedSeg, int accuracy) {
        this.bearing = angle;
        this.speed = speed;
        this.lat = latitude;
        this.lon = longitude;
        this.matchedSeg = matchedSeg;
        this.accuracy = accuracy;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public float getBearing() {
        return bearing;
    }

    public float getSpeed() {
        return speed;
    }

    public int getMatchedSeg() {
        return matchedSeg;
    }

}
