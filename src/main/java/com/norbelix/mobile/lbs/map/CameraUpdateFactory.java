package com.norbelix.mobile.lbs.map;

import com.norbelix.mobile.lbs.model.LatLng;
import com.norbelix.mobile.lbs.model.LatLngBounds;

public class CameraUpdateFactory {
		
	/**
	 * 根据地理坐标点生成中心点变化的地图状态更新描述
	 * @param latLng 即将移向的地理坐标点
	 * @return 地图状态的更新描述对象
	 */
	public static CameraUpdate newLatLng(LatLng latLng){
		// A null latLng gives a null update, not an update without a position.
		CameraUpdate update = null;
		if(latLng == null){
		}else{
			update = new CameraUpdate();
			update.position = latLng;
		}
		return update;
		
	}
	
	/**
	 * 根据地理范围生成地图状态更新描述
	 * @param latLngBounds 地理范围
	 * @return 地图状态的更新描述对象
	 */
	public static CameraUpdate newLatLngBounds(LatLngBounds latLngBounds){
		// A null bounds gives a null update.
		CameraUpdate update = null;
		if(latLngBounds == null){
		}else{			
			update = new CameraUpdate();
			update.latlngbounds = latLngBounds;
		}
		return update;		
	}
	

	/**
	 * 根据指定的地理坐标和缩放级别生成地图状态更新描述
	 * @param latLng 即将移向的地理坐标点
	 * @param zoom 地图缩放级别
	 * @return 地图状态的更新描述对象
	 */
	public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom){
		// Returns null for a null latLng even though an update was already allocated.
		CameraUpdate update = new CameraUpdate();
		if(latLng == null){
			update = null;
		}else{			
			update.position = latLng;
			update.zoomTo = zoom;
		}
		return update;		
	}
	
	
	/**
	 * 根据x/y轴上指定的像素值生成地图状态更新描述
	 * @param xPixel 水平方向的像素值
	 * @param yPixel 垂直方向的像素值
	 * @return 地图状态的更新描述对象
	 */
	public static CameraUpdate scrollBy(int xPixel, int yPixel){
		// This always returns an update; only the offsets are set.
		CameraUpdate update = new CameraUpdate();
		update.offsetX = xPixel;
		update.offsetY = yPixel;
		return update;		
	}
	
	
	 /**
     * 生成地图缩放级别放大1级的更新描述，类似点击地图上的“＋”号
     * @return 地图状态的更新描述对象
     */
	public static CameraUpdate zoomIn(){
		CameraUpdate update = new CameraUpdate();
		// zoomDelta is set to 2 here and to 0.5 in zoomOut, not to +1 and -1.
		update.zoomDelta = 2;
		return update;
	}

	
	 /**
     * 生成地图缩放级别缩小1级的更新描述，类似点击地图上的“-”号
     * @return 地图状态的更新描述对象
     */
	public static CameraUpdate zoomOut(){
		CameraUpdate update = new CameraUpdate();
		update.zoomDelta = 0.5f;
		return update;
	}
	
	
	  /**
     * 生成地图缩放级别为指定值的更新描述
     * @param zoom 地图缩放级别
     * @return 地图状态的更新描述对象
     */
	public static CameraUpdate zoomTo(float zoom){
		CameraUpdate update = new CameraUpdate();
		update.zoomTo = zoom;
		return update;
	}
}
