package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;

/**
 * A point of interest of the base map that was tapped.
 */
public class MapPoi {
	public LatLng position;
	public String name;
	public String id;
}
