/*
 * Holds the settings for a location client: mode, scan interval in milliseconds, minimum distance,
 * direction sampling period and several feature flags. setScanSpan holds the interval rules: -1
 * stores a single-shot marker, and any other value is raised to a per-mode floor. setLocationMode
 * re-applies those floors to the current interval. The object crosses processes as a Parcel whose
 * field order must match between writeToParcel and CREATOR.
 */
package com.norbelix.mobile.lbs.location;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SDK配置信息
 */
public final class QHLocationClientOption implements Parcelable {
	// 最小的sensor定位间隔
	public static int MIN_SCAN_SPAN_SENSOR = 1000;
	// 最小的network定位间隔
	public static int MIN_SCAN_SPAN_NETWORK = 3000;

	/**
	 * 定位模式
	 */
	public enum LocationMode {
		/**
		 * Parcels carry the ordinal, so reordering or inserting constants changes what existing
		 * parcels decode to.
		 */
		Hight_Accuracy, // 高精度
		Battery_Saving, // 电池节省
		Device_Sensors, // 仅设备
		Fused; // Fused定位

		/**
		 * valueof方法 辅助函数
		 * @param s
		 * @return
		 */
		static LocationMode valueof(String s) {
			// Enum.valueOf throws IllegalArgumentException for a name that matches no constant.
			return LocationMode.valueOf(s);
		}

		/**
		 * toString方法 辅助函数
		 * @param mode
		 * @return
		 */
		static String toString(LocationMode mode) {
			return mode.toString();
		}
	}

	/**
	 * 定位模式
	 */
	LocationMode locationMode = QHLocationClientOption.LocationMode.Battery_Saving;

	/**
	 * 扫描间隔,单位是毫秒
	 */
	int scanSpan = MIN_SCAN_SPAN_NETWORK;

	/**
	 * 设备位移最小距离变化
	 */
	float minDistance = 0;
	/**
	 * 发生直达请求的频率
	 */
	int directSamplePeriod = 300;

	/**
	 * 是否允许杀死进程，由setIgnoreKillProcess取反设置
	 */
	boolean killProcessEnabled = true;

	/**
	 * 缺省开启GPS位置查找
	 */
	boolean openGps = true;

	/**
	 * 保留字段
	 */
	boolean reserved = false;

	/**
	 * 是否需要设备方向
	 */
	boolean needDeviceDirect = false;

	/**
	 * 屏幕关闭时是否继续定位
	 */
	boolean workOnScreenOff = true;

	/**
	 * 是否开启离线定位功能
	 */
	boolean enableOfflineLocation = true;

	/**
	 * 是否需要地址信息，默认为需要
	 */
	boolean needAddress = true;

	/*-1 代表定位一次*/
	private static int intervalScanSpan = 2147383647;
	

	/**
	 * 构造函数
	 */
	public QHLocationClientOption() {
		// The field initializer sets Battery_Saving, and this replaces it with Hight_Accuracy
		// before clamping, so a default object has a 3000 ms span over a 1000 ms floor.
		locationMode = LocationMode.Hight_Accuracy;
		setScanSpan(MIN_SCAN_SPAN_NETWORK);
	}

	/**
	 * 构造函数
	 * @param mode 定位模式，在 LocationMode 中定义
	 */
	public QHLocationClientOption(LocationMode mode) {
		locationMode = mode;

		setScanSpan(MIN_SCAN_SPAN_NETWORK);
	}

	/**
	 * 构造函数
	 * @param option
	 */
	public QHLocationClientOption(QHLocationClientOption option) {
		// Copies only these seven fields; openGps, reserved, workOnScreenOff and
		// enableOfflineLocation keep their defaults, and scanSpan is taken as is, without
		// clamping.
		locationMode = option.locationMode;
		scanSpan = option.scanSpan;
		killProcessEnabled = option.killProcessEnabled;
		needDeviceDirect = option.needDeviceDirect;
		directSamplePeriod = option.directSamplePeriod;
		minDistance = option.minDistance;
		needAddress = option.needAddress;
	}

