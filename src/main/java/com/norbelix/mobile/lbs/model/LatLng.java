/*
 * A mutable geographic point that can be sent through an Android Parcel. writeToParcel and CREATOR
 * must stay in step: they write and then read two doubles, latitude first and longitude second.
 */
package com.norbelix.mobile.lbs.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A geographic point, latitude first. (The map bridge takes longitude first.)
 */
public class LatLng implements Parcelable {
	public double latitude;
	public double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public static LatLng make(double latitude, double longitude) {
		return new LatLng(latitude, longitude);
	}

	public void set(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}

	public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
		@Override
		public LatLng createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readDouble becomes latitude and
			// the second longitude, matching the write order; reordering only the writes would
			// swap the coordinates.
			return new LatLng(source.readDouble(), source.readDouble());
		}

		@Override
		public LatLng[] newArray(int size) {
			return new LatLng[size];
		}
	};
}
