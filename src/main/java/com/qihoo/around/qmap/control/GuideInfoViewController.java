/*
 * Drives the turn-by-turn guidance panel. Each QHGuideInfo update becomes a turn icon, a distance
 * label, a road name, and a junction image with a countdown progress bar; the first update also
 * triggers a single spoken summary. Route-plan callbacks set isRoutePlanSucess: onRoutePlanSuccess
 * sets it and onYawn clears it, and it gates whether junction images and lanes are shown. GPS
 * provider and satellite callbacks update the loading label and the satellite indicator. Most view
 * changes are posted to their views. When mapMediator is present it receives time/distance, lane
 * and camera-offset requests and supplies the host activity for dialogs and intents.
 */
package com.qihoo.around.qmap.control;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.TestActivity;
import com.qihoo.around.qmap.bean.GuideResource;
import com.qihoo.around.qmap.utils.LogUtils;
import com.qihoo.around.qmap.view.NumberProgressBar;
import com.norbelix.mobile.lbs.map.MapView;
import com.norbelix.mobile.lbs.map.MyLocationConfiguration;
import com.norbelix.mobile.lbs.navi.QHGuideInfo;
import com.norbelix.mobile.lbs.navi.QHLaneInfo;
import com.norbelix.mobile.lbs.navi.QHNavi;
import com.norbelix.mobile.lbs.navi.QHRouteErrorCode;
import com.norbelix.mobile.lbs.navi.QHRouteInfo;

/**
 * 路口图
 * 转弯方向 
 */
@SuppressLint("NewApi")
public class GuideInfoViewController extends ViewController<RelativeLayout> implements View.OnClickListener {
	
	ImageView viewCrossImg; //交叉路口提示
	
	ImageView viewTurnType; //转弯提示标志
	
	TextView textViewCrossDist; //到交叉路口距离
	
	TextView textViewRoadName; //离最近路口<出口>的文字
	
	NumberProgressBar remainDistanceProgressbar;

	/**
	 * True until the first guidance update, so the start summary is spoken only once per
	 * controller.
	 */
	private boolean isFistplay = true;

	QHGuideInfo guideInfo;
	
	/**
	 * Distance to the junction when its image first appeared; it becomes the progress bar maximum
	 * for that junction.
	 */
	int totalDist;
	/**
	 * True means the next update carrying a junction image starts a new countdown; it is set back
	 * to true whenever the image is hidden.
	 */
	boolean isDistance = true;
	
	/**
	 * Forced back to true while isTunnel is set, even if the provider reports it unavailable.
	 */
	private boolean isGPSavailable; //gps 是否有效
	
	AlertDialog alertDialog;
	
	boolean isRoutePlanSucess ; //路线规划是否成功
	
	TextView loading_GPS;
	
	private boolean isTunnel = false;

	/**
	 * Last road name pushed to the view, so repeated identical names skip a redundant text update.
	 */
	private String lastRoadName;

	private int lastTurnRes;

	/**
	 * Seven taps on the turn panel, each within 300 ms of the previous one, open TestActivity.
	 */
	private static final int COUNT_MAX = 7;
	// 连续点击计数在 300ms 无点击后清零
	private Handler handler = new Handler(){
	    // Runs 300 ms after the last tap, because each tap re-sends message 1, and resets the tap
	    // streak.
	    public void handleMessage(Message msg) {
	    	count = 0;
	    };
	};
	int count = 0;
	ImageView iv_satelite;
	TextView tv_satelite;
	@Override
	protected  void initAfterSetMainView(RelativeLayout mainView) {
		viewCrossImg = (ImageView) mainView.findViewById(R.id.iv_guidecross);
		viewTurnType = (ImageView) mainView.findViewById(R.id.iv_guide_turntype);		
		textViewCrossDist = (TextView) mainView.findViewById(R.id.tv_guide_crossdist);
		textViewRoadName = (TextView) mainView.findViewById(R.id.tv_road_name);
		remainDistanceProgressbar =  (NumberProgressBar) mainView.findViewById(R.id.number_progressbar);
		remainDistanceProgressbar.setSuffix("米");
		loading_GPS = (TextView) mainView.findViewById(R.id.tv_loading_gps);
		iv_satelite = (ImageView) mainView.findViewById(R.id.satelite_icon);
		tv_satelite = (TextView) mainView.findViewById(R.id.satelite_num);
		// -1 cannot match any real turn icon, so the first icon is always applied.
		lastTurnRes = -1;
		mainView.findViewById(R.id.turner_info_container).setOnClickListener(this);
		// GPS is assumed usable until onProviderServiceChanged reports otherwise.
		isGPSavailable = true;
	}

