/*
 * Hosts the map's MapSurfaceView in a FrameLayout and forwards Activity lifecycle calls to it. One
 * of the init overloads must run before getMap or any lifecycle method, since they all use the
 * surface view that init creates; every overload funnels into the six-argument one. That overload
 * reads display density and builds default options on the shared CameraPosition when none came
 * through the constructor. It then initializes and adds the surface view and links the MapCtrl
 * back to this view.
 */
package com.norbelix.mobile.lbs.map;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.norbelix.mobile.lbs.appfactory.QHAppFactory;

public class MapView extends FrameLayout {
	private MapSurfaceView mMapView = null;
	private MapOptions options;

	public MapView(Context context) {
		super(context);
	}
	
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MapView(Context context, MapOptions options) {
        super(context);
        // Options given here are used as they are, so the center and zoom later passed to init are
        // ignored.
        this.options = options;
        
    }
	
	/**
	 * set default params
	 */
	public void init(Activity activity) {
		init(activity, 116.489532470703125d, 39.98224639892578125d, 15);
	}
	
	public void init(Activity activity, double longtitude, double latitude, int zoomLevel) {
		// Uses the handle from QHAppFactory's singleton and passes true for isFrameWork.
		init(activity, QHAppFactory.getSingletonInstance(), longtitude, latitude, zoomLevel, true);
	}
	
	@Deprecated
	public void init(Activity activity, long mapHandle, boolean isFrameWork) {
		init(activity, mapHandle, 116.489529653894329f,39.98224633932113647f, 15, isFrameWork);
	}

	@Deprecated
	public void init(Activity activity, long mapHandle, double longtitude, double latitude, int zoomLevel, boolean isFrameWork) {
		mMapView = new MapSurfaceView(activity);
		DisplayMetrics metrics = new DisplayMetrics();
		// These fallbacks stay in place when the Activity has no WindowManager.
		float density = 2;
		int   densityDpi = 326;
		WindowManager windowManager = activity.getWindowManager();
		if (null != windowManager) {
			windowManager.getDefaultDisplay().getMetrics(metrics);
			// Takes the largest of xdpi, ydpi and densityDpi, rounded up; for example, xdpi 440.5,
			// ydpi 438.2 and densityDpi 420 give 441.
			densityDpi = (int)Math.ceil(Math.max(Math.max(metrics.xdpi, metrics.ydpi), metrics.densityDpi));
			density = metrics.density;
			Log.d("mapView", "xdpi" + metrics.xdpi + ",ydpi" + metrics.ydpi + ",densityDpi" + metrics.densityDpi + ",density" + metrics.density);
		}
		if(options == null){
			options = new MapOptions();
			// Writing into CameraPosition.sharedInstance here also changes what earlier
			// Builder.build results report.
			options.camera = CameraPosition.sharedInstance;
			options.camera.targetLat= latitude;
			options.camera.targetLng = longtitude;
			options.camera.zoom = zoomLevel;
		}
		mMapView.init(activity, mapHandle, density, densityDpi, options, isFrameWork);
		addView(mMapView);
		mMapView.getMapCtrl().mapView = this;
	}
	
	public MapCtrl getMap() {
		return mMapView.getMapCtrl();
	}
	
	/**
	 * 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
	 */
	public final void onResume() {
		mMapView.onResume();
		//navigation mode while navigating, otherwise map mode
		if(getMap().isNavigateState()){
			MapJNI.changeMode(mMapView.mMapHandle, 2);
		}else{
			MapJNI.changeMode(mMapView.mMapHandle, 0);
		}
	}

	/**
	 * 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
	 */
	public final void onPause() {
		mMapView.onPause();
		MapJNI.changeMode(mMapView.mMapHandle, 1);//到后台模式
	}

	/**
	 * 在activity执行onDestroy时执行mMapView.onDestroy ()，实现地图生命周期管理
	 */
	public final void onDestroy() {
		mMapView.onDestroy();
	}
	
}
