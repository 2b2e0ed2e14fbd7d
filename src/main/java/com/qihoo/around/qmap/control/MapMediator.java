/*
 * Connects the navigation activity to the controllers that each own one part of the map screen.
 * Controllers are handed in through setters and stay null until then; most forwarding methods skip
 * a missing controller, and the query methods fall back to fixed defaults. Events from the
 * activity and the navigation engine arrive through the callback methods and fan out to one or
 * more controllers, and UI work from other threads goes through runOnUiThread. A Handler runs
 * three ten-second timers that hide icons, return the map to the user's location and resume
 * navigation. The chosen voice role is kept in shared preferences.
 */
package com.qihoo.around.qmap.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.qihoo.around.qmap.NavigationActivity;
import com.qihoo.around.qmap.R;
import com.qihoo.around.qmap.bean.NaviData;
import com.qihoo.around.qmap.dialog.LongExitDialog;
import com.qihoo.around.qmap.dialog.ShortExitDialog;
import com.qihoo.around.qmap.utils.LogUtils;
import com.norbelix.mobile.lbs.map.MapCtrl;
import com.norbelix.mobile.lbs.map.MapView;
import com.norbelix.mobile.lbs.map.Marker;
import com.norbelix.mobile.lbs.map.MyLocationConfiguration.LocationMode;
import com.norbelix.mobile.lbs.navi.QHGuideInfo;
import com.norbelix.mobile.lbs.navi.QHLaneInfo;
import com.norbelix.mobile.lbs.navi.QHNavi;
import com.norbelix.mobile.lbs.navi.QHNavi.QHistoryRoute;
import com.norbelix.mobile.lbs.navi.QHRouteInfo;
import com.norbelix.mobile.lbs.navi.QHRouteSegment;

import java.util.ArrayList;

