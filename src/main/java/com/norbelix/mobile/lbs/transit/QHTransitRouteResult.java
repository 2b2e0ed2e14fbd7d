/*
 * A plain mutable holder for one transit search result, filled through its setters. Start and end
 * stay null until they are set, while the route list starts empty.
 */
package com.norbelix.mobile.lbs.transit;

import com.norbelix.mobile.lbs.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a transit search: taxi fare, both ends and the transit options found.
 */
public class QHTransitRouteResult {
	private float taxiCost;
	private LatLng start;
	private LatLng end;
	/**
	 * Starts as an empty ArrayList, so getRouteList is non-null unless setRouteList was given
	 * null. The getter returns the live list, so adding to it changes this result.
	 */
	private List<QHTransitRoute> routeList = new ArrayList<QHTransitRoute>();

	public QHTransitRouteResult() {
	}

	public float getTaxiCost() {
		return taxiCost;
	}

	public void setTaxiCost(float taxiCost) {
		this.taxiCost = taxiCost;
	}

	public LatLng getStart() {
		return start;
	}

	public void setStart(LatLng start) {
		this.start = start;
	}

	public LatLng getEnd() {
		return end;
	}

	public void setEnd(LatLng end) {
		this.end = end;
	}

	public List<QHTransitRoute> getRouteList() {
		return routeList;
	}

	public void setRouteList(List<QHTransitRoute> routeList) {
		this.routeList = routeList;
	}
}
