/*
 * An axis-aligned longitude and latitude box that starts inverted, and so counts as empty, and
 * grows through union with other boxes.
 */
package com.norbelix.mobile.lbs.navi;

/**
 * Bounding box of a route, filled by the navigation engine. Empty until filled.
 */
public class QHRouteBound {
    /**
     * Minimums start at the largest double and maximums at its negative, so a fresh box reports
     * isEmpty and any real coordinate passed through min or max replaces the sentinel.
     */
    double minLon = Double.MAX_VALUE;
    double minLat = Double.MAX_VALUE;
    double maxLon = -Double.MAX_VALUE;
    double maxLat = -Double.MAX_VALUE;

    public QHRouteBound() {
    }

    public double getMinLon() {
        return minLon;
    }

    public double getMinLat() {
        return minLat;
    }

    public double getMaxLon() {
        return maxLon;
    }

    public double getMaxLat() {
        return maxLat;
    }

    public boolean isEmpty() {
        return minLon > maxLon || minLat > maxLat;
    }

    /**
     * Null or empty boxes are ignored, so their sentinels never leak in. For example, longitudes
     * 116 to 117 joined with 115 to 116.5 become 115 to 117.
     */
    public void union(QHRouteBound other) {
        if (other == null || other.isEmpty()) {
            return;
        }
        minLon = Math.min(minLon, other.minLon);
        minLat = Math.min(minLat, other.minLat);
        maxLon = Math.max(maxLon, other.maxLon);
        maxLat = Math.max(maxLat, other.maxLat);
    }
}
