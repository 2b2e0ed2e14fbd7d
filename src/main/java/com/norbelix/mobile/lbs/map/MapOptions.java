/*
 * UiSettings plus the starting camera, which camera() sets and then returns this for chaining.
 */
package com.norbelix.mobile.lbs.map;

public class MapOptions extends UiSettings {
	
	CameraPosition camera;

	MapOptions camera(CameraPosition camera) {
		this.camera = camera;
		return this;
	}
	
}
