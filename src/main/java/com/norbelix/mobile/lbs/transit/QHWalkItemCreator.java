/*
 * Turns Parcel data back into QHTransitSegment.QHWalkItem objects through their Parcel
 * constructor, and supplies typed arrays of the requested size when walk items are unparceled.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

final class QHWalkItemCreator implements Parcelable.Creator<QHTransitSegment.QHWalkItem>
{
	@Override
	public QHTransitSegment.QHWalkItem createFromParcel(Parcel source)
	{
		return new QHTransitSegment.QHWalkItem(source);
	}

	@Override
	public QHTransitSegment.QHWalkItem[] newArray(int size)
	{
		return new QHTransitSegment.QHWalkItem[size];
	}
}
