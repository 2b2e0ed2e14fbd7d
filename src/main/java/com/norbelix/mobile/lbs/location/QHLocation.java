/*
 * Carries one location fix: the platform Location data plus a source type, a status code, its own
 * elapsedRealtimeNanos and a comma-separated address string. Address getters split that string
 * lazily by position and cache the parts. getAddrStr builds and caches a display string from it.
 * setAddress clears both caches, so they never outlive the address they came from. The Parcel form
 * is the base Location followed by type, status, time and address, and CREATOR reads them back in
 * that same order.
 */
package com.norbelix.mobile.lbs.location;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.norbelix.mobile.lbs.util.QHUtil;

/**
 * 位置类，继承自Location。获取到的位置信息封装在本类中
 */

public final class QHLocation extends Location implements Parcelable {

	/**
	 * 定位成功情况
	 */
	public static final int eLocation_Status_Ok = 0;
	/**
	 * 定位脱机情况
	 */
	public static final int eLocation_Status_OutOfService = 1;
	/**
	 * 定位链接情况
	 */
	public static final int eLocation_Status_Conneting = 2;

	/**
	 * 调用方式
	 */
	public static final int eLocation_Type_None = 0;
	/**
	 * Gps
	 */
	public static final int eLocation_Type_Gps = 1;
	/**
	 * wifi
	 */
	public static final int eLocation_Type_Wifi = 2;
	/**
	 * GPS+WIFI
	 */
	public static final int eLocation_Type_Hybrid = 3;
	/**
	 * cell
	 */
	public static final int eLocation_Type_Cell = 4;
	/**
	 * Other
	 */
	public static final int eLocation_Type_Other = 5;

	/**
	 * Offline
	 */
	public static final int eLocation_Type_Offline = 6;

	/**
	 * BaseStation
	 */
	public static final int eLocation_Type_BaseStation = 7;

	/**
	 * Positions in address, as the getters read them: 0 province, 1 city, 2 district, 3 street, 4
	 * street number, 5 adcode; addressParts and addrStr are caches derived from it.
	 */
	private String address;
	private String addrStr;
	private String[] addressParts;

	/**
	 * 调用方式
	 */
	private int type = eLocation_Type_None;
	/**
	 * 定位成功情况
	 */
	private int status = eLocation_Status_Ok;

	/**
	 * qhlocation 增加时间扩展字段
	 */
	long elapsedRealtimeNanos = 0;

	/**
	 * 相当于copy构造函数
	 * 
	 * @param loc
	 */
	public QHLocation(QHLocation loc) {
		// super(loc) copies only the base Location fields; set(loc) then adds type, status, time
		// and address.
		super(loc);
		set(loc);
	}

	/**
	 * Makes an empty fix of the given eLocation_Type_* type; a GPS fix gets the "gps"
	 * provider, any other the "network" provider.
	 */
	public QHLocation(int type) {
		this(type == eLocation_Type_Gps ? "gps" : "network");
		setType(type);
	}

	/**
	 * 构造函数，输入参数
	 * 
	 * @param strProvider
	 */
	public QHLocation(String strProvider) {
		super(strProvider);

		// Each new fix is stamped at creation with the time from QHUtil.elapsedRealtimeNanos(),
		// and readers see that value through this class's accessor.
		elapsedRealtimeNanos = QHUtil.elapsedRealtimeNanos();
	}

	/**
	 * 设置参数的值
	 * 
	 * @param l
	 */
	public final void set(QHLocation l) {
		super.set(l);
		this.type = l.type;
		this.status = l.status;
		this.elapsedRealtimeNanos = l.elapsedRealtimeNanos;
		// Goes through setAddress, so this object's cached parts and display string are dropped
		// rather than copied.
		setAddress(l.address);
	}

	/**
	 * 获取调用方式
	 * 
	 * @return 调用方式
	 */
	public final int getType() {
		return type;
	}

	/**
	 * 设置调用方式
	 * 
	 * @param type
	 *            调用方式
	 */
	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取定位成功情况
	 * 
	 * @return 定位成功情况
	 */
	public final int getStatus() {
		return status;
	}

	/**
	 * 设置定位成功情况
	 * 
	 * @param status
	 *            定位成功情况
	 */
	public final void setStatus(int status) {
		this.status = status;
	}

	/**
	 * qhlocation 增加时间扩展字段
	 * 
	 * @return elapsedRealtimeNanos
	 */
	@Override
	public final long getElapsedRealtimeNanos() {
		// Overrides Location's accessor, so callers get this class's field, not the base class's
		// own time value.
		return elapsedRealtimeNanos;
	}

	@Override
	public final void setElapsedRealtimeNanos(long elapsedRealtime) {
		this.elapsedRealtimeNanos = elapsedRealtime;
	}

