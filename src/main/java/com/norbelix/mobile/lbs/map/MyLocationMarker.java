/*
 * Overlay state for the user's location marker: position, accuracy radius, azimuth, compass mode,
 * north and car image names, a direction flag, an optional guide line to a target, and show flags
 * for the arrow, the north sign and the accuracy circle. Values are only stored and returned.
 * set() replaces the core eight in one call, while the guide line and the show flags have their
 * own setters.
 */
package com.norbelix.mobile.lbs.map;

public class MyLocationMarker extends Overlay {

	private float radius;
	private float azimuth;
	private int compassMode;
	private String carImage;
	private String northImage;
	private double posLat;
	private double posLng;
	private boolean enableDirection;
	private double targetLat;
	private double targetLng;
	private boolean isShowGuideLine;

	/**
	 * Defaults are radius 2000, empty image names, guide line off, arrow and accuracy circle
	 * shown, and north sign hidden; enableDirection and position stay false and 0.
	 */
	public MyLocationMarker() {
		radius = 2000;
		azimuth = 0f;
		compassMode = 0;
		northImage = "";
		carImage = "";
		targetLat = 0l;
		targetLng = 0l;
		isShowGuideLine = false;
		showArrow = true;
		showNorth = false;
		showAccuracyCircle = true;
	}

	/**
	 * Leaves the guide line and the three show flags untouched.
	 */
	public void set(double posLat, double posLng, float radius, float azimuth,
			int compassMode, String northImage, String carImage,
			boolean enableDirection) {
		this.posLat = posLat;
		this.posLng = posLng;
		this.radius = radius;
		this.azimuth = azimuth;
		this.compassMode = compassMode;
		this.northImage = northImage;
		this.carImage = carImage;
		this.enableDirection = enableDirection;
	}

	public double getPosLat() {
		return posLat;
	}

	public double getPosLng() {
		return posLng;
	}

	public float getRadius() {
		return radius;
	}

	public float getAzimuth() {
		return azimuth;
	}

	public int getCompassMode() {
		return compassMode;
	}

	public boolean isEnableDirection() {
		return enableDirection;
	}

	public String getNorthImage() {
		return northImage;
	}

	public String getCarImage() {
		return carImage;
	}

	public void setPosition(double posLat, double posLng) {
		this.posLat = posLat;
		this.posLng = posLng;
	}

	/**
	 * Stores all three values together; the target is kept even when the flag is false.
	 */
	public void setGuideLine(boolean isShowGuideLine,double targetLat,double targetLng) {
		this.isShowGuideLine =  isShowGuideLine;
		this.targetLat = targetLat;
		this.targetLng = targetLng;		
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	public void setAzimuth(float azimuth) {
		this.azimuth = azimuth;
	}

	public void setCompassMode(int compassMode) {
		this.compassMode = compassMode;
	}

	public void setNorthImage(String northImage) {
		this.northImage = northImage;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}

	public void setEnableDirection(boolean enableDirection) {
		this.enableDirection = enableDirection;
	}

	/**
	 * Declared after the constructor but without initializers, so the values the constructor
	 * assigns are the ones that stand.
	 */
	private boolean showArrow;
	private boolean showNorth;
	private boolean showAccuracyCircle;

	/**
	 * 是否显示箭头（包括汽车与指南针）<br>
	 * 默认为显示
	 */
	public boolean isShowArrow() {
		return showArrow;
	}

	/**
	 * 指定是否显示箭头（包括汽车与指南针）<br>
	 * 默认为显示
	 * 
	 * @param showArrow
	 */
	public void setShowArrow(boolean showArrow) {
		this.showArrow = showArrow;
	}

	/**
	 * 是否显示北指示标<br>
	 * 默认为不显示
	 */
	public boolean isShowNorth() {
		return showNorth;
	}

	/**
	 * 指定是否显示北指示标<br>
	 * 默认为不显示
	 * 
	 * @param showNorth
	 */
	public void setShowNorth(boolean showNorth) {
		this.showNorth = showNorth;
	}

	/**
	 * 是否显示精度圈<br>
	 * 默认为显示
	 */
	public boolean isShowAccuracyCircle() {
		return this.showAccuracyCircle;
	}

	/**
	 * 指定是否显示精度圈<br>
	 * 默认为显示
	 */
	public void setShowAccuracyCircle(boolean showAccuracyCircle) {
		this.showAccuracyCircle = showAccuracyCircle;
	}

}