	/**
	 * 显示 导航图
	 * @param info
	 */
	public void showGuideInfoInView(QHGuideInfo info) {	
		if (mainView  !=null) {
			// When GPS is unavailable only the text is set here, so the label's visibility stays
			// as it was.
			if (isGPSavailable ) {
				loading_GPS.setVisibility(View.INVISIBLE);
			}else {
				loading_GPS.setText(R.string.gps_isloading);
			}
			int resTurn = info.getTurnType();
			int roundaboutOutlet = info.getRoundaboutOutlet();
			int guideDist = info.getCrossDist();
			int tdist = info.getTargetDist();
			int guideTime = info.getArrivalTime();
			String guideRoadName = info.getNextRoadName();
			boolean hasGuideImg = info.hasGuideImg();
			String strCrossRes = info.getCrossImgName();			
			String strArrowRes = info.getArrowImgName();
			QHLaneInfo laneInfo = info.getLaneInfo();
			// Car mode is the fallback when no mediator can supply the travel mode.
			int travelMode = QHNavi.kTravelByCar;
			
			if(mapMediator != null) {
				mapMediator.displayTimeAndDist(info.getArrivalTime(), info.getTargetDist());
				travelMode = mapMediator.getNaviData().travelMode;
			}
			
			QHGuideInfo.QSignInfo sign = info.getSignInfo();
			if (LogUtils.DEBUG) {
				Log.d("GuideInfoViewController:showGuideInfoInView", "sign.speedlimit:"+sign.speedLimit);
			}
			int resDrawable = GuideResource.getTurnIconRes(info.getGuideType(),resTurn ,roundaboutOutlet);
			// A turn icon value of 16 is what sets isTunnel, which onProviderServiceChanged uses
			// to keep GPS counted as available.
			isTunnel = resDrawable == 16;
			getDistInstr(guideDist);
			// Example: tdist 12345 and guideTime 95 give "全程12.3公里 大约需要10分钟".
			String guideDestInfo = "全程" + getDistInstr(tdist) + " 大约需要" + getTimeInstr(guideTime);
			// An empty next-road name becomes "环岛" when the roundabout outlet is 0 and the guide
			// type is 3, otherwise "无名道路".
			String guideRoadNameStr = guideRoadName.equals("")?(info.getRoundaboutOutlet() == 0 && info.getGuideType() == 3 )	? "环岛":"无名道路":guideRoadName;
			if (isFistplay ) {
				isFistplay = false;
				palyStratGuideInfo(travelMode, tdist,guideDestInfo);
			}
			showGuideInfo(
					resDrawable,
					guideDist,
					guideRoadNameStr,
					guideDestInfo,
					hasGuideImg,
					strCrossRes,
					strArrowRes);
			if (mapMediator != null) {
				// Lanes are shown only after a successful plan; after onYawn they stay hidden
				// until onRoutePlanSuccess.
				if (isRoutePlanSucess) {
					mapMediator.showLaneInfo(laneInfo, info);
				} else {
					mapMediator.hideLaneInfo();
				}
			}
		}

	}



	/**
	 * 播放开始导航
	 * @param travelMode
	 * @param guidetdist
	 * @param guideDestInfo
	 */
	private void palyStratGuideInfo(int travelMode, int guidetdist,
			String guideDestInfo) {
		// The summary is spoken with whatever speak role the mediator currently reports.
		if (mapMediator != null ) {
			int role = mapMediator.getSpeakRole();
			mapMediator.playText(guideDestInfo, role);
		}
		
	}

	public boolean isShiJingImageExist() {
		// The junction image is visible only while showGuideInfo's posted task displays a guide
		// image on a successfully planned route.
		return viewCrossImg.getVisibility() == View.VISIBLE;
	}

