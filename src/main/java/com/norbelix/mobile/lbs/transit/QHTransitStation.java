/*
 * A transit stop that can be written to and rebuilt from an Android Parcel. The Parcel constructor
 * and writeToParcel must handle the same fields in the same order: id, name, then the position as
 * a nested LatLng parcelable.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

import com.norbelix.mobile.lbs.model.LatLng;

/**
 * A transit stop: id, name and position.
 */
public class QHTransitStation implements Parcelable {
	private String stationId;
	private String stationName;
	private LatLng stationPoint;

	public QHTransitStation() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Changing one method without
	 * the other misreads every later field.
	 */
	QHTransitStation(Parcel in) {
		stationId = in.readString();
		stationName = in.readString();
		// The LatLng class loader is passed so the nested object can be rebuilt. A null position
		// written by writeParcelable reads back as null.
		stationPoint = in.readParcelable(LatLng.class.getClassLoader());
	}

	public String getStationId() {
		return stationId;
	}

	public void setStationId(String stationId) {
		this.stationId = stationId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public LatLng getStationPoint() {
		return stationPoint;
	}

	public void setStationPoint(LatLng stationPoint) {
		this.stationPoint = stationPoint;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(stationId);
		dest.writeString(stationName);
		dest.writeParcelable(stationPoint, flags);
	}

	public static final Parcelable.Creator<QHTransitStation> CREATOR = new Parcelable.Creator<QHTransitStation>() {
		@Override
		public QHTransitStation createFromParcel(Parcel source) {
			return new QHTransitStation(source);
		}

		@Override
		public QHTransitStation[] newArray(int size) {
			return new QHTransitStation[size];
		}
	};
}
