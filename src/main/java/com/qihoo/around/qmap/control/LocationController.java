/*
 * Drives the my-location button, whose icon follows the map's location mode and whose tap steps
 * the map to the next mode. initAfterSetMainView starts in COMPASS mode with its matching icon and
 * registers the click handler. toNextMyLocatonMode reads the current mode from the map controller.
 * It steps NORMAL to FOLLOWING, FOLLOWING to COMPASS and COMPASS back to FOLLOWING, and sets the
 * matching camera offset. The map reports the result through onMyLocationModeChanged, which
 * updates the icon and the stored mode; that listener is registered only in onRoutePlanSuccess.
 */
package com.qihoo.around.qmap.control;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.map.MapCtrl;
import com.norbelix.mobile.lbs.map.MapCtrl.OnMyLocationListener;
import com.norbelix.mobile.lbs.map.MyLocationConfiguration;
import com.norbelix.mobile.lbs.map.MyLocationConfiguration.LocationMode;
import com.norbelix.mobile.lbs.navi.QHRouteInfo;

public class LocationController extends ViewController<ImageView> implements OnClickListener,OnMyLocationListener
{

	@Deprecated
	public static final boolean DEFAULT_COMPASS_CODE = false;

	@Deprecated
	private boolean bCompassMode;

	@Deprecated
	private boolean bFollowLocation;

	/**
	 * Last known mode, written at init, by each step and by the map callback, and returned by
	 * getLocationMode.
	 */
	MyLocationConfiguration.LocationMode mode = null;

	@Deprecated
	public boolean isCompassMode() {
		return bCompassMode;
	}

	@Deprecated
	public boolean isFollowLocation() {
		return bFollowLocation;
	}

	public MyLocationConfiguration.LocationMode getLocationMode() {
		return mode;
	}

	@Override
	protected void initAfterSetMainView(ImageView mainView)
	{
		bCompassMode = DEFAULT_COMPASS_CODE;
		mode = LocationMode.COMPASS;

		mainView.setImageResource(R.drawable.carup);

		mainView.setOnClickListener(this);

	}

	/** 地图地位图标点击*/
	@Override
	public void onClick(View v)
	{
		// Reacts only to the location view's id and only once a mediator is attached; 800 is the
		// duration handed to the map for the mode change.
		if (v.getId() == R.id.location && mapMediator != null)
		{
			toNextMyLocatonMode(800);
			mapMediator.sendHideIconOrder();
		}


	}

	/** 切换我的位置的移动方式为下一个状态*/
	public void toNextMyLocatonMode( int duration)
	{
		MapCtrl mapCtrl = mapMediator.getMapCtrl();
		if(mapCtrl != null){
			// The map's own mode is read first, so the step starts from its actual state even when
			// this field is behind.
			mode = mapCtrl.getMyLocationMode();
			if(mode == MyLocationConfiguration.LocationMode.NORMAL){
				mode = MyLocationConfiguration.LocationMode.FOLLOWING;
			}else if(mode == MyLocationConfiguration.LocationMode.FOLLOWING){
				mode = MyLocationConfiguration.LocationMode.COMPASS;
				// COMPASS uses a vertical offset of 0.75 and FOLLOWING goes back to 0.5; the same
				// pairs are set in onMyLocationModeChanged and resetMyLocationMode.
				mapCtrl.setCameraOffset(0.5f, 0.75f, 0);
			}else if(mode == MyLocationConfiguration.LocationMode.COMPASS){
				mode = MyLocationConfiguration.LocationMode.FOLLOWING;
				mapCtrl.setCameraOffset(0.5f, 0.5f, 0);
			}
			mapCtrl.setMyLocationMode(mode, duration);
		}

	}

	public void onLeaveMyLocation()
	{
		if (mapMediator != null)
		{
			mapMediator.sendReturnMyLocationOrder();
		}
	}

	/** 回到我的位置，这里只提供接口*/
	public void onBackMyLocation()
	{

	}



	/**设置地图定位图标不显示*/
	public void setIconHide()
	{
		if(mainView!=null)
		{
			mainView.setVisibility(View.INVISIBLE);
		}

	}
	/**设置 地图地位图标显示 */
	private void setIconShow()
	{
		LogUtils.d("setIconShow");
		// isShown is also false when an ancestor is hidden, and in that case setting this view
		// visible does not bring it on screen.
		if(!mainView.isShown())
		{
			mainView.setVisibility(View.VISIBLE);
		}

	}
	
	/**地图点击时显示地图地位图标*/
	public void onMapClick() {
		setIconShow();
	}

	@Override
	public void onMyLocationModeChanged(LocationMode mode) {
		if(mainView!=null){
			LogUtils.d("onMyLocationModeChanged:mode:"+mode);
			this.mode = mode;
			if(this.mode == MyLocationConfiguration.LocationMode.FOLLOWING){
				mainView.setImageResource(R.drawable.mapnorth);
				// While the mediator reports that the image exists, the camera offset is left as
				// it is.
				if (!mapMediator.isShiJingImageExist()) {
                    mapMediator.getMapCtrl().setCameraOffset(0.5f, 0.5f, 0);
                }
			}else if(this.mode == MyLocationConfiguration.LocationMode.COMPASS){
				mainView.setImageResource(R.drawable.carup);
				mapMediator.getMapCtrl().setCameraOffset(0.5f, 0.75f, 0);
			}else if(this.mode == MyLocationConfiguration.LocationMode.NORMAL){
				mainView.setImageResource(R.drawable.location_light);
			}
		}

	}

	@Deprecated
	public void onMapLoaded() {}

	/** 重置我的位置 */
	public void resetMyLocationMode(MyLocationConfiguration.LocationMode preMode)
	{
		// Steps one mode on from preMode rather than from the map's current mode, using the same
		// cycle and offsets as toNextMyLocatonMode but a duration of 1000.
		MapCtrl mapCtrl = mapMediator.getMapCtrl();
		if( mapCtrl != null){
			if(preMode == MyLocationConfiguration.LocationMode.NORMAL){
				preMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			}else if(preMode == MyLocationConfiguration.LocationMode.FOLLOWING){
				preMode = MyLocationConfiguration.LocationMode.COMPASS;
				mapCtrl.setCameraOffset(0.5f, 0.75f, 0);
			}else if(preMode == MyLocationConfiguration.LocationMode.COMPASS){
				preMode = MyLocationConfiguration.LocationMode.FOLLOWING;
				mapCtrl.setCameraOffset(0.5f, 0.5f, 0);
			}
			mapCtrl.setMyLocationMode(preMode, 1000);
		}
	}

	public void onRoutePlanSuccess(int kPlanTypeYawn){

		// A plan of type kPlanTypeYawn leaves the mode and listener as they are; any other type
		// forces COMPASS and registers this controller, so icon updates through
		// onMyLocationModeChanged begin only after such a plan.
		if(kPlanTypeYawn != QHRouteInfo.kPlanTypeYawn) {
			MapCtrl mapCtrl = mapMediator.getMapCtrl();
			mapCtrl.setMyLocationMode(MyLocationConfiguration.LocationMode.COMPASS, 800);
			mapCtrl.setOnMyLocationListener(this);
		}
	}

}
