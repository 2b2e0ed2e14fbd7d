/*
 * Runs turn-by-turn navigation. reInitData turns the launching intent into a NaviData, taken
 * either from a URI query string or from plain extras. onCreate then builds one controller per
 * screen widget and registers each with a shared MapMediator, through which the controllers reach
 * one another. onNewIntent and restartNavi reuse that mediator's map view controller to move the
 * markers and reset mode and policy instead of rebuilding the screen. Lifecycle callbacks pass
 * pause and resume on to the mediator, hold a screen wake lock while in front, and tear everything
 * down in onDestroy.
 */
package com.qihoo.around.qmap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.around.qmap.bean.NaviData;
import com.qihoo.around.qmap.control.AdjustVolumeController;
import com.qihoo.around.qmap.control.BottomBarController;
import com.qihoo.around.qmap.control.CarBottomBarController;
import com.qihoo.around.qmap.control.GpsController;
import com.qihoo.around.qmap.control.GuideInfoViewController;
import com.qihoo.around.qmap.control.LaneInfoController;
import com.qihoo.around.qmap.control.LocationController;
import com.qihoo.around.qmap.control.MapMediator;
import com.qihoo.around.qmap.control.MapViewController;
import com.qihoo.around.qmap.control.SignInfoViewController;
import com.qihoo.around.qmap.control.ThreeDimensController;
import com.qihoo.around.qmap.control.TrafficController;
import com.qihoo.around.qmap.control.VoicePacketController;
import com.qihoo.around.qmap.control.WalkBottomBarController;
import com.qihoo.around.qmap.control.YawnDingController;
import com.qihoo.around.qmap.control.ZoomController;
import com.qihoo.around.qmap.test.TestValue;
import com.qihoo.around.qmap.utils.DisplayUtils;
import com.qihoo.around.qmap.utils.DotUtils;
import com.qihoo.around.qmap.utils.LogUtils;
import com.qihoo.around.qmap.utils.MapAudioManager;
import com.qihoo.around.qmap.utils.TelephoneStateListener;
import com.norbelix.mobile.lbs.appfactory.QHAppFactory;
import com.norbelix.mobile.lbs.map.MapView;
import com.norbelix.mobile.lbs.navi.QHNavi;

import java.util.HashMap;

import org.json.JSONObject;

public class NavigationActivity extends NaviBaseActivity {

	private static final String TAG = "navigate";
	/**
	 * Stored in naviData.policy when the URI query carries no policy parameter; the intent-extras
	 * path defaults to kPolicyLessTime instead.
	 */
	private static final int NO_POLICY = -1;
	public static final int ID_DIALOG_EXIT = 0;
	/**
	 * Set through restartNavi(boolean); every onResume re-plans while it is true, and nothing here
	 * sets it back to false.
	 */
	private boolean isRestartNavi = false;

	MapMediator mapMediator;

	private NaviData naviData;
	private PowerManager.WakeLock mWakeLock;

	private MapAudioManager mapAudioManager;

	private TelephoneStateListener telephoneStateListener;

	/**
	 * Static, so it outlives this instance; onCreate replaces it, and onDestroy closes it only for
	 * an instance that got past reInitData.
	 */
	public static DotUtils dotUtils;

	/**
	 * True between onResume and onPause; volume keys are taken over only while it is true.
	 */
	boolean isfront;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mapAudioManager = new MapAudioManager(this);
		telephoneStateListener = new TelephoneStateListener();
		telephoneStateListener.begin(getApplicationContext(), mapAudioManager);
		TestValue.init(this);
		if (TestValue.getInstance().printLog()) {
			LogUtils.setDebug(true);
		}

		// Must run before anything reads naviData. A parse failure calls finish(), and onCreate
		// then returns early.
		reInitData();
		if (isFinishing()) {
			return;
		}
		// The same handle is passed to the map view's init and to createNavi, so both work on one
		// instance.
		long naviInstance = QHAppFactory.getSingletonInstance();

		setContentView(R.layout.activity_navigate);
		DisplayUtils.init(this);
		JSONObject startJson = naviData.jsonFrom;
		JSONObject endJson = naviData.jsonTo;
		int travelMode = naviData.travelMode;
		int policy = naviData.policy;

