/*
 * Carries one requested camera change; -1 in the float fields and null in the others mean that
 * part was not requested.
 */
package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;
import com.norbelix.mobile.lbs.model.LatLngBounds;

public class CameraUpdate {
	float zoomTo = -1;
	float zoomDelta = -1;
	Integer offsetX = null;
	Integer offsetY = null;
	LatLng position = null;
	LatLngBounds latlngbounds = null;
}
