/*
 * A walking route holding totals and an ordered list of QHWalkSegment steps, carried across
 * Parcels. Its Parcel format is distance, travel time, then the segment list, which nests each
 * segment's own format in order.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A walk: total distance in metres, time in seconds and its steps.
 */
public class QHWalkRoute implements Parcelable {
	private float distance;
	private float travelTime;
	/**
	 * Starts empty and non-null. getSegmentList returns this live list, so callers can add steps
	 * in place.
	 */
	private List<QHWalkSegment> segmentList = new ArrayList<QHWalkSegment>();

	public QHWalkRoute() {
	}

	QHWalkRoute(Parcel in) {
		distance = in.readFloat();
		travelTime = in.readFloat();
		// readTypedList fills the segmentList the field initialiser has already created, building
		// each entry through QHWalkSegment.CREATOR. The steps come back in the order
		// writeTypedList wrote them.
		in.readTypedList(segmentList, QHWalkSegment.CREATOR);
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

	public float getTravelTime() {
		return travelTime;
	}

	public void setTravelTime(float travelTime) {
		this.travelTime = travelTime;
	}

	public List<QHWalkSegment> getSegmentList() {
		return segmentList;
	}

	public void setSegmentList(List<QHWalkSegment> segmentList) {
		this.segmentList = segmentList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(distance);
		dest.writeFloat(travelTime);
		// Writes the element count and then each segment through its own writeToParcel, so the
		// segment format is embedded here.
		dest.writeTypedList(segmentList);
	}

	public static final Parcelable.Creator<QHWalkRoute> CREATOR = new Parcelable.Creator<QHWalkRoute>() {
		@Override
		public QHWalkRoute createFromParcel(Parcel source) {
			return new QHWalkRoute(source);
		}

		@Override
		public QHWalkRoute[] newArray(int size) {
			return new QHWalkRoute[size];
		}
	};
}
