/*
 * Converts between screen pixels and geographic coordinates by passing the owning MapCtrl's map
 * handle to MapJNI.
 */
package com.norbelix.mobile.lbs.map;

import android.graphics.Point;

import com.norbelix.mobile.lbs.model.LatLng;

public class Projection {
	private MapCtrl mapCtrl;

	Projection(MapCtrl mapCtrl) {
		this.mapCtrl = mapCtrl;
	}
	
	
	/**
	 * 将屏幕上的点击位置转化成地图坐标点
	 * @param point 点击位置坐标
	 * @return 点击处对应的地图坐标点
	 */
	public LatLng fromScreenLocation(Point point){
		return MapJNI.screenToWorld(mapCtrl.mMapHandle, point.x, point.y);
	}

	
	/**
	 * 将地图上的点转化到屏幕上指定位置的屏幕坐标点
	 * @param latLng 地图上的地理坐标点
	 * @return 指定地图坐标点对应的屏幕坐标点
	 */
	public Point toScreenLocation(LatLng latLng){
		Point point = new Point();
		// Longitude is passed before latitude; the returned Point is the one handed in and holds
		// whatever worldToScreen writes into it.
		MapJNI.worldToScreen(mapCtrl.mMapHandle, latLng.longitude, latLng.latitude, point);
		return point;
	}

}
