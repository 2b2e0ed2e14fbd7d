/*
 * An axis-aligned rectangle where x is longitude and y is latitude, as contains and getCenter
 * show. The constructor goes through set and sortAxes, so a new instance always has min no greater
 * than max on both axes. scale and paddingScale turn fractions of the current width and height
 * into absolute amounts for padding, which changes the instance in place. Builder grows a box
 * point by point and hands it to the constructor.
 */
package com.norbelix.mobile.lbs.model;

/**
 * 地图区域的类
 */
public final class LatLngBounds {
    public double minY;
    public double maxY;
    public double minX;
    public double maxX;

    /**
     * Arguments are edges, not corners; they are stored as maxY, maxX, minY, minX.
     */
    public LatLngBounds(double north, double east, double south, double west) {
        set(north, east, south, west);
    }
    
    private void set(double north, double east, double south, double west) {
        minY = south;   
        maxY = north;
        minX = west;
        maxX = east;
        
        sortAxes();
    }
    
    /**
     * Swaps reversed pairs; for example north 10 and south 20 end as minY 10, maxY 20.
     */
    private void sortAxes() {
        if (minX > maxX) {
            double temp = minX;
            minX = maxX;
            maxX = temp;
        }
        
        if (minY > maxY) {
            double temp = minY;
            minY = maxY;
            maxY = temp;
        }
    }
    
    
    @Override
    public LatLngBounds clone() {
        // Passes the current edges back through the constructor, so the copy shares no state with
        // this instance.
        return new LatLngBounds(maxY, maxX, minY, minX);
    }
   
    
    /**
     * 扩展矩形, 上下左右各扩展 factorX/factorY 倍
     * @param factorX x方向缩放系数
     * @param factorY y方向缩放系数
     */
    public void scale(double factorX, double factorY) {
        // Each side moves by the same fraction of the full span; for example, a width of 10 with
        // factorX 0.1 moves minX and maxX out by 1 each, giving a width of 12.
        double dy = maxY - minY;
        double dx = maxX - minX;

        padding(dx * factorX, dx * factorX, dy * factorY, dy * factorY);
    }

    
    /**
     * 扩展矩形, 上下左右各按宽高的比例扩展
     * @param west 西向扩展比例(乘以宽度)
     * @param east 东向扩展比例(乘以宽度)
     * @param north 北向扩展比例(乘以高度)
     * @param south 南向扩展比例(乘以高度)
     */
    public void paddingScale(double west, double east, double north, double south) {
        // Both spans are measured before padding changes any edge, so every side scales from the
        // original size.
        double dy = maxY - minY;
        double dx = maxX - minX;

        padding(dx * west, dx * east, dy * north, dy * south);
    }
    
    /**
     * 扩展矩形, 上下左右各扩展多少
     * @param west 西向扩展量
     * @param east 东向扩展量
     * @param north 北向扩展量
     * @param south 南向扩展量
     */
    private void padding(double west, double east, double north, double south) { 
        // padding does not call sortAxes, so the result depends on the caller's signs.
        minX -= west;
        maxX += east;
        minY -= south;
        maxY += north;
    }
        
    /**
     * 判断点是否在矩形内
     * @param point 点
     * @return 是否在矩形内
     */
    public boolean contains(LatLng point) {
    	// A null point returns false; points on an edge count as inside because every comparison
    	// is inclusive.
    	boolean bContained = false;
    	if(point != null) {
    		double minPixelY = minY;
    		double maxPixelY = maxY;
    		double minPixelX = minX;
    		double maxPixelX = maxX;

    		double currentPixelY = point.latitude;
    		double currentPixelX = point.longitude;

    		bContained = currentPixelY >= minPixelY && currentPixelY <= maxPixelY && currentPixelX >= minPixelX && currentPixelX <= maxPixelX;
    	}
    	
        return bContained;
    }
    
    /**
     * 获取矩形中心点
     * @return 中心点
     */
    public LatLng getCenter() {
    	// Midpoint of each axis; for example, minX 116 and maxX 118 give x 117. Passes y before x,
    	// the same order as northeast and southwest.
    	double offsetX = (maxX - minX) / 2;
    	double offsetY = (maxY - minY) / 2;
    	double x = offsetX + minX;
    	double y = offsetY + minY;
    	return LatLng.make(y, x);
    }
    
    public LatLng northeast() {
        return LatLng.make(maxY, maxX);
    }
    
    public LatLng southwest() {
        return LatLng.make(minY, minX);
    }
    
    public double northeastLat() {
        return maxY;
    }
    
    public double northeastLng() {
        return maxX;
    }
    
    public double southwestLat() {
        return minY;
    }
    
    public double southwestLng() {
        return minX;
    }

    public static final class Builder {
        /**
         * True until the first non-null point arrives; build before any include returns a box with
         * all four edges at 0.
         */
        private boolean uninited = true;
        private double minX;
        private double maxX;
        private double minY;
        private double maxY;

        public Builder() {
        }

        public LatLngBounds build() {
            return new LatLngBounds(maxY, maxX, minY, minX);
        }

        public Builder include(LatLng point) {
            if (point != null)
            {
                // The first point seeds every edge, so the comparisons below leave it unchanged;
                // later points only widen the box.
                if (uninited) {
                    uninited = false;
                    maxY = minY = point.latitude;
                    maxX = minX = point.longitude;
                }

                double latitude = point.latitude;
                double longitude = point.longitude;

                if (latitude < minY) minY = latitude;
                if (latitude > maxY) maxY = latitude;
                if (longitude < minX) minX = longitude;
                if (longitude > maxX) maxX = longitude;
            }
            return this;
        }
    }

    @Override
    public String toString() {
        // Prints latitude before longitude for each corner, on two lines.
        return "southwest: " + minY + ", " + minX
            + "\n"
            + "northeast: " + maxY + ", " + maxX;
    }
}
