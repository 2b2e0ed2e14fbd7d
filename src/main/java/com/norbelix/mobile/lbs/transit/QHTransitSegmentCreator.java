/*
 * Rebuilds QHTransitSegment objects from a Parcel through the segment's package-private Parcel
 * constructor and allocates segment arrays of the requested size.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

final class QHTransitSegmentCreator implements Parcelable.Creator<QHTransitSegment>
{

	@Override
	public QHTransitSegment createFromParcel(Parcel source)
	{
		return new QHTransitSegment(source);
	}

	@Override
	public QHTransitSegment[] newArray(int size)
	{
		return new QHTransitSegment[size];
	}

}
