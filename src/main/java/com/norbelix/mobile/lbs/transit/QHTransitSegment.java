/*
 * Holds one leg of a city transit route: a boarding point and name, an alighting point and name, a
 * walking part, and a list of transit lines, each with timing, cost, stations and a polyline.
 * QHTransitSegment, QHTransitItem and QHWalkItem are all Parcelable and nest, so the segment
 * writes its walk item and its item list, and each item writes its stations and coordinates. Each
 * class's Parcel constructor must read fields in exactly the order its writeToParcel writes them,
 * because a Parcel stores no field names. Separate creator classes turn parcels back into objects
 * through these constructors.
 */
package com.norbelix.mobile.lbs.transit;

import android.os.Parcel;
import android.os.Parcelable;

import com.norbelix.mobile.lbs.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 城市公交换乘路线 Segment
 */
public class QHTransitSegment implements Parcelable
{
	/**
	 * Type codes run in sequence, so bus is 0, subway 1 and kTransitTypeWalkint 2; inserting a
	 * constant between them shifts every later value.
	 */
	public final static int kTransitTypeBus = 0;

	public final static int kTransitTypeSubway = kTransitTypeBus + 1;

	public final static int kTransitTypeWalkint = kTransitTypeSubway + 1;

	/**
	 * Android looks up this public static field when unparceling a segment, and it delegates to
	 * the package-private Parcel constructor.
	 */
	public static final Parcelable.Creator<QHTransitSegment> CREATOR = new QHTransitSegmentCreator();

	/** 上车点 */
	private LatLng entrancePoint;

	/** 上车站点名称 */
	private String entraceName;

	/** 下车点 */
	private LatLng exitPoint;

	/** 下车站点名称 */
	private String exitName;

	/** 步行信息 */
	private QHWalkItem walk;

	/** 公交线路列表，每条公交线路为QHTransitItem 类型 */
	private List<QHTransitItem> transitList;

	/**
	 * Gives every field a non-null default (zero coordinates, empty names, an empty walk item and
	 * an empty list), so getters return usable objects before any setter runs.
	 */
	public QHTransitSegment()
	{
		entrancePoint = new LatLng(0, 0);
		entraceName = "";
		exitPoint = new LatLng(0, 0);
		exitName = "";
		walk = new QHWalkItem();
		transitList = new ArrayList<QHTransitItem>();
	}

	QHTransitSegment(Parcel source)
	{
		// readTypedList fills an existing list
		transitList = new ArrayList<QHTransitItem>();
		// Reads mirror writeToParcel step for step; reordering either side misaligns every field
		// that follows.
		entrancePoint = source.readParcelable(LatLng.class.getClassLoader());
		entraceName = source.readString();
		exitPoint = source.readParcelable(LatLng.class.getClassLoader());
		exitName = source.readString();
		walk = source.readParcelable(QHWalkItem.class.getClassLoader());
		// writeTypedList stores no class names, only each item's fields, so the reader must supply
		// QHTransitItem.CREATOR itself.
		source.readTypedList(transitList, QHTransitItem.CREATOR);
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Nested objects are written with flags 0, so the incoming flags are not passed down.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeParcelable(entrancePoint, 0);
		dest.writeString(entraceName);
		dest.writeParcelable(exitPoint, 0);
		dest.writeString(exitName);
		dest.writeParcelable(walk, 0);
		dest.writeTypedList(transitList);
	}

	public LatLng getEntrancePoint()
	{
		return entrancePoint;
	}

	public void setEntrancePoint(LatLng entrancePoint)
	{
		this.entrancePoint = entrancePoint;
	}

	public String getEntraceName()
	{
		return entraceName;
	}

	public void setEntraceName(String entraceName)
	{
		this.entraceName = entraceName;
	}

	public LatLng getExitPoint()
	{
		return exitPoint;
	}

	public void setExitPoint(LatLng exitPoint)
	{
		this.exitPoint = exitPoint;
	}

	public String getExitName()
	{
		return exitName;
	}

	public void setExitName(String exitName)
	{
		this.exitName = exitName;
	}