	/**
	 * 四个视图对象更新UI
	 * resTurn 为-1 不更新
	 * 
	 * @param turnIconRes
	 * @param guideDist
	 * @param lastRoadName
	 * @param guideDestInfo
	 * @param hasGuideImg
	 * @param crossImgName
	 * @param arrowImgName
	 */
	private void showGuideInfo(final int turnIconRes,final int guideDist,final String lastRoadName, final String guideDestInfo,
			final boolean hasGuideImg, final String crossImgName, final String arrowImgName) {
		
		if (LogUtils.DEBUG) {
			Log.d("GuideInfoViewController:showGuideInfo",
					"resTurn:" +turnIconRes+",guideDist:"+ guideDist + ",guideRoadName:"+lastRoadName + ",guideDestInfo:"+guideDestInfo + ",hasGuideImg:" + hasGuideImg + ",strArrowRes:"
							+arrowImgName + ",strCrossRes:"+crossImgName);
		}
		/**
		 * 交叉路口,方向箭头
		 */
		viewCrossImg.post(new Runnable() {
			
			@Override
			public void run() {
				// Both the image flag and plan success are required; the cross and arrow images
				// are loaded from file paths, with the cross image as background and the arrow
				// drawn over it.
				if (hasGuideImg&&isRoutePlanSucess) {
					viewCrossImg.setVisibility(View.VISIBLE);
					Drawable crossDrawable = Drawable.createFromPath(crossImgName);
					Drawable arrowRealDrawable = Drawable.createFromPath(arrowImgName);;
					LogUtils.d("viewCrossImg.post");
					viewCrossImg.setBackgroundDrawable(crossDrawable);
					viewCrossImg.setImageDrawable(arrowRealDrawable);
					showRemainDistPrgressBar(guideDist ,hasGuideImg);
					// The camera is offset to 0.75 vertically while the junction image covers part
					// of the map.
					if(mapMediator !=null &&mapMediator.getMapCtrl()!=null)
					   mapMediator.getMapCtrl().setCameraOffset(0.5f,0.75f, 0);
				} else {
					// Hiding the image also hides the bar and re-arms the countdown for the next
					// junction; the camera is recentred only in FOLLOWING mode.
					viewCrossImg.setVisibility(View.GONE);
					remainDistanceProgressbar.setVisibility(View.INVISIBLE);
					isDistance = true;
					if (mapMediator!= null && mapMediator.getMapCtrl() != null && mapMediator.getMapCtrl().getMyLocationMode() == MyLocationConfiguration.LocationMode.FOLLOWING)
					mapMediator.getMapCtrl().setCameraOffset(0.5f,0.5f, 0);
					
					
				}
				
			}
		

		private void showRemainDistPrgressBar(int guideDist,
					boolean hasGuideImg) {
				// Example: the first update with an image at 300 m sets max and progress to 300; a
				// later update at 120 m sets progress to 120 against that 300 maximum.
				if (hasGuideImg&& isDistance) {
					totalDist = guideDist;
					isDistance = false;
					remainDistanceProgressbar.setMax(totalDist);
					remainDistanceProgressbar.setProgress(totalDist);
					LogUtils.d("showRemainDistPrgressBar:guideDist:  " + guideDist+ "totalDist= "+totalDist);
				}
				else if(hasGuideImg){ 
					remainDistanceProgressbar.setProgress(guideDist);
					LogUtils.d("showRemainDistPrgressBar" + guideDist);
					LogUtils.d("showRemainDistPrgressBar:totalDist :"+totalDist);
				}
				if (hasGuideImg) {
					remainDistanceProgressbar.setVisibility(View.VISIBLE);
				}
				
			}
		});


		/**
		 * 转弯标示
		 */
		if (turnIconRes != lastTurnRes) {
			// Both the turn icon and the distance text are set inside posted runnables rather than
			// directly.
			viewTurnType.post(new Runnable() {
				@Override
				public void run() {
					viewTurnType.setImageResource(turnIconRes);
				}
			});
		}


		/**
		 * 距离路口提示
		 */
		textViewCrossDist.post(new Runnable() {

			@Override
			public void run() {
				// At 10 m or less the label reads "现在" instead of a distance.
				String text = guideDist > 10 ? getDistInstr(guideDist) : "现在"  ;
				textViewCrossDist.setText(text);
			}
		});



		/**
		 * 导航路口文字
		 */
		if (lastRoadName != null&& !lastRoadName.equals(this.lastRoadName)) {
			// The parameter shadows the field of the same name, so the field must be qualified
			// with this to cache it; null names are ignored entirely.
			this.lastRoadName = lastRoadName;
			textViewRoadName.post(new Runnable() {

				@Override
				public void run() {
					textViewRoadName.setSelected(true);
					textViewRoadName.setText(lastRoadName);
				}
			});
		}

	}