	/**
	 * 自定义equal函数
	 * @param option
	 * @return 如果locationMode相等，返回true，否则返回false
	 */
	public boolean equals(QHLocationClientOption option) {
		// Compares only locationMode and takes this type as its parameter, so it overloads rather
		// than overrides equals(Object); a null argument throws NullPointerException.
		return (option.locationMode == locationMode);
	}

	/**
	 * 返回定位坐标类型,目前固定为gcj02，即国测局坐标
	 */
	public String getCoorType() {
		return "gcj02";
	}

	/**
	 * 设置定位坐标类型，目前不生效，总是返回空串
	 */
	public String setCoorType(String coorType) {
		return "";
	}

	/**
	 * 返回定位结果的地址类型，目前总是返回空串
	 */
	public String getAddrType() {
		return "";
	}

	/**
	 * 是否需要位置描述，若需要，会返回省市区、街道及门牌信息
	 */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.needAddress = isNeedAddress;
	}

	/**
	 * 是否需要位置信息
	 * @return 如果需要地址信息，则返回true，否则返回false
	 */
	public boolean getIsNeedAddress() {
		return needAddress;
	}

	/**
	 * 是否使用gps
	 */
	public boolean isOpenGps() {
		return openGps;
	}

	/**
	 * 设置是否打开gps，默认为打开
	 * @param openGps
	 */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * 空实现，设置不生效
	 */
	public void setIgnoreCacheException(boolean ignore) {
	}

	/**
	 * 判断是否为间隔定位
	 * @return 定位方式为间隔定位，则返回true
	 */
	boolean isIntervalMode() {
		// False only when scanSpan holds the single-shot marker stored by setScanSpan(-1).
		return this.scanSpan != intervalScanSpan;
	}

	/**
	 * 设置扫描间隔,单位是毫秒
	 * 小于当前定位模式的最小间隔时将被改设为最小间隔
	 * @param span 扫描间隔，若为-1 代表定位一次
	 */
	public void setScanSpan(int span) {        
		if( span == -1 ) {
			// The marker is stored without clamping; it is larger than both floors, so later
			// re-clamping keeps it.
			this.scanSpan = intervalScanSpan;
		}
		else {
			this.scanSpan = span;
			// Example: under Battery_Saving, 1500 becomes 3000; under any other mode, 500 becomes
			// 1000 and 1500 stays.
			if(this.locationMode == LocationMode.Battery_Saving) {
				if(this.scanSpan < MIN_SCAN_SPAN_NETWORK ) {
					this.scanSpan = MIN_SCAN_SPAN_NETWORK;
				}
			}
			else {
				if(this.scanSpan < MIN_SCAN_SPAN_SENSOR ) {
					this.scanSpan = MIN_SCAN_SPAN_SENSOR;
				}
			}
		}
	}

	/**
	 * 返回扫描间隔,单位是毫秒
	 */
	public int getScanSpan() {
		return scanSpan;
	}

	/**
	 * 设置定位模式
	 */
	public void setLocationMode(LocationMode mode) {
		locationMode = mode;
		// Re-clamps the current span for the new mode: going to Battery_Saving lifts 1000 to 3000,
		// but going back never lowers it.
		setScanSpan(this.scanSpan);
	}

	/**
	 * 获取定位模式
	 */
	public LocationMode getLocationMode() {
		return this.locationMode;
	}

	/**
	 * 设置是否需要设备方向
	 * @param enable 是否需要设备方向
	 */
	public void setNeedDeviceDirect(boolean enable) {
		this.needDeviceDirect = enable;
	}

	/**
	 * 是否需要设备方向
	 * @return 如果需要返回方向信息，则返回true，否则返回false
	 */
	public boolean isNeedDeviceDirect() {
		return this.needDeviceDirect;
	}

	/**
	 * 设置是否忽略杀死进程
	 * @param ignore
	 *            true表示忽略，false表示不忽略
	 */
	public void setIgnoreKillProcess(boolean ignore) {
		// Stored inverted, so setIgnoreKillProcess(true) makes killProcessEnabled false.
		killProcessEnabled = !ignore;
	}

	/**
	 * 用来区分进程间相同类型
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 将QHLocationClientOption类对象写入到parcel中
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		try {
			// Booleans go out as 1 or 0 ints, and workOnScreenOff is not written, so a receiver
			// keeps its default of true.
			dest.writeInt(locationMode.ordinal());
			dest.writeInt(this.scanSpan);
			dest.writeFloat(this.minDistance);
			dest.writeInt(this.directSamplePeriod);
			dest.writeInt(killProcessEnabled ? 1 : 0);
			dest.writeInt(openGps ? 1 : 0);
			dest.writeInt(reserved ? 1 : 0);
			dest.writeInt(needDeviceDirect ? 1 : 0);
			dest.writeInt(enableOfflineLocation ? 1 : 0);
			dest.writeInt(needAddress ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从parcel中读取出QHLocationClientOption类对象
	 */
	public static final Parcelable.Creator<QHLocationClientOption> CREATOR = new Parcelable.Creator<QHLocationClientOption>() {
		@Override
		public QHLocationClientOption createFromParcel(Parcel in) {
			QHLocationClientOption option = null;
			try {
				// Starts from the default constructor and overwrites fields in the same order
				// writeToParcel wrote them.
				option = new QHLocationClientOption();
				// An ordinal outside the enum throws, which is caught and turns the whole result
				// into null.
				option.locationMode = LocationMode.values()[in.readInt()];
				option.scanSpan = in.readInt();
				option.minDistance = in.readFloat();
				option.directSamplePeriod = in.readInt();
				option.killProcessEnabled = in.readInt() != 0 ? true : false;
				option.openGps = in.readInt() != 0 ? true : false;
				option.reserved = in.readInt() != 0 ? true : false;
				option.needDeviceDirect = in.readInt() != 0 ? true : false;
				option.enableOfflineLocation = in.readInt() != 0 ? true : false;
				option.needAddress = in.readInt() != 0 ? true : false;
			} catch (Exception e) {
				e.printStackTrace();
				option = null;
			}
			return option;
		}

		@Override
		public QHLocationClientOption[] newArray(int size) {
			QHLocationClientOption[] opts = null;
			try {
				// Only allocates the array; if allocation throws, null is returned.
				opts = new QHLocationClientOption[size];
			} catch (Exception e) {
				e.printStackTrace();
			}
			return opts;
		}
	};

	/**
	 * 读取float类型的最小距离间隔
	 * @return 最小距离间隔
	 */
	public float getMinDistance() {
		return minDistance;
	}

	/**
	 * 设置定位最小距离间隔(单位是米)
	 * @param minDistance 最小距离间隔(单位是米)
	 */
	public void setMinDistance(float minDistance) {
		// Stored without any range check.
		this.minDistance = minDistance;
	}
	/**
	 * 返回直达请求的时间间隔
	 * @return 直达请求的时间间隔
	 */
	public int getDirectSamplePeriod() {
		return directSamplePeriod;
	}
	/**
	 * 设置直达请求的时间间隔
	 * @param period 直达请求的时间间隔
	 */
	public void setDirectSamplePeriod(int period) {
		this.directSamplePeriod = period;
	}

	/**
	 * 设置是否需要在屏幕关闭的情况下继续定位。
	 * @param workOnScreenOff 当设置为true时，定位可以在屏幕关闭的情况下继续；当设置为false时，屏幕关闭时定位会暂停。
	 */
	public void setWorkOnScreenOff(boolean workOnScreenOff) {
		this.workOnScreenOff = workOnScreenOff;
	}

	/**
	 * 开启离线定位功能
	 * @param enable 是否开启离线功能，true为开启，false为关闭,默认为true
	 */
	public void setEnableOfflineLocation(boolean enable) {
		this.enableOfflineLocation = enable;
	}

	/**
	 * 辅助函数
	 * @return 返回离线定位功能是否开启
	 */
	public boolean isEnableOfflineLocation() {
		return enableOfflineLocation;
	}
}