	// 面向Google的Api
	public static final Parcelable.Creator<QHLocation> CREATOR = new Parcelable.Creator<QHLocation>() {
		@Override
		public QHLocation createFromParcel(Parcel in) {
			return readLocation(in);
		}

		@Override
		public QHLocation[] newArray(int size) {
			return new QHLocation[size];
		}

		/**
		 * 从parcel中读出location
		 * 
		 * @param in
		 * @return
		 */
		private QHLocation readLocation(Parcel in) {
			QHLocation loc = null;
			try {
				// The base Location comes first, then the extension fields in exactly the order
				// writeToParcel writes them.
				Location l = Location.CREATOR.createFromParcel(in);
				int nType = in.readInt();
				int nStatus = in.readInt();
				long elapsedRealtime = in.readLong();
				String address = in.readString();

				loc = new QHLocation(l.getProvider());
				loc.setStatus(nStatus);
				loc.setType(nType);
				loc.elapsedRealtimeNanos = elapsedRealtime;
				// l has static type Location, so this calls Location.set, not set(QHLocation);
				// type and status were already set on the extension fields above.
				loc.set(l);
				loc.setAddress(address);
			} catch (Exception e) {
				e.printStackTrace();
				// Any read failure yields null instead of a partly filled object.
				loc = null;
			}
			return loc;
		}
	};

	/**
	 * 向parcel中写入Location
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		try {
			// The base data is written first, and readLocation depends on that order.
			super.writeToParcel(out, flags);

			out.writeInt(type);
			out.writeInt(status);
			out.writeLong(elapsedRealtimeNanos);
			out.writeString(address);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final String getAddress() {
		return address;
	}

	final public void setAddress(String addr) {
		address = addr;
		addressParts = null;
		addrStr = null;
	}

	/**
	 * 获取地址中的adcode
	 */
	final public String getAdcode() {
		return getAddressPart(5);
	}

	final public String getStreetNumber() {
		return getAddressPart(4);
	}

	final public String getStreet() {
		return getAddressPart(3);
	}

	/**
	 * 获取地址中的省名
	 */
	final public String getProvince() {
		return getAddressPart(0);
	}

	/**
	 * 获取地址中的city名
	 */
	final public String getCity() {
		return getAddressPart(1);
	}

	/**
	 * 获取地址中的区名
	 */
	final public String getDistrict() {
		return getAddressPart(2);
	}

	private String getAddressPart(int index) {
		// Returns an empty string, never null, both when there is no address and when the address
		// has too few parts.
		String part = "";
		if (address == null)
			return part;
		if (addressParts == null)
			addressParts = address.split(",");
		if (addressParts.length > index)
			part = addressParts[index];
		return part;
	}

	/**
	 * 返回位置描述，省与市相同时去掉省名，并去掉末尾的adcode
	 **/
	public String getAddrStr() {
		if (addrStr != null) {
			return addrStr;
		} else if (address == null || address.length() == 0) {
			return "";
		} else {
			// Example: "P,P,D,S,8,123456" flattens to "PPDS8123456"; the province equals the city,
			// so the start is 1; the adcode has length 6, so the end is 5; the result is "PDS8".
			String province = getProvince();
			String flatAddress = address.replace(",", "");
			String adcode = getAdcode();

			int indexAfterPurvince = 0;
			// getProvince never returns null, so this strips the leading province only when the
			// first two parts are equal.
			if (province != null && province.equals(getCity())) {
				indexAfterPurvince = province.length();
			}

			int indexBeforeAdcode = flatAddress.length();
			if (adcode != null) {
				indexBeforeAdcode -= adcode.length();
			}

			// A failed bounds check, e.g. when stripping would leave nothing, falls back to the
			// whole flattened text.
			if (indexAfterPurvince < indexBeforeAdcode && indexAfterPurvince >= 0
					&& indexBeforeAdcode <= flatAddress.length()) {
				addrStr = flatAddress.substring(indexAfterPurvince, indexBeforeAdcode);
			} else {
				addrStr = flatAddress;
			}
			return addrStr;
		}
	}

	public void setAddrStr(String addr) {
		// The value set here is returned by getAddrStr until the next setAddress clears it.
		addrStr = addr;
	}

	public boolean hasAddress() {
		return address != null;
	}

	/**
	 * 计算两个位置之间的距离
	 * 
	 * @param lat1
	 *            位置1的纬度
	 * @param l1
	 *            位置1的经度
	 * @param lat2
	 *            位置2的纬度
	 * @param l2
	 *            位置2的经度
	 * @return 两点之间的直线距离
	 */
	public static double getDistance(double lat1, double l1, double lat2, double l2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, l1, lat2, l2, results);
		// Location.distanceBetween writes the distance in meters as a float, which is widened to
		// double here.
		return results[0];
	}
}