	/**
	 * 距离 转换
	 * @param distance
	 * @return
	 */
	final String getDistInstr(int distance) {
		// Kilometres are truncated to one decimal: 999 gives "999米", 1234 gives "1.2公里", and 1999
		// gives "1.9公里".
		return distance < 1000 ? (distance + "米") : (distance / 1000 + "."
				+ distance % 1000 / 100 + "公里");
	}

	/**
	 * 时间 转换
	 * guidetime  单位是0.1分钟
	 * @param guidetime
	 * @return
	 */
	private String getTimeInstr(int guidetime) {
		LogUtils.d("getTimeInstr:time---->" + guidetime);
		
		// Input is in tenths of a minute. Below 10 the result is "1分钟"; below 600 it is rounded to
		// whole minutes, so 95 gives "10分钟". For 725, 725/600 = 1 hour and (125+5)/10 = 13
		// minutes, giving "1小时13分钟".
		String timeInstr = guidetime < 10 ? "1分钟" : (guidetime<600 ? ( guidetime + 5 ) / 10 + "分钟" : (guidetime/600+"小时"+(guidetime%600+5)/10+"分钟"));
		return timeInstr;
	}


	/**
	 * gps 信号 状态改变
	 * @param state
	 */
	public void onProviderServiceChanged(int state ) {
		// Only state 2 counts as available.
		boolean available = state == 2;
		isGPSavailable = available;
		if (isTunnel) {
			isGPSavailable = true;
		}
		// The searching label is shown only once a route has been planned; earlier provider
		// changes update the flag alone.
		if (!available && isRoutePlanSucess) {
			loading_GPS.setText(R.string.gps_isloading);
			loading_GPS.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 	路线 规划失败
	 */
	public void onRoutePlanFail(int type, int errorcode) {
		LogUtils.d("onRoutePlanFail:type:"+type+"errorcode:"+errorcode);
		LogUtils.d("onRoutePlanFail:QHRouteInfo.kPlanTypeYawn"+ QHRouteInfo.kPlanTypeYawn);
		LogUtils.d("onRoutePlanFail:QHRouteInfo.kPlanTypeUser:"+QHRouteInfo.kPlanTypeUser+"errorcode:"+errorcode);
		LogUtils.d("onRoutePlanFail:type:"+type+"errorcode:"+errorcode);
		/**
		 * 用户发起的 路线规划失败
		 */
		if ( type == QHRouteInfo.kPlanTypeUser  ){
			// Failures of other plan types are only logged and show no dialog.
			showRuoutePlanFailDialog(errorcode);
		}
	}

	/**
	 * 显示路线规划失败对话框
	 * @param errorcode
	 */
	private void showRuoutePlanFailDialog( int errorcode) {
		if( mapMediator != null &&mapMediator.getHostActivity()!=null)
		{
			// The default title and message set next are replaced for each recognised error code
			// below.
			final AlertDialog.Builder builder = new AlertDialog.Builder(mapMediator.getHostActivity(),AlertDialog.THEME_HOLO_LIGHT);
			builder.setTitle("导航失败啦");
			builder.setMessage("不好意思，导航失败啦");
			builder.setCancelable(false);
			// No server response offers a network-settings button; every other code offers a
			// button that finishes the host activity.
			if (errorcode == QHRouteErrorCode.ERROR_SERVER_NOT_RESPOND){
				   builder.setNegativeButton("打开网络设置",new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.settings.WIFI_SETTINGS");
						mapMediator.getHostActivity().startActivity(intent);
						// alertDialog is assigned in the runOnUiThread task below, when the dialog
						// is created and shown.
						alertDialog.dismiss();
						mapMediator.restartNavi(true);
					}
				});
			}else
			   builder.setNegativeButton("退出导航",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mapMediator.getHostActivity().finish();
				}
			});
			
