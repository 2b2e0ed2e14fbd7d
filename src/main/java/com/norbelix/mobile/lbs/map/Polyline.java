/*
 * Holds the drawing state of a map line: a colour, a width and a flat float array of coordinates
 * laid out as longitude, latitude, longitude, latitude and so on. The list setter builds that
 * array from LatLng objects and reverses their latitude-first order.
 */
package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;

import java.util.List;

/**
 * A line through points stored as longitude, latitude pairs.
 */
public class Polyline extends Overlay {

	public static class LineStyle {
		public int width;
		public int color;

		public LineStyle() {
		}
	}

	private int color = 0xff0000ff;
	private int width = 10;
	private float[] points;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public float[] getPoints() {
		return points;
	}

	/**
	 * Stores the caller's array itself, so later changes to that array show through here; the
	 * longitude, latitude layout needs an even length.
	 */
	public void setPoints(float[] points) {
		this.points = points;
	}

	/**
	 * Allocates two floats per point, so three points give six entries: index 2i holds point i's
	 * longitude and index 2i+1 its latitude, each narrowed from double to float. An empty list
	 * gives an empty array.
	 */
	public void setPoints(List<LatLng> points) {
		this.points = new float[points.size() * 2];
		for (int i = 0; i < points.size(); i++) {
			this.points[i * 2] = (float) points.get(i).longitude;
			this.points[i * 2 + 1] = (float) points.get(i).latitude;
		}
	}
}
