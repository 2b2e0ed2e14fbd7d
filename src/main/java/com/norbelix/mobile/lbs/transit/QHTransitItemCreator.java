/*
 * Rebuilds QHTransitSegment.QHTransitItem objects from a Parcel through the item's package-private
 * Parcel constructor, and allocates typed arrays of the requested size for Android's Parcelable
 * handling.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

final class QHTransitItemCreator implements Parcelable.Creator<QHTransitSegment.QHTransitItem>
{
	@Override
	public QHTransitSegment.QHTransitItem createFromParcel(Parcel source)
	{
		return new QHTransitSegment.QHTransitItem(source);
	}

	@Override
	public QHTransitSegment.QHTransitItem[] newArray(int size)
	{
		return new QHTransitSegment.QHTransitItem[size];
	}
}