	/**
	 * Returns the live list, not a copy, so a caller that adds or removes items changes this
	 * segment and what it later parcels.
	 */
	public List<QHTransitItem> getTransit()
	{
		return transitList;
	}

	/**
	 * Keeps the given list by reference; a later writeToParcel writes whatever that list holds at
	 * that time.
	 */
	public void setTransit(List<QHTransitItem> value)
	{
		transitList = value;
	}

	public QHWalkItem getWalk()
	{
		return walk;
	}

	public void setWalk(QHWalkItem value)
	{
		walk = value;
	}

	/**
	 * 城市公交换乘路线 Item
	 */
	public static class QHTransitItem implements Parcelable
	{

		/**
		 * readTypedList in the segment's Parcel constructor uses this creator to rebuild each
		 * item.
		 */
		public static final Parcelable.Creator<QHTransitItem> CREATOR = new QHTransitItemCreator();

		/** 公交车预计行驶时间 */
		private float travelTime;

		/** 公交行驶距离 */
		private float distance;

		/** 乘车费用 */
		private float transitCost;

		/** 公交线路名称 */
		private String name;

		/** 公交id */
		private String transitId;

		/**
		 * Kept as text, unlike the int type constants of the enclosing class.
		 */
		private String transitType;

		/** 首班车时间 */
		private Date firstBusTime;

		/** 末班车时间 */
		private Date lastBusTime;

		/** 上车站 */
		private QHTransitStation departureStation;

		/** 下车站点信息 */
		private QHTransitStation arrivalStation;

		/** 途径站点数量 */
		private int passStationNum;

		/** 途径站点信息 */
		private List<QHTransitStation> passStations;

		/** 折线点集合 */
		private List<LatLng> polyline;

		/**
		 * Both bus times default to the moment of construction, and the two station fields get
		 * empty station objects rather than null.
		 */
		public QHTransitItem()
		{
			travelTime = 0;
			distance = 0;
			transitCost = 0;
			name = "";
			transitId = "";
			transitType = "";
			firstBusTime = new Date();
			lastBusTime = new Date();
			departureStation = new QHTransitStation();
			arrivalStation = new QHTransitStation();
			passStationNum = 0;
			passStations = new ArrayList<QHTransitStation>();
			polyline = new ArrayList<LatLng>();
		}

		QHTransitItem(Parcel source)
		{
			// readTypedList fills existing lists
			passStations = new ArrayList<QHTransitStation>();
			polyline = new ArrayList<LatLng>();

			travelTime = source.readFloat();
			distance = source.readFloat();
			transitCost = source.readFloat();
			name = source.readString();
			transitId = source.readString();
			transitType = source.readString();
			// Dates travel through Java serialization to match writeSerializable in writeToParcel;
			// the cast expects the stream to hold a Date at this position.
			firstBusTime = (Date) source.readSerializable();
			lastBusTime = (Date) source.readSerializable();
			departureStation = source.readParcelable(QHTransitStation.class.getClassLoader());
			arrivalStation = source.readParcelable(QHTransitStation.class.getClassLoader());
			// The count is stored separately from passStations, and nothing here keeps the two in
			// step.
			passStationNum = source.readInt();
			source.readTypedList(passStations, QHTransitStation.CREATOR);
			// Polyline points are rebuilt with LatLng.CREATOR, again because writeTypedList wrote
			// no class names.
			source.readTypedList(polyline, LatLng.CREATOR);
		}

		public float getTravelTime()
		{
			return travelTime;
		}

		public void setTravelTime(float travelTime)
		{
			this.travelTime = travelTime;
		}

		public float getDistance()
		{
			return distance;
		}

		public void setDistance(float distance)
		{
			this.distance = distance;
		}

		public List<LatLng> getPolyline()
		{
			return polyline;
		}

		public void setPolyline(List<LatLng> polyline)
		{
			this.polyline = polyline;
		}

		public QHTransitStation getDepartureStation()
		{
			return departureStation;
		}

		public void setDepartureStation(QHTransitStation departureStation)
		{
			this.departureStation = departureStation;
		}

		public QHTransitStation getArrivalStation()
		{
			return arrivalStation;
		}

