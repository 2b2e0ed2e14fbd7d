/*
 * Polygon overlay holding a fill color, storeColor, storeWidth and a flat float array of vertices.
 */
package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {
	
	private int fillColor;
	private int storeColor;
	private int storeWidth;
	private float[] points;
	
	/**
	 * Defaults are opaque white fill, opaque black storeColor and storeWidth 10; points stay null
	 * until setPoints is called.
	 */
	public Polygon(){
		fillColor = 0xffffffff;
		storeColor = 0xff000000;
		storeWidth = 10;
	}
	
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
	public float[] getPoints() {
		return points;
	}
	/**
	 * Keeps the given array itself, so later edits to that array change the polygon.
	 */
	public void setPoints(float[] points) {
		this.points = points;
	}
	
	public void setPoints(List<LatLng> points) {
		final int numberOfFloatPerPoint = 2;
		
		int numberOfPoints = points.size();
		this.points = new float[numberOfPoints * numberOfFloatPerPoint];
		int i = 0;
		int offset = 0;
		for (i = 0, offset = 0; i < numberOfPoints; i++, offset += numberOfFloatPerPoint) {
			LatLng point = points.get(i);
			// Longitude goes first, then latitude, each narrowed to float; two points fill [lng0,
			// lat0, lng1, lat1], and an empty list gives a zero-length array.
			this.points[offset] = (float) point.longitude;
			this.points[offset + 1] = (float) point.latitude;
		}
	}
}
