/*
 * Map overlay describing a point marker: its icon, anchor, perspective flag, rotation, position
 * and title, plus an animation flag, type and duration. The class only stores these values behind
 * plain getters and setters. Position is kept as two doubles rather than a LatLng.
 */
package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;

public class Marker extends Overlay {
	
	/**
	 * Intended values for setActionType; the setter accepts any int, so keeping to these is up to
	 * the caller.
	 */
	public static final int QACTION_MARKER_UP = 1;
	public static final int QACTION_MARKER_DOWN = 2;
	public static final int QACTION_MARKER_FLICK = 3;

	private float anchorX = 0.5f;
	private float anchorY = 1.0f;
	private boolean isPerspective = true;
	private BitmapDescriptor icon;
	private float rotate = 0;
	private double positionLat;
	private double positionLng;
	
	private String title;
		
	private boolean isAction = false;
	private int type = QACTION_MARKER_UP;
	/**
	 * Animation duration, 300 by default; setActionTime stores any value given.
	 */
	private int ms = 300;
	
	public Marker(){
		
		// zIndex comes from Overlay; markers start at 5.
		this.zIndex = 5;
	}
	
	/** 获取动画标识 */
	public boolean getActionFlag(){
		return this.isAction;
	}
	/** 设置动画标识 */
	public void setActionFlag(boolean isAction){
		this.isAction = isAction;
	}
	/** 获取动画类型 */
	public int getActionType(){
		return this.type;
	}
	/** 设置动画类型 */
	public void setActionType(int type){
		this.type = type;
	}
	/** 获取动画时长 */
	public int getActionTime(){
		return this.ms;
	}
	/** 设置动画时长 */
	public void setActionTime(int time){
		this.ms = time;
	}
	
	/**
	 * 获取锚点的x轴位置，默认值为0.5
	 * @return 返回横坐标
	 */
	public float getAnchorX(){
		return this.anchorX;
	}
	
	
	/**
	 * 设置锚点的x轴位置，默认值0.5
	 */
	public void setAnchorX(float ank){
		this.anchorX = ank;
	}
	
	
	/**
	 * 返回锚点的y轴位置，默认值1
	 * @return 返回纵坐标
	 */
	public float getAnchorY(){
		return this.anchorY;
	}
	
	
	/**
	 * 设置锚点的y轴位置，默认值为1
	 */
	public void setAnchorY(float ank){
		this.anchorY = ank;
	}
	
	
	/**
	 * 设置覆盖物的锚点，通过x/y轴的比例值，指定锚点的位置
	 * @param ax x轴的锚点，左边界==0，中点==0.5，右边界==1
	 * @param ay y轴的锚点，上面界==0，中点==0.5，底边界==1
	 */
	public void setAnchor(float ax, float ay) {
		this.anchorX=ax;
		this.anchorY=ay;
	}

	
	/**
	 * 获取覆盖物的显示模式，看向地平线的方向为true，俯视地图的方式为false,默认为true
	 * @return 是否是看向地平线的方向
	 */
	public boolean isPerspective() {
		return isPerspective;
	}

	
	/**
	 * 设置覆盖物的显示模式，看向地平线的方向为true，俯视地图的方式为false
	 * @param isPerspective 设置是否看向地平线的方向
	 */
	public void setPerspective(boolean isPerspective) {
		this.isPerspective = isPerspective;
	}
	
	
	/**
	 * 获取覆盖物的图片
	 * @return 覆盖物的图片描述信息
	 */
	public BitmapDescriptor getIcon() {
		return icon;
	}
	

	/**
	 * 设置覆盖物的图片
	 * @param icon 覆盖物的图片描述信息
	 */
	public void setIcon(BitmapDescriptor icon) {
		this.icon = icon;
	}
	
	
	/**
	 * 获取覆盖物的旋转角度
	 * @return 旋转角度
	 */
	public float getRotate() {
		return rotate;
	}
	
	
	/**
	 * 设置覆盖物的旋转角度
	 * @param rotate 旋转角度
	 */
	public void setRotate(float rotate) {
		this.rotate = rotate;
	}
	
	
	/**
	 * 获取覆盖物位置的纬度
	 * @return 覆盖物的纬度
	 */
	public double getPosLat() {
		return positionLat;
	}
	
	/**
	 * Longitude counterpart of getPosLat, read straight from the stored field without building a
	 * LatLng.
	 */
	public double getPosLng() {
		return positionLng;
	}
	
	/**
	 * 获取覆盖物的位置
	 * @return 覆盖物的地理坐标
	 */
	@Deprecated
	public LatLng getPosition() {
		// Assembled from the two stored doubles, so changing fields of the result does not move
		// the marker.
		return LatLng.make(positionLat, positionLng);
	}
	
	
	/**
	 * 设置覆盖物的位置
	 * @param position 覆盖物的地理坐标
	 */
	@Deprecated
	public void setPosition(LatLng position) {
		// position must be non-null; its coordinates are copied, so later changes to that LatLng
		// leave the marker where it is.
		this.positionLat = position.latitude;
		this.positionLng = position.longitude;
	}
	
	/**
	 * Non-deprecated setter that stores the pair directly, latitude first.
	 */
	public void setPosition(double lat, double lng) {
		this.positionLat = lat;
		this.positionLng = lng;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
