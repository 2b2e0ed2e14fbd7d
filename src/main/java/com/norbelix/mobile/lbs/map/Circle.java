package com.norbelix.mobile.lbs.map;

/**
 * A circle of radius metres around a centre.
 */
public class Circle extends Overlay {
	private int fillColor = 0x330000ff;
	private int storeColor = 0xff0000ff;
	private int storeWidth = 2;
	private double centerLng;
	private double centerLat;
	private float radius;

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getStoreColor() {
		return storeColor;
	}

	public void setStoreColor(int storeColor) {
		this.storeColor = storeColor;
	}

	public int getStoreWidth() {
		return storeWidth;
	}

	public void setStoreWidth(int storeWidth) {
		this.storeWidth = storeWidth;
	}

	public double getCenterLng() {
		return centerLng;
	}

	public double getCenterLat() {
		return centerLat;
	}

	public void setCenter(double latitude, double longitude) {
		this.centerLat = latitude;
		this.centerLng = longitude;
	}

	public float getRadius() {
		return radius;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}
}
