package com.norbelix.mobile.lbs.location;

/**
 * Plain in-process callback with the same six events as InnLocationListener, but without
 * RemoteException.
 */
public interface IQHLocationListener {
	
	/**
	 * 定位成功时返回位置信息
	 * @param qhLocation 定位返回信息
	 */
	public void onReceiveLocation(QHLocation qhLocation);
	
	/**
	 * 罗盘方向更新
	 * @param degree 方向角度
	 */
	public void onReceiveCompass(float degree);
	
	/**
	 * 定位提供者启用状态变化时调用
	 * @param provider 提供者名称
	 * @param enabled 提供者状态
	 */
	public void onProviderServiceChanged(String provider,boolean enabled);
	
	/**
	 * 定位提供者状态变化时调用
	 * @param provider 提供者名称
	 * @param status 提供者状态
	 */
	public void onProviderStatusChanged(String provider,int status);

	/**
	 * GPS卫星状态更新 
	 * @param eventId 卫星状态码
	 */
	public void onGpsSatelliteStatusChanged(int eventId);
	
	/**
	 * 定位返回错误时,并附错误码信息
	 * @param errorCode 错误码
	 */
	public void onLocationError(int errorCode);
}
