/*
 * Ties a map view, a device location client and a turn-by-turn navigation engine together, and
 * reports their events to mapMediator. initAfterSetMainView must run first because it sets
 * mMapCtrl; createNavi then builds mNavi, and initLocation starts the location client that later
 * methods and release use. Location fixes go into mNavi.updateLocation. The engine's callbacks
 * draw the planned route, move the camera, adjust zoom from distance and a rolling average speed,
 * and decide when to re-follow the user. Shared state such as mNaviState, mLastUserZoomTime and
 * isFullView controls which fixes are drawn and when automatic zoom and follow may override the
 * user.
 */
package com.qihoo.around.qmap.control;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.Toast;

import com.qihoo.around.qmap.NavigationActivity;
import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.bean.Constant;
import com.qihoo.around.qmap.bean.NaviState;
import com.qihoo.around.qmap.test.TestValue;
import com.qihoo.around.qmap.utils.DeviceUtils;
import com.qihoo.around.qmap.utils.DisplayUtils;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.appfactory.QHAppFactory;
import com.norbelix.mobile.lbs.location.IQHLocationListener;
import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.location.QHLocationClient;
import com.norbelix.mobile.lbs.location.QHLocationClientOption;
import com.norbelix.mobile.lbs.map.BitmapDescriptorFactory;
import com.norbelix.mobile.lbs.map.MapCtrl;
import com.norbelix.mobile.lbs.map.MapCtrl.OnCameraChangeListener;
import com.norbelix.mobile.lbs.map.MapCtrl.OnMapClickListener;
import com.norbelix.mobile.lbs.map.MapCtrl.OnMapLoadedListener;
import com.norbelix.mobile.lbs.map.MapCtrl.OnMapScrollListener;
import com.norbelix.mobile.lbs.map.MapCtrl.OnMapTouchListener;
import com.norbelix.mobile.lbs.map.MapCtrl.OnMyLocationListener;
import com.norbelix.mobile.lbs.map.MapPoi;
import com.norbelix.mobile.lbs.map.MapView;
import com.norbelix.mobile.lbs.map.Marker;
import com.norbelix.mobile.lbs.map.MyLocationConfiguration.LocationMode;
import com.norbelix.mobile.lbs.map.RouteLine;
import com.norbelix.mobile.lbs.map.RouteLine.RouteLineStyle;
import com.norbelix.mobile.lbs.model.LatLng;
import com.norbelix.mobile.lbs.model.LatLngBounds;
import com.norbelix.mobile.lbs.navi.IQNaviListener;
import com.norbelix.mobile.lbs.navi.IQRoutingListener;
import com.norbelix.mobile.lbs.navi.QHGuideInfo;
import com.norbelix.mobile.lbs.navi.QHNavi;
import com.norbelix.mobile.lbs.navi.QHNavi.OnHistoryRouteListener;
import com.norbelix.mobile.lbs.navi.QHNavi.QHistoryRoute;
import com.norbelix.mobile.lbs.navi.QHNaviLocation;
import com.norbelix.mobile.lbs.navi.QHRouteBound;
import com.norbelix.mobile.lbs.navi.QHRouteInfo;
import com.norbelix.mobile.lbs.navi.QHRouteSegment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives every map, location, navigation and history-route callback. The lint
 * suppression covers newer-API calls and the inner Handler below.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class MapViewController extends ViewController<MapView> implements
		IQHLocationListener, OnCameraChangeListener, OnMapClickListener,
		OnMapLoadedListener, OnMapScrollListener, OnMapTouchListener,
		OnMyLocationListener, IQNaviListener, IQRoutingListener,
		OnHistoryRouteListener {

	private static final int AnimTime = 1000;
	// Milliseconds that must pass after the last touch or zoom before onNaviLocationChanged puts
	// the camera back into follow mode (10 s).
	private static final int FollowLocationTime = 10000;

	private QHLocationClient mLocationClient;

	private QHLocation mStartLocation;// 起点location
	// Latest position, set both from navigation-matched positions and from non-GPS fixes.
	private QHLocation mLastLocation; // 缓存gps点

    // Uptime stamp of the last touch or zoom-button press. Auto zoom waits 6 s after it and
    // re-follow waits 10 s; a re-follow also resets it.
    private long mLastUserZoomTime;

	MapCtrl mMapCtrl;
	QHNavi mNavi;

	// Route overlays on screen. Each successful plan clears the list and refills it, and
	// onNaviLocationChanged advances the active ones along their segments.
	private ArrayList<RouteLine> mArrRouteOverlayIds = new ArrayList<RouteLine>();

	// Normal until a plan succeeds, then Simulate or Navigate; stopNavigation sets it back to
	// Normal. It decides whether raw fixes are drawn and whether the destination guide line is
	// shown.
	private NaviState mNaviState;

	private boolean mapLoaded;

	private static final int ID_DELAY_EXIT = 0;
	private static final int ID_DELAY_PLANROUTE = 1;
	// ID_DELAY_EXIT is posted 3 s after arrival to show the exit prompt, and onHistoryRoute
	// cancels it. ID_DELAY_PLANROUTE is the 5 s fallback from startTimoutPlanroute, and
	// onReceiveLocation may consume it early.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ID_DELAY_EXIT:
				showLongExit();
				break;
			case ID_DELAY_PLANROUTE:
				if (mNavi != null) {
					// The delayed message can fire before createNavi has run, so a missing engine
					// is skipped.
					mNavi.planRoute();
				}
				break;
			default:
				break;
			}

		}
	};

	// Only the first fix ever received may use the current position as the route origin.
	private boolean isFirstTimeGetLocation = true;
	private Marker mStartMarker;
	private Marker mEndMarker;
	// setEndMarker does nothing until setStartMarker has set this.
	private boolean hasOrigin;
	// Uptime of the last GPS status announcement, used to space announcements at least 5 s apart.
	private long mlastTalkTime;
	private RouteLine routeLine;
	private static final int LINEWIDTH = 12;

	public static final int kZoomDistLong = 1000; // 缩放等级加长
	public static final int kZoomDistMiddle = 350; // 缩放等级加长
	public static final int kZoomDistShort = 150; // 缩放等级加长
	// getZoomLevel compares the guide's cross distance with this value and the highway value.
	private static final int kZoomDistNormal = 200; // 正常缩放等级开始的位置
	private static final int kZoomDistHighway = 600; // 高速缩放等级开始的位置

    // Level chosen by the last automatic zoom. seeWholeRoutine copies it into mLastLevel2, and
    // continueNavigate restores that copy.
    private int mLastLevel = 17;
    private int mLastLevel2 = 17;
	private RouteLineStyle routeLineStyle;
	// True while the whole route is shown. It suppresses auto zoom and re-follow until
	// continueNavigate clears it.
	private boolean isFullView;

	@Override
	protected void initAfterSetMainView(final MapView view) {

		// The scale ruler is placed from the view height, which is only known after layout. The
		// listener therefore runs once on a later layout pass and then removes itself, using the
		// method name that matches the API level.
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// The ruler sits 65 sp from the left and 72 sp above the bottom edge.
						mMapCtrl.setScaleRulerEnabled(true, DisplayUtils.sp2px(65),mainView.getHeight() - DisplayUtils.sp2px(72));
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mainView.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							mainView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

						if (mapMediator != null) {
							mapMediator.onMapViewDrawFinished(view);
						}

					}

				});

		// The layout callback above reads mMapCtrl, which is assigned here. The callback fires on
		// a later layout pass, after this method has returned.
		mNaviState = NaviState.Normal;
		mMapCtrl = view.getMap();
		int search_height = (int) (view.getResources()
				.getDimension(R.dimen.guide_info_height));
		mMapCtrl.getUiSettings().setSkyHeight(search_height);
		mMapCtrl.setMyLocationEnabled(true); // 开启定位
		mapLoaded = false;
		mMapCtrl.setOnMapScrollListener(this);
		mMapCtrl.setOnMapClickListener(this);
		mMapCtrl.setOnMapTouchListener(this);
		mMapCtrl.setOnMapLoadedListener(this);
		mMapCtrl.setOnMapStatusChangeListener(this);
		mMapCtrl.setOnMyLocationListener(this);
		mMapCtrl.setCameraOffset(0.5f, 0.75f, 0);

		if (mapMediator.is3D()) {
			enable3D(true);
		}

		mMapCtrl.setTrafficEnabled(false);
		// Five-slot ring buffer of recent speeds. A value of -1 marks an empty slot, so the
		// average counts only real samples.
		speeds = new float[5];
		for (int i = 0; i < 5; i++) {
			speeds[i] = -1;
		}
		guideInfoPanelHeight = mainView.getResources().getDimension(
				R.dimen.guide_info_height);

		roadBoardHeight = mainView.getResources().getDimension(
				R.dimen.road_board_height);

		bottomBarHeight = mainView.getResources().getDimension(
				R.dimen.navbarheight);
	}

	/**
	 * qhnavi
	 * 
	 * @param handle
	 */
	public void createNavi(long handle, int tramod, int policy) {
		// The handle is given to the engine here. release frees the engine with the factory's
		// singleton handle instead.
		mNavi = new QHNavi();
		mNavi.create(handle);
		if (TestValue.getInstance().isDituTest()) {
			Toast.makeText(mapMediator.getHostActivity()
					.getApplicationContext(), "现在使用的是导航测试地址",
					Toast.LENGTH_SHORT).show();
		}
		mNavi.SwitchService(!TestValue.getInstance().isNaviTest());

		// 设置监听器
		mNavi.setNaviListener(this);
		mNavi.setRoutingListener(this);
		// 设置语音角色:
		int mrole = mapMediator.getSpeakRole();

		// setSpeakRole returns early without an engine, so it must follow construction.
		setSpeakRole(mrole);

		if (NavigationActivity.dotUtils != null) {
			NavigationActivity.dotUtils.markYuYin(mrole);
		}

		// 导航前打招呼
		mNavi.playText("欢迎使用好搜导航", false);

		// 设置出行方式： 步行，公交，自驾
		mNavi.setTravelMode(tramod);
		mNavi.setOnHistoryRouteListener(this);

		// 设置规划路线策略:
		if (policy != -1) {
			mNavi.setPolicy(policy);
		}
        LogUtils.d("init policy:" + policy );


		if (mapMediator != null && mapMediator.getHostActivity() != null) {
			boolean statue = TestValue.getInstance().isGPSroutineSaved();
			mNavi.setSaveGpsTrackEnable(statue);
			if (statue) {
				// 只有true才提示
				Toast.makeText(mapMediator.getHostActivity()
						.getApplicationContext(), "GPS轨迹开关已经打开",
						Toast.LENGTH_LONG).show();
			}
		}

		// Track replay runs only when simulation is off. It uses the first file in the data path's
		// track folder whose name contains ".trk" anywhere. listFiles has no defined order, so
		// which file is "first" depends on the file system.
		if (!TestValue.getInstance().isSimu()
				&& TestValue.getInstance().isUsingTrackFile()) {
			// 初始化轨迹文件
			String fname = null;
			File filePath = new File(QHAppFactory.getDataPath()
					+ File.separator + "track");
			if (filePath.isDirectory()) {
				for (File file : filePath.listFiles()) {
					if (file.isFile() && file.getName().contains(".trk")) {
						fname = file.getAbsolutePath();
						break;
					}
				}
			}
			if (fname != null) {
				Toast.makeText(
						mapMediator.getHostActivity().getApplicationContext(),
						"使用轨迹文件:" + fname, Toast.LENGTH_SHORT).show();
				// The track file must be opened before the replay starts.
				mNavi.trackSimuOpen(fname);// 轨迹文件
				mNavi.trackSimuStart();

			} else {
				Toast.makeText(
						mapMediator.getHostActivity().getApplicationContext(),
						"没找到轨迹文件", Toast.LENGTH_SHORT).show();
			}

		}

	}

	public LocationMode getMyLocationMode() {
		return mMapCtrl.getMyLocationMode();
	}

	// Does nothing before createNavi; policy -1 again leaves the strategy unchanged.
	public void resetTramodeAndPolicy(int trafficMode, int policy) {
		if (mNavi != null) {
			mNavi.setTravelMode(trafficMode);

            // 设置规划路线策略:
            if (policy != -1) {
                mNavi.setPolicy(policy);
            }
		}
	}

    // Arguments come as longitude then latitude, while LatLng takes latitude first. Requires
    // createNavi. The marker object is created once and reused, and the engine origin is set on
    // each call.
    public void setStartMarker(double lou, double lat, boolean changeStartLocation) {
        hasOrigin = true;
        mNavi.setOrigin(lou, lat, true);


        String imagePath = QHAppFactory.getDataPath() + File.separator + "app";
        String markerUrl = imagePath + File.separator + "green_marker@2x.png";

        if (mStartMarker == null) {
            mStartMarker = new Marker();
        }

		mStartMarker.setPosition(new LatLng(lat, lou));
		mStartMarker.setIcon(BitmapDescriptorFactory
				.fromPath(markerUrl));
		mMapCtrl.addOrUpdateOverlay(mStartMarker);
        mMapCtrl.startMarkerAnimate(mStartMarker);

		// Callers replanning a history route pass false, so mStartLocation keeps the original
		// start that onHistoryClick routes back to.
		if(changeStartLocation){
			QHLocation location = new QHLocation(QHLocation.eLocation_Type_None);
			location.setLatitude(lat);
			location.setLongitude(lou);
			mStartLocation = location;
		}
	}

	// Calls made before an origin is set are ignored, so the start must be placed first.
	public void setEndMarker(double lou, double lat) {
		if (hasOrigin) {
			mNavi.setDestination(lou, lat, false);
            String imagePath = QHAppFactory.getDataPath() + File.separator + "app";
            String markerUrl = imagePath + File.separator + "default_marker@2x.png";
            if (mEndMarker == null) {
                mEndMarker = new Marker();
            }
            mEndMarker.setPosition(new LatLng(lat, lou));
            mEndMarker.setIcon(BitmapDescriptorFactory
                    .fromPath(markerUrl));
            mMapCtrl.addOrUpdateOverlay(mEndMarker);
            mMapCtrl.startMarkerAnimate(mEndMarker);
		}
	}

	/**
	 * 路径规划
	 */
	public void planRoute() {
		// The result comes back through onRoutePlanSuccess or onRoutePlanFail.
		mNavi.planRoute();
	}

	// Requires both initLocation and createNavi to have run, because the location client and the
	// engine are used without null checks.
	@Override
	public void release() {

		// 停止定位
		mLocationClient.unregisterLocationListener(this);
		mLocationClient.stop();

        long handle = QHAppFactory.getSingletonInstance();
        mNavi.release(handle);
		mainView.onDestroy();
		super.release();
	}

	@Override
	public void onGuideInfoChanged(QHGuideInfo qhGuideInfo) {

		int dis = qhGuideInfo.getCrossDist();

		int type = qhGuideInfo.getGuideType();
		// While the whole route is displayed, guide updates still reach the mediator but no longer
		// change the zoom.
		if(!isFullView){
			zoomAuto(type, dis);
		}

		mapMediator.onGuideInfoChanged(qhGuideInfo);
	}

	// Turns the engine's matched position into a GPS-typed QHLocation, caches it and draws it. If
	// 10 s have passed since the last touch and the full view is off, the camera re-follows the
	// user. The stamp is reset so the next re-follow also waits 10 s.
	@Override
	public void onNaviLocationChanged(QHNaviLocation location) {
		if (location != null) {
			if (mMapCtrl != null) {
				QHLocation dstLocation = new QHLocation(QHLocation.eLocation_Type_Gps);
				dstLocation.setLongitude(location.getLon());
				dstLocation.setLatitude(location.getLat());
				dstLocation.setBearing(location.getBearing());
				dstLocation.setSpeed(location.getSpeed());
				this.mLastLocation = dstLocation;

				if (mMapCtrl != null) {
					if (SystemClock.uptimeMillis() - mLastUserZoomTime > FollowLocationTime
							&& !isFullView) {
						mMapCtrl.refollowMyLocationMode(800);
						mLastUserZoomTime = SystemClock.uptimeMillis();
					}
					mMapCtrl.onReceiveLocation(dstLocation);
				}
			}
			// Only during navigation or simulation: draws a guide line to the destination and
			// moves each active route's progress marker to the matched segment.
			if (mNaviState != NaviState.Normal) {
				mMapCtrl.setMyLocationGuideLine(true,
						mNavi.getDestinationLat(),
						mNavi.getDestinationLon());

				for (int i = 0; i < mArrRouteOverlayIds.size(); i++) {
					RouteLine routeOverlay = mArrRouteOverlayIds.get(i);
					if (routeOverlay.isActive()) {
						routeOverlay.setCurSegPos(location.getMatchedSeg());
						mMapCtrl.addOrUpdateOverlay(routeOverlay);
					}
				}
			}

			calculAvgSpeed(location.getSpeed());
		}

	}

	private float[] speeds;
	private int indexOfSpeeds;
	private int avgSpeed;
	private float guideInfoPanelHeight;
	private float roadBoardHeight;

	private float bottomBarHeight;

	// Stores the speed in the current slot and averages all non-empty slots, truncating the result
	// to an int. After samples 20, 40 and 60 the average is 120 / 3 = 40. The sixth sample
	// overwrites slot 0. A speed that is exactly -1 would be treated as empty.
	private void calculAvgSpeed(float speed) {
		speeds[indexOfSpeeds] = speed;

		float mTotalSpeed = 0;
		int count = 0;
		for (float speedItem : speeds)
			if (speedItem != -1) {
				mTotalSpeed += speedItem;
				count++;
			}

		if (count != 0) {
			avgSpeed = (int) (mTotalSpeed / count);
		}
		indexOfSpeeds = (indexOfSpeeds + 1) % speeds.length;
	}

	@Override
	public void onYawn() {
		if (mapMediator != null) {
			mapMediator.onYawn();
		}
	}

	public void onPause() {
		if (mainView != null)
			mainView.onPause();
	}

	public void onResume() {
		if (mainView != null)
			mainView.onResume();
	}

	// Uses device sensors with a 1000 ms scan span. The location callback must be registered
	// before start so the first fix is not missed.
	public void initLocation() {
		QHLocationClientOption option = new QHLocationClientOption(
				QHLocationClientOption.LocationMode.Device_Sensors);
		option.setScanSpan(1000);
		option.setIgnoreKillProcess(true);
		mLocationClient = new QHLocationClient(mainView.getContext()
				.getApplicationContext(), option);

		// 设置签名
		mLocationClient.setUserInfo(
				DeviceUtils.getVerifyId(mainView.getContext()),
				"YOUR_LOCATION_APP_KEY");
		// 设置Debug模式
		 mLocationClient.setDebug(true);
		// 设置定位监听器
		mLocationClient.registerLocationListener(this);
		mLocationClient.requestLocation();
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(QHLocation location) {

		// Only the first fix arrives here. A non-GPS first fix runs any pending fallback plan at
		// once with the origin already set. A GPS first fix cancels the pending plan and replans
		// from the fix itself. Without a pending plan the fix does not change the route.
		if (isFirstTimeGetLocation) {
			isFirstTimeGetLocation = false;
			if (location.getType() != QHLocation.eLocation_Type_Gps) {
				if (handler.hasMessages(ID_DELAY_PLANROUTE)) {
					handler.removeMessages(ID_DELAY_PLANROUTE);
					handler.sendEmptyMessage(ID_DELAY_PLANROUTE);
				}
				return;
			}

			if (!handler.hasMessages(ID_DELAY_PLANROUTE)) {
				return;
			}
			handler.removeMessages(ID_DELAY_PLANROUTE);

			double lat = location.getLongitude();
			double lon = location.getLatitude();
			// If either value is at or below 1e-8, as with an empty fix or any negative
			// coordinate, the origin from jsonFrom is used instead.
			if (lat <= 0.00000001 || lon <= 0.00000001) {
				location.setLongitude(mapMediator.getNaviData().jsonFrom
						.optDouble("lon"));
				location.setLatitude(mapMediator.getNaviData().jsonFrom
						.optDouble("lat"));
			}

			// Rewrites jsonFrom as "my location" with the origin actually used, so the mediator's
			// data matches the route.
			JSONObject jo = mapMediator.getNaviData().jsonFrom;
			try {
				jo.putOpt("name", "我的位置");
				jo.putOpt("lon", location.getLongitude());
				jo.putOpt("lat", location.getLatitude());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// true stores this point as mStartLocation, the target of a later return trip.
			setStartMarker(location.getLongitude(), location.getLatitude(), true);
			JSONObject jo2 = mapMediator.getNaviData().jsonTo;

			setEndMarker(jo2.optDouble("lon"), jo2.optDouble("lat"));

			planRoute();

		}

		// Every fix, including the first, is passed to the engine. Non-GPS fixes are sent with
		// status forced to 1. The satellite count comes from the extras and is 0 when there are
		// none.
		if (location != null) {
			if (mNavi != null) {
				int status = location.getStatus();
				if (location.getType() != QHLocation.eLocation_Type_Gps) {
					status = 1;
				}
				mNavi.updateLocation(status, location.getLatitude(),
						location.getLongitude(), (int) location.getSpeed(),
						(int) location.getBearing(),
						(int) location.getAccuracy(),
						location.getExtras() != null ? location.getExtras().getInt("satellites") : 0, location.getTime());
			}
			// GPS fixes are not drawn here; the map gets them through onNaviLocationChanged.
			// Non-GPS fixes are drawn directly, but only outside navigation.
			if (location.getType() != QHLocation.eLocation_Type_Gps) {
				mLastLocation = location;
				if (mMapCtrl != null && mNaviState == NaviState.Normal)
					mMapCtrl.onReceiveLocation(location);
			}
		}
	}

	@Override
	public void onRoutePlanFail(int errorCode, int subCode) {
		if (mapMediator != null) {
			// The toast goes through runOnUiThread, so it shows on the UI thread whichever thread
			// the engine calls from.
			mapMediator.getHostActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mapMediator.getHostActivity(), "路径规划失败！", Toast.LENGTH_SHORT).show();
				}
			});
			mapMediator.onRoutePlanFail(errorCode, subCode);
		}
	}

	// Draws only the first returned route. It then pads the view bounds, starts real or simulated
	// guidance and finally notifies the mediator.
	@Override
	public void onRoutePlanSuccess(long planId, int routeCount,
			QHRouteInfo[] routes) {

		// The previous plan's overlay is removed so that only one route line is on the map.
		mArrRouteOverlayIds.clear();

		if (routeLine != null) {
			routeLine.remove();
		}
		RouteLine route = null;
		// Only index 0 is turned into a RouteLine, and its total time and distance are passed to
		// the mediator.
		for (int i = 0; i < 1; i++) {

			if (i == 0) {
				QHRouteInfo info = routes[i];
				route = new RouteLine(planId, info.getRouteId());
				if (mapMediator != null) {
					mapMediator.displayTimeAndDist(routes[i].getTotalTime(),routes[i].getTotalDistance());
				}

			}
		}

		routeLine = route;

		// 设置路线样式
		if (routeLineStyle == null) {
			RouteLine.HighLightLineStyle unknowStyle = new RouteLine.HighLightLineStyle(
					LINEWIDTH, 0xff334985,8, 0xff5375cb,8,0xff5c82e2);

			RouteLine.HighLightLineStyle greenStyle = new RouteLine.HighLightLineStyle(
					LINEWIDTH, 0xff43622f, 8, 0xff639c47, 8, 0xff6eae4f);

			RouteLine.HighLightLineStyle yellowStyle = new RouteLine.HighLightLineStyle(
					LINEWIDTH, 0xff847932, 8, 0xffd4c34e, 8, 0xffecd957);

			RouteLine.HighLightLineStyle redStyle = new RouteLine.HighLightLineStyle(
					LINEWIDTH, 0xff8b2017, 8, 0xffcb2a1f, 8, 0xffe22f23);



			routeLineStyle = new RouteLine.RouteLineStyle();
			routeLineStyle.setUnknownStyle(unknowStyle);
			routeLineStyle.setUnblockedStyle(greenStyle);
			routeLineStyle.setSlowStyle(yellowStyle);
			routeLineStyle.setBlockedStyle(redStyle);
		}

		route.setStyle(routeLineStyle);

		QHRouteBound qhb = mNavi.getRouteBound(0);
		// The bound is passed as minLon, maxLat, maxLon, minLat.
		route.setBound(qhb.getMinLon(), qhb.getMaxLat(), qhb.getMaxLon(),
				qhb.getMinLat());
		route.getBound().paddingScale(0.1, 0.1, 0.5, 0.3);

		// Makes sure the location client is in device-sensor mode with a 1 s scan span before
		// guidance starts.
		QHLocationClientOption option = mLocationClient.getLocOption();
		if (option.getLocationMode() != QHLocationClientOption.LocationMode.Device_Sensors) {
			option.setLocationMode(QHLocationClientOption.LocationMode.Device_Sensors);
			option.setScanSpan(1 * 1000);
			mLocationClient.setLocOption(option);
		}

		{
			// paddingBottom 算法
			float rest = DisplayUtils.screenHeight() - bottomBarHeight - roadBoardHeight;
			float paddingBottom = bottomBarHeight / rest + 0.05f;
			float paddingRight = (roadBoardHeight + DisplayUtils
					.sp2px(50 - 5)) / rest;

			route.getBound().paddingScale(0.1, 0.1, paddingRight,
					paddingBottom);

		}

		route.setActive(true);
		mMapCtrl.addOrUpdateOverlay(route);
		mArrRouteOverlayIds.add(route);

		// The engine's active route must match the overlay drawn from index 0.
		mNavi.activeRoute(0);
		mMapCtrl.setNavigateState(true);

		if (mapMediator != null && mapMediator.isSimu()) {
			mNavi.startSimulation();
			mNaviState = NaviState.Simulate;
		} else {
			mNavi.startNavigation();
			mNaviState = NaviState.Navigate;
		}

		// This is the same object just added, marked active and pushed to the map again after
		// guidance starts.
		RouteLine activeRoute = mArrRouteOverlayIds.get(0);
		activeRoute.setActive(true);
		mMapCtrl.addOrUpdateOverlay(activeRoute);

		mMapCtrl.setMyLocationEnabled(true);

		// The pitch is reapplied from the mediator's 3D setting at each new plan.
		if (mapMediator != null && mapMediator.is3D()) {
			enable3D(true);
		} else {
			enable3D(false);
		}

		if (mapMediator != null) {
			mapMediator.onRoutePlanSuccess(planId, routeCount, routes);
		}
	}

	@Override
	public void onTrafficUpdated() {
	}

	// Auto zoom is skipped within 6 s of a user touch or zoom. Otherwise it records the computed
	// level in mLastLevel and animates to it over 300 ms.
	private void zoomAuto(int type, int dis) {
		if (SystemClock.uptimeMillis() - mLastUserZoomTime > 6000) {
			mLastLevel = getZoomLevel(type, dis);
			int level = mLastLevel;
			mMapCtrl.scaleTo(level, 300);
			if (mapMediator != null) {
				mapMediator.onZoomChanged();
			}

		}
	}
	
	// Restores the level saved before the full-route view, without the 6 s gate, over 800 ms.
	private void zoomAutoImmediately() {
		int level = mLastLevel2;
		mMapCtrl.scaleTo(level, 800);
		if (mapMediator != null) {
			mapMediator.onZoomChanged();
		}
	}

	// Close to a turn, or when the guide type is 6 or 7 and the distance is at most 600, the zoom
	// is 17. Otherwise the average speed chooses the level. Example: distance 400 with type 6
	// gives 17. Distance 800 with an average of 60 gives 15. Any average of 30 or less gives 17.
	private int getZoomLevel(int type, int dis) {
		if (dis > kZoomDistNormal
				&& (dis > kZoomDistHighway || (type != 6 && type != 7))) {

            if(avgSpeed > 30 ){
                if (avgSpeed <= 50) {
                    return 16;
                } else if (avgSpeed <= 70) {
                    return 15;
                } else if (avgSpeed <= 90) {
                    return 14;
                } else {
                    return 12;
                }
            }else{
                return 17;
            }

		} else {
			return 17;
		}
	}

	// Stops whichever mode is running. The state returns to Normal even without an engine.
	public void stopNavigation() {
		if (mNavi != null) {
			if (mNaviState == NaviState.Simulate) {
				mNavi.stopSimulation();
			} else if (mNaviState == NaviState.Navigate) {
				mNavi.stopNavigation();
			}
		}

		mNaviState = NaviState.Normal;
	}

	public void playText(String text) {
		if (mNavi != null) {
			mNavi.playText(text, false);
		}
	}

	public void zoomOut() {
		// Stamping the time suspends auto zoom for 6 s and re-follow for 10 s.
		mLastUserZoomTime = SystemClock.uptimeMillis();
		if (mMapCtrl != null) {
			mMapCtrl.zoomOut();
		}
	}

	public void zoomIn() {
		mLastUserZoomTime = SystemClock.uptimeMillis();
		if (mMapCtrl != null) {
			mMapCtrl.zoomIn();
		}
	}

	public void enableTraffic(boolean open) {
		if (mMapCtrl != null) {
			mMapCtrl.setTrafficEnabled(open);
		}
	}

	public void setVoicePromptEnable(boolean open) {
		String strTips = "";
		// The tip is queued before the setting changes.
		if (open) {
			strTips = "语音提示已打开";
		} else {
			strTips = "语音提示已关闭";
		}
		if (mNavi != null) {
			mNavi.playText(strTips, false);
			mNavi.setVoicePromptEnable(open);
		}
	}

	// Stays false until the first "connected" status, so disconnect messages are silent until GPS
	// has connected once.
	private boolean ispalyText = false;

	// provider:"gps" OR "network"
	// serviceStatus:0当前为服务区外，1表示暂时不可用，2可用

	@Override
	public void onProviderStatusChanged(String provider, int serviceStatus) {
		// In simulation or track replay no announcement is made and the mediator is not told.
		// Otherwise statuses 0 and 1 announce a disconnect and 2 announces a connect, spoken at
		// most once every 5 s. The mediator is told even when nothing is spoken.
		if (!TestValue.getInstance().isSimu()
				&& !TestValue.getInstance().isUsingTrackFile()) {
			String strTips = "";
			switch (serviceStatus) {
			case 0:
				strTips = "gps已断开";
				break;
			case 1:
				strTips = "gps已断开";
				break;
			case 2:
				ispalyText = true;
				strTips = "gps已连接";
				break;

			default:
				break;
			}
			if (strTips.length() > 0) {
				if (mNavi != null && ispalyText) {
					if (SystemClock.uptimeMillis() - mlastTalkTime > 5000) {// 5s以后才能继续说
						mlastTalkTime = SystemClock.uptimeMillis();
						mNavi.playText(strTips, false);
					}
				}
			}
			if (mapMediator != null)
				mapMediator.onProviderServiceChanged(provider, serviceStatus);
		}
	}

	@Override
	public void onProviderServiceChanged(String provider, boolean isProviderOn) {
		if (isProviderOn) {
			LogUtils.i("onProviderStatusChanged-- enable");
		} else {
			LogUtils.i("onProviderStatusChanged-- disable");
		}

	}

	@Override
	public void onReceiveCompass(float headingInDegree) {
		int type = 0;
		if (mapMediator != null)
			type = mapMediator.getNaviData().travelMode;

		// The compass heading turns the map only during real navigation on foot.
		if (mNaviState == NaviState.Navigate
				&& type == QHNavi.kTravelByWalking) {
			mMapCtrl.onReceiveCompass(headingInDegree);
		}
	}

	// A 45-degree pitch gives the 3D view and 90 the flat view, each animated over 300 ms.
	public void enable3D(boolean open) {
		if (open) {
			mMapCtrl.pitchTo(45, 300);
		} else {
			mMapCtrl.pitchTo(90, 300);
		}
	}

	@Deprecated
	public void enableCompassMode(boolean open) {
	}

	/**
	 * 到达终点播报时的角度 方位 角度
	 * 
	 * @param direction
	 */
	@Override
	public void onArrivedDest(float direction) {

		LogUtils.d("onArrivedDest");
		handler.sendEmptyMessageDelayed(ID_DELAY_EXIT, 3000);

		String dirString = "到达目的地";
		if (direction <= 60) {
			dirString = "目的地在您的右前方";
		} else if (direction <= 120) {
			dirString = "目的地在您的右侧";
		} else if (direction <= 180) {
			dirString = "目的地在您的 右后方";
		} else if (direction <= 240) {
			dirString = "目的地在您的左后方";
		} else if (direction <= 300) {
			dirString = "目的地在您的左侧";
		} else if (direction <= 360) {
			dirString = "目的地在您的左前方";
		}

		dirString += "，本次导航结束";
		// The destination guide line is cleared before the final announcement.
		mMapCtrl.setMyLocationGuideLine(false, 0, 0);
		mNavi.playText(dirString, true);
		if (NavigationActivity.dotUtils != null) {
			NavigationActivity.dotUtils.markNaviEnd();
		}
	}

	private void showExitWithReturn(QHistoryRoute route) {
		if (mapMediator != null) {
			LogUtils.d("onHistoryRoute mapMediator");

			mapMediator.showExitWithReturn(route);
		}
	}

	// Runs from the handler after the arrival delay.
	final void showLongExit() {
		if (mapMediator != null) {
			mapMediator.showExit(true);
		}
	}

	// Three known roles first switch the engine's voice resource. The role id is set in every
	// case, but only when an engine exists.
	public void setSpeakRole(int role) {
		if (mNavi != null) {

			if (role == QHNavi.kSpeakerRoleXiaoYan) {
				String fild_url = Constant.VOICE_XIAOYAN_FILD_URL;
				mNavi.switchRes(fild_url);
			} else if (role == QHNavi.kSpeakerRoleXiaoFeng) {
				String fild_url = Constant.VOICE_XIAOFENG_FILD_URL;
				mNavi.switchRes(fild_url);
			} else if (role == QHNavi.kSpeakerRoleXiaoMei) {
				String fild_url = Constant.VOICE_XIAOMEI_FILD_URL;
				mNavi.switchRes(fild_url);
			}

			mNavi.setSpeakerRole(role);
		}
	}

	public void followMyLocation() {
		if (mMapCtrl != null) {
			mMapCtrl.refollowMyLocationMode(800);
		}
	}

	// Scrolling counts as leaving the user's position, and the mediator is also told of a map
	// click.
	@Override
	public void onMapScroll() {
		if (mapMediator != null) {
			mapMediator.onLeaveMyLocation();
			mapMediator.onMapClick();
		}
	}

	// Returns null when there is no engine or no current route id.
	public ArrayList<QHRouteSegment> getRouteLines() {
		if (mNavi != null && mNavi.getRouteID() != null) {
			return mNavi.getRouteSegList();
		} else {
			return null;
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		LogUtils.d("onMapClick");

		if (mapMediator != null) {
			mapMediator.onMapClick();
			mapMediator.onLeaveMyLocation();
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	// Sets isFullView, stops following and fits the route on screen. It saves the current auto
	// zoom level first so continueNavigate can return to it.
	public void seeWholeRoutine() {
		if (routeLine != null) {
			isFullView = true;
			LatLngBounds latlngb = routeLine.getBound();
			if (latlngb != null) {
                mLastLevel2 = mLastLevel;
				mMapCtrl.setMyLocationMode(LocationMode.NORMAL, 800);
				mMapCtrl.viewOverlayInScreen(routeLine);
				if (LogUtils.DEBUG) {
					System.out.println(String
							.format("latlngb:%s %s %s %s",
									StringOfDouble(latlngb.minY),
									StringOfDouble(latlngb.minX),
									StringOfDouble(latlngb.maxY),
									StringOfDouble(latlngb.maxX)));
				}
			}
		}
	}

	public String StringOfDouble(double d) {
		return String.valueOf(d);
	}

	// Clears the full-route view, re-follows the user, restores the saved zoom and reapplies 3D if
	// it is enabled.
	public void continueNavigate() {

		LogUtils.d("MapviewController:continueNavigate");
		isFullView = false;
		mMapCtrl.refollowMyLocationMode(800);
		zoomAutoImmediately();
		if (mapMediator != null && mapMediator.is3D()) {
			enable3D(true);
		}
	}

	public void setMyLocatonMode(LocationMode mode) {
		mMapCtrl.setMyLocationMode(mode, 800);
	}

	public MapCtrl getMapCtrl() {
		return mMapCtrl;
	}

	@Override
	public void onMapLoaded() {
	}

	/**
	 * 收藏路线
	 */
	private QHistoryRoute historyRoute;

	// Cancels the pending plain exit prompt so the prompt that offers a return route is shown
	// instead.
	@Override
	public void onHistoryRoute(QHistoryRoute route) {
		LogUtils.d("onHistoryRoute");
		this.historyRoute = route;
		handler.removeMessages(ID_DELAY_EXIT);
		showExitWithReturn(route);
	}

	// Plans the reverse trip, from the history route's destination back to mStartLocation.
	// mStartLocation must already have been set by a setStartMarker call with true. Passing false
	// here keeps it unchanged.
	public void onHistoryClick() {
		if (historyRoute != null) {
			mNavi.setOrigin(historyRoute.destLon, historyRoute.destLat, false);
			setStartMarker(historyRoute.destLon, historyRoute.destLat, false);

			mNavi.setDestination(mStartLocation.getLongitude(),
					mStartLocation.getLatitude(), false);
			setEndMarker(mStartLocation.getLongitude(),
					mStartLocation.getLatitude());

			mNavi.planRoute(historyRoute);

		}
	}

	@Override
	public void onMyLocationModeChanged(LocationMode mode) {
	}

	// Every touch stamps mLastUserZoomTime, which pauses auto zoom and re-follow. Only a finger
	// lifting notifies the mediator.
	@Override
	public void onTouch(MotionEvent event) {
		 mLastUserZoomTime = SystemClock.uptimeMillis();
		int action = event.getAction() & MotionEvent.ACTION_MASK;
        if(action == MotionEvent.ACTION_UP&&mapMediator != null){
            mapMediator.onActionPoint2Up();
        }
	}

	@Override
	public void onCameraChange() {
	}

	@Override
	public void onCameraChangeFinish(int level) {
        if(mapMediator != null){
            mapMediator.onActionPoint2Up();
        }
	}

    public void addOrUpdateOverlay(Marker mMarker) {
         mMapCtrl.addOrUpdateOverlay(mMarker);
    }

	@Override
	public void onLocationError(int errorCode) {
		LogUtils.i("onLocationError:" + errorCode);
	}

	@Override
	public void onGpsSatelliteStatusChanged(int gpsSatelliteStatus) {
		if (mapMediator != null)
			mapMediator.onGpsSatelliteStatusChanged(gpsSatelliteStatus);

	}

	// During walking navigation each spoken prompt also gives a 200 ms vibration.
	@Override
	public void onPlayText(String text) {
		// 步行导航播报时短震动一次
		int type;
		if(mapMediator != null) {
		  type = mapMediator.getNaviData().travelMode;
		  if(type == QHNavi.kTravelByWalking){
			  Vibrator vibrator = (Vibrator) mapMediator.getHostActivity().getSystemService(Service.VIBRATOR_SERVICE);
			  vibrator.vibrate(200); 
		   }
		}
	}

	public void saveGPSroutine() {
		if (mNavi != null) {
			mNavi.setSaveGpsTrackEnable(true);

		}
	}

	// Schedules a fallback plan in 5 s. A first fix arriving earlier replaces or runs it through
	// onReceiveLocation.
	public void startTimoutPlanroute(){
		handler.sendEmptyMessageDelayed(ID_DELAY_PLANROUTE, 5000);
	}
	
	

}
