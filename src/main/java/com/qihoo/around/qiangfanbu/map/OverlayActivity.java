/*
 * Runs a map screen on an AMap view that shows nearby users and shops as markers, opens their
 * cards in two pager views, and offers sharing and several web pages. onCreate hands the launch
 * intent to onNewIntent, which settles the login state and then calls init(), either at once or
 * after an automatic fanbu login reports success. init() wires the map listeners and pager
 * callbacks and finds a position, and that position leads to initMapData. initMapData clears the
 * caches and sends requests through loadData, and each request kind has a listener that refills
 * mUserDatas or mShopDatas, keyed by "longitude_latitude", and passes them to a pager. Through the
 * callbacks set in init(), the pagers reach showUserMarkers and showShopMarkers, and marker taps
 * come back through markEvent, moveToMarker and showMarker; dragging past a distance threshold
 * reloads data, and onResume/onPause start and stop a 10-second profile refresh.
 */
package com.qihoo.around.qiangfanbu.map;

import com.qihoo.around.fanbu.service.ReceiveBusinessService;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.GroundOverlayOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around._public._interface._ILoginListener;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.events.BridgeConstants;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.DensityUtils;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.activities.BaseActivity;
import com.qihoo.around.fanbu.dialog.NoticeDialog;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.fanbu.UserInfoResult;
import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around._public.http.CookieMgr;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around.fanbu.utils.FanbuMsgRedIconUtil;
import com.qihoo.around.fanbu.utils.SharePreferenceHelper;
import com.qihoo.around.fanbu.utils.StringUtil;
import com.qihoo.around.fanbu.utils.WidgetUtils;
import com.qihoo.around.fanbu.view.AddVitHintPopupWin;
import com.qihoo.around.fanbu.view.CircleImageViewWithoutNightMode;
import com.qihoo.around.qiangfanbu.FanbuMsgsActivity;
import com.qihoo.around.qiangfanbu.FanbuWebActivity;
import com.qihoo.around.qiangfanbu.holder.FadeInImageListener;
import com.qihoo.around.qiangfanbu.beans.QiangfabuEvents;
import com.qihoo.around.qiangfanbu.map.beans.MapAlbumBean;
import com.qihoo.around.qiangfanbu.map.beans.MapDataBean;
import com.qihoo.around.qiangfanbu.map.beans.MapShopBean;
import com.qihoo.around.qiangfanbu.map.beans.MapUserBean;
import com.qihoo.around.qiangfanbu.map.beans.MapUserVitBean;
import com.qihoo.around.qiangfanbu.map.module.ModelManager;
import com.qihoo.around.qiangfanbu.map.module.MyJumpImageMarker;
import com.qihoo.around.qiangfanbu.map.module.MyMapMarker;
import com.qihoo.around.qiangfanbu.map.module.MyPhotoMaker;
import com.qihoo.around.qiangfanbu.map.task.GetMapDataTask;
import com.qihoo.around.sharecore.aidl.IOnShareEvent;
import com.qihoo.around.sharecore.aidl.IntentInfo;
import com.qihoo.around.sharecore.aidl.ShareCore;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 饭补地图页, 显示附近的用户和商家, Marker详细设计在{@link MyMapMarker}
 */