		mapMediator = new MapMediator(this);
		mapMediator.setNaviData(naviData);
		MapView mMapView = (MapView) findViewById(R.id.mapview);
		if (TestValue.getInstance().isDituTest()) {
			Toast.makeText(getApplicationContext(), "现在使用的是地图测试地址", Toast.LENGTH_SHORT).show();
		}
		// Centres the map on the start point at zoom 15. optDouble parses the string coordinates
		// stored by reInitData and gives NaN for a missing key. The last argument is false only
		// when the map test address is on.
		mMapView.init(this, naviInstance, startJson.optDouble("lon"),
				startJson.optDouble("lat"), 15, TestValue.getInstance()
						.isDituTest() ? false : true);
		MapViewController mapViewController = new MapViewController();
		mapViewController.setMediator(mapMediator);
		mapViewController.setMainView(mMapView);
		mapViewController.createNavi(naviInstance, travelMode, policy);
		mapViewController.setStartMarker(startJson.optDouble("lon"),
				startJson.optDouble("lat"), true);
		mapViewController.setEndMarker(endJson.optDouble("lon"),
				endJson.optDouble("lat"));
		mapViewController.startTimoutPlanroute();
		mapViewController.initLocation();
		mapMediator.setMapViewCtrl(mapViewController);

		LinearLayout bottomBarView = (LinearLayout) findViewById(R.id.bottombar);
		BottomBarController bottomBarController;
		// Any mode other than car, walking included, gets the walk bottom bar.
		if (travelMode == QHNavi.kTravelByCar) {
			bottomBarController = new CarBottomBarController();
		} else {
			bottomBarController = new WalkBottomBarController();
		}

		dotUtils = new DotUtils(this, naviData.msoAppVersion);
		if (dotUtils != null) {
			dotUtils.markNaviType(travelMode);
		}

		bottomBarController.setMediator(mapMediator);
		bottomBarController.setMainView(bottomBarView);
		mapMediator.setBottomBar(bottomBarController);

		LinearLayout zoomToolView = (LinearLayout) findViewById(R.id.zoom_tool);
		ZoomController zoomController = new ZoomController();
		zoomController.setMainView(zoomToolView);
		zoomController.setMediator(mapMediator);
		mapMediator.setZoom(zoomController);

		ImageView trafficView = (ImageView) findViewById(R.id.traffic);
		TrafficController trafficController = new TrafficController();
		trafficController.setMainView(trafficView);
		trafficController.setMediator(mapMediator);
		mapMediator.setTraffic(trafficController);

		ImageView threeDimensView = (ImageView) findViewById(R.id.three_dimens);
		ThreeDimensController threeDimensController = new ThreeDimensController();
		threeDimensController.setMainView(threeDimensView);
		threeDimensController.setMediator(mapMediator);
		mapMediator.set3DController(threeDimensController);

		ImageView locationView = (ImageView) findViewById(R.id.location);
		LocationController locationController = new LocationController();
		locationController.setMediator(mapMediator);
		locationController.setMainView(locationView);
		mapMediator.setLocationController(locationController);

		GuideInfoViewController guideInfoViewController = new GuideInfoViewController();
		mapMediator.setGuideInfoViewController(guideInfoViewController);
		RelativeLayout relative_guideinfoview = (RelativeLayout) findViewById(R.id.relative_guideinfoview);
		guideInfoViewController.setMediator(mapMediator);
		guideInfoViewController.setMainView(relative_guideinfoview);

		LaneInfoController laneInfoController = new LaneInfoController();
		LinearLayout laneInfoView = (LinearLayout) findViewById(R.id.laneinfo_container);
		laneInfoController.setMediator(mapMediator);
		laneInfoController.setMainView(laneInfoView);
		mapMediator.setLaneInfoController(laneInfoController);

		ImageView signView = (ImageView) findViewById(R.id.camera);
		TextView signtextView = (TextView) findViewById(R.id.signal_dist);

		SignInfoViewController signInfoViewController = new SignInfoViewController();
		signInfoViewController.setMainView(signView);
		signInfoViewController.setMediator(mapMediator);
		signInfoViewController.setTextView(signtextView);
		mapMediator.setsignInfoViewController(signInfoViewController);

		PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);

		// Created but not held here; onResume acquires it and onPause releases it.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
				"navigate");

		GpsController gpsController = new GpsController();
		gpsController.setMediator(mapMediator);
		mapMediator.setGpsController(gpsController);
		gpsController.openGPSSettings();

		AdjustVolumeController adjustVolumeController = new AdjustVolumeController();
		adjustVolumeController.setMediator(mapMediator);
		// The hint is shown once at start, and only when mapAudioManager reports a low volume.
		if (mapAudioManager.isVolumeLow()) {
			adjustVolumeController.showHint();
		}

		@SuppressWarnings("deprecation")
		YawnDingController yawnDingController = new YawnDingController(this);
		yawnDingController.setMediator(mapMediator);
		mapMediator.setYawnDing(yawnDingController);

		VoicePacketController voicePacketController = new VoicePacketController();
		voicePacketController.setMediator(mapMediator);
		mapMediator.setVoicePacketController(voicePacketController);
		voicePacketController.init();

		mapMediator.sendHideIconOrder();
		if (dotUtils != null) {
			dotUtils.beginDot();
		}

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);

		// Parses the intent set just above; a bad one finishes the activity, so the code below
		// never runs on the half-filled NaviData.
		reInitData();
		if (isFinishing()) {
			return;
		}
		JSONObject startJson = naviData.jsonFrom;
		JSONObject endJson = naviData.jsonTo;
		int travelMode = naviData.travelMode;
		int policy = naviData.policy;

		// The mediator from onCreate holds the map view controller, so it is kept.
		mapMediator.setNaviData(naviData);

		MapViewController mapViewController = mapMediator.getMapViewController();
		mapViewController.resetTramodeAndPolicy(travelMode, policy);
		mapViewController.setStartMarker(startJson.optDouble("lon"),
				startJson.optDouble("lat"), true);
		mapViewController.setEndMarker(endJson.optDouble("lon"),
				endJson.optDouble("lat"));

		// Rebuilt because the new intent may switch between car and walk; the new controller
		// replaces the old one in the mediator.
		LinearLayout bottomBarView = (LinearLayout) findViewById(R.id.bottombar);
		BottomBarController bottomBarController;
		if (travelMode == QHNavi.kTravelByCar) {
			bottomBarController = new CarBottomBarController();
		} else {
			bottomBarController = new WalkBottomBarController();
		}
		bottomBarController.setMediator(mapMediator);
		bottomBarController.setMainView(bottomBarView);
		mapMediator.setBottomBar(bottomBarController);
	}

	/**
	 * Rebuilds naviData from the current intent. With a data URI, the text after '?' is split on
	 * '&' and then '=' into a map with URI-decoded values. For example,
	 * ?policy=2&tramode=0&sclon=116.3 gives kPolicyShortDistance, walking, and the start lon
	 * string "116.3". Without a URI, the extras from and to (JSON text), simu, policy and
	 * travelMode are read instead.
	 */
	private void reInitData() {
		naviData = new NaviData();
		try {
			String data = getIntent().getDataString();
			if (data != null) {
				String[] dataItem = data.split("\\?");
				// A URI with no '?' or more than one splits into a count other than 2 and finishes
				// the activity.
				if (dataItem != null && dataItem.length == 2) {

					String[] itemList = dataItem[1].split("\\&");
					if (itemList == null) {
						finish();
					} else {
						HashMap<String, String> map = new HashMap<String, String>();
						for (String item : itemList) {
							String[] items = item.split("\\=");
							// A bare key, or a value that itself holds '=', does not split into
							// exactly two parts and is dropped.
							if (items != null && items.length == 2) {
								map.put(items[0], Uri.decode(items[1]));
							}
						}

						naviData.msoAppVersion = map.get("msoAppVersion");

						// Maps the URI policy codes 0, 6, 2 and 4 to engine constants;
						// SparseIntArray.get returns 0 for any other code.
						SparseIntArray spArray = new SparseIntArray();
						spArray.put(0, QHNavi.kPolicyLessTime);
						spArray.put(6, QHNavi.kPolicyLessMoney);
						spArray.put(2, QHNavi.kPolicyShortDistance);
						spArray.put(4, QHNavi.kPolicyAvoidJam);

						// URI launches take simulation from the test settings, while extra
						// launches read the simu extra with a default of true.
						naviData.simu = TestValue.getInstance().isSimu();

						String policyStr = map.get("policy");
						if (policyStr == null)
							naviData.policy = NO_POLICY;
						else {
							// A non-numeric policy throws NumberFormatException, which lands in
							// the catch below.
							int policy = Integer.valueOf(policyStr);
							Integer simuPolicy = spArray.get(policy);
							naviData.policy = simuPolicy;
						}

						JSONObject startJson = naviData.jsonFrom;
						// putOpt stores nothing for a missing parameter, so later optDouble reads
						// of that key give NaN.
						startJson.putOpt("name", map.get("scn"));
						startJson.putOpt("lon", map.get("sclon"));
						startJson.putOpt("lat", map.get("sclat"));

						JSONObject endJson = naviData.jsonTo;
						endJson.putOpt("name", map.get("ecn"));
						endJson.putOpt("lon", map.get("eclon"));
						endJson.putOpt("lat", map.get("eclat"));

						// Only tramode=0 means walking; any other number, or no tramode at all,
						// means car.
						String travelStr = map.get("tramode");
						if (travelStr == null)
							naviData.travelMode = QHNavi.kTravelByCar;
						else {
							int travelMode = Integer.valueOf(travelStr);
							naviData.travelMode = travelMode == 0 ? QHNavi.kTravelByWalking
									: QHNavi.kTravelByCar;
						}
					}
				} else {
					finish();
				}
			} else {
				naviData.simu = getIntent().getBooleanExtra("simu", true);
				naviData.policy = getIntent().getIntExtra("policy",
						QHNavi.kPolicyLessTime);

				String startStr = getIntent().getStringExtra("from");
				String endStr = getIntent().getStringExtra("to");

				// A from or to value that is not valid JSON throws and ends in finish().
				naviData.jsonFrom = new JSONObject(startStr);
				naviData.jsonTo = new JSONObject(endStr);
				naviData.travelMode = getIntent().getIntExtra("travelMode",
						QHNavi.kTravelByCar);
			}

		} catch (Exception e) {
			// finish() only marks the activity as finishing and does not stop the caller, so each
			// caller checks isFinishing() before it uses naviData.
			finish();
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs only when the activity goes to the background, not when it is closing. The mediator
		// speaks a notice that navigation goes on unless its hide flag is set. The flag is then
		// cleared so that the next stop speaks again.
		if (mapMediator != null && !isFinishing()) {
			LogUtils.d("mapMediator.isNavigationViewHide():"
					+ mapMediator.isNavigationViewHide());
			if (!mapMediator.isNavigationViewHide()) {
				int speakRole = mapMediator.getSpeakRole();
				mapMediator.playText("好搜持续为您导航", speakRole);
			}
			mapMediator.setNavigationViewHide(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isfront = false;
		if (mapMediator != null) {
			mapMediator.onPause();
		}
		// Wake locks count acquisitions by default, and onResume acquires once per resume, so
		// release repeats until nothing is held.
		while (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isfront = true;
		if (mapMediator != null) {
			mapMediator.onResume();

			// 测试时，保存路径文件
			if (TestValue.getInstance().isDirty()) {
				if (TestValue.getInstance().isGPSroutineSaved()) {
					mapMediator.saveGPSroutine();
				}
				TestValue.getInstance().clean();
			}
		}
		if (mWakeLock != null) {
			mWakeLock.acquire();
		}
		// A re-plan requested while in the background runs here, after the mediator has resumed.
		if (isRestartNavi) {
			restartNavi();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// mapMediator is set only when onCreate got past reInitData; a start that failed there
		// created no dotUtils, and the static one belongs to an earlier instance.
		boolean started = mapMediator != null;

		if (mapAudioManager != null) {
			mapAudioManager.restoreVolume();
		}

		if (mapMediator != null) {
			mapMediator.release();
			mapMediator = null;
		}
		if (naviData != null) {
			naviData = null;
		}
		if (telephoneStateListener != null) {
			telephoneStateListener.stop();
		}

		if (started && dotUtils != null) {
			dotUtils.closeDot();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Only ID_DIALOG_EXIT is built here. Confirming stops navigation through the mediator
		// before finish(), and cancelling only dismisses the dialog.
		switch (id) {
		case ID_DIALOG_EXIT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("确定要退出导航？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (mapMediator != null) {
								mapMediator.stopNavigation();
							}
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to the mediator's exit prompt instead of closing. Volume keys adjust
		// navigation audio only while the activity is in front, and every other key goes to the
		// superclass.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			if (mapMediator != null) {
				mapMediator.showExit(false);
			}
		} else if (isfront && keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			handled = true;
			mapAudioManager.raiseVolume();
		} else if (isfront && keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			handled = true;
			mapAudioManager.lowerVolume();

		}
		if (handled) {

		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (mapMediator != null) {
			mapMediator.showExit(false);
		}
	}

	/***
	 * 
	 * 功能：重新规划导航
	 */
	private void restartNavi() {
		// Runs the same marker steps as onNewIntent on the kept controller, then calls planRoute
		// so a new route is computed from the current naviData.
		JSONObject startJson = naviData.jsonFrom;
		JSONObject endJson = naviData.jsonTo;
		int travelMode = naviData.travelMode;
		int policy = naviData.policy;

		MapViewController controller = mapMediator.getMapViewController();
		controller.resetTramodeAndPolicy(travelMode, policy);
		controller.setStartMarker(startJson.optDouble("lon"),
				startJson.optDouble("lat"), true);
		controller.setEndMarker(endJson.optDouble("lon"),
				endJson.optDouble("lat"));
		controller.planRoute();
		Toast.makeText(this, "重新规划导航", Toast.LENGTH_SHORT).show();

	}

	/***
	 * 
	 * 功能：设置回到前台时是否重新规划导航
	 * 
	 * @param restartNavi 为 true 时在 onResume 中重新规划
	 */
	public void restartNavi(boolean restartNavi) {
		isRestartNavi = restartNavi;
	}

}
