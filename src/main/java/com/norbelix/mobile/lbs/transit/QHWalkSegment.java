/*
 * One step of a walk, with its measurements, several text fields and the LatLng points along it,
 * carried across Parcels. The Parcel constructor and writeToParcel share one fixed order: two
 * floats, five strings (instruction, orientation, turn, action, road name), then the point list.
 * QHWalkRoute nests this format for each of its steps, so any change here also changes that
 * format.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

import com.norbelix.mobile.lbs.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a walk: distance, time, the spoken instruction, heading, turn, assistant
 * action, road and the points walked along.
 */
public class QHWalkSegment implements Parcelable {
	private float distance;
	private float travelTime;
	private String instruction;
	private String orientation;
	private String turn;
	private String action;
	private String roadName;
	/**
	 * Starts empty; getPolyline returns the live list, so callers may fill it in place.
	 */
	private List<LatLng> polyline = new ArrayList<LatLng>();

	public QHWalkSegment() {
	}

	/**
	 * Reads in the same order writeToParcel writes. Because the five strings share one type,
	 * swapping two of them would not fail but would silently exchange their values.
	 */
	QHWalkSegment(Parcel in) {
		distance = in.readFloat();
		travelTime = in.readFloat();
		instruction = in.readString();
		orientation = in.readString();
		turn = in.readString();
		action = in.readString();
		roadName = in.readString();
		// Each point is rebuilt through LatLng.CREATOR and appended to the list that the field
		// initialiser already created.
		in.readTypedList(polyline, LatLng.CREATOR);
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

	public String getInstruction() {
		return instruction;
	}

	public void setInstruction(String instruction) {
		this.instruction = instruction;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getTurn() {
		return turn;
	}

	public void setTurn(String turn) {
		this.turn = turn;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getRoadName() {
		return roadName;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public List<LatLng> getPolyline() {
		return polyline;
	}

	public void setPolyline(List<LatLng> polyline) {
		this.polyline = polyline;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(distance);
		dest.writeFloat(travelTime);
		dest.writeString(instruction);
		dest.writeString(orientation);
		dest.writeString(turn);
		dest.writeString(action);
		dest.writeString(roadName);
		// Writes the count, then each LatLng through its own writeToParcel, two doubles per point.
		dest.writeTypedList(polyline);
	}

	public static final Parcelable.Creator<QHWalkSegment> CREATOR = new Parcelable.Creator<QHWalkSegment>() {
		@Override
		public QHWalkSegment createFromParcel(Parcel source) {
			return new QHWalkSegment(source);
		}

		@Override
		public QHWalkSegment[] newArray(int size) {
			return new QHWalkSegment[size];
		}
	};
}