			//路线规划参数错误
			if (errorcode == QHRouteErrorCode.ERROR_INVALID_END ||errorcode == QHRouteErrorCode.ERROR_INVALID_PARAM 
					|| errorcode == QHRouteErrorCode.ERROR_INVALID_START ||errorcode == QHRouteErrorCode.ERROR_SERVER_INVALID_RESULT )
			{
				builder.setTitle("重新设置起始点");
				builder.setMessage("请重新规划线路，退出导航。");
			}else if (errorcode == QHRouteErrorCode.ERROR_SERVER_NOT_RESPOND){
				builder.setTitle("无网络响应");
				builder.setMessage("请检查网络连接。");
			}else if (errorcode == QHRouteErrorCode.ERROR_SERVER_AUTHORITY_FAILED){
				builder.setTitle("服务器认证错误");
				builder.setMessage("请退出后重试。");
			}else if (errorcode == QHRouteErrorCode.ERROR_UNKNOWN){
				builder.setTitle("未知错误");
				builder.setMessage("请退出后重试。");
			}else if (errorcode == QHRouteErrorCode.ERROR_PLAN_FAILED){
				builder.setTitle("规划路线失败");
				builder.setMessage("请退出后重试。");
			};
		
		// The dialog is created and shown on the UI thread, and the instance is kept so the
		// settings button can dismiss it.
		mapMediator.getHostActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				alertDialog = builder.create();
				alertDialog.show();
			}
		});
			
		}
		
	}

	public void onYawn() {
		// Clearing the flag keeps junction images and lanes hidden until onRoutePlanSuccess is
		// called again.
		isRoutePlanSucess = false;
		if(mainView !=null){
		mainView.post(new Runnable() {
			
			@Override
			public void run() {
				loading_GPS.setText(R.string.gps_finding_way);
				loading_GPS.setVisibility(View.VISIBLE);
			}
		});
		if (mapMediator !=null) {
			viewCrossImg.setVisibility(View.GONE);
			remainDistanceProgressbar.setVisibility(View.INVISIBLE);
			mapMediator.hideLaneInfo();
		}
		}
	}
	public void onRoutePlanSuccess() {
		isRoutePlanSucess = true;
	}

	public void onGpsSatelliteStatusChanged(final int num) {
		if (mainView != null) {
			mainView.post(new Runnable() {
				
				@Override
				public void run() {
					// Three or more satellites show the green icon with the count; fewer show the
					// red icon and an empty count.
					iv_satelite.setImageResource(num >=3?R.drawable.satelite_green:R.drawable.satelite_red);
					tv_satelite.setText(num >= 3 ? String.valueOf(num):"");
				}
			});
		}
	}


	@Override
	public void onClick(View v) {
		if (v.getId()== R.id.turner_info_container ) {
			if (handler != null){
			count ++;
		if (handler.hasMessages(1))
			handler.removeMessages(1);
		// Each tap restarts the 300 ms timer, so the streak survives only while the taps keep
		// coming.
		handler.sendEmptyMessageDelayed(1, 300);
		// Only the seventh tap opens TestActivity; further taps in the same streak go past 7 and
		// do not reopen it.
		if (count == COUNT_MAX &&mapMediator!=null) {
			Intent testingIntent = new Intent(mapMediator.getHostActivity(),TestActivity.class);
			mapMediator.getHostActivity().startActivity(testingIntent);
		}}
		}
	}

	public void onMapViewDrawFinished(MapView _mapView) {
		if (viewCrossImg != null) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewCrossImg.getLayoutParams();
		// The junction image is sized to half the map view's current height.
		params.height = _mapView.getHeight()/2;
		viewCrossImg.setLayoutParams(params);
		}
	}


}