		public void setArrivalStation(QHTransitStation arrivalStation)
		{
			this.arrivalStation = arrivalStation;
		}

		/**
		 * Returns the stored count, which setPassStations does not update.
		 */
		public int getPassStationNum()
		{
			return passStationNum;
		}

		public void setPassStationNum(int passStationNum)
		{
			this.passStationNum = passStationNum;
		}

		public List<QHTransitStation> getPassStations()
		{
			return passStations;
		}

		public void setPassStations(List<QHTransitStation> passStations)
		{
			this.passStations = passStations;
		}

		public String getName()
		{
			return name;
		}

		public void setName(String name)
		{
			this.name = name;
		}

		public float getTransitCost()
		{
			return transitCost;
		}

		public void setTransitCost(float transitCost)
		{
			this.transitCost = transitCost;
		}

		public String getTransitId()
		{
			return transitId;
		}

		public void setTransitId(String transitId)
		{
			this.transitId = transitId;
		}

		public String getTransitType()
		{
			return transitType;
		}

		public void setTransitType(String transitType)
		{
			this.transitType = transitType;
		}

		public Date getFirstBusTime()
		{
			return firstBusTime;
		}

		public void setFirstBusTime(Date firstBusTime)
		{
			this.firstBusTime = firstBusTime;
		}

		public Date getLastBusTime()
		{
			return lastBusTime;
		}

		public void setLastBusTime(Date lastBusTime)
		{
			this.lastBusTime = lastBusTime;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			// Write order must match the Parcel constructor exactly: three floats, three strings,
			// two dates, two stations, the count, then the two lists.
			dest.writeFloat(travelTime);
			dest.writeFloat(distance);
			dest.writeFloat(transitCost);
			dest.writeString(name);
			dest.writeString(transitId);
			dest.writeString(transitType);
			dest.writeSerializable(firstBusTime);
			dest.writeSerializable(lastBusTime);

			dest.writeParcelable(departureStation, 0);
			dest.writeParcelable(arrivalStation, 0);
			dest.writeInt(passStationNum);
			dest.writeTypedList(passStations);
			dest.writeTypedList(polyline);
		}

	}

	/**
	 * 城市公交换乘路线 Walk Item
	 */
	public static class QHWalkItem implements Parcelable
	{
		/**
		 * writeParcelable records this class's name, so readParcelable in the segment's Parcel
		 * constructor can locate this creator when it rebuilds the walk part.
		 */
		public static final Parcelable.Creator<QHWalkItem> CREATOR = new QHWalkItemCreator();

		/** 起点位置 */
		private LatLng start;

		/** 终点位置 */
		private LatLng end;

		private QHWalkRoute walkRoute;

		/**
		 * Starts with zero coordinates and an empty walk route, so none of the three fields is
		 * null.
		 */
		public QHWalkItem()
		{
			start = new LatLng(0, 0);
			end = new LatLng(0, 0);
			walkRoute = new QHWalkRoute();
		}

		QHWalkItem(Parcel source)
		{
			// Reads start, end and route in the same order that writeToParcel writes them.
			start = source.readParcelable(LatLng.class.getClassLoader());
			end = source.readParcelable(LatLng.class.getClassLoader());
			walkRoute = source.readParcelable(LatLng.class.getClassLoader());
		}

		public LatLng getStart()
		{
			return start;
		}

		public void setStart(LatLng start)
		{
			this.start = start;
		}

		public LatLng getEnd()
		{
			return end;
		}

		public void setEnd(LatLng end)
		{
			this.end = end;
		}

		public QHWalkRoute getWalkRoute()
		{
			return walkRoute;
		}

		public void setWalkRoute(QHWalkRoute walkRoute)
		{
			this.walkRoute = walkRoute;
		}

		@Override
		public int describeContents()
		{
			return 0;
		}

		/**
		 * Each nested object goes through writeParcelable, which also records its class name for
		 * readParcelable.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags)
		{
			dest.writeParcelable(start, 0);
			dest.writeParcelable(end, 0);
			dest.writeParcelable(walkRoute, 0);
		}
	}

}
