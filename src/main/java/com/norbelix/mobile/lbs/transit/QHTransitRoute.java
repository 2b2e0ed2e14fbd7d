/*
 * Holds one transit route option (total travel time, distances, cost and its ordered segments) and
 * carries it across Android Parcels. writeToParcel writes the five floats and then the segment
 * list, and the Parcel constructor reads them back in exactly that order, so the two must change
 * together. CREATOR is how the framework rebuilds instances and arrays from a Parcel.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QHTransitRoute implements Parcelable {
	private float travelTime = 0f;
	private float distance = 0f;
	private float transitDistance = 0f;
	private float walkDistance = 0f;
	private float transitCost = 0f;
	
	/**
	 * Starts as an empty list, so a default route never returns null here and the Parcel
	 * constructor has a list for readTypedList to fill.
	 */
	private List<QHTransitSegment> segmentList = new ArrayList<QHTransitSegment>();

	public QHTransitRoute() {
	}
	
	/**
	 * Used by CREATOR; each read must match the type and position of the matching write in
	 * writeToParcel, or later fields get shifted values.
	 */
	QHTransitRoute(Parcel in) {
		travelTime = in.readFloat();
		distance = in.readFloat();
		transitDistance = in.readFloat();
		walkDistance = in.readFloat();
		transitCost = in.readFloat();
		
		in.readTypedList(segmentList, QHTransitSegment.CREATOR);
	}
	
	public float getTravelTime() {
		return travelTime;
	}
	public void setTravelTime(float travelTime) {
		this.travelTime = travelTime;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public float getTransitDistance() {
		return transitDistance;
	}
	public void setTransitDistance(float transitDistance) {
		this.transitDistance = transitDistance;
	}
	public float getWalkDistance() {
		return walkDistance;
	}
	public void setWalkDistance(float walkDistance) {
		this.walkDistance = walkDistance;
	}
	public float getTransitCost() {
		return transitCost;
	}
	public void setTransitCost(float transitCost) {
		this.transitCost = transitCost;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this route.
	 */
	public List<QHTransitSegment> getSegmentList() {
		return segmentList;
	}

	public void setSegmentList(List<QHTransitSegment> segmentList) {
		this.segmentList = segmentList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeFloat(travelTime);
		out.writeFloat(distance);
		out.writeFloat(transitDistance);
		out.writeFloat(walkDistance);
		out.writeFloat(transitCost);
		
		out.writeTypedList(segmentList);
	}
	
    public static final Parcelable.Creator<QHTransitRoute> CREATOR
    		= new Parcelable.Creator<QHTransitRoute>() {
        public QHTransitRoute createFromParcel(Parcel in) {
            return new QHTransitRoute(in);
        }

        public QHTransitRoute[] newArray(int size) {
            return new QHTransitRoute[size];
        }
    };
}
