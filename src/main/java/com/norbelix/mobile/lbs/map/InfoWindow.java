package com.norbelix.mobile.lbs.map;

import android.view.View;

import com.norbelix.mobile.lbs.model.LatLng;

/**
 * A view shown over the map at a geographic position, shifted by pixel offsets.
 */
public class InfoWindow {
	View view;
	LatLng position;
	int xOffset;
	int yOffset;

	public InfoWindow(View view, LatLng position, int xOffset, int yOffset) {
		this.view = view;
		this.position = position;
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}
}
