/*
 * Immutable settings for the my-location display: a LocationMode, whether direction is shown, and
 * an optional custom icon, all fixed at construction in public final fields.
 */
package com.norbelix.mobile.lbs.map;

/**
 * 地图中心点定位配置
 * 
 */
public class MyLocationConfiguration {

	/**
	 * 定位模式
	 */
	public final LocationMode locationMode;

	/**
	 * 是否开启显示方向
	 */
	public final boolean enableDirection;

	/**
	 * 自定义定位图标
	 */
	public final BitmapDescriptor customMarker;

	/**
	 * 构造方法
	 * 
	 * @param locationMode
	 *            定位模式
	 * @param enableDirection
	 *            是否开启显示方向
	 * @param customMarker
	 *            自定义定位图标
	 */
	public MyLocationConfiguration(LocationMode locationMode,
			boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}
	
	/**
	 * Shorthand that turns direction display on and leaves the custom icon null.
	 */
	public MyLocationConfiguration(
			LocationMode locationMode) {
		this.locationMode = locationMode;
		this.enableDirection = true;
		this.customMarker = null;
	}

	public enum LocationMode {
		/**
		 * 普通模式
		 */
	    NORMAL,
	    /**
		 * 罗盘模式
		 */
		COMPASS,
		/**
		 * 定位跟随模式
		 */
		FOLLOWING;
	}

}