@SuppressLint("SimpleDateFormat")
public class OverlayActivity extends BaseActivity implements View.OnClickListener, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnCameraChangeListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter,
        AMap.OnMapLoadedListener, AMap.OnMapTouchListener, AMap.OnMyLocationChangeListener {
    /**
     * Preference key that rsynVit sets to true when a profile reports a positive share_add;
     * rsynVit later reads it back together with FIRST_SHARE_SUCCESS to decide whether to ask for
     * the share count.
     */
    public static final String FIRST_SHARE_ADD = "first_share_add";
    /**
     * Preference key set to true by firstshareRequestListener once the share-count request
     * succeeds; rsynVit resets it to false when FIRST_SHARE_TIME falls on a different calendar day
     * than today.
     */
    public static final String FIRST_SHARE_SUCCESS = "first_share_success";
    public static final String TAG_HAS_LOGIN = "tag_has_login";
    /**
     * Intent extra name; a task page result that carries FROM_SHARE under this key makes
     * onActivityResult start a share.
     */
    private static final String TAG_FROM = "from";
    private static final String FROM_SHARE = "share";
    /**
     * Zoom level applied every time the camera is recentred on a location.
     */
    private static final int MAP_SCALE_LEVEL = 17;
    /**
     * Preference keys that hold the last usable latitude and longitude as strings; reLocationMap
     * and init() read them back when no live location is available.
     */
    private static final String MAP_LATITUDE = "latitude";
    private static final String MAP_LONGITUDE = "longitude";
    /**
     * Both red-dot preference flags default to true, so each dot stays visible until the matching
     * page has been opened once and false is stored.
     */
    private static final String FIRST_FOR_FANBU_FIRST_LOTTERY = "first_for_fanbu_first_lottery";
    private static final String FIRST_FOR_FANBU_FIRST_HOW_TO_PLAY = "first_for_fanbu_how_to_play";
    // 请求参数
    public static final int REQUEST_LOGIN = 16;
    /**
     * Selectors for loadData, where each one picks a result class and a listener; they are only
     * switch labels and are not sent with the request.
     */
    private static final int REQUEST_ALL_DATA = 1;
    private static final int REQUEST_NEARUSER_DATA = 3;
    private static final int REQUEST_PROFILE_DATA = 2;
    private static final int REQUEST_NEARSHOP_DATA = 4;
    private static final int REQUEST_SHARE_COMPLETE_DATA = 8;
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_FOR_TASK_H5 = 1264;
    private static final int REQUEST_CODE_FOR_PLAY_PAGE_LOGIN = 1354;
    /**
     * Preference key for the time of the last onPause in milliseconds, with 0 meaning none;
     * onResume compares its calendar day with today's.
     */
    private static final String LAST_ONPAUSE_TIME = "last_onpause_time";
    /**
     * Broadcast actions from the share component; receiver acts only on the success action.
     */
    private static final String ACTION_FANBU_SHARE_SUCCESS = "com.qihoo.haosou.sharecore.shareSuccess";
    private static final String ACTION_FANBU_SHARE_FAILED = "com.qihoo.haosou.sharecore.shareFailed";

    /**
     * Preference key for when the share-count request last succeeded; rsynVit compares its day
     * with today's.
     */
    private static final String FIRST_SHARE_TIME = "first_share_time";

    /**
     * Drag distance in metres after which shops are reloaded, even when the server supplied no
     * radius.
     */
    private static final double MAX_MAP_MOVE_REFRESH_DISTANCE = 5000; // 5km
    /**
     * In reLocationMap, a new location within this many metres of the previous one only moves the
     * camera, while a larger jump reloads all data.
     */
    private static final double MAX_MAP_RELOACATION_DISTANCE = 1000; // 1km
    /**
     * Drag distance in metres after which nearby users are reloaded.
     */
    private static final double MAX_NEARBY_USER_REFRESH_DISTANCE = 5000;
    /**
     * Returned by getDistance when a point is missing or the maths throws, so callers treat an
     * unknown distance as far enough to trigger a refresh.
     */
    private static final double MAX_MAP_DISTANCE = 10000000;

    // 地图对象
    AMap aMap;
    // 地图视图
    private MapView mapView;
    /**
     * Card pagers for users and shops; showMarker keeps at most one of them visible, and they call
     * back into this activity through the callbacks set in init().
     */
    MapUserViewPager mUserInfoView;
    MapShopViewPager mShopInfoView;
    private View mTopBackView;
    /**
     * Both thresholds copy the server's groupmax_radius. When one is positive, a drag of twice its
     * value triggers a reload, while at 0 only the 5000 m rule applies.
     */
    int cur_max_shop_groupon_refresh_distance = 0;
    int cur_max_nearby_user_refresh_distance = 0;

    private TextView mSelfMoneyView;
    private CircleImageViewWithoutNightMode mSelfPhotoView;
    private ImageView mGoLocationView;
    private View mGotoConsume;
    private View mGotoShareView;
    private ImageLoader mImageLoader;

    // 底部提示信息
    private RelativeLayout map_bottom_info_layout;

    View mBottomRedView;
    TextView mBottomRedText;
    // 体力
    ProgressBar mVitView;
    TextView mVitTextView;
    // 抢饭补动画
    View mQiangAnimView;
    Animation mQiangAnimation;
    // 抢饭补提示文字
    TextView mMapQiangText;

    /**
     * Snapshots of the two share preference flags taken in rsynVit; a share-count request is sent
     * only when both are true.
     */
    boolean isShareAdd = false;
    private boolean isShareSuccess = false;

    /**
     * Last usable coordinates, taken from a location event, the session store or preferences.
     * reLocationMap treats any value within 0.01 of zero as unset.
     */
    private double lastLatitude;
    private double lastLongitude;
    long loadTime = 0;
    /**
     * Camera centre at the last shop reload and at the last user reload; onCameraChangeFinish
     * measures each drag from these points, and initMapData resets both to the load origin.
     */
    private LatLng mLastCameraPos;
    private LatLng mLastNearbyUserPos;
    /**
     * The user's own position, or null before any position is known; getNearestUser measures from
     * it and the recentre button compares it with the camera reference.
     */
    LatLng mLocationPos = null;
    // fetcher
    MapResourceFetcher resourceFetcher = new MapResourceFetcher();

    /**
     * Bound share service, or null before binding and after a disconnect. pendingShare records a
     * share asked for before binding finished so onServiceConnected can carry it out.
     */
    ShareCore shareCore = null;
    boolean pendingShare = false;
    // 地图上用户的缓存
    ArrayList<Marker> mUserMarkers = new ArrayList<Marker>();
    /**
     * Markers currently on the map. Each marker's object is a MyMapMarker that must be destroyed
     * when the marker is replaced or the screen goes away.
     */
    ArrayList<Marker> mShopMarkers = new ArrayList<Marker>();
    /**
     * Maps a shop marker key to the shop's name; showShopMarkers rebuilds it.
     */
    HashMap<String, String> mShopKey = new HashMap<String, String>();
    /**
     * Shop and user data keyed by "longitude_latitude", the same string used as the marker titles,
     * so markEvent can find the record behind a tap. Two entries at identical coordinates share a
     * key, and the later one replaces the earlier.
     */
    HashMap<String, MapShopBean.ShopData> mShopDatas = new HashMap<String, MapShopBean.ShopData>();
    List<MapShopBean.ShopData> showingShopDatas = new ArrayList<MapShopBean.ShopData>();
    HashMap<String, MapUserBean.UserData> mUserDatas = new HashMap<String, MapUserBean.UserData>();
    /**
     * The users now drawn as markers, copied in showUserMarkers; getNearestUser and the
     * RefreshUserOnMap handler both walk this list.
     */
    List<MapUserBean.UserData> showingUserDatas = new ArrayList<MapUserBean.UserData>();
    HashMap<String, MapUserBean.UserData> mRequestedUser = new HashMap<String, MapUserBean.UserData>();
    /**
     * Photo markers that belong to the current user markers; this list is reset together with
     * them.
     */
    ArrayList<MyPhotoMaker> mLoadQueue = new ArrayList<MyPhotoMaker>();
    //用户状态
    boolean isLogin = true;
    /**
     * isLogin starts true but is recomputed by onNewIntent, which onCreate calls. onNewIntent sets
     * firstIn and showNearestPoi clears it, so the automatic jump to the nearest user happens at
     * most once per intent.
     */
    boolean firstIn = false;

    // 刷新信息时用
    boolean isRsynUserInfo = false;
    /**
     * While isRsynUserInfo is true, rsynProfileRunnable posts itself again after this many
     * milliseconds (10,000).
     */
    int resynProfileDuration = 10 * 1000;

    /**
     * Guards getShareTime so that only one share-count request is sent; once the flag is set,
     * later calls send nothing unless it is cleared.
     */
    boolean isRequestShareTime = false;

    // 刷新信息
    Runnable rsynProfileRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is checked before the request and before posting again, so clearing it in
            // onPause ends the cycle even if a run is already queued.
            if (isRsynUserInfo) {
                // 刷新个人信息.
                String url = FanbuUrlUtils.getMapUser(OverlayActivity.this);
                // Profile request; profileRequestListener receives the answer and redraws the
                // header stats.
                loadData(null, url, 500.0f, REQUEST_PROFILE_DATA);
                mHandler.postDelayed(rsynProfileRunnable, resynProfileDuration);
            }
        }
    };
    /**
     * 获取分享次数的监听
     */
    private ModelManager.OnDataRequest<MapUserVitBean> firstshareRequestListener = new ModelManager.OnDataRequest<MapUserVitBean>() {

        @Override
        public void onDataLoaded(int requestId, MapUserVitBean result) {
            // rsynVit compares the day of this stored time with today's, so the success flag only
            // lasts until the date changes.
            SharePreferenceHelper.save(FIRST_SHARE_SUCCESS, true);
            SharePreferenceHelper.save(FIRST_SHARE_TIME, System.currentTimeMillis());
        }

        @Override
        public void onDataFailed(int requestId, String error) {
        }
    };
    /**
     * Handles the combined nearby request that initMapData sends on every location load. It may
     * first take the stamina from an inviter entry, then refills the user and shop caches and
     * passes them to the pagers.
     */
    private ModelManager.OnDataRequest<MapDataBean> allDataRequestListener = new ModelManager.OnDataRequest<MapDataBean>() {

        @Override
        public void onDataLoaded(int requestId, MapDataBean result) {
            // The loading dialog shown by initMapData is hidden on any answer, including a null
            // one.
            WidgetUtils.unShowDialogLoading();
            if (result != null) {
                boolean parseSuccess = false;
                if (result.vicinityUser != null) {
                    // Only the first user with a non-empty spreader id is used: its stamina and
                    // account are copied into the cached login user, and the loop then stops
                    // whether or not that step worked.
                    for (MapUserBean.UserData data : result.vicinityUser.data) {
                        String spreaderId = data.getSpreader_info() != null ? data.getSpreader_info().getSpreader_qid() : null;
                        if (!TextUtils.isEmpty(spreaderId)) {
                            // 有人邀请,更新地图体力
                            if (data != null && data.getAccount() != null && mVitTextView != null && mVitView != null) {

                                try {
                                    // The stamina string may contain a fraction that the cast
                                    // drops, so "7.8" shows as 7, and values above 10 show as 10.
                                    // A number that fails to parse throws into the catch and
                                    // leaves this step unapplied.
                                    int vit_i = (int) Float.parseFloat(data.getAccount().getVit());
                                    if (vit_i > 10) {
                                        vit_i = 10;
                                    }
                                    mVitView.setProgress(vit_i);
                                    mVitTextView.setText("体力" + vit_i + "/10");
                                    // Written back through FanbuLoginManager so other code that
                                    // reads the cached user sees the inviter and account values.
                                    UserInfoResult.Data userInfo = FanbuLoginManager.getUserInfo().getData();
                                    userInfo.setSpreader_info(data.getSpreader_info());
                                    userInfo.setAccount(data.getAccount());
                                    FanbuLoginManager.getUserInfo().setData(userInfo);
                                    // 体力值已经更新
                                    parseSuccess = true;
                                } catch (Exception e) {
                                    Logger.logException(e);
                                }
                            }
                            break;
                        }
                    }
                }
                // When shops come back, every cache is rebuilt from this answer. A user at loc
                // [116.3, 39.9] is stored under "116.3_39.9", the same key scheme as the shops.
                if (result.nearbyDr != null && result.nearbyDr.data != null) {
                    cur_max_shop_groupon_refresh_distance = result.nearbyDr.groupmax_radius;
                    mShopDatas.clear();
                    mRequestedUser.clear();
                    mShopKey.clear();
                    mUserDatas.clear();
                    mLoadQueue.clear();
                    if (result.vicinityUser != null) {
                        for (MapUserBean.UserData data : result.vicinityUser.data) {
                            String key = data.getLoc().get(0) + "_" + data.getLoc().get(1);
                            mUserDatas.put(key, data);
                        }
                        // The response-level filter flag is copied onto each part before that part
                        // reaches its pager.
                        result.vicinityUser.filter = result.filter;
                        mUserInfoView.setUserMapData(result.vicinityUser, mUserDatas);
                    }
                    for (MapShopBean.ShopData data : result.nearbyDr.data) {
                        String key = data.getLoc().get(0) + "_" + data.getLoc().get(1);
                        mShopDatas.put(key, data);
                    }
                    result.nearbyDr.filter = result.filter;
                    mShopInfoView.setShopDatas(result.nearbyDr, mShopDatas);
                    parseSuccess = true;
                } else if (result.vicinityUser != null) {
                    // Only users came back, so the user cache is rebuilt and the shop cache is
                    // left as it was.
                    mUserDatas.clear();
                    result.vicinityUser.filter = result.filter;
                    mUserInfoView.setUserMapData(result.vicinityUser, mUserDatas);
                    for (MapUserBean.UserData data : result.vicinityUser.data) {
                        String key = data.getLoc().get(0) + "_" + data.getLoc().get(1);
                        mUserDatas.put(key, data);
                    }
                    result.vicinityUser.filter = result.filter;
                    mUserInfoView.setUserMapData(result.vicinityUser, mUserDatas);
                    parseSuccess = true;
                }
                // Shows a retry toast when neither the inviter step nor either data part could be
                // applied.
                if (!parseSuccess) {
                    ToastUtils.showToast(OverlayActivity.this, "再试一次吧");
                }
            }

        }

        @Override
        public void onDataFailed(int requestId, String error) {
            WidgetUtils.unShowDialogLoading();
        }

    };
    /**
     * Handles profile answers from rsynProfileRunnable and from the user pager's updateProfile
     * callback, redrawing the header through updateUserInfo.
     */
    ModelManager.OnDataRequest<UserInfoResult.Data> profileRequestListener = new ModelManager.OnDataRequest<UserInfoResult.Data>() {

        @Override
        public void onDataLoaded(int requestId, UserInfoResult.Data data) {
            updateUserInfo(data);

        }

        @Override
        public void onDataFailed(int requestId, String error) {
            // On failure the header is redrawn from the cached login user, so it keeps showing the
            // last known values.
            updateUserInfo(FanbuLoginManager.getUserInfo().getData());
        }

    };
    /**
     * Handles shop answers, which come from initMapData when logged in and from drags in
     * onCameraChangeFinish.
     */
    private ModelManager.OnDataRequest<MapShopBean> shopRequestListener = new ModelManager.OnDataRequest<MapShopBean>() {

        @Override
        public void onDataLoaded(int requestId, MapShopBean result) {
            // The answer replaces the shop cache, and its groupmax_radius becomes the shop drag
            // threshold used by onCameraChangeFinish.
            if (result != null && result.data != null) {
                mShopDatas.clear();
                mShopMarkers.clear();
                mShopKey.clear();
                cur_max_shop_groupon_refresh_distance = result.groupmax_radius;
                for (MapShopBean.ShopData data : result.data) {
                    String key = data.getLoc().get(0) + "_" + data.getLoc().get(1);
                    mShopDatas.put(key, data);
                }
                // Partial answers always set filter to true before reaching the pager, unlike the
                // combined answer, which copies the server's flag.
                result.filter = true;
                mShopInfoView.setShopDatas(result, mShopDatas);
            }
        }

        @Override
        public void onDataFailed(int requestId, String error) {
        }

    };
    /**
     * Handles user answers, which come from initMapData when logged in and from drags in
     * onCameraChangeFinish.
     */
    ModelManager.OnDataRequest<MapUserBean> userRequestListener = new ModelManager.OnDataRequest<MapUserBean>() {

        @Override
        public void onDataLoaded(int requestId, MapUserBean result) {
            // The answer replaces the user cache, using the same "longitude_latitude" keys that
            // showUserMarkers gives the marker titles.
            if (result != null) {
                mUserDatas.clear();
                mUserMarkers.clear();

                for (MapUserBean.UserData data : result.data) {
                    String key = data.getLoc().get(0) + "_" + data.getLoc().get(1);
                    mUserDatas.put(key, data);
                }
                result.filter = true;
                mUserInfoView.setUserMapData(result, mUserDatas);
            }
        }

        @Override
        public void onDataFailed(int requestId, String error) {

        }
    };
    // 广播
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            // Of the actions registered in registerImReceiver, only share success is handled here:
            // it leads to getShareTime, which sends a request only once.
            if (ACTION_FANBU_SHARE_SUCCESS.equals(intent.getAction())) {
                // 通知服务器分享成功
                getShareTime();
            }
        }
    };
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread; onDestroy removes
     * the location runnable and then drops the handler.
     */
    Handler mHandler = new Handler(Looper.getMainLooper());
    // 定位超时后重新定位
    private Runnable mLocationRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs 12 seconds after reLocationMap found no position and tries again. reLocationMap
            // returns false only when it just moved the camera, and in that case the loading
            // dialog is hidden here.
            boolean isLocation = reLocationMap();
            if (!isLocation) {
                WidgetUtils.unShowDialogLoading();
            }
        }
    };
    /**
     * startShare starts the binding when needed. This connection registers the event listener,
     * performs a pending share once the service arrives, and clears shareCore on disconnect.
     */
    private ServiceConnection shareConnection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            shareCore = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The event listener is registered before any share is started.
            shareCore = ShareCore.Stub.asInterface(service);
            try {
                shareCore.registShareEventListener(shareEventListener);
                UrlCount.stopCount(UrlCount.FunctionCount.FANBU_MAP_SHARE_TIME);
                // A share requested while the service was still unbound is carried out here once,
                // and the flag is cleared first.
                if (pendingShare) {
                    pendingShare = false;
                    shareCore.share(resourceFetcher, true, false);
                    UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_share);
                }
            } catch (RemoteException e) {
                Logger.logException(e);
                ToastUtils.showToast(OverlayActivity.this, "分享失败,请重试");
            }
        }
    };
    IOnShareEvent shareEventListener = new IOnShareEvent.Stub() {
        @Override
        public void onEvent(IntentInfo intentInfo) throws RemoteException {
            // Each event carries its kind under "type" and the chosen app under "targetPackage".
            // Success events are not counted, other events are counted per known target, and
            // unknown targets are ignored.
            String type = (String) intentInfo.getExtra("type");
            String shareTarget = (String) intentInfo.getExtra("targetPackage");
            if ("success".equals(type)) {
                // 分享完成时不做统计
            } else if (ShareCore.SHARE_TARGET_WEIXIN.equals(shareTarget)) {
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_Wechat);
            } else if (ShareCore.SHARE_TARGET_WEIXIN_TIMELINE.equals(shareTarget)) {
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_Timeline);
            } else if (ShareCore.SHARE_TARGET_SINA.equals(shareTarget)) {
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_sina);
            } else if (ShareCore.SHARE_TARGET_QZONE.equals(shareTarget)) {
                UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_qzone);
            }
        }
    };
    /**
     * Touch state for onTouch: where the finger went down, and whether a drag may still close the
     * open card during this gesture.
     */
    boolean shouldDismissMarker = true;
    float downX = 0f;
    float downY = 0f;
    /**
     * Copy of the "isFirstLogin" preference, read again on every focus change.
     */
    boolean isFirstLogin = false;
    /**
     * 相册数据请求的监听
     */
    private ModelManager.OnDataRequest<MapAlbumBean> albumRequestListener = new ModelManager.OnDataRequest<MapAlbumBean>() {

        @Override
        public void onDataLoaded(int requestId, MapAlbumBean result) {
            // The album goes to the screens that show it (the profile screens listen for it).
            QEventBus.getEventBus().post(new QiangfabuEvents.SelfAlbumEvent(result));
        }

        @Override
        public void onDataFailed(int requestId, String error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buses deliver to the onEventMainThread handlers below; onDestroy unregisters from
        // both.
        QEventBus.getEventBus().register(this);
        QEventBus.getEventBus("UserCenter").register(this);
        setContentView(R.layout.layout_map_main);
        mapView = (MapView) findViewById(R.id.main_mapView);
        // The map view has to receive the activity's lifecycle calls, starting with onCreate here
        // and continuing through onResume, onPause, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        mTopBackView = findViewById(R.id.map_topleft_btn);
        mGoLocationView = (ImageView) findViewById(R.id.map_go_location);
        mUserInfoView = (MapUserViewPager) findViewById(R.id.map_userinfo_viewpager);
        mSelfMoneyView = (TextView) findViewById(R.id.map_myfanbu_money);
        mSelfPhotoView = (CircleImageViewWithoutNightMode) findViewById(R.id.map_bottom_user_photo);
        mShopInfoView = (MapShopViewPager) findViewById(R.id.map_shopinfo_viewpager);
        map_bottom_info_layout = (RelativeLayout) findViewById(R.id.map_bottom_info_layout);
        mGotoConsume = findViewById(R.id.map_consume_layout);
        mGotoShareView = findViewById(R.id.map_head_share);
        mBottomRedView = findViewById(R.id.map_bottom_red_point_layout);
        mBottomRedText = (TextView) findViewById(R.id.map_bottom_red_point_text);
        mVitView = (ProgressBar) findViewById(R.id.map_vit_progress_bar);
        mVitTextView = (TextView) findViewById(R.id.vit_value_text);
        mQiangAnimView = findViewById(R.id.layout_map_qiang_anim);
        mMapQiangText = (TextView) mQiangAnimView.findViewById(R.id.map_qiang_fanbu);
        // The how-to-play red dot stays visible until toHowToPlayPage stores false under this key.
        if (SharePreferenceHelper.getBoolean(FIRST_FOR_FANBU_FIRST_HOW_TO_PLAY, true)) {
            findViewById(R.id.reddot_for_how_to_play).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.map_go_pretty).setOnClickListener(this);
        findViewById(R.id.map_msgs_layout).setOnClickListener(this);
        findViewById(R.id.map_go_lottery).setOnClickListener(this);
        findViewById(R.id.map_go_how_to_play).setOnClickListener(this);
        mImageLoader = HttpManager.getInstance().getImageLoader();
        // The share-result receiver is registered for the life of the screen; both finish and
        // onDestroy try to unregister it.
        registerImReceiver();
        // The launch intent does not arrive through onNewIntent, so it is passed in here to settle
        // the login state and start the map setup.
        onNewIntent(getIntent());
    }

    /**
     * A position is accepted only when both latitude and longitude exceed 0.01 in magnitude:
     * (39.9, 116.3) is loaded, while (0.005, 116.3) is ignored and any loading dialog stays open.
     */
    public void onEventMainThread(LocationBridge.LocationHolder locationHolder) {
        if (locationHolder != null && locationHolder.location != null) {
            double lon = locationHolder.location.getLongitude();
            double lat = locationHolder.location.getLatitude();

            if (Math.abs(lat) > 0.01f && Math.abs(lon) > 0.01f) {
                // 说明服务器端定位成功
                WidgetUtils.unShowDialogLoading();
                lastLatitude = lat;
                lastLongitude = lon;
                mLocationPos = new LatLng(lat, lon);
                // Saved as strings so reLocationMap and init() can start from this spot on a later
                // visit.
                SharePreferenceHelper.save(MAP_LONGITUDE, lastLongitude + "");
                SharePreferenceHelper.save(MAP_LATITUDE, lastLatitude + "");
                // initMapData works on the map and on dialogs, so it is queued on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        initMapData(new LatLng(lastLatitude, lastLongitude));
                    }
                });
            }
        }
    }


    /**
     * Synchronized on the activity, like isNotLogin and getShareTime. Sharing requires a login:
     * without one the login flow starts and nothing is shared.
     */
    final synchronized void startShare() {
        if (isNotLogin(UrlCount.FunctionCount.click_fanpiao_maplogin_shared)) {
            return;
        }
        UrlCount.functionCount(UrlCount.FunctionCount.FANBU_MAP_SHARE);
        try {
            String title = "身边生活5亿饭补等你抢!";
            String summary = "身边生活真土豪5亿饭补发不停!3000万美女已在线抢!快快加入~";
            try {
                // 随机分享的文字
                String[] shareTitles = getResources().getStringArray(R.array.fanbu_share_titles);
                if (shareTitles != null && shareTitles.length > 0) {
                    // Math.random() is in [0, 1), so the index stays in range; with four titles,
                    // 0.9 gives index 3. A missing array keeps the default text.
                    int i = (int) (Math.random() * shareTitles.length);
                    title = shareTitles[i];
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            try {
                String[] shareSummarys = getResources().getStringArray(R.array.fanbu_share_summarys);
                if (shareSummarys != null && shareSummarys.length > 0) {
                    int i = (int) (Math.random() * shareSummarys.length);
                    summary = shareSummarys[i];
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            // The logo is decoded from resources on every share and set on the fetcher together
            // with the link, title and text.
            Bitmap myLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_url_share);
            resourceFetcher.setUrl("http://m.share.example/mhtml/hd/share.html");
            resourceFetcher.setTitle(title);
            resourceFetcher.setContent(summary);
            resourceFetcher.setFrom("");
            resourceFetcher.setImg(myLogo);
            // When the share service is not yet bound, this tap binds it. onServiceConnected
            // registers the listener and then shares.
            if (shareCore != null) {
                try {
                    shareCore.share(resourceFetcher, true, false);
                    UrlCount.functionCount(UrlCount.FunctionCount.fanpiao_share);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "打开分享失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                pendingShare = true;
                // The share service is addressed by its action and limited to this app's own
                // package.
                Intent intent = new Intent("com.qihoo.around.sharecore.ShareService").setPackage(getPackageName());
                bindService(intent, shareConnection, BIND_AUTO_CREATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QihooAccount acount = GlobalState.getAccount();
        UserInfoResult user = FanbuLoginManager.getLocalAccount(this);
        // The user counts as logged in only when an account exists, passes its c() check, a fanbu
        // user is stored locally and the account's b field equals that user's qid. Any mismatch
        // logs the fanbu side out.
        if (acount == null || !acount.c() || user == null || !acount.b.equals(user.getQid())) {
            isLogin = false;
            FanbuLoginManager.logout(this);
        } else {
            isLogin = true;
        }
        if (acount != null) {
            try {
                // Whenever an account exists, its c and d fields are set into the user-centre
                // cookie, even if the fanbu login check failed.
                CookieMgr.setUserCenterCookie(OverlayActivity.this, acount.c, acount.d);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The pagers keep their own login flag, so they are told the new state on every change.
        mUserInfoView.setIsLogin(isLogin);
        mShopInfoView.setIsLogin(isLogin);
        firstIn = true;

        try {
            intent.getStringExtra(TAG_FROM);
        } catch (Exception e) {
        }
        // The header starts with the login prompt; updateUserInfo later replaces it with the
        // balance.
        mSelfMoneyView.setText("立即登录");
        // If the fanbu login is missing but the account still passes c(), an automatic login
        // starts and init() waits for FanbuLoginSuccessEvent. Otherwise init() runs now, whether
        // logged in or not.
        if (!isLogin && acount != null && acount.c()) { // 本地登录存在,&&有效期内
            mSelfMoneyView.setText("¥--");
            //自动登录
            loginForFanbu();
        } else {
            initGuideView();
        }
    }

    /**
     * 饭补账号自动登录
     */
    private void loginForFanbu() {
        // The dialog cannot be cancelled and is closed by the login success or failure event
        // handler.
        WidgetUtils.showDialogLoading(this, "饭补登录中...", false);
        FanbuLoginManager.initFanbuAccount(this, GlobalState.getAccount());
    }

    /**
     * 饭补登录成功
     */
    public void onEventMainThread(FanbuEvents.FanbuLoginSuccessEvent fanbuLoginSuccessEvent) {
        WidgetUtils.unShowDialogLoading();
        isLogin = true;
        mUserInfoView.setIsLogin(isLogin);
        mShopInfoView.setIsLogin(isLogin);
        UserInfoResult.Data data = FanbuLoginManager.getUserInfo().getData();
        updateUserInfo(data);
        // init() can run more than once: it builds the map only while aMap is null, but reinstalls
        // the callbacks and click listeners and reloads data each time.
        initGuideView();
    }

    /**
     * 饭补登录失败
     */
    public void onEventMainThread(FanbuEvents.FanbuLoginFailedEvent fanbuLoginFaildEvent) {
        WidgetUtils.unShowDialogLoading();
        final NoticeDialog dialog = new NoticeDialog(OverlayActivity.this, R.layout.dialog_consumer_notice, R.style.QihooDialog);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
        TextView contentTextView = (TextView) dialog.findViewById(R.id.text);
        // Error number 9009 selects the dedicated string resource; any other number shows the
        // generic retry text.
        if (fanbuLoginFaildEvent.getErrno() == 9009) {
            //当前账号已在其他手机上登陆
            contentTextView.setText(getResources().getString(R.string.fanbu_account_many_login_dialog_tip));
        } else {
            contentTextView.setText("饭补登录失败,请稍候重试...");
        }
        titleTextView.setText(getResources().getString(R.string.msearch_widget_alert));
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The two stamina header views get this listener in init(), and the other buttons get it
        // in onCreate; a stamina click opens the task page only when logged in.
        if (v.getId() == R.id.map_header_vit_btn || v.getId() == R.id.map_header_vit_layout) {
            //去体力值页
            if (!isNotLogin(UrlCount.FunctionCount.click_fanpiao_maplogin_Physical)) {
                UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_Physical);
                toTaskPage();
            }
        } else if (v.getId() == R.id.map_go_pretty) {
            toPrettyPage();
        } else if (v.getId() == R.id.map_msgs_layout) {
            //去消息页
            toMsgsPage();
        } else if (v.getId() == R.id.map_go_lottery) {
            //去抽奖页
            toLotteryPage();
        } else if (v.getId() == R.id.map_go_how_to_play) {
            //去玩法介绍页
            toHowToPlayPage();
        }
    }

    /**
     * Counts the click under a login-dependent key, stores that the page was seen and hides its
     * dot. The page is opened for a result, so a login made there reruns onNewIntent in
     * onActivityResult.
     */
    private void toHowToPlayPage() {
        if (isLogin) {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_help);
        } else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_help);
        }
        SharePreferenceHelper.save(FIRST_FOR_FANBU_FIRST_HOW_TO_PLAY,false);
        findViewById(R.id.reddot_for_how_to_play).setVisibility(View.GONE);
        Intent intent = new Intent(this,FanbuWebActivity.class);
        intent.putExtra("url", FanbuUrlUtils.getHowToPlayUrl(this));
        startActivityForResult(intent,REQUEST_CODE_FOR_PLAY_PAGE_LOGIN);
    }


    /**
     * Counts a login-dependent key plus click_fanpiao_map_social and stores that the lottery was
     * seen. The page opens without waiting for a result.
     */
    private void toLotteryPage() {
        if (isLogin) {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_draw);
        } else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_draw);
        }
        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_social);
        SharePreferenceHelper.save(FIRST_FOR_FANBU_FIRST_LOTTERY,false);
        findViewById(R.id.reddot_for_lottery).setVisibility(View.GONE);
        Intent intent = new Intent(this, FanbuWebActivity.class);
        intent.putExtra("url", FanbuUrlUtils.getLotteryUrl(this));
        startActivity(intent);
    }
    /**
     * 去小姐姐页
     */
    private void toPrettyPage() {
        // When not logged in, isNotLogin has already counted the click and started the login flow,
        // so returning is all that is left.
        if (isNotLogin(UrlCount.FunctionCount.click_fanpiao_mapnologin_social)) { // 判断是否登录
            return;
        } else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_social);
            Intent intent = new Intent(this, FanbuWebActivity.class);
            intent.putExtra("url", FanbuUrlUtils.getPrettyUrl());
            startActivity(intent);
        }
    }

    /**
     * 去消息列表
     */
    private void toMsgsPage() {
        if (isNotLogin(UrlCount.FunctionCount.click_fanpiao_mapnologin_message)) { // 判断是否登录
            return;
        } else {
            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_message);
            startActivity(new Intent(this,FanbuMsgsActivity.class));
            // Opening the message list clears the stored unread flag and hides the bottom red dot.
            FanbuMsgRedIconUtil.setFanbuRedIconNotifyGone(GlobalState.getContext());
            if(mBottomRedText != null){
                mBottomRedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 去任务页
     */
    private void toTaskPage() {
        // Passes null so no second click is counted; the stamina handler in onClick counts its own
        // key.
        if (isNotLogin(null)) {
            return;
        } else {
            Intent intent = new Intent(this, FanbuWebActivity.class);
            intent.putExtra("url", FanbuUrlUtils.getFanbuTaskUrl(this));
            // Opened for a result so that a task page returning from=share can start a share.
            startActivityForResult(intent, REQUEST_CODE_FOR_TASK_H5);
        }
    }

    /**
     * 是否未登錄<br> 注:未登錄時此方法會調起登錄頁面
     */
    final synchronized boolean isNotLogin(UrlCount.FunctionCount count) {
        // Returns false at once when logged in. Otherwise it counts the click if one is given,
        // starts single sign-on through reflection and returns true whether or not those calls
        // worked, so callers simply stop.
        if (isLogin) {
            return false;
        }
        if (count != null) {
            UrlCount.functionCount(count);
        }
        try {
            // The sign-on helper is looked up by class name at run time. Any failure along the
            // chain is only printed, and the method still returns true.
            Class<?> clazz = Class.forName("com.qihoo.around.util.SsoHelper");
            Method singleInstance = clazz.getDeclaredMethod("getInstance", new Class[]{});
            singleInstance.setAccessible(true);
            Object ssoHelper = singleInstance.invoke(null, new Object[]{});
            Method prepare = ssoHelper.getClass().getDeclaredMethod("prepare",
                    new Class[]{});
            prepare.setAccessible(true);
            prepare.invoke(ssoHelper, new Object[]{});
            // Called when sign-on ends: isLogin follows whether an account now exists, and when
            // one does, the fanbu login, the cookie and the success counters follow.
            _ILoginListener _loginListener = new _ILoginListener() {
                @Override
                public void onResult(Object... list) {
                    try {
                        QihooAccount acc = GlobalState.getAccount();
                        OverlayActivity.this.isLogin = acc != null;
                        if (acc != null) {
                            GlobalState.setAccount(acc);
                            loginForFanbu();
                            CookieMgr.setUserCenterCookie(OverlayActivity.this, acc.c, acc.d);
                            UrlCount.functionCount(UrlCount.FunctionCount.loginsucess);
                            UrlCount.functionCount(UrlCount.FunctionCount.AROUNDFANBUACTION);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            Method setListener = ssoHelper.getClass().getDeclaredMethod("setListener",
                    new Class[]{_ILoginListener.class});
            setListener.setAccessible(true);
            setListener.invoke(ssoHelper, _loginListener);
            // The prepare variable is reused to hold doSsoLogin, which is given this activity as
            // its Context.
            prepare = ssoHelper.getClass().getDeclaredMethod("doSsoLogin", new Class[]{
                    Context.class});
            prepare.invoke(ssoHelper, this);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // An OK result with an account present reruns onNewIntent, which checks the login again
        // and may start the automatic login or call init().
        if (requestCode == REQUEST_LOGIN) {
            if (resultCode == RESULT_OK && GlobalState.getAccount() != null) {
                onNewIntent(intent);
            }
        } else if (requestCode == REQUEST_CODE_FOR_PLAY_PAGE_LOGIN) {
            //从玩法介绍页登陆后返回
            if (resultCode == RESULT_OK && GlobalState.getAccount() != null) {
                onNewIntent(intent);
            }
        } else if (requestCode == REQUEST_CODE_FOR_TASK_H5) {
            // A share starts only for an OK result from a logged-in user whose returned extra
            // equals "share"; every other result is ignored.
            String from = "";
            if (resultCode == RESULT_OK) {
                // 如果是登录状态, 且来自分享
                try {
                    from = intent.getStringExtra(TAG_FROM);
                } catch (Exception e) {
                }
                if (isLogin) {
                    if (FROM_SHARE.equals(from)) {
                        startShare();
                        return;
                    }
                }
            }
        }
    }

    public void onEventMainThread(FanbuEvents.UserIsInvalid userIsInvalidEvent) {
        // Only the flag changes here; the pagers keep their last login flag until the next login
        // event or onNewIntent.
        isLogin = false;
    }

    @Override
    protected UrlCount.FunctionCount getFunctionCountKey() {
        // The base activity's counter key is chosen by the login state at the time the base
        // activity asks for it.
        return isLogin ? UrlCount.FunctionCount.fanpiao_map : UrlCount.FunctionCount.fanpiao_maplogin;

    }

    public void onEventMainThread(BridgeConstants.BridgeEvent bridgeEvent) {
    }

    public void onEventMainThread(FanbuEvents.UserInfoUpdate userInfoUpdate) {
        if (userInfoUpdate == null) {
            return;
        }
        try {
            // BEISHANGMONEY shows the pushed balance with two decimals, FANBUALL redraws from the
            // cached user, and ALBUM requests the album, which albumRequestListener posts as
            // SelfAlbumEvent.
            switch (userInfoUpdate.mType) {
                case BEISHANGMONEY:
                    if (!TextUtils.isEmpty(userInfoUpdate.info)) {
                        ToastUtils.showToast(this, "有人打赏你啦!");
                        mSelfMoneyView.setText("¥" + StringUtil.to2Decimal(userInfoUpdate.info));
                    }
                    break;
                case FANBUALL:
                    updateUserInfo(FanbuLoginManager.getUserInfo().getData());
                    break;
                case ALBUM: {
                    String url = FanbuUrlUtils.getBaseRequestAlbumUrl(this);
                    ModelManager.OnDataRequest<MapAlbumBean> albumListener = this.albumRequestListener;
                    // Each task takes the next value of the shared request counter as its id.
                    int requestId = GetMapDataTask.TotalRequestID++;
                    new GetMapDataTask<>(url, MapAlbumBean.class, albumListener, requestId).exePost();
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fresh load around origin and needs init() to have set aMap. The dialog shown here
     * is hidden by allDataRequestListener or by the catch; the separate user and shop listeners
     * leave it alone.
     */
    final void initMapData(LatLng origin) {
        try {
            WidgetUtils.showDialogLoading(this, "数据加载中...");
            if (aMap != null) {
                aMap.clear();
            }

            // aMap.clear() removed the markers from the map, so the lists and caches are emptied
            // to match.
            mShopDatas.clear();
            mShopMarkers.clear();
            mShopKey.clear();
            mUserDatas.clear();
            mUserMarkers.clear();
            mRequestedUser.clear();
            mLoadQueue.clear();
            // 先移动到指定位置并缩放
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(origin), 700, null);
            aMap.animateCamera(CameraUpdateFactory.zoomTo(MAP_SCALE_LEVEL), 700, null);
            // Marks the load origin with a slightly transparent image anchored at its centre.
            aMap.addGroundOverlay(new GroundOverlayOptions().anchor(0.5f, 0.5f).transparency(
                    0.1f).image(BitmapDescriptorFactory.fromResource(R.drawable.marker_gpsvalid)).position(
                    origin, 34, 34));
            // Both drag reference points start at origin, so only a drag away from this point can
            // trigger the reloads in onCameraChangeFinish.
            mLastCameraPos = origin;
            mLastNearbyUserPos = origin;
            Logger.debug("mLastCameraPos", "initMapData" + mLastCameraPos.toString());
            loadTime = System.nanoTime();
            // The combined request always runs. The separate user and shop requests run only when
            // logged in and send origin as "longitude,latitude", so (39.9, 116.3) is sent as
            // "116.3,39.9".
            loadData(origin, FanbuUrlUtils.getNearByAllUrl(this), 100, REQUEST_ALL_DATA);
            if (isLogin) {
                loadData(origin, FanbuUrlUtils.getNearByUserUrl(this), 5000, REQUEST_NEARUSER_DATA);
                loadData(origin, FanbuUrlUtils.getNearByShopUrl(this), 5000, REQUEST_NEARSHOP_DATA);
            }
        } catch (Exception e) {
            WidgetUtils.unShowDialogLoading();
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when a fresh location lies within 1 km of mLocationPos, where the camera
     * moves and nothing is reloaded; every other path returns true.
     */
    final boolean reLocationMap() {
        double lon = lastLongitude;
        double lat = lastLatitude;
        boolean locationSuccess = true;
        // First choice is the last location from an event. With no previous position it loads
        // around it; otherwise a move of 600 m only moves the camera, while a move of 1.5 km
        // reloads all data.
        if (Math.abs(lat) > 0.01f && Math.abs(lon) > 0.01f) {
            if (mLocationPos == null) {
                mLocationPos = new LatLng(lat, lon);
                initMapData(mLocationPos);
            } else {
                LatLng origin = new LatLng(lat, lon);
                double distance = getDistance(mLocationPos, origin);
                // 距离较近时只移动地图, 否则重新初始化数据
                if (distance <= MAX_MAP_RELOACATION_DISTANCE) {
                    mLocationPos = origin;
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(origin));
                    // 缩放地图到指定的级别
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(MAP_SCALE_LEVEL));
                    locationSuccess = false;
                } else {
                    mLocationPos = origin;
                    // 初始化数据
                    initMapData(mLocationPos);
                }
            }
        } else {
            // longitude为经度, latitude为纬度
            if (!TextUtils.isEmpty(SessionStore.getInstance().getLongitude())
                    && !TextUtils.isEmpty(SessionStore.getInstance().getLatitude())) {
                // Second choice is the session store, whose values are parsed as doubles and
                // accepted when at least one lies farther than 0.01 from zero. The early return
                // skips the FlagPair post below.
                double accountLon = Double.valueOf(SessionStore.getInstance().getLongitude());
                double accountLat = Double.valueOf(SessionStore.getInstance().getLatitude());
                if (Math.abs(accountLon - 0.0) > 0.01f || Math.abs(accountLat - 0.0) > 0.01f) {
                    WidgetUtils.unShowDialogLoading();
                    lastLongitude = accountLon;
                    lastLatitude = accountLat;
                    SharePreferenceHelper.save(MAP_LONGITUDE, lastLongitude + "");
                    SharePreferenceHelper.save(MAP_LATITUDE, lastLatitude + "");
                    mLocationPos = new LatLng(lastLatitude, lastLongitude);
                    initMapData(mLocationPos);
                    return locationSuccess;
                }
            }
            // Third choice is the saved preferences. The default "0.0f" parses to 0.0 because
            // Double.valueOf accepts a trailing f, so with nothing saved the code falls through to
            // the wait.
            String strLng = SharePreferenceHelper.getString(
                    MAP_LONGITUDE, "0.0f");
            String strLat = SharePreferenceHelper.getString(
                    MAP_LATITUDE, "0.0f");
            double lng = Double.valueOf(strLng);
            double lat2 = Double.valueOf(strLat);
            if (Math.abs(lng) > 0.01f && Math.abs(lat2) > 0.01f && aMap != null) {
                mLocationPos = new LatLng(lat2, lng);
                initMapData(mLocationPos); // 本地缓存
            } else {
                // With no position at all, mLocationPos is cleared, a locating dialog is shown and
                // mLocationRunnable tries again 12 seconds later.
                mLocationPos = null;
                WidgetUtils.showDialogLoading(this, "正在努力定位中...");
                mHandler.postDelayed(mLocationRunnable, 12000);
            }
            // Posted after both the preferences path and the waiting path, but not after a
            // session-store hit, which has already returned.
            QEventBus.getEventBus().post(new LocationBridge.FlagPair(true, false));
        }
        return locationSuccess;
    }

    /**
     * 初始化地图信息
     */
    @SuppressLint("SimpleDateFormat")
    private void init() {
        try {
            // The map and its listeners are created only once; later calls reuse them but still
            // reinstall the pager callbacks and click listeners below.
            if (aMap == null) {
                aMap = mapView.getMap();
                // 注册地图监听并配置地图控件
                aMap.setOnMapClickListener(this);
                aMap.setOnInfoWindowClickListener(this);
                aMap.setOnMapTouchListener(this);
                aMap.setOnCameraChangeListener(this);
                aMap.setInfoWindowAdapter(this);
                aMap.setOnMarkerClickListener(this);
                aMap.getUiSettings().setZoomControlsEnabled(false);
                aMap.getUiSettings().setLogoPosition(-1);
                aMap.setOnMapLoadedListener(this);
                aMap.getUiSettings().setMyLocationButtonEnabled(false);
                aMap.getUiSettings().setScaleControlsEnabled(false);

                float min = aMap.getMinZoomLevel();
                float max = aMap.getMaxZoomLevel();
                Logger.debug("GaodeMap", "Max level:" + max + ";Min level:" + min);
                try {
                    String strLng = SharePreferenceHelper.getString(
                            MAP_LONGITUDE, "0.0f");
                    String strLat = SharePreferenceHelper.getString(
                            MAP_LATITUDE, "0.0f");
                    double lng = Double.valueOf(strLng);
                    double lat2 = Double.valueOf(strLat);
                    // Pre-centres the camera on the saved position before any location arrives;
                    // this check requires both saved values to be greater than 0.01.
                    if (lng > 0.01f && lat2 > 0.01f && aMap != null) {
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(lat2, lng)));
                        aMap.animateCamera(CameraUpdateFactory
                                .zoomTo(MAP_SCALE_LEVEL));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The user pager looks users up by the same "longitude_latitude" keys, routes login
            // checks and profile updates back here, and requests its markers through
            // showUserMarkers.
            mUserInfoView.setCallback(new MapUserViewPager.MapUserPagerCallback() {
                @Override
                public boolean contains(final String id) {
                    return mUserDatas.containsKey(id);
                }

                @Override
                public MapUserBean.UserData getUserDataById(final String id) {
                    return mUserDatas.get(id);
                }

                @Override
                public boolean isNotLogin(final UrlCount.FunctionCount functionCount) {
                    return OverlayActivity.this.isNotLogin(functionCount);
                }

                @Override
                public void rebotAnim(final float amount) {
                    // The amount is concatenated as a float, so a value of 5 shows as "5.0".
                    mMapQiangText.setText("\u606d\u559c!\u60a8\u62a2\u5230" + amount + "\u5143!");
                    mQiangAnimView.startAnimation(mQiangAnimation);
                }

                @Override
                public void selectedMarker(final MapUserBean.UserData userData, final Marker marker) {
                    moveToMarker(marker);
                }

                @Override
                public void updateProfile(final UserInfoResult.Data data) {
                    // Reuses the profile listener with request id -1, so a profile from the pager
                    // updates the header the same way a network answer does.
                    profileRequestListener.onDataLoaded(-1, data);
                }

                @Override
                public void showMarkers(List<MapUserBean.UserData> datas) {
                    showUserMarkers(datas);
                }
            });

            mShopInfoView.setCallback(new MapShopViewPager.MapShopPagerCallback() {
                @Override
                public boolean isNotLogin(final UrlCount.FunctionCount functionCount) {
                    return OverlayActivity.this.isNotLogin(functionCount);
                }

                @Override
                public void selectedMarker(final MapShopBean.ShopData shopData, final Marker marker) {
                    moveToMarker(marker);
                }

                @Override
                public void showMarkers(List<MapShopBean.ShopData> datas) {
                    showShopMarkers(datas);
                }
            });
            // 加载一个动画
            mQiangAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.inhal_bottom);
            mSelfPhotoView.setBorderColor(0xffcbcbcb);
            // The grab animation makes its view visible when it starts. When it ends, it hides the
            // view and restores the default label that rebotAnim replaced.
            mQiangAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mQiangAnimView.setVisibility(View.GONE);
                    mMapQiangText.setText("抢饭补");
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // 设置成可见
                    mQiangAnimView.setVisibility(View.VISIBLE);
                }
            });
            // 头部体力点击图标
            findViewById(R.id.map_header_vit_layout).setOnClickListener(OverlayActivity.this);
            findViewById(R.id.map_header_vit_btn).setOnClickListener(OverlayActivity.this);
            mTopBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin) {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_back);
                    } else {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_back);
                    }
                    finish();
                }
            });
            // 返回当前位置点击图标
            mGoLocationView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isLogin) {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_location);
                    } else {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_location);
                    }
                    if (mLastCameraPos != null) { // 若已定位成功,则定位到本地定位位置
                        float result[] = new float[1];
                        LatLng centerPoint = new LatLng(mLastCameraPos.latitude, mLastCameraPos.longitude);
                        if (mLocationPos != null && centerPoint != null) {
                            // Location.distanceBetween writes the metres into result[0]. At 100 m
                            // or less the data is kept and only the once-per-intent nearest-user
                            // jump is tried, while at 150 m the data is reloaded around the user's
                            // position.
                            Location.distanceBetween(mLocationPos.latitude,
                                    mLocationPos.longitude,
                                    centerPoint.latitude,
                                    centerPoint.longitude, result);
                            if (result.length > 0
                                    && Double.valueOf(result[0]) <= 100) { // 两者坐标在100米内
                                if (showingUserDatas != null) // 若有数据
                                {
                                    showNearestPoi();
                                }
                            } else
                                initMapData(mLocationPos);
                        } else {
                            mLastCameraPos = mLocationPos;
                            initMapData(mLocationPos);
                        }

                    } else
                        reLocationMap();
                }
            });
            mGotoConsume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin) {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_consume);
                    } else {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_consume);
                    }
                    //去抽奖页
                    toLotteryPage();
                }
            });
            // 分享好友
            mGotoShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLogin) {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_onlyshare);
                    } else {
                        UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_onlyshare_talent);
                    }
                    startShare();
                }
            });
            map_bottom_info_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 为消息图标
                    try {
                        if (isLogin) {
                            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_map_message);
                        } else {
                            UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_mapnologin_message);
                        }
                        // isNotLogin(null) starts the login flow without counting a second time,
                        // because the click was counted just above.
                        if (!isNotLogin(null)) {
                            startActivity(new Intent(OverlayActivity.this,
                                    FanbuMsgsActivity.class));
                            FanbuMsgRedIconUtil.setFanbuRedIconNotifyGone(GlobalState.getContext());
                            if (mBottomRedText != null) {
                                mBottomRedView.setVisibility(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // On the first setup there is no camera reference, so the location fallbacks run;
            // otherwise the nearest-user jump is tried and data reloads around the known position.
            if (mLastCameraPos == null) // 没有缓存, 需要定位
            {
                // 定位
                reLocationMap();
            } else //
            {
                if (showingUserDatas != null) // 若有数据, 定位到离用户最近的Poi
                {
                    showNearestPoi();
                }
                initMapData(mLocationPos);
            }
            // Starts the message service with its long-lived connection action and passes the
            // account's b field as tag_account.
            Intent intent = new Intent(this, ReceiveBusinessService.class).setAction("com.qihoo.fanbu.im.CREATE_LONG_LIVE_CONNCTION");
            intent.putExtra("tag_account", GlobalState.getAccount().b);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onResume() {
        super.onResume();
        try {
            mapView.onResume();
            // A pause on an earlier calendar day clears the stamp and locates again; for example,
            // a pause before midnight and a resume after it. The early return then skips the
            // profile refresh, the 10-second resync and the lottery check for this resume.
            long lastPauseTime = SharePreferenceHelper.getLong(LAST_ONPAUSE_TIME, 0L);
            if (lastPauseTime != 0) {
                long currentTime = System.currentTimeMillis();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String pauseDay = formatter.format(lastPauseTime);
                String currentDay = formatter.format(currentTime);// 当前时间
                if (!pauseDay.equals(currentDay)) {
                    SharePreferenceHelper.save(LAST_ONPAUSE_TIME,
                            0L);
                    // reLocationMap returns false when it only moved the camera, so the data is
                    // reloaded here in that case.
                    boolean isLocation = reLocationMap();
                    if (!isLocation) {
                        initMapData(mLocationPos);
                    }
                    return;
                }
            }
            UserInfoResult.Data data = FanbuLoginManager.getUserInfo().getData();
            updateUserInfo(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restarts the profile cycle; removing any pending run first keeps a single run queued
        // even if onResume repeats.
        isRsynUserInfo = true;
        mHandler.removeCallbacks(rsynProfileRunnable);
        mHandler.postDelayed(rsynProfileRunnable, resynProfileDuration);
        enableLotteryBtn();
    }

    /**
     * 查询抽奖活动是否在线, 据此显示或隐藏抽奖红点
     */
    private void enableLotteryBtn() {
        // Asks whether the lottery is online and sets the lottery red dot from the answer; request
        // errors and bad JSON leave the dot unchanged.
        String url = FanbuUrlUtils.getLotteryActiveOnline(this);
        HttpHandler.addRequest(new CStringRequest(CHttpRequest.RequestMethod.POST,
                url, new CResponse.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject status = jsonObject.optJSONObject("status");
                    JSONObject lotteryState = jsonObject.optJSONObject("lottery_state");
                    // Acts only on a successful status that includes a lottery_state object. When
                    // activity_online is true and the lottery was already opened, the dot is
                    // hidden; when it is false, the dot is shown.
                    if(status != null && status.optBoolean("success",false)  && lotteryState != null){
                            boolean activity_online = lotteryState.optBoolean("activity_online", false);
                            if(activity_online){
                                if(!SharePreferenceHelper.getBoolean(FIRST_FOR_FANBU_FIRST_LOTTERY,true)) {
                                    findViewById(R.id.reddot_for_lottery).setVisibility(View.GONE);
                                }
                            }else{
                                findViewById(R.id.reddot_for_lottery).setVisibility(View.VISIBLE);
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CResponse.ErrorListener() {

            @Override
            public void onErrorResponse(CError error) {
            }
        }));
    }

    // 刷新用户信息
    final void rsynVit(UserInfoResult.Data data) {
        // Bookkeeping for the share bonus: only valid profiles are handled, full stamina (10 or
        // more) stops early, and a share-count request is sent when both share flags are set.
        try {
            if (data != null) {
                if (data.getValid() == 1) {
                    if (data.getShare_add() > 0) {
                        // A positive share_add is stored in preferences and then zeroed on the
                        // data object, so the same profile object is not recorded twice.
                        SharePreferenceHelper.save(FIRST_SHARE_ADD, true);
                        data.setShare_add(0);
                    }
                    int stamina = data.getVit();
                    if (stamina >= 10) {
                        return;
                    }
                    // With no stored time, the default 0 formats to the epoch's day, which never
                    // matches today, so the success flag is cleared.
                    long firstShareTime = SharePreferenceHelper.getLong(FIRST_SHARE_TIME, 0L);
                    long currentTime = System.currentTimeMillis();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String shareDay = formatter.format(firstShareTime);
                    String currentDay = formatter.format(currentTime);// 当前时间
                    if (!shareDay.equals(currentDay)) {
                        // 不是同一天
                        SharePreferenceHelper.save(FIRST_SHARE_SUCCESS, false);
                    }

                    isShareAdd = SharePreferenceHelper.getBoolean(FIRST_SHARE_ADD, false);
                    isShareSuccess = SharePreferenceHelper.getBoolean(
                            FIRST_SHARE_SUCCESS, false);
                    if (isShareAdd == true && isShareSuccess == true) {
                        getShareTime();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 获取分享次数
     */
    final synchronized void getShareTime() {
        // The answer goes to firstshareRequestListener, which stores the success flag and the
        // time.
        if (!isRequestShareTime) { // 没有请求
            String url = FanbuUrlUtils.getShareTimeUrl(this);
            loadData(null, url, 10, REQUEST_SHARE_COMPLETE_DATA);
            isRequestShareTime = true;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the profile cycle: the cleared flag keeps an already running pass from posting
        // itself again, and removeCallbacks drops the queued one.
        isRsynUserInfo = false;
        mHandler.removeCallbacks(rsynProfileRunnable);
        try {
            mapView.onPause();
            // Stored so that onResume can tell whether the day changed while the user was away.
            SharePreferenceHelper.save(LAST_ONPAUSE_TIME,
                    System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //退出页面后更新myAccount
        FanbuLoginManager.notifyUserInfoData(this.getApplicationContext(), 3000);
    }

    private void initGuideView() {
        // Only clears the first-install flag, so every call of this method ends in init().
        if (SharePreferenceHelper.getBoolean("FanbuFirstInstall", true)) {
            SharePreferenceHelper.save("FanbuFirstInstall", false);
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // 此方法必须重写
            mapView.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QEventBus.getEventBus().unregister(this);
        QEventBus.getEventBus("UserCenter").unregister(this);
        // finish() also unregisters the receiver; the repeated attempt throws inside
        // unRegisterIMReceiver and is caught there.
        unRegisterIMReceiver();
        try {
            mapView.onDestroy();
            mHandler.removeCallbacks(mLocationRunnable);
            // The handler is dropped after its location runnable is removed; onPause has already
            // removed the profile runnable.
            mHandler = null;
            // Resetting the stamp keeps the next instance's onResume from treating this visit's
            // pause as a change of day.
            SharePreferenceHelper.save(LAST_ONPAUSE_TIME,
                    0L);
            // Every marker's MyMapMarker is destroyed before the lists are cleared and the map is
            // emptied.
            for (Marker userMarker : mUserMarkers) {
                MyMapMarker marker = (MyMapMarker) userMarker
                        .getObject();
                if (marker != null) {
                    marker.onDestory();
                }
            }
            for (Marker userMarker : mShopMarkers) {
                MyMapMarker marker = (MyMapMarker) userMarker
                        .getObject();
                if (marker != null) {
                    marker.onDestory();
                }
            }
            mUserMarkers.clear();
            mShopMarkers.clear();
            mShopKey.clear();
            mUserDatas.clear();
            mShopDatas.clear();
            if (aMap != null) {
                aMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Unbinding a connection that is not bound throws, and the catch logs it; finish() may
            // already have unbound and cleared shareCore.
            unbindService(shareConnection);
        } catch (Exception e1) {
            Logger.logException(e1);
        }
    }

    /**
     * Moves the camera to the marker over 700 ms. Whether the move finishes or is cancelled, a
     * user marker then shows the user pager on the current marker holding the same data; shop
     * markers get nothing more here.
     */
    public void moveToMarker(final Marker marker) {
        if (marker != null) {
            //点击之后，移动到视区中间
            aMap.animateCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()), 700, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                    Marker userMarkerToShow = marker;
                    MyMapMarker mm = (MyMapMarker) marker.getObject();
                    if (mm.getIsUser() && mm.getData() != null) {
                        userMarkerToShow = null;

                        for (Marker userMarker : mUserMarkers) {
                            MyMapMarker userMapMarker = (MyMapMarker) userMarker.getObject();
                            // Compares by object identity, so only a current user marker built for
                            // this exact data object matches; if none matches, null is passed on
                            // to the pager.
                            if (userMapMarker.getData() == mm.getData()) {
                                userMarkerToShow = userMarker;
                                break;
                            }
                        }
                        showMarker(mUserInfoView);
                        mUserInfoView.onMarkerClick(aMap, userMarkerToShow);
                    }
                }

                @Override
                public void onCancel() {
                    Marker userMarkerToShow = marker;
                    MyMapMarker mm = (MyMapMarker) marker.getObject();
                    if (mm.getIsUser() && mm.getData() != null) {
                        userMarkerToShow = null;
                        for (Marker userMarker : mUserMarkers) {
                            MyMapMarker userMapMarker = (MyMapMarker) userMarker.getObject();
                            if (userMapMarker.getData() == mm.getData()) {
                                userMarkerToShow = userMarker;
                                break;
                            }
                        }
                        showMarker(mUserInfoView);
                        mUserInfoView.onMarkerClick(aMap, userMarkerToShow);
                    }
                }
            }
            );
        }
    }

    /**
     * A tap on a marker: a user's card opens once the map has moved there, a shop's card at once.
     * The marker's title is its key in mUserDatas or mShopDatas.
     */
    final MyMapMarker.OnMarkEvent markEvent = new MyMapMarker.OnMarkEvent() {
        @Override
        public void onMarkClick(LatLng position, String key) {
            // User keys are checked first, so when a user and a shop share identical coordinates,
            // the tap resolves to the user.
            MapUserBean.UserData user = mUserDatas.get(key);
            if (user != null && user.mapMarker != null) {
                moveToMarker(user.mapMarker);
                return;
            }
            MapShopBean.ShopData shop = mShopDatas.get(key);
            if (shop != null) {
                showMarker(mShopInfoView);
                mShopInfoView.showCurData(shop);
            }
        }
    };

    /**
     * Puts a photo marker on the map for each user the pager now shows, in place of the previous
     * user markers, and starts loading their photos.
     */
    final void showUserMarkers(List<MapUserBean.UserData> datas) {
        // Without a map nothing is drawn and the previous markers stay in place.
        if (aMap == null) {
            return;
        }
        // Old markers are removed from the map and their MyMapMarker destroyed before the new set
        // is built.
        for (Marker old : mUserMarkers) {
            MyMapMarker mm = (MyMapMarker) old.getObject();
            old.remove();
            if (mm != null) {
                mm.onDestory();
            }
        }
        mUserMarkers.clear();
        mLoadQueue.clear();
        // A copy of the list, so later changes to the caller's list do not change what
        // getNearestUser and the refresh handler see.
        showingUserDatas = new ArrayList<MapUserBean.UserData>(datas);
        for (MapUserBean.UserData data : datas) {
            // Entries without two coordinates are skipped. loc is [longitude, latitude], so
            // [116.3, 39.9] becomes LatLng(39.9, 116.3) with the title "116.3_39.9", which is the
            // mUserDatas key that markEvent looks up.
            if (data.getLoc() == null || data.getLoc().size() < 2) {
                continue;
            }
            MyPhotoMaker maker = new MyPhotoMaker(new LatLng(data.getLoc().get(1), data.getLoc().get(0)),
                    R.drawable.map_user_icon, 0, data.getAvatar(), null, markEvent);
            maker.setTitle(data.getLoc().get(0) + "_" + data.getLoc().get(1));
            maker.setData(data);
            Marker marker = maker.addToAMap(aMap);
            if (marker != null) {
                // Only markers the map accepted are tracked. data.mapMarker lets markEvent and
                // showNearestPoi jump to this marker, and updatePhoto starts loading the user's
                // photo.
                data.mapMarker = marker;
                mUserMarkers.add(marker);
                mLoadQueue.add(maker);
                maker.updatePhoto(marker);
            }
        }
    }

    /**
     * Puts a marker on the map for each shop the pager now shows, in place of the previous shop
     * markers.
     */
    final void showShopMarkers(List<MapShopBean.ShopData> datas) {
        if (aMap == null) {
            return;
        }
        for (Marker old : mShopMarkers) {
            MyMapMarker mm = (MyMapMarker) old.getObject();
            old.remove();
            if (mm != null) {
                mm.onDestory();
            }
        }
        mShopMarkers.clear();
        mShopKey.clear();
        // Uses the same key scheme as the users, with the shop icon and marker type 1; shops
        // without two coordinates are skipped.
        for (MapShopBean.ShopData data : datas) {
            if (data.getLoc() == null || data.getLoc().size() < 2) {
                continue;
            }
            String key = data.getLoc().get(0) + "_" + data.getLoc().get(1);
            MyJumpImageMarker maker = new MyJumpImageMarker(new LatLng(data.getLoc().get(1), data.getLoc().get(0)),
                    R.drawable.map_shop_icon, 1, null, markEvent);
            maker.setTitle(key);
            maker.setData(data);
            Marker marker = maker.addToAMap(aMap);
            if (marker != null) {
                // data.marker links the shop to its marker, and mShopKey records the shop's name
                // under the same key.
                data.marker = marker;
                mShopMarkers.add(marker);
                mShopKey.put(key, data.getName());
            }
        }
    }

    /**
     * 点击Marker回调
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Lets the marker's MyMapMarker react first, then shows the info window that getInfoWindow
        // renders from the same object. Errors are printed, and false is returned in every case.
        if (marker != null) {
            // 显示信息窗口
            try {
                MyMapMarker mm = (MyMapMarker) marker.getObject();
                if (mm != null && aMap != null) {
                    mm.onMarkerClick(aMap, marker);
                    marker.showInfoWindow();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map closes the visible card.
        disMissMarker();
    }

    /**
     * map移动事件
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Only logged-in users get drag reloads. With groupmax_radius 1500 the shop threshold is
        // 3000 m, so a 3200 m drag reloads shops; with 0 it takes 5000 m, and a null reference
        // point yields 10,000,000 m and always reloads.
        if (cameraPosition != null && isLogin) {
            try {
                LatLng currentCenterPoi = cameraPosition.target;
                double moveDistance = getDistance(mLastCameraPos, currentCenterPoi);
                // 拖动地图时, 进行更新
                if ((cur_max_shop_groupon_refresh_distance > 0 && moveDistance >= 2 * cur_max_shop_groupon_refresh_distance)
                        || moveDistance >= MAX_MAP_MOVE_REFRESH_DISTANCE) {
                    // The reference point moves only when a reload happens, so small drags add up
                    // until the threshold is crossed.
                    mLastCameraPos = currentCenterPoi;
                    loadData(currentCenterPoi, FanbuUrlUtils.getNearByShopUrl(this), 5000, REQUEST_NEARSHOP_DATA);
                    if (aMap != null) {
                        aMap.invalidate();
                    }
                }
                // 拖动地图时, 进行更新
                double userDistance = getDistance(mLastNearbyUserPos, currentCenterPoi);
                if ((cur_max_nearby_user_refresh_distance > 0 && userDistance >= 2 * cur_max_nearby_user_refresh_distance)
                        || userDistance >= MAX_NEARBY_USER_REFRESH_DISTANCE) {
                    mLastNearbyUserPos = currentCenterPoi;
                    loadData(currentCenterPoi, FanbuUrlUtils.getNearByUserFromDragUrl(this), 5000, REQUEST_NEARUSER_DATA);
                    if (aMap != null) {
                        aMap.invalidate();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 计算两点间的球面距离, 返回值为米
     */
    public double getDistance(LatLng fromPoi, LatLng toPoi) {
        // Uses the spherical law of cosines on a 6371 km sphere and returns metres. Two points on
        // the equator 0.01° of longitude apart give 6,371,000 × 0.01 × π/180 ≈ 1112 m.
        double from_x = MAX_MAP_DISTANCE;
        if (fromPoi != null && toPoi != null) {
            try {
                double D2R = Math.PI / 180;

                double Lat1r = (D2R * (fromPoi.latitude));
                double Lat2r = (D2R * (toPoi.latitude));
                double Lon1r = (D2R * (fromPoi.longitude));
                double Lon2r = (D2R * (toPoi.longitude));

                // For identical or nearly identical points, rounding can push the acos argument
                // just past 1, so it is capped at 1, which gives 0 rather than NaN.
                from_x = (1000 * 6371 * Math.acos(Math.min(1.0, Math.cos(Lat1r) * Math.cos(Lat2r) * Math.cos(Lon2r - Lon1r) + Math.sin(Lat1r)
                        * Math.sin(Lat2r))));
            } catch (Exception e) {
                return MAX_MAP_DISTANCE;
            }
        }
        return from_x;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 按请求类型发送地图数据请求
     */
    private int loadData(LatLng ondragOrigin, String url, float delta, int request) {
        // Builds one GetMapDataTask for the given kind, with its result class and listener, and
        // returns what exePost gives back, or -1 for an unknown kind.
        int requestid = -1;
        switch (request) {
            case REQUEST_ALL_DATA:
                ModelManager.OnDataRequest<MapDataBean> nearAllRequestListener = this.allDataRequestListener;
                int requestId = GetMapDataTask.TotalRequestID++;
                GetMapDataTask<MapDataBean> nearByAllTask = new GetMapDataTask<>(url,
                        MapDataBean.class, nearAllRequestListener, requestId);
                requestid = nearByAllTask.exePost();
                break;
            case REQUEST_PROFILE_DATA:
                ModelManager.OnDataRequest<UserInfoResult.Data> profileRequestListener1 = this.profileRequestListener;
                int reqId = GetMapDataTask.TotalRequestID++;
                GetMapDataTask<UserInfoResult.Data> getTask = new GetMapDataTask<>(url, UserInfoResult.Data.class, profileRequestListener1, reqId);
                requestid = getTask.exePost();
                break;
            case REQUEST_NEARUSER_DATA:
                HashMap<String, String> map = new HashMap<String, String>();
                // User and shop requests need ondragOrigin and send it as "longitude,latitude";
                // the other kinds are called with null.
                map.put("loc", String.valueOf(ondragOrigin.longitude) + "," + String.valueOf(ondragOrigin.latitude));
                ModelManager.OnDataRequest<MapUserBean> nearUserRequestListener = this.userRequestListener;
                int requestId2 = GetMapDataTask.TotalRequestID++;
                GetMapDataTask<MapUserBean> nearByUserTask = new GetMapDataTask<>(url,
                        MapUserBean.class, nearUserRequestListener, map, requestId2);
                requestid = nearByUserTask.exePost();
                break;
            case REQUEST_NEARSHOP_DATA:
                HashMap<String, String> params = new HashMap<>();
                params.put("loc", String.valueOf(ondragOrigin.longitude) + "," + String.valueOf(ondragOrigin.latitude));
                ModelManager.OnDataRequest<MapShopBean> nearShopRequestLonstener = this.shopRequestListener;
                int nrequestId = GetMapDataTask.TotalRequestID++;
                GetMapDataTask<MapShopBean> nearByShopTask = new GetMapDataTask<>(url,
                        MapShopBean.class, nearShopRequestLonstener, params, nrequestId);
                requestid = nearByShopTask.exePost();
                break;
            case REQUEST_SHARE_COMPLETE_DATA:
                ModelManager.OnDataRequest<MapUserVitBean> firstshareRequestListener1 = this.firstshareRequestListener;
                int requestId1 = GetMapDataTask.TotalRequestID++;
                GetMapDataTask<MapUserVitBean> getTasks = new GetMapDataTask<MapUserVitBean>(url,
                        MapUserVitBean.class, firstshareRequestListener1, requestId1);
                requestid = getTasks.exePost();
                break;
        }
        return requestid;
    }

    /**
     * 更新个人资料(体力值, 账户余额, 头像)
     */
    final void updateUserInfo(UserInfoResult.Data result) {
        // A profile with valid 0 is skipped entirely, including the UpdateLoginState post at the
        // end.
        if (result == null || result.getValid() == 0) { // 如果连接不上服务器getValid返回值就为0
            return;
        }
        try {
            int stamina = 0;
            stamina = result.getVit();
            // Stamina is clamped to 0..10 to match the progress bar and the "/10" label, so 12
            // shows as 10/10 and -1 as 0/10.
            if (stamina < 0) {
                stamina = 0;
            }
            if (stamina > 10) {
                stamina = 10;
            }

            // The new profile becomes the cached login user before the views are set.
            FanbuLoginManager.getUserInfo().setData(result);
            mVitView.setProgress(stamina);
            mVitTextView.setText("体力"
                    + stamina + "/10");
            // Balance and avatar are replaced only when present, so an empty field keeps what is
            // already shown.
            if (!TextUtils.isEmpty(result.getAccount().getPrivate_account())) {
                mSelfMoneyView
                        .setText("¥"
                                + StringUtil.to2Decimal(result.getAccount().getPrivate_account()));
            }
            if (!TextUtils.isEmpty(result.getAvatar())) {
                mImageLoader.get(result.getAvatar(), new FadeInImageListener(mSelfPhotoView,
                        GlobalState.getContext(), ImageView.ScaleType.CENTER_CROP, false, R.drawable.map_default_avatar), 0
                        , 0, MAroundImageRequest.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted after every valid profile, even when setting the views threw.
        QEventBus.getEventBus().post(new FanbuEvents.UpdateLoginState());
    }

    final void showNearestPoi() {
        // Runs once per onNewIntent because firstIn is cleared here. The work is delayed 500 ms on
        // a Handler tied to the calling thread's looper, and an empty user list then does nothing.
        if (firstIn) {
            firstIn = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showingUserDatas.isEmpty()) {
                        return;
                    }
                    MapUserBean.UserData nearestData = null;
                    nearestData = getNearestUser();
                    if (nearestData != null && nearestData.mapMarker != null) {
                        moveToMarker(nearestData.mapMarker);
                    }
                    // When the first shown user has spreader or padi info, the user pager is
                    // refreshed with null data and the current mUserDatas.
                    if (showingUserDatas.get(0).getSpreader_info() != null ||
                            showingUserDatas.get(0).getPadi_info() != null) {
                        mUserInfoView.setIsLogin(isLogin);
                        mUserInfoView.setUserMapData(null, mUserDatas);
                    }
                }
            }, 500L);
        }
    }

    /**
     * 通过成员变量showingUserDatas获得目前离自己最近的一个用户
     *
     * @return 离自己最近的用户, 初始值取第一个元素
     */
    final MapUserBean.UserData getNearestUser() {
        // showingUserDatas must not be empty, because get(0) would throw; showNearestPoi checks
        // this first. With no position, every distance is 10,000,000 m, so the first user lowers
        // the minimum from Double.MAX_VALUE, no later user beats it, and the first user is
        // returned.
        MapUserBean.UserData nearestData = showingUserDatas.get(0);
        double minDistance = Double.MAX_VALUE;
        try {
            for (MapUserBean.UserData data : showingUserDatas) {
                LatLng latlng = new LatLng(data.getLoc().get(1), data.getLoc().get(0));
                double distance = getDistance(mLocationPos, latlng);
                if (minDistance > distance) {
                    minDistance = distance;
                    nearestData = data;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

        return nearestData;
    }

    /**
     * The unread and share-failed actions are registered too, but receiver acts only on share
     * success; the priority comes from an integer resource.
     */
    private void registerImReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qihoo.fanbu.im.ACTION_MSG_UNREADER");
            filter.addAction(ACTION_FANBU_SHARE_SUCCESS);
            filter.addAction(ACTION_FANBU_SHARE_FAILED);
            filter.setPriority(getResources().getInteger(R.integer.im_priority_contacts));
            registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void finish() {
        // The receiver and the share service are released as soon as the screen finishes.
        // shareCore is cleared, and the later unbind in onDestroy throws and is caught there.
        super.finish();

        try {
            unRegisterIMReceiver();
            if (shareCore != null) {
                try {
                    unbindService(shareConnection);
                } catch (Exception e1) {
                    Logger.logException(e1);
                }
                shareCore = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call throws because the receiver is already unregistered, and the catch only prints
     * it.
     */
    public void unRegisterIMReceiver() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The map asks this adapter for the info window view, which the marker's MyMapMarker draws;
     * null is returned when there is no MyMapMarker or rendering throws.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // 信息窗口的样式
        View result = null;
        try {
            MyMapMarker mm = (MyMapMarker) marker.getObject();
            if (mm != null) {
                result = mm.onRenderView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Closes the card at most once per gesture. ACTION_DOWN records the start point and rearms the
     * flag, UP and CANCEL rearm it, and the first MOVE whose two offsets multiplied exceed 10 dp
     * in pixels closes the card; at 3 px per dp the limit is 30, so offsets of 20 and 2 (product
     * 40) close it.
     */
    @Override
    public void onTouch(MotionEvent event) {
        //  拖动地图时隐藏弹出图层
        if (event.getAction() == MotionEvent.ACTION_DOWN) { //手指按下时的事件
            downX = event.getX();
            downY = event.getY();
            shouldDismissMarker = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP)
        {
            shouldDismissMarker = true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (shouldDismissMarker &&
                    Math.abs((event.getX() - downX) * (event.getY() - downY)) > DensityUtils.dp2px(this, 10)
            ) {
                shouldDismissMarker = false;
                disMissMarker();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The hint popup appears only once, on the first focus change while logged in; the stored
        // false keeps it from showing again.
        isFirstLogin = SharePreferenceHelper.getBoolean("isFirstLogin", true);
        if (isLogin && isFirstLogin) {
            SharePreferenceHelper.save("isFirstLogin", false);
            AddVitHintPopupWin popupWin = new AddVitHintPopupWin(this);
            popupWin.showAtLocation((View) findViewById(R.id.layout_map_main),
                    Gravity.TOP, DensityUtils.dp2px(findViewById(R.id.layout_map_main).getContext(), 18),
                    DensityUtils.dp2px(findViewById(R.id.layout_map_main).getContext(), 65));
        }
    }

    @Override
    public void onMapLoaded() {
    }

    /**
     * 隐藏地图弹出图层
     */
    final boolean disMissMarker() {
        // Hides the shop card if it is visible, otherwise the user card, and returns whether
        // anything was hidden. Only one card is hidden per call, so onBackPressed uses up a single
        // press per card.
        if (mShopInfoView != null && mShopInfoView.getVisibility() == View.VISIBLE) {
            mShopInfoView.setVisibility(View.GONE);
        } else if (mUserInfoView != null && mUserInfoView.getVisibility() == View.VISIBLE) {
            mUserInfoView.setVisibility(View.GONE);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 显示地图弹出图层
     */
    final void showMarker(View marker) {
        // Hides each pager that is not the given view, then shows the given view.
        if (mUserInfoView != marker) {
            mUserInfoView.setVisibility(View.GONE);
        }
        if (mShopInfoView != marker) {
            mShopInfoView.setVisibility(View.GONE);
        }
        marker.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card, and only when no card is open does the screen close.
        if (disMissMarker()) {
            return;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Adds the pushed amount to the share balance of each shown user with a matching qid and
     * refreshes the pager; "12.50" plus 3.2 becomes "15.70", and Locale.US keeps the decimal point
     * whatever the device locale.
     */
    public void onEventMainThread(FanbuEvents.RefreshUserOnMap event) {
        if (event != null) {
            for (MapUserBean.UserData data : showingUserDatas) {
                if (data.getQid().equals(event.qid)) {
                    float sb = Float.parseFloat(data.getAccount().getShare_account());
                    sb += event.money;
                    data.getAccount().setShare_account(String.format(Locale.US, "%.2f", sb));
                    if (mUserInfoView.getAdapter() != null) {
                        mUserInfoView.getAdapter().notifyDataSetChanged();
                    }
                }
            }
            // The event is sticky, so it is removed once handled; otherwise a later registration
            // would receive it again.
            QEventBus.getEventBus().removeStickyEvent(event);
        }
    }

}