public class MapMediator {
    /**
     * Message codes for the three timers handled by m_handler. Each code has at most one pending
     * message, because every method that sends one removes that code first.
     */
    private static final int HIDE_ICON = 1;
    private static final int RETURN_MY_LOCATION = 2;
    private static final int ID_CONTINUE_NAVIGATE = 3;
    /**
     * Delay for every timer, in milliseconds as Handler delays expect: 10 * 1000 = 10 seconds.
     */
    private static final long TIME_OUT = 10 * 1000;
    /**
     * Shared preferences file and key under which setSpeakRole stores the voice role and
     * getSpeakRole reads it back.
     */
    private static final String VOICE_MODE = "voice_mode";
    private static final String KEY_PREF_VOICE_ROLE = "key_voice_mode";
    /**
     * Route data for this session, null until setNaviData. getFrom and getTo need it set, while
     * isSimu and onProviderServiceChanged accept null.
     */
    private NaviData m_naviData;
    BottomBarController m_bottomBarCtrl;
    NavigationActivity m_navigationActivity;
    LocationController m_locationCtrl;
    private TrafficController m_trafficCtrl;
    ZoomController m_zoomCtrl;
    private MapViewController m_mapViewCtrl;
    private GuideInfoViewController m_guideInfoViewCtrl;
    private VoicePacketController m_voicePacketCtrl;
    private ThreeDimensController m_threeDCtrl;
    private YawnDingController m_yawnDingController;
    private SignInfoViewController mSignInfoViewController;
    @SuppressLint("HandlerLeak")
    Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            // Fires TIME_OUT after the last map click or sendHideIconOrder, so the location and
            // zoom icons hide only after ten quiet seconds.
            if (msg.what == HIDE_ICON) {
                if (m_locationCtrl != null) {
                    m_locationCtrl.setIconHide();
                }
                if(m_zoomCtrl != null){
                    m_zoomCtrl.setIconHide();
                }
            } else if (msg.what == RETURN_MY_LOCATION) {
                followMyLocation();
                if (m_bottomBarCtrl != null) {
                    m_bottomBarCtrl.returnMyLocation();
                }
            } else if (msg.what == ID_CONTINUE_NAVIGATE) {
                if (m_bottomBarCtrl != null) {
                    m_bottomBarCtrl.continueToNavigate();
                }
            }
        }
    };
    /**
     * Only stored and read back here; nothing in this class acts on it.
     */
    private boolean bNavigationViewHide = false;
    private LaneInfoController mLaneInfoController;

    /**
     * Reads the name field of the start point JSON; optString gives an empty string when the key
     * is missing.
     */
    public String getFrom() {
        return m_naviData.jsonFrom.optString("name");
    }

    public String getTo() {
        return m_naviData.jsonTo.optString("name");
    }

    public MapMediator(NavigationActivity ctrl) {
        m_navigationActivity = ctrl;
    }

    /**
     * Falls back to COMPASS until a map view controller is set.
     */
    public LocationMode getMLocationMode() {
        if (m_mapViewCtrl != null) {
            return m_mapViewCtrl.getMyLocationMode();
        }
        return LocationMode.COMPASS;
    }

    public void setMyLocationMode(LocationMode mode) {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.setMyLocatonMode(mode);
        }
    }

    public Activity getHostActivity() {
        return m_navigationActivity;
    }

    public void setMapViewCtrl(MapViewController ctrl) {
        m_mapViewCtrl = ctrl;
    }

    public MapViewController getMapViewController() {
        return m_mapViewCtrl;
    }

    /**
     * The previous bottom bar releases its references before it is replaced.
     */
    public void setBottomBar(BottomBarController ctrl) {
        if (m_bottomBarCtrl != null) {
            m_bottomBarCtrl.releaseRefs();
        }

        m_bottomBarCtrl = ctrl;
    }

    public BottomBarController getBottomBarController() {
        return m_bottomBarCtrl;
    }

    public void setZoom(ZoomController ctrl) {
        m_zoomCtrl = ctrl;
    }

    public void setTraffic(TrafficController ctrl) {
        m_trafficCtrl = ctrl;
    }

    public void setLocationController(LocationController ctrl) {
        m_locationCtrl = ctrl;
    }

    /**
     * Pending timers are cancelled first, so none fires into a controller that has been released.
     * The releases share one try block; controllers that were never set are skipped, but the first
     * release that throws skips all the rest. The map view controller is released last.
     */
    public void release() {
        if (m_handler != null) {
            m_handler.removeMessages(HIDE_ICON);
            m_handler.removeMessages(RETURN_MY_LOCATION);
            m_handler.removeMessages(ID_CONTINUE_NAVIGATE);
        }
        try {
            if (m_locationCtrl != null) m_locationCtrl.release();
            if (m_bottomBarCtrl != null) m_bottomBarCtrl.release();
            if (m_guideInfoViewCtrl != null) m_guideInfoViewCtrl.release();
            if (m_bottomBarCtrl != null) m_bottomBarCtrl.release();
            if (m_zoomCtrl != null) m_zoomCtrl.release();
            if (m_trafficCtrl != null) m_trafficCtrl.release();
            if (mSignInfoViewController != null) mSignInfoViewController.release();
            if (m_threeDCtrl != null) m_threeDCtrl.release();
            if (m_mapViewCtrl != null) m_mapViewCtrl.release();
        } catch (Exception e) {
        }
    }

    public void onPause() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.onPause();
        }
    }

    public void onResume() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.onResume();
        }
    }

    public void stopNavigation() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.stopNavigation();
        }
    }

    /**
     * Pushes each guide update to both the guide panel and the sign view with no null checks, so
     * both controllers must be set before guidance starts.
     */
    public void onGuideInfoChanged(QHGuideInfo guideInfo) {
        m_guideInfoViewCtrl.showGuideInfoInView(guideInfo);
        mSignInfoViewController.setImage(guideInfo);
    }

    public void setGuideInfoViewController(GuideInfoViewController ctrl) {
        m_guideInfoViewCtrl = ctrl;
    }

    /**
     * Runs on the UI thread because callers may be on another thread. On arrival it always shows
     * the long exit dialog. Otherwise the bottom bar's last distance decides: under 50 finishes
     * the activity, 50 or more shows the short dialog, and with no bottom bar nothing happens. For
     * example, a last distance of 30 finishes at once, while 120 asks first.
     */
    public void showExit(final boolean isArrived) {
        m_navigationActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isArrived) {
                    LongExitDialog dialog = new LongExitDialog();
                    dialog.buildAndShow(m_navigationActivity, R.layout.long_exit);
                    dialog.setMapMediator(MapMediator.this);
                } else {
                    if (m_bottomBarCtrl != null && m_bottomBarCtrl.getLastDist() < 50) {
                        if (m_navigationActivity != null) {
                            m_navigationActivity.finish();
                        }
                    } else if (m_bottomBarCtrl != null && m_bottomBarCtrl.getLastDist() >= 50) {
                        ShortExitDialog dialog = new ShortExitDialog();
                        dialog.buildAndShow(m_navigationActivity, R.layout.short_exit);
                        Resources resources = m_navigationActivity.getResources();
                        dialog.getMapMediator(MapMediator.this);
                    }
                }
            }

        });
    }

    /**
     * The role is set before speaking so the text is read in that voice; nothing is said without a
     * map view controller.
     */
    public void playText(String text, int role) {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.setSpeakRole(role);
            m_mapViewCtrl.playText(text);
        }
    }

    public void setVoicePromptEnable(boolean bEnabled, int role) {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.setSpeakRole(role);
            m_mapViewCtrl.setVoicePromptEnable(bEnabled);
        }
    }

    /**
     * The role is saved and applied only when a map view controller exists, and commit writes
     * synchronously. The bottom bar's radio buttons are updated to match the role separately.
     */
    public void setSpeakRole(int role) {
        if (m_mapViewCtrl != null) {
            m_navigationActivity.getApplicationContext().getSharedPreferences(VOICE_MODE, Context.MODE_PRIVATE).edit()
                    .putInt(KEY_PREF_VOICE_ROLE, role).commit();
            m_mapViewCtrl.setSpeakRole(role);
        }
        if (m_bottomBarCtrl != null) {
            ((CarBottomBarController) m_bottomBarCtrl).setRadioButtonEnable(role);
        }
    }

    /**
     * 显示时间和距离
     *
     * @param time 时间
     * @param dist 距离
     */

    public void displayTimeAndDist(final int time, final int dist) {
        if (m_bottomBarCtrl != null) {
            // The null check happens now, but the update runs later on the UI thread.
            m_navigationActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    m_bottomBarCtrl.displayTimeAndDistance(time, dist);
                }

            });
        }
    }

    public void zoomOut() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.zoomOut();
        }
    }

    public void zoomIn() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.zoomIn();
        }
    }

    public void enableTraffic(boolean bEnable) {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.enableTraffic(bEnable);
        }
    }

    public void enable3D(boolean bEnable) {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.enable3D(bEnable);
        }
    }

    public void enableCompassMode(boolean enable) {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.enableCompassMode(enable);
        }
    }

    @Deprecated
    public boolean isCompassMode() {
        if (m_locationCtrl != null) {
            return m_locationCtrl.isCompassMode();
        }
        return false;
    }

    /**
     * Returns kSpeakerRoleXiaoYan when no role has been saved yet.
     */
    public int getSpeakRole() {
        return m_navigationActivity.getApplicationContext().getSharedPreferences(VOICE_MODE, Context.MODE_PRIVATE)
                .getInt(KEY_PREF_VOICE_ROLE, QHNavi.kSpeakerRoleXiaoYan);
    }

    public void followMyLocation() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.followMyLocation();
        }
    }

    public void onLeaveMyLocation() {
        if (m_bottomBarCtrl != null) {
            m_bottomBarCtrl.onLeaveMyLocation();
        }
    }

    /**
     * Null when no map view controller is set, so callers must handle null.
     */
    public ArrayList<QHRouteSegment> getRouteLines() {
        if (m_mapViewCtrl == null) {
            return null;
        } else {
            return m_mapViewCtrl.getRouteLines();
        }
    }

    public void setsignInfoViewController(SignInfoViewController ctrl) {
        mSignInfoViewController = ctrl;
    }

    /**
     * Defaults to true without a 3D controller. Otherwise it first refreshes the 3D icon to the
     * current state, then returns that state.
     */
    public boolean is3D() {
        boolean threeD;
        if (m_threeDCtrl == null) {
            threeD = true;
        } else {
            m_threeDCtrl.set3DIcon(m_threeDCtrl.is3D());
            threeD = m_threeDCtrl.is3D();
        }
        return threeD;
    }
    public void set3DController(ThreeDimensController ctrl) {
        m_threeDCtrl = ctrl;
    }

    public void setGpsController(GpsController ctrl) {
    }

    /**
     * Counts as following the location when no location controller is set.
     */
    public boolean isFollowLocation() {

        if (m_locationCtrl != null) {
            return m_locationCtrl.isFollowLocation();
        } else {
            return true;
        }
    }

    public void onBackMyLocation() {

        if (m_locationCtrl != null) {
            m_locationCtrl.onBackMyLocation();
        }
    }

    /**
     * Reports traffic as enabled when no traffic controller is set.
     */
    public boolean isTrafficEnabled() {
        if (m_trafficCtrl != null) {
            return m_trafficCtrl.isTrafficEnabled();
        }
        return true;
    }

    /**
     * Forwarded only during real navigation: nothing happens while nav data is unset or the route
     * is simulated. Only the status reaches the guide panel.
     */
    public void onProviderServiceChanged(String provider, int status) {
        if (m_guideInfoViewCtrl != null && m_naviData != null && !m_naviData.simu) {
            m_guideInfoViewCtrl.onProviderServiceChanged(status);
        }
    }

    /**
     * Removing the message before resending restarts the ten-second countdown, so repeated clicks
     * push the hide back instead of stacking messages.
     */
    private void onMessageIconDelayHide() {
        if (m_handler != null) {
            m_handler.removeMessages(HIDE_ICON);
            m_handler.sendEmptyMessageDelayed(HIDE_ICON, TIME_OUT);
        }
    }

    public void sendHideIconOrder() {
        onMessageIconDelayHide();
    }

    public void seeWholeRoutine() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.seeWholeRoutine();
        }

    }

    /**
     * Cancels both pending timers so neither fires after navigation has already resumed.
     */
    public void onContinueNavigate() {
        if (m_handler != null) {
            m_handler.removeMessages(ID_CONTINUE_NAVIGATE);
            m_handler.removeMessages(RETURN_MY_LOCATION);
        }
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.continueNavigate();
        }

    }

    /**
     * Counts as simulated when no nav data has been set.
     */
    public boolean isSimu() {
        if (m_naviData == null) {
            return true;
        } else {
            return m_naviData.simu;
        }
    }

    /**
     * Unlike most forwarders, this needs the location and zoom controllers to be set. Each click
     * goes to both, and the icon hide countdown restarts.
     */
    public void onMapClick() {
        LogUtils.d("onMapClick");
        m_locationCtrl.onMapClick();
        m_zoomCtrl.onMapClick();
        onMessageIconDelayHide();
    }

    public void onRoutePlanFail(int status, int data) {
        if (m_guideInfoViewCtrl != null) {
            m_guideInfoViewCtrl.onRoutePlanFail(status, data);
        }

    }

    public void onVoicePacketSpeakRole(int role) {
        if (m_voicePacketCtrl != null) {
            m_voicePacketCtrl.applicateVoicePacket(role);
        }
    }

    public void setVoicePacketController(VoicePacketController voicePacketCtrl){
        m_voicePacketCtrl = voicePacketCtrl;
    }

    /**
     * Null until a map view controller is set.
     */
    public MapCtrl getMapCtrl() {
        MapCtrl mapCtrl = null;
        if (m_mapViewCtrl != null) {
            mapCtrl = m_mapViewCtrl.getMapCtrl();
        }
        return mapCtrl;
    }

    @Deprecated
    public void onMapLoaded() {
        if (m_locationCtrl != null) {
            m_locationCtrl.onMapLoaded();
        }
    }

    /**
     * Unlike showExit, it checks neither arrival nor distance and always shows the long exit
     * dialog, built with an extra true flag and this mediator.
     */
    public void showExitWithReturn(QHistoryRoute his) {
        m_navigationActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                LongExitDialog dialog = new LongExitDialog();
                dialog.buildAndShow(m_navigationActivity, R.layout.long_exit, true, MapMediator.this);
                dialog.setMapMediator(MapMediator.this);
            }

        });

    }

    public void onHistoryClick() {
        if (m_mapViewCtrl != null) {
            m_mapViewCtrl.onHistoryClick();
        }

    }

    /**
     * The 3D and zoom controllers both react to the same gesture end, each only if set.
     */
    public void onActionPoint2Up() {
        if (m_threeDCtrl != null) {
            m_threeDCtrl.onActionPoint2Up();
        }
        if (m_zoomCtrl != null) {
            m_zoomCtrl.onActionPoint2Up();
        }
    }

    /**
     * Restarts the ten-second return-to-location timer. If a continue-navigate timer is already
     * pending, it is pushed back to ten seconds from now and fires just after the return. If none
     * is pending, none is started.
     */
    public void sendReturnMyLocationOrder() {
        if (m_handler != null) {
            m_handler.removeMessages(RETURN_MY_LOCATION);
            m_handler.sendEmptyMessageDelayed(RETURN_MY_LOCATION, TIME_OUT);
            if (m_handler.hasMessages(ID_CONTINUE_NAVIGATE)) {
                m_handler.removeMessages(ID_CONTINUE_NAVIGATE);
                m_handler.sendEmptyMessageDelayed(ID_CONTINUE_NAVIGATE, TIME_OUT);
            }
        }
    }

    public NaviData getNaviData() {
        return m_naviData;
    }

    public void setNaviData(NaviData m_naviData) {
        this.m_naviData = m_naviData;
    }

    public void setNavigationViewHide(boolean hide) {
        this.bNavigationViewHide = hide;
    }

    public boolean isNavigationViewHide() {
        return this.bNavigationViewHide;
    }

    public LaneInfoController getLaneInfoController() {
        return mLaneInfoController;
    }

    public void setLaneInfoController(LaneInfoController ctrl) {
        mLaneInfoController = ctrl;
    }

    public void showLaneInfo(QHLaneInfo laneInfo, QHGuideInfo guideInfo) {
        if (mLaneInfoController != null) {
            mLaneInfoController.showLaneInfo(laneInfo, guideInfo);
        }
    }

    public void onZoomChanged() {
        if (m_zoomCtrl != null) {
            m_zoomCtrl.onZoomChanged();
        }
    }

    public boolean isShiJingImageExist() {
        boolean result = false;
        if (m_guideInfoViewCtrl != null) {
            result = m_guideInfoViewCtrl.isShiJingImageExist();
        }
        return result;
    }

    public void restartNavi(boolean isCalculate) {
        if (m_navigationActivity != null) {
            m_navigationActivity.restartNavi(isCalculate);
        }
    }

    /**
     * Needs a map view controller. The sign view calls this to place its marker.
     */
    public void addOrUpdateOverlay(Marker overlay) {
        m_mapViewCtrl.addOrUpdateOverlay(overlay);
    }

    /**
     * Cancels a pending return-to-location and schedules navigation to resume in ten seconds, so
     * only the continue action fires.
     */
    public void sendDelay10sOrderToContinueNavigate() {
        if (m_handler != null) {
            m_handler.removeMessages(RETURN_MY_LOCATION);
            m_handler.removeMessages(ID_CONTINUE_NAVIGATE);
            m_handler.sendEmptyMessageDelayed(ID_CONTINUE_NAVIGATE, TIME_OUT);
        }
    }

    /**
     * Cancels only the return-to-location timer; a pending continue-navigate still fires.
     */
    public void removeOrder() {
        if (m_handler != null) {
            m_handler.removeMessages(RETURN_MY_LOCATION);
        }
    }

    /**
     * Sends the event to the guide panel and the yawn-ding controller, each only if set.
     */
    public void onYawn() {
        if (m_guideInfoViewCtrl != null) {
            m_guideInfoViewCtrl.onYawn();
        }

        if (m_yawnDingController != null) {
            m_yawnDingController.onYawn();
        }
    }

    public void hideLaneInfo() {
        if (mLaneInfoController != null) {
            mLaneInfoController.hideLaneInfo();
        }
    }

    /**
     * Only the segment type is passed on, to the location controller; the guide panel is just told
     * that planning succeeded.
     */
    public void onRoutePlanSuccess(long id, int routeSegmentType, QHRouteInfo[] routeInfos) {
        if (m_guideInfoViewCtrl != null) {
            m_guideInfoViewCtrl.onRoutePlanSuccess();
        }
        if (m_locationCtrl != null) {
            m_locationCtrl.onRoutePlanSuccess(routeSegmentType);
        }
    }

    public void resetMyLocationMode(com.norbelix.mobile.lbs.map.MyLocationConfiguration.LocationMode mode) {
        if (m_locationCtrl != null) {
            m_locationCtrl.resetMyLocationMode(mode);
        }
    }

    /**
     * Null when no location controller is set, unlike getMLocationMode, which reads the map view
     * and falls back to COMPASS.
     */
    public LocationMode getLocationMode() {
        LocationMode mode = null;
        if (m_locationCtrl != null) {
            mode = m_locationCtrl.getLocationMode();
        }
        return mode;
    }

    public void onGpsSatelliteStatusChanged(int inUseNum) {
          if (m_guideInfoViewCtrl != null) {
            m_guideInfoViewCtrl.onGpsSatelliteStatusChanged(inUseNum);
          }

    }

    public void setYawnDing(YawnDingController controller){
        m_yawnDingController = controller;
    }

    public void saveGPSroutine(){
        if (m_mapViewCtrl != null){
            m_mapViewCtrl.saveGPSroutine();
        }

    }

    public void onMapViewDrawFinished(MapView mapView) {
        if(m_guideInfoViewCtrl != null){
            m_guideInfoViewCtrl.onMapViewDrawFinished(mapView);
        }
    }
}
