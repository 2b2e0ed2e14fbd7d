/*
 * One location fix: accuracy, direction, latitude and longitude, held in public mutable fields.
 * Only code in this package can create one, through the package-private constructor or the
 * Builder.
 */
package com.norbelix.mobile.lbs.map;

public class MyLocationData {

	/**
     * 此位置的精度半径
     */
    public float accuracy;

    /**
     * 手机方向信息
     */
    public float direction;

    /**
     * 当前定位的地理纬度
     */
    public double latitude;

    /**
     * 当前定位的地理经度
     */
    public double longitude;
    
    MyLocationData(float accuracy, float direction, double latitude,
			double longitude) {
		this.accuracy = accuracy;
		this.direction = direction;
		this.latitude = latitude;
		this.longitude = longitude;
	}

    /**
     * Any value not set before build stays 0; each build returns a new object, so one Builder can
     * yield several independent fixes.
     */
    static class Builder {

    	private float accuracy;
    	private float direction;
    	private double latitude;
    	private double longitude;

    	Builder accuracy(float accuracy) {
    		this.accuracy = accuracy;
    		return this;
    	}

    	Builder direction(float direction) {
    		this.direction = direction;
    		return this;
    	}

    	Builder latitude(double latitude) {
    		this.latitude = latitude;
    		return this;
    	}

    	Builder longitude(double longitude) {
    		this.longitude = longitude;
    		return this;
    	}

    	MyLocationData build() {
    		return new MyLocationData(accuracy, direction, latitude, longitude);
    	}

    }
}
