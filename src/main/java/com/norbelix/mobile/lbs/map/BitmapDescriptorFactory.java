package com.norbelix.mobile.lbs.map;

/**
 * Makes marker images.
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromPath(String absolutePath) {
		return new BitmapDescriptor(absolutePath);
	}
}
