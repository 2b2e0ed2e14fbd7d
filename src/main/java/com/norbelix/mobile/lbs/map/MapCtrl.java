/*
 * Wraps a native map engine, reached through MapJNI and the handle mMapHandle, in a Java
 * controller. It keeps a registry of overlays keyed by the id the native side returns, forwards
 * camera moves (zoom, scroll, rotate, locate, bounds) to the engine, and drives the "my location"
 * marker through its NORMAL, FOLLOWING and COMPASS display modes. Calls guarded by a zero-handle
 * check do nothing until the handle is set. Native events such as move, click, long press, POI
 * click and camera change arrive through package-private on* methods, which call listeners
 * directly on the main thread or repost them to a Handler. Location and compass readings update
 * the shared myLocationData and the marker, then recenter the camera in following or compass mode
 * unless a delayed mode switch has set inAnimation.
 */
package com.norbelix.mobile.lbs.map;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norbelix.mobile.lbs.appfactory.QHAppFactory;
import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.model.LatLng;
import com.norbelix.mobile.lbs.model.LatLngBounds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 地图类
 * 通过MapCtrl对象，可以绘制覆盖物、进行地图状态的更改。
 * 
 */
public class MapCtrl {
    public static final int Pitch3D = 45;// 3D视角
    public static final int Pitch2D = 90;// 2D视角
    /**
     * Public zoom bounds; scaleTo, zoomIn and zoomOut in this class pass values to the engine
     * without clamping them to this range.
     */
    public static final int MaxScaleLevel = 18;// 地图最大缩放比例等级
    public static final int MinScaleLevel = 3;// 地图最小缩放比例等级

    // 地图句柄
    long mMapHandle = 0;

    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * MapCtrl, so every runnable posted from the on* callbacks runs on that thread.
     */
    Handler handler = new Handler();

    // 覆盖物合集
    @SuppressLint("UseSparseArrays")
    private Map<Integer, Overlay> mOverlays = new HashMap<Integer, Overlay>();

    /**
     * Projection gets a back reference to this controller; getProjection withholds it until the
     * native handle is nonzero.
     */
    private Projection projection = new Projection(this);

    /**
     * One shared UiSettings instance; getUiSettings stamps the current handle onto it on each call
     * instead of creating a new object.
     */
    private UiSettings config = new UiSettings();

    // 地图状态改变监听器
    OnCameraChangeListener cameraListerner;

    // 地图Marker覆盖物点击事件监听器
    private OnMarkerClickListener markerClickListerner;

    // 地图长按事件监听器
    OnMapLongClickListener longClickListerner;
    /**
     * Receives both plain map taps through onMapClick and POI taps through onPoiClick.
     */
    OnMapClickListener mapClickListerner;

    // 定位数据
    MyLocationData myLocationData = new MyLocationData(0, 0, 0, 0);

    OnMapScrollListener mapScrollListener;
    OnMyLocationListener myLocationListener;

    /**
     * When true, any map move reported by onMapMove drops the location marker to NORMAL mode.
     */
    boolean autoChangeMyLocationMode = true;
    /**
     * Ordinal of the last non-NORMAL mode, recorded by onMapMove before a gesture downgrades the
     * marker; the deferred branch of setMyLocationConfigeration restores this value. It starts at
     * ordinal 2.
     */
    int prevMyLocationMode = 2;

    /**
     * Marker mode just before the latest setMyLocationConfigeration call; refollowMyLocationMode
     * returns to it.
     */
    private int lastMyLocationMode = 0;
    /**
     * Mode requested by the latest setMyLocationConfigeration call, used with lastMyLocationMode
     * to pick the camera transition.
     */
    private int willMyLocationMode = 0;

    // 是否在动画中
    boolean inAnimation = false;

    /**
     * Cached flag only; setTrafficEnabled also pushes the value to the engine.
     */
    private boolean trafficEnabled = false;
    private boolean buildingsEnabled = true;
    /**
     * Non-null only while the scale ruler is shown; clear() keeps it registered.
     */
    private ScaleRuler scaleRuler = null;

    private MapSurfaceView mapSurfaceView;
    /**
     * Parent view for info windows; showInfoWindow and hideInfoWindow add and remove child views
     * on it.
     */
    MapView mapView;

    /**
     * Navigation flag: it is passed as isKeepTmc to camera moves, it makes location bearings
     * always update the heading, and it blocks compass updates.
     */
    private boolean isNavigateState = false;
    /**
     * Wall-clock time at which a location bearing was last applied; onReceiveCompass ignores
     * compass readings for 10 seconds after it.
     */
    private long lastDirectionTime = 0;

    /**
     * At most one info window is shown; showInfoWindow hides the previous one first.
     */
    private InfoWindow infoWindow;

    /**
     * Null while the location layer is disabled; most location methods return early in that case.
     */
    MyLocationMarker myLocationMarker;

    MapCtrl(MapSurfaceView mapSurfaceView) {
        this.mapSurfaceView = mapSurfaceView;
    }

    /**
     * 对地图状态改变相关事件设置监听。
     * 
     * @param l 地图状态改变相关事件监听者。 参数传入null，则移除已设置的监听者。
     */
    public final void setOnMapStatusChangeListener(OnCameraChangeListener l) {
        this.cameraListerner = l;
    }

    /**
     * 对地图点击事件设置监听者。
     * 
     * @param l 地图单击事件监听者。 参数传入null，则移除已设置的监听者。
     */
    public final void setOnMapClickListener(OnMapClickListener l) {
        mapClickListerner = l;
    }

    /**
     * SDK地图加载完成事件接口
     * 
     * @param l 加载完成事件监听者
     */
    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        // Stored on the surface view rather than here, because the surface view is the one that
        // knows when rendering has finished.
        mapSurfaceView.loadedListerner = l;
    }

    /**
     * 对地图长按事件设置监听者。
     * 
     * @param l 地图长按事件监听者。 参数传入null，则移除已设置的监听者。
     */
    public final void setOnMapLongClickListener(OnMapLongClickListener l) {
        longClickListerner = l;
    }

    public final void setOnMapScrollListener(OnMapScrollListener l) {
        this.mapScrollListener = l;
    }

    public final void setOnMapTouchListener(OnMapTouchListener l) {
        // Touch events are delivered by the surface view, so the listener lives there.
        mapSurfaceView.mapTouchListener = l;
    }

    public final void setOnMyLocationListener(OnMyLocationListener l) {
        myLocationListener = l;
    }

    /**
     * 对覆盖物点击事件设置监听者。
     * 
     * @param l 覆盖物点击事件监听者。 参数传入null，则移除已设置的监听者。
     */
    public final void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListerner = l;
    }

    /**
     * 设置地图绘制帧回调
     */
    public final void setOnMapDrawFrameCallback(OnMapDrawFrameCallback callback) {
        // Null removes the frame callback; otherwise the user callback is wrapped so that each
        // frame also receives the current camera position.
        if (callback == null) {
            mapSurfaceView.setOnMapDrawFrameCallback(null);
        } else {
            OnMapDrawFrameCallbackPrivate callbackPrivate = new OnMapDrawFrameCallbackPrivate();
            callbackPrivate.drawFrameListerner = callback;
            mapSurfaceView.setOnMapDrawFrameCallback(callbackPrivate);
        }
    }

    private void requestRender() {
        mapSurfaceView.requestRender();
    }

    /**
     * 返回地图UI控制器。通过该类可以设置比例尺位置、指南针位置、以及所有手势的开关。
     * 
     * @return 地图UI控制器
     */
    public UiSettings getUiSettings() {
        // Returns null before the native map exists. After that, the shared settings object gets
        // the current handle so its setters reach the live map.
        if (mMapHandle == 0)
            return null;
        config.mMapHandle = mMapHandle;
        return config;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        MyLocationConfiguration config = null;
        if (myLocationMarker != null) {
            // The native compass mode is an int mapped back to the enum by ordinal. The returned
            // configuration always has a null custom marker, and null is returned when the layer
            // is off.
            MyLocationConfiguration.LocationMode locationMode = MyLocationConfiguration.LocationMode.values()[myLocationMarker
                    .getCompassMode()];
            config = new MyLocationConfiguration(locationMode, myLocationMarker.isEnableDirection(), null);
        }
        return config;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    /**
     * 设置是否显示定位图层
     * 
     * @param enabled 设为true显示，设为false取消显示
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            if (myLocationMarker == null) {
                // Created lazily once. Its first position comes from the current myLocationData,
                // which is all zeros if no data has been set yet, and it starts in compass mode 0.
                myLocationMarker = new MyLocationMarker();

                // Both marker images are read from the "app" folder under the factory data path.
                String path = QHAppFactory.getDataPath() + "app";

                String northImage = path + File.separator + "orientation@2x.png";
                String carImage = path + File.separator + "headup.png";

                myLocationMarker.set(myLocationData.latitude, myLocationData.longitude, myLocationData.accuracy,
                        myLocationData.direction, 0, northImage, carImage, true);

                addOverlay(myLocationMarker);
            }
        } else {
            if (myLocationMarker != null) {
                // removeOverlay frees the native object and clears the marker's id before the
                // reference is dropped, so enabling the layer again builds a fresh marker.
                removeOverlay(myLocationMarker);
                myLocationMarker = null;
            }
        }
    }

    /**
     * 设置是否显示比例尺
     * 
     * @param enabled 设为true显示，设为false取消显示
     * @param x 比例尺的X坐标
     * @param y 比例尺的Y坐标
     */
    public void setScaleRulerEnabled(boolean enabled, int x, int y) {
        if (enabled) {
            // The first call creates and registers the ruler; later calls only move it and push
            // the new position through update().
            if (scaleRuler == null) {
                scaleRuler = new ScaleRuler();
                scaleRuler.setX(x);
                scaleRuler.setY(y);
                addOverlay(scaleRuler);
            } else {
                scaleRuler.setX(x);
                scaleRuler.setY(y);
                scaleRuler.update();
            }
        } else {
            if (scaleRuler != null) {
                removeOverlay(scaleRuler);
                scaleRuler = null;
            }
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it first tells the engine the new compass
     * mode, then moves the camera to suit the transition. A heading is always passed negated:
     * direction 90 gives angle -90.
     */
    private void updateViewportForCompassMode(int oldMode, int newMode, int duration) {
        if (oldMode != newMode) {
            setCompassMode(newMode);

            if (newMode == MyLocationConfiguration.LocationMode.NORMAL.ordinal()) {
                // 普通模式下，不改变视角

            } else if (newMode == MyLocationConfiguration.LocationMode.FOLLOWING.ordinal()) {
                // From COMPASS to FOLLOWING the map snaps north-up at once (time 0) over the
                // current position.
                if (oldMode == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {
                    // 地图跟随模式，角度改变为正北
                    locateTo(myLocationData.longitude, myLocationData.latitude, 0, 0, isNavigateState);
                } else if (oldMode == MyLocationConfiguration.LocationMode.NORMAL.ordinal()) {
                    // 回复之前的状态
                    setCompassMode(prevMyLocationMode);
                    // If the remembered mode was compass, the map rotates to the heading over the
                    // given duration; otherwise it goes north-up. Either way, traffic keeping is
                    // turned off.
                    if (prevMyLocationMode == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {
                        // 罗盘模式
                        locateTo(myLocationData.longitude, myLocationData.latitude, -myLocationData.direction, duration,
                                false);
                    } else {
                        // 普通模式
                        locateTo(myLocationData.longitude, myLocationData.latitude, 0, duration, false);
                    }
                } else {
                    // Any other previous mode only pans to the position and keeps the current
                    // rotation.
                    moveTo(myLocationData.longitude, myLocationData.latitude, duration);
                }

            } else if (newMode == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {

                // FOLLOWING to COMPASS rotates at once; from other modes the rotation is animated
                // over duration.
                if (oldMode == MyLocationConfiguration.LocationMode.FOLLOWING.ordinal()) {
                    // 地图切换到罗盘跟随模式的时候，角度改变为当前方向
                    locateTo(myLocationData.longitude, myLocationData.latitude, -myLocationData.direction, 0,
                            isNavigateState);
                } else {
                    // 地图切换到罗盘跟随模式的时候，角度改变为当前方向
                    locateTo(myLocationData.longitude, myLocationData.latitude, -myLocationData.direction, duration,
                            isNavigateState);
                }
            }
        }
    }

    private void setCompassMode(int compassMode) {
        if (mMapHandle != 0) {
            MapJNI.setCompassMode(mMapHandle, compassMode);
        }
    }

    /**
     * Returns false before the native map exists instead of asking the engine.
     */
    public boolean isPtInScreen(double longitude, double latitude) {
        if (mMapHandle == 0) {
            return false;
        }
        return MapJNI.isPtInScreen(mMapHandle, longitude, latitude);
    }

    /**
     * 设置定位图层配置信息：定位图标个性化参数
     * 
     * @param configuration 为定位图标个性化具体参数
     */
    public void setMyLocationConfigeration(MyLocationConfiguration configuration, int duration) {
        // Ignored while the location layer is disabled; configuration must not be null, because
        // its fields are read directly.
        if (myLocationMarker != null) {
            // A custom marker image wins; otherwise the marker keeps its current car image.
            final String imagePath = (configuration.customMarker != null) ? configuration.customMarker.getImagePath()
                    : myLocationMarker.getCarImage();

            // Both modes are read before the marker is changed below, since the marker's own mode
            // is overwritten.
            lastMyLocationMode = myLocationMarker.getCompassMode();
            willMyLocationMode = configuration.locationMode.ordinal();

            // Compass mode is applied at once, with the north indicator shown and the accuracy
            // circle hidden.
            if (configuration.locationMode == MyLocationConfiguration.LocationMode.COMPASS) {
                // 罗盘模式，立即设定为罗盘模式
                myLocationMarker.setCarImage(imagePath);
                myLocationMarker.setCompassMode(configuration.locationMode.ordinal());
                if (configuration.locationMode == MyLocationConfiguration.LocationMode.COMPASS) {
                    myLocationMarker.setShowNorth(true);
                    myLocationMarker.setShowAccuracyCircle(false);
                } else {
                    myLocationMarker.setShowNorth(false);
                    myLocationMarker.setShowAccuracyCircle(true);
                }
                myLocationMarker.setEnableDirection(configuration.enableDirection);
                myLocationMarker.update();

                if (myLocationListener != null) {
                    myLocationListener.onMyLocationModeChanged(getMyLocationMode());
                }
            } else {
                // When leaving NORMAL, the marker change waits duration ms so the camera animation
                // runs first. inAnimation stops location updates from recentering the camera
                // meanwhile. For example, a gesture from COMPASS followed by a request for
                // FOLLOWING brings the marker back to COMPASS, because prevMyLocationMode wins.
                if (lastMyLocationMode == MyLocationConfiguration.LocationMode.NORMAL.ordinal()) {
                    // 上一个状态是普通模式，等视角动画做完再恢复之前的模式
                    inAnimation = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The location layer may have been disabled during the delay, so a
                                // null marker ends the runnable.
                                if (myLocationMarker == null) {
                                    return;
                                }
                                myLocationMarker.setCarImage(imagePath);
                                myLocationMarker.setCompassMode(prevMyLocationMode);
                                if (prevMyLocationMode == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {
                                    myLocationMarker.setShowNorth(true);
                                    myLocationMarker.setShowAccuracyCircle(false);
                                } else {
                                    myLocationMarker.setShowNorth(false);
                                    myLocationMarker.setShowAccuracyCircle(true);
                                }
                                myLocationMarker.setEnableDirection(configuration.enableDirection);
                                myLocationMarker.update();

                                if (myLocationListener != null) {
                                    myLocationListener.onMyLocationModeChanged(getMyLocationMode());
                                }

                            } finally {
                                // Reset in finally so an exception in the listener cannot leave
                                // location recentering switched off.
                                inAnimation = false;
                            }

                        }

                    }, duration);

                } else {
                    // 上一个状态不是普通模式，直接设定状态
                    myLocationMarker.setCarImage(imagePath);
                    // From a non-NORMAL mode the requested mode applies at once: the accuracy
                    // circle is shown unless the mode is compass.
                    myLocationMarker.setCompassMode(configuration.locationMode.ordinal());
                    if (configuration.locationMode == MyLocationConfiguration.LocationMode.COMPASS) {
                        myLocationMarker.setShowNorth(true);
                        myLocationMarker.setShowAccuracyCircle(false);
                    } else {
                        myLocationMarker.setShowNorth(false);
                        myLocationMarker.setShowAccuracyCircle(true);
                    }
                    myLocationMarker.setEnableDirection(configuration.enableDirection);
                    myLocationMarker.update();

                    if (myLocationListener != null) {
                        myLocationListener.onMyLocationModeChanged(getMyLocationMode());
                    }
                }

            }

            // Runs immediately even when the marker update is deferred, so the camera animation
            // and the delay start together.
            updateViewportForCompassMode(lastMyLocationMode, willMyLocationMode, duration);

        }
    }

    /**
     * 设定定位图层显示方式
     * 
     * @param locationMode 定位图层显示方式
     */
    public void setMyLocationMode(MyLocationConfiguration.LocationMode locationMode, int duration) {
        // Does nothing without a marker or when the marker is already in the requested mode, so
        // repeated calls do not restart animations.
        if (myLocationMarker != null && myLocationMarker.getCompassMode() != locationMode.ordinal()) {
            setMyLocationConfigeration(new MyLocationConfiguration(locationMode), duration);
        }
    }

    /**
     * 获取定位图层显示的方式
     *
     * @return 定位图层显示方式
     */
    public MyLocationConfiguration.LocationMode getMyLocationMode() {
        // Reports NORMAL whenever the location layer is disabled.
        return myLocationMarker == null ? MyLocationConfiguration.LocationMode.NORMAL
                : MyLocationConfiguration.LocationMode.values()[myLocationMarker.getCompassMode()];
    }

    /**
     * 手势导致地图模式切换到普通状况下，一段时间后，请调用这个方法， 就会使用之前得罗盘或者跟随模式
     * 
     * @param duration 动画持续时长
     */
    public void refollowMyLocationMode(int duration) {
        // Restores lastMyLocationMode. After a gesture, onMapMove sets NORMAL, so
        // lastMyLocationMode holds the earlier mode (say COMPASS) and this call switches back to
        // it. This call in turn goes through the deferred branch above.
        if (getMyLocationMode() == MyLocationConfiguration.LocationMode.NORMAL) {
            setMyLocationMode(MyLocationConfiguration.LocationMode.values()[lastMyLocationMode], duration);
        }
    }

    /**
     * 设置定位数据, 只有先允许定位图层后设置数据才会生效，参见setMyLocationEnabled(boolean)
     * 
     * @param myLocationData 定位数据
     */
    public void setMyLocationData(MyLocationData myLocationData) {
        // A null argument is ignored. The object is stored by reference, so later
        // onReceiveLocation and onReceiveCompass calls write into the caller's instance.
        if (myLocationData != null) {
            this.myLocationData = myLocationData;
            if (myLocationMarker != null) {
                // Compass mode, images and direction flag are carried over from the marker, so
                // only position, accuracy and heading change.
                myLocationMarker.set(myLocationData.latitude, myLocationData.longitude, myLocationData.accuracy,
                        myLocationData.direction, myLocationMarker.getCompassMode(), myLocationMarker.getNorthImage(),
                        myLocationMarker.getCarImage(), myLocationMarker.isEnableDirection());
                myLocationMarker.update();
            }
        }
    }

    /**
     * 设置是否显示定位点的辅助线
     * 
     * @param enableGuideLine 是否显示辅助线
     */
    public int setMyLocationGuideLine(boolean enableGuideLine, double latitude, double longitude) {
        // Returns 0 without a marker; otherwise it returns the engine's result for the guide line
        // update.
        if (myLocationMarker == null) {
            return 0;
        }
        myLocationMarker.setGuideLine(enableGuideLine, latitude, longitude);
        return MapJNI.updateMylocationGuideLine(mMapHandle, myLocationMarker.mOverlayID, enableGuideLine, longitude,
                latitude);
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * The Java flag and the engine are updated together, and a redraw is requested so the change
     * shows without waiting for other input.
     */
    public void setBuildingsEnabled(boolean enabled) {
        this.buildingsEnabled = enabled;
        MapJNI.setBuildingsEnabled(mMapHandle, enabled);
        requestRender();
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
        MapJNI.setTrafficEnabled(mMapHandle, enabled);
        requestRender();
    }

    public void zoomIn() {
        // This method and the camera wrappers below forward to the engine only when a native map
        // exists; otherwise they do nothing.
        if (mMapHandle != 0) {
            MapJNI.nativeZoomIn(mMapHandle);
        }
    }

    public void zoomOut() {
        if (mMapHandle != 0) {
            MapJNI.nativeZoomOut(mMapHandle);
        }
    }

    public void scaleTo(float scale, int time) {
        if (mMapHandle != 0) {
            MapJNI.scaleTo(mMapHandle, scale, time);
        }
    }

    public void scrollBy(int dx, int dy) {
        if (mMapHandle != 0) {
            MapJNI.offset(mMapHandle, dx, dy);
        }
    }

    public void rotateTo(int x, int y, float angle, int time) {
        if (mMapHandle != 0) {
            MapJNI.rotateTo(mMapHandle, x, y, angle, time);
        }
    }

    public void rotateTo(float angle, int time) {
        // Rotates about the view centre: a 1080x1920 surface rotates about (540, 960).
        rotateTo(mapSurfaceView.getWidth() / 2, mapSurfaceView.getHeight() / 2, angle, time);
    }

    public void anchorTo(double lng, double lat, int x, int y, int duration) {
        if (mMapHandle != 0) {
            MapJNI.anchorTo(mMapHandle, lng, lat, x, y, duration);
        }
    }

    public void locateTo(double lng, double lat, float angle, int time, boolean isKeepTmc) {
        if (mMapHandle != 0) {
            MapJNI.locateTo(mMapHandle, lng, lat, angle, time, isKeepTmc);
        }
    }

    public void moveTo(double lng, double lat, int time) {
        if (mMapHandle != 0) {
            MapJNI.moveTo(mMapHandle, lng, lat, time);
        }
    }

    // 按照比例修改地图视野
    public void setCameraOffset(float percentX, float percentY, int duration) {
        if (mMapHandle != 0) {
            MapJNI.setCameraOffset(mMapHandle, percentX, percentY, duration);
        }
    }

    /**
     * 获取地图投影对象
     * 
     * @return 地图投影对象
     */
    public final Projection getProjection() {
        return mMapHandle == 0 ? null : projection;
    }

    public void pitchTo(float angle, int duration) {
        MapJNI.pitchTo(mMapHandle, angle, duration);
    }

    public void moveToBound(LatLngBounds bounds, int duration) {
        // The bounds are reordered into the left-top and right-bottom form of the other overload:
        // west longitude, north latitude, east longitude, south latitude.
        if (mMapHandle != 0 && bounds != null) {
            MapJNI.moveToBound(mMapHandle, bounds.southwestLng(), bounds.northeastLat(), bounds.northeastLng(),
                    bounds.southwestLat(), duration);
        }
    }

    public void moveToBound(double leftTopLng, double leftTopLat, double rightBottomLng, double rightBottomLat,
            int duration) {
        MapJNI.moveToBound(mMapHandle, leftTopLng, leftTopLat, rightBottomLng, rightBottomLat, duration);
    }

    /**
     * 根据参数获取相应的地图状态
     * 
     * @return 地图状态对象
     */
    public final CameraPosition getCameraPosition() {
        if (mMapHandle == 0)
            return null;

        // The engine fills CameraPosition.sharedInstance in place, so callers holding an earlier
        // result see it overwritten on the next call.
        CameraPosition status = CameraPosition.sharedInstance;
        MapJNI.getCameraPosition(mMapHandle, status);
        return status;
    }

    /*
     * 更新地图状态
     */
    public void animateCamera(CameraUpdate update, long duration) {
        if (mMapHandle != 0) {
            // Parts apply in order: position, pixel offset, zoom, then bounds, so bounds given
            // together with a position take effect last.
            if (update.position != null) {
                MapJNI.moveTo(mMapHandle, update.position.longitude, update.position.latitude, (int) duration);
            }
            // An offset is applied only when both axes are given.
            if (update.offsetX != null && update.offsetY != null) {
                MapJNI.offset(mMapHandle, update.offsetX, update.offsetY);
            }

            // -1 marks an unset zoom. An absolute zoom wins over a delta, and it is truncated to
            // an int, so 15.7 becomes level 15.
            if (update.zoomTo != -1) {
                MapJNI.scaleTo(mMapHandle, (int) update.zoomTo, (int) duration);
            } else if (update.zoomDelta != -1) {
                MapJNI.scale(mMapHandle, update.zoomDelta);
            }

            if (update.latlngbounds != null) {
                moveToBound(update.latlngbounds, (int) duration);
            }
        }
    }

    public void animateCamera(CameraUpdate update) {
        // 300 ms is the default animation length.
        animateCamera(update, 300);
    }

    private int updatePolyline(Polyline value) {
        // The ARGB int is split for the engine: 0x80FF0000 gives red 255, green 0, blue 0, alpha
        // 128. When called from addOverlay with id 0, the returned value becomes the overlay's id.
        int color = value.getColor();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        return MapJNI.updatePolyline(mMapHandle, value.mOverlayID, value.isVisible(), value.getzIndex(),
                value.getPoints(), red, green, blue, alpha, value.getWidth());
    }

    private int updatePolygon(Polygon value) {
        // Fill and outline colours are split separately, so a fully transparent fill can still
        // have a visible outline.
        int fillColor = value.getFillColor();
        int fillRed = Color.red(fillColor);
        int fillGreen = Color.green(fillColor);
        int fillBlue = Color.blue(fillColor);
        int fillAlpha = Color.alpha(fillColor);

        int color = value.getStoreColor();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        return MapJNI.updatePolygon(mMapHandle, value.mOverlayID, value.isVisible(), value.getzIndex(),
                value.getPoints(), fillRed, fillGreen, fillBlue, fillAlpha, red, green, blue, alpha,
                value.getStoreWidth());
    }

    private int updateCircle(Circle value) {
        int fillColor = value.getFillColor();
        int fillRed = Color.red(fillColor);
        int fillGreen = Color.green(fillColor);
        int fillBlue = Color.blue(fillColor);
        int fillAlpha = Color.alpha(fillColor);

        int color = value.getStoreColor();
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);

        return MapJNI.updateCircle(mMapHandle, value.mOverlayID, value.isVisible(), value.getzIndex(),
                value.getCenterLng(), value.getCenterLat(), value.getRadius(), fillRed, fillGreen, fillBlue, fillAlpha,
                red, green, blue, alpha, value.getStoreWidth());
    }

    private int updateScaleRuler(ScaleRuler value) {
        // The logo image path and the other style arguments are fixed here; only visibility,
        // z-order and the X/Y position come from the ruler.
        String imagePath = QHAppFactory.getDataPath() + "app/logo.png";
        return MapJNI.updateScaleRuler(mMapHandle, value.mOverlayID, value.isVisible(), value.getzIndex(), value.getX(),
                value.getY(), 0, 0, 0, 255, 12, imagePath);
    }

    private int updateMyLocation(MyLocationMarker value) {

        // A full update that sends images, mode and display flags; used when adding or updating
        // the marker.
        return MapJNI.updateMylocation(mMapHandle, value.mOverlayID, value.isVisible(), value.getPosLng(),
                value.getPosLat(), value.getRadius(), value.getAzimuth(), value.getCompassMode(),
                value.getNorthImage(), value.getCarImage(), value.isEnableDirection(), value.isShowArrow(),
                value.isShowNorth(), value.isShowAccuracyCircle());
    }

    private boolean updateMyLocationPosition(MyLocationMarker value) {

        // A lighter update that sends only position, radius, heading and mode, for frequent
        // location and compass readings; any nonzero engine result counts as true.
        return MapJNI.updateMylocationPosition(mMapHandle, value.mOverlayID, value.getPosLng(), value.getPosLat(),
                value.getRadius(), value.getAzimuth(), value.getCompassMode()) != 0;
    }

    private int updateMarker(Marker value) {
        int overlayId = 0;
        // A bitmap icon takes priority over an image path. If neither is set, 0 is returned, and
        // addOverlay then registers the marker under id 0.
        if (value.getIcon().getBitmap() != null) {
            overlayId = MapJNI.updateMarkerBitmap(mMapHandle, value.mOverlayID, value.isVisible(), value.getzIndex(),
                    value.getPosLng(), value.getPosLat(), value.getIcon().getBitmap(), value.getAnchorX(),
                    value.getAnchorY(), value.getTitle());
        } else if (value.getIcon().getImagePath() != null) {
            overlayId = MapJNI.updateMarker(mMapHandle, value.mOverlayID, value.isVisible(), value.getzIndex(),
                    value.getPosLng(), value.getPosLat(), value.getIcon().getImagePath(), value.getAnchorX(),
                    value.getAnchorY(), value.getTitle());
        }
        return overlayId;
    }

    private void setRouteLineStyle(Polyline.LineStyle lineStyle, int overlayID, int trafficID) {
        // A null style leaves that traffic state unstyled.
        if (lineStyle != null) {
            Polyline.LineStyle lineStyle1 = lineStyle;

            RouteLine.HighLightLineStyle hightljgtlineStyle = null;

            // The highlight form is used only when both left and right edge styles are present;
            // otherwise only the main width and colour are sent.
            if (lineStyle1 instanceof RouteLine.HighLightLineStyle) {
                RouteLine.HighLightLineStyle hightljgtlineStyle1 = (RouteLine.HighLightLineStyle) lineStyle1;
                if (hightljgtlineStyle1.left != null && hightljgtlineStyle1.right != null) {
                    hightljgtlineStyle = hightljgtlineStyle1;
                }
            }

            int width = lineStyle.width;
            int argb = lineStyle.color;

            int red = Color.red(argb);
            int green = Color.green(argb);
            int blue = Color.blue(argb);
            int alpha = Color.alpha(argb);

            if (hightljgtlineStyle != null) {
                int leftWidth = hightljgtlineStyle.left.width;
                int leftARGB = hightljgtlineStyle.left.color;

                int leftRed = Color.red(leftARGB);
                int leftGreen = Color.green(leftARGB);
                int leftBlue = Color.blue(leftARGB);
                int leftAlpha = Color.alpha(leftARGB);

                int rightWidth = hightljgtlineStyle.right.width;
                int rightARGB = hightljgtlineStyle.right.color;

                int rightRed = Color.red(rightARGB);
                int rightGreen = Color.green(rightARGB);
                int rightBlue = Color.blue(rightARGB);
                int rightAlpha = Color.alpha(rightARGB);

                MapJNI.setHighLightLineStyle(mMapHandle, overlayID, trafficID, width, red, green, blue, alpha, leftWidth,
                        leftRed, leftGreen, leftBlue, leftAlpha, rightWidth, rightRed, rightGreen, rightBlue, rightAlpha);
            } else {
                MapJNI.setLineStyle(mMapHandle, overlayID, trafficID, width, red, green, blue, alpha);
            }
        }
    }

    /**
     * Id 0 means the route is not yet in the engine. It is created from sender and route id, and
     * its guide line is set only at creation. Existing routes only get their active flag and
     * current segment position.
     */
    private int updateRouteLine(RouteLine value) {
        int overlayId = value.mOverlayID;

        // 创建路线
        if (overlayId == 0) {
            overlayId = MapJNI.nativeAddOverlayRoute(mMapHandle, value.getSender(), value.getRouteID());
            if (value.getGuideLineStyle() != null)

            {
                MapJNI.nativeUpdateOverlayRouteGuideLine(mMapHandle, overlayId, value.getGuideLineStyle().isShowGuideline,
                        value.getGuideLineStyle().lon1, value.getGuideLineStyle().lat1, value.getGuideLineStyle().lon2,
                        value.getGuideLineStyle().lat2);
            }
        } else {

            MapJNI.nativeUpdateOverlayRoute(mMapHandle, overlayId, value.isActive(), value.getCurSegPos());
        }

        // If creation returned 0, no styles are sent and 0 goes back to addOverlay.
        if (overlayId == 0) {
            return 0;
        }

        RouteLine.RouteLineStyle style = value.getStyle();
        if (style != null) {
            // One style is sent for each traffic state id 0 to 3, in the order of the style
            // getters.
            setRouteLineStyle(style.getUnknownStyle(), overlayId, 0);
            setRouteLineStyle(style.getUnblockedStyle(), overlayId, 1);
            setRouteLineStyle(style.getSlowStyle(), overlayId, 2);
            setRouteLineStyle(style.getBlockedStyle(), overlayId, 3);
        }

        return overlayId;
    }

    /**
     * 移除指定的覆盖物对象。
     * 
     * @param value 需要删除的覆盖物对象。
     * @return 若成功执行，则返回true。
     */
    public boolean removeOverlay(Overlay value) {
        // The overlay is detached in Java (id cleared, back reference nulled) before the native
        // removal, so it can be added again afterwards.
        int overlayId = value.mOverlayID;
        mOverlays.remove(Integer.valueOf(overlayId));
        value.mOverlayID = 0;
        value.mapCtrl = null;
        boolean ret = MapJNI.removeOverlay(mMapHandle, overlayId);
        requestRender();

        return ret;
    }

    public void addOrUpdateOverlay(Overlay value) {
        if (mMapHandle == 0)
            return;

        // Overlays already in the registry are updated in place; others are added as new.
        if (mOverlays.containsKey(value.mOverlayID)) {
            value.update();
        } else {
            addOverlay(value);
        }
    }

    /**
     * 在地图上增加指定的覆盖物对象。
     * 
     * @param value 需要增加的覆盖物对象。
     * @return 增加的覆盖物对象，地图未初始化时返回null。
     */
    public Overlay addOverlay(Overlay value) {
        if (mMapHandle == 0) {
            return null;
        }

        // Adding the same object twice throws; a nonzero id marks an overlay already registered.
        if (value.mOverlayID != 0) {
            throw new RuntimeException("overlay is already added, please using addOrUpdateOverlay method");
        }

        int overlayId = 0;

        // The first matching type decides which engine call is made; an unrecognised type keeps id
        // 0.
        if (value instanceof Marker) {
            overlayId = updateMarker((Marker) value);
        } else if (value instanceof MyLocationMarker) {
            overlayId = updateMyLocation((MyLocationMarker) value);
        } else if (value instanceof RouteLine) {
            overlayId = updateRouteLine((RouteLine) value);
        } else if (value instanceof Polyline) {
            overlayId = updatePolyline((Polyline) value);
        } else if (value instanceof Polygon) {
            overlayId = updatePolygon((Polygon) value);
        } else if (value instanceof Circle) {
            overlayId = updateCircle((Circle) value);
        } else if (value instanceof ScaleRuler) {
            overlayId = updateScaleRuler((ScaleRuler) value);
        }

        // The native id becomes both the overlay's id and its registry key, and the back reference
        // ties the overlay to this controller.
        value.mOverlayID = overlayId;
        value.mapCtrl = this;
        mOverlays.put(overlayId, value);
        requestRender();

        return value;
    }

    /**
     * Ids returned by the update calls are ignored here; the overlay keeps the id it got when
     * added.
     */
    void updateOverlay(Overlay value) {
        if (mMapHandle == 0)
            return;
        if (value instanceof Marker) {
            updateMarker((Marker) value);
        } else if (value instanceof MyLocationMarker) {
            updateMyLocation((MyLocationMarker) value);
        } else if (value instanceof RouteLine) {
            updateRouteLine((RouteLine) value);
        } else if (value instanceof Polyline) {
            updatePolyline((Polyline) value);
        } else if (value instanceof Polygon) {
            updatePolygon((Polygon) value);
        } else if (value instanceof Circle) {
            updateCircle((Circle) value);
        } else if (value instanceof ScaleRuler) {
            updateScaleRuler((ScaleRuler) value);
        }
        requestRender();
    }

    /**
     * Acts only on registered route lines that report bounds; other overlays are ignored.
     */
    public void viewOverlayInScreen(Overlay value) {
        if (mMapHandle == 0) {
            return;
        }

        if (!mOverlays.containsKey(value.mOverlayID)) {
            return;
        }

        LatLngBounds bound = null;
        if (value instanceof RouteLine) {
            bound = ((RouteLine) value).getBound();
        }

        if (bound != null) {
            // Scaling a clone by 1.2 on both axes leaves margin around the route without changing
            // the route's own bounds.
            bound = bound.clone();
            bound.scale(1.2, 1.2);
            moveToBound(bound, 500);
        }
    }

    /**
     * 清除所有覆盖物。
     */
    public void clear() {
        // Every overlay except the location marker and the scale ruler is removed from the engine
        // and detached. The registry is then rebuilt with just those two.
        for (Map.Entry<Integer, Overlay> entry : mOverlays.entrySet()) {
            int key = entry.getKey();
            if (myLocationMarker != null && myLocationMarker.mOverlayID == key) {
                continue;
            }
            if (scaleRuler != null && scaleRuler.mOverlayID == key) {
                continue;
            }

            MapJNI.removeOverlay(mMapHandle, key);
            entry.getValue().mOverlayID = 0;
            entry.getValue().mapCtrl = null;
        }
        mOverlays.clear();
        if (myLocationMarker != null) {
            mOverlays.put(myLocationMarker.mOverlayID, myLocationMarker);
        }

        if (scaleRuler != null) {
            mOverlays.put(scaleRuler.mOverlayID, scaleRuler);
        }

        // Clearing also closes any open info window.
        hideInfoWindow();

        requestRender();
    }

    /**
     * 在地图上显示信息窗口
     * 
     * @param infoWindow 信息窗口
     */
    public void showInfoWindow(InfoWindow infoWindow) {
        // Null is ignored. The projection is needed, so this works only once the native map
        // exists. The view is placed by margins: a screen point (300, 500) with offsets (-50,
        // -120) gives left 250 and top 380.
        if (infoWindow != null) {
            hideInfoWindow();
            this.infoWindow = infoWindow;

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            Point xy = getProjection().toScreenLocation(infoWindow.position);
            lp.leftMargin = xy.x + infoWindow.xOffset;
            lp.topMargin = xy.y + infoWindow.yOffset;
            mapView.addView(infoWindow.view, lp);
            mapView.invalidate();
        }
    }

    /**
     * 清除infoWindow
     */
    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            mapView.invalidate();
            infoWindow = null;
        }
    }

    /**
     * 启动Marker动画
     * 
     * @param marker Marker对象
     */
    public int startMarkerAnimate(Marker marker) {
        // Sends the marker's action flag, type and time to the engine and returns its result.
        return MapJNI.startMarkerAnimate(mMapHandle, marker.mOverlayID, marker.getActionFlag(),
                marker.getActionType(), marker.getActionTime());
    }

    /**
     * Called for map moves; remembers the current non-NORMAL mode in prevMyLocationMode before the
     * downgrade, so refollowing can restore it.
     */
    void onMapMove() {

        if (getMyLocationMode() != MyLocationConfiguration.LocationMode.NORMAL) {
            prevMyLocationMode = getMyLocationMode().ordinal();
        }

        // The scroll listener and the mode change always run on the main thread, either directly
        // or through the handler.
        if (isUiThread()) {
            if (mapScrollListener != null) {
                mapScrollListener.onMapScroll();
            }

            if (autoChangeMyLocationMode) {
                setMyLocationMode(MyLocationConfiguration.LocationMode.NORMAL, 0);
            }

        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (mapScrollListener != null) {
                        mapScrollListener.onMapScroll();
                    }
                    if (autoChangeMyLocationMode) {
                        setMyLocationMode(MyLocationConfiguration.LocationMode.NORMAL, 0);
                    }
                }
            });
        }

    }

    private boolean isUiThread() {
        // Checks for the main thread by comparing the current thread with the main looper's
        // thread.
        return Thread.currentThread().equals(Looper.getMainLooper().getThread());
    }

    void onMapClick(int x, int y, final double longitude, final double latitude) {
        if (mapClickListerner != null) {
            if (isUiThread()) {
                // LatLng.make takes latitude first, while the engine callback passes longitude
                // first.
                LatLng latLng = LatLng.make(latitude, longitude);
                mapClickListerner.onMapClick(latLng);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LatLng latLng = LatLng.make(latitude, longitude);
                        mapClickListerner.onMapClick(latLng);
                    }
                });
            }
        }
    }

    void onMapLongPressed(int x, int y, final double longitude, final double latitude) {
        if (longClickListerner != null) {
            if (isUiThread()) {
                LatLng latLng = LatLng.make(latitude, longitude);
                longClickListerner.onMapLongClick(latLng);
            } else {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        LatLng latLng = LatLng.make(latitude, longitude);
                        longClickListerner.onMapLongClick(latLng);
                    }
                });
            }
        }
    }

    void onMapDirty() {
        requestRender();
    }

    final void fireOverlayClick(int id) {
        // Looks up the clicked overlay by its native id. The marker listener runs before the
        // overlay's own onClick.
        Overlay value = mOverlays.get(id);
        if (value != null) {
            if (value instanceof Marker) {
                markerClickListerner.onMarkerClick((Marker) value);
            }
            value.onClick();
        }
    }

    void onOverlayClick(final int id) {
        // Dispatch depends on a marker listener being set, so without one no overlay's onClick
        // runs either.
        if (markerClickListerner != null) {
            if (isUiThread()) {
                fireOverlayClick(id);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fireOverlayClick(id);
                    }
                });
            }
        }
    }

    void onPoiClick(final double longitude, final double latitude, final String name, final String uuid) {
        // POI taps go to the map click listener; the boolean it returns is not used here.
        if (mapClickListerner != null) {
            if (isUiThread()) {
                MapPoi mapPoi = new MapPoi();
                mapPoi.position = LatLng.make(latitude, longitude);
                mapPoi.name = name;
                mapPoi.id = uuid;
                mapClickListerner.onMapPoiClick(mapPoi);
            } else {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        MapPoi mapPoi = new MapPoi();
                        LatLng latLng = LatLng.make(latitude, longitude);
                        latLng.set(latitude, longitude);
                        mapPoi.position = latLng;
                        mapPoi.name = name;
                        mapPoi.id = uuid;
                        mapClickListerner.onMapPoiClick(mapPoi);
                    }
                });
            }
        }
    }

    /**
     * 重置infoWindow的位置
     */
    final void resetInfoWindow() {
        if (infoWindow == null) {
            return;
        }
        // The existing layout params are changed in place to follow the camera, using the same
        // margin sum as showInfoWindow.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) infoWindow.view.getLayoutParams();
        Point xy = getProjection().toScreenLocation(infoWindow.position);
        lp.leftMargin = xy.x + infoWindow.xOffset;
        lp.topMargin = xy.y + infoWindow.yOffset;
        mapView.invalidate();

    }

    void onCameraChangeFinish(final int reason) {
        // The reason code from the engine is passed through unchanged on the main thread.
        if (cameraListerner != null) {
            if (isUiThread()) {
                cameraListerner.onCameraChangeFinish(reason);
            } else {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        cameraListerner.onCameraChangeFinish(reason);
                    }
                });
            }

        }
    }

    void onCameraChanged() {
        if (cameraListerner != null) {
            if (isUiThread()) {
                cameraListerner.onCameraChange();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cameraListerner.onCameraChange();
                    }
                });
            }
        }

        // Every camera change also moves an open info window so it stays attached to its map
        // position.
        if (infoWindow != null) {
            if (isUiThread()) {
                resetInfoWindow();
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        resetInfoWindow();
                    }
                });
            }
        }
    }

    /**
     * 截图
     */
    public void snapshot(SnapshotReadyCallback callback) {
        mapSurfaceView.captureScreen(callback);
    }

    public void onReceiveLocation(Location location) {
        // The bearing is trusted only in navigation, or for a GPS fix faster than 18 m/s (about 65
        // km/h); otherwise the heading is left to the compass.
        onReceiveLocation(location,
                isNavigateState || ("gps".equalsIgnoreCase(location.getProvider()) && location.getSpeed() > 18));
    }

    public void onReceiveLocation(Location location, boolean updateDirection) {
        // A null location or a disabled layer leaves myLocationData unchanged.
        if (location == null) {
            return;
        }

        if (myLocationMarker == null) {
            return;
        }

        myLocationData.longitude = location.getLongitude();
        myLocationData.latitude = location.getLatitude();
        myLocationData.accuracy = location.getAccuracy();

        if (updateDirection) {
            myLocationData.direction = location.getBearing();
            lastDirectionTime = System.currentTimeMillis();
        }

        // Only the position-only engine call is used, to keep frequent updates light.
        myLocationMarker.setPosition(location.getLatitude(), location.getLongitude());
        myLocationMarker.setAzimuth(myLocationData.direction);
        myLocationMarker.setRadius(location.getAccuracy());
        updateMyLocationPosition(myLocationMarker);

        // While a deferred mode switch runs, the camera is not recentered. Otherwise following
        // mode goes north-up and compass mode rotates to the heading, both over 800 ms.
        if (!inAnimation) {
            if (myLocationMarker.getCompassMode() == MyLocationConfiguration.LocationMode.FOLLOWING.ordinal()) {
                locateTo(myLocationData.longitude, myLocationData.latitude, 0, 800, isNavigateState);
            } else if (myLocationMarker.getCompassMode() == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {
                locateTo(myLocationData.longitude, myLocationData.latitude, -myLocationData.direction, 800,
                        isNavigateState);
            }
        }
    }

    public void onReceiveLocation(QHLocation location) {
        // Same rule as the Android variant, but GPS is detected by the location type code.
        onReceiveLocation(location,
                isNavigateState || (location.getType() == QHLocation.eLocation_Type_Gps && location.getSpeed() > 18));
    }

    void onReceiveLocation(QHLocation location, boolean updateDirection) {
        if (location == null) {
            return;
        }

        if (myLocationMarker == null) {
            return;
        }

        myLocationData.longitude = location.getLongitude();
        myLocationData.latitude = location.getLatitude();
        myLocationData.accuracy = location.getAccuracy();
        if (updateDirection) {
            myLocationData.direction = location.getBearing();
            lastDirectionTime = System.currentTimeMillis();
        }

        myLocationMarker.setPosition(location.getLatitude(), location.getLongitude());
        myLocationMarker.setAzimuth(myLocationData.direction);
        myLocationMarker.setRadius(location.getAccuracy());
        updateMyLocationPosition(myLocationMarker);

        if (!inAnimation) {
            if (myLocationMarker.getCompassMode() == MyLocationConfiguration.LocationMode.FOLLOWING.ordinal()) {
                locateTo(myLocationData.longitude, myLocationData.latitude, 0, 800, isNavigateState);
            } else if (myLocationMarker.getCompassMode() == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {
                locateTo(myLocationData.longitude, myLocationData.latitude, -myLocationData.direction, 800,
                        isNavigateState);
            }
        }
    }

    public void onReceiveCompass(float direction) {

        if (isNavigateState) {
            return;
        }

        // Compass readings are ignored for 10 seconds after a location bearing was applied, so GPS
        // heading takes priority.
        if (Math.abs(System.currentTimeMillis() - lastDirectionTime) < 10000) {
            // 该表达式含义：距离上一次使用GPS给出预测方向时间小于10s时，禁用罗盘方向更新
            return;
        }

        // Small changes are dropped: with a stored 100, a reading of 101.5 is ignored and 103 is
        // accepted.
        if (Math.abs(direction - myLocationData.direction) < 2) {
            // 差距小于2度的忽略
            return;
        }

        // The heading is stored even without a marker, so a marker created later starts with it.
        myLocationData.direction = direction;

        if (myLocationMarker == null) {
            return;
        }

        myLocationMarker.setAzimuth(myLocationData.direction);
        myLocationMarker.setEnableDirection(true);
        updateMyLocationPosition(myLocationMarker);

        // Only compass mode rotates the camera, and it does so at once (time 0) for each accepted
        // reading.
        if (myLocationMarker.getCompassMode() == MyLocationConfiguration.LocationMode.COMPASS.ordinal()) {
            locateTo(myLocationData.longitude, myLocationData.latitude, -myLocationData.direction, 0, isNavigateState);
        }
    }

    public boolean isNavigateState() {
        return isNavigateState;
    }

    public void setNavigateState(boolean isNavigateState) {
        this.isNavigateState = isNavigateState;

        // Navigation switches the engine to the "navi" style and mode 2; leaving it restores the
        // "normal" style and mode 0.
        if (isNavigateState) {
            MapJNI.changeStyle(mMapHandle, "navi");
            MapJNI.changeMode(mMapHandle, 2);
        } else {
            MapJNI.changeStyle(mMapHandle, "normal");
            MapJNI.changeMode(mMapHandle, 0);
        }
    }

    /**
     * 地图状态相关监听器
     */
    public interface OnCameraChangeListener {
        /**
         * Named action codes declared with onCameraChangeFinish; this class passes the engine's
         * reason through without checking it against them.
         */
        public static final int QACTION_MAP_LOCATETO = 5;
        public static final int QACTION_MAP_MOVETO = 6;
        public static final int QACTION_MAP_GRADETO = 7;
        public static final int QACTION_MAP_ROTATETO = 8;
        public static final int QACTION_MAP_PITCHTO = 9;
        public static final int QACTION_MAP_GESTURE_DOUBLE = 10;
        public static final int QACTION_MAP_GESTURE_FLING = 11;
        public static final int QACTION_MAP_QUEUE_ACTION = 12;

        /**
         * 地图变化过程，伴随滑动，旋转，缩放这些过程SDK会不停的调用
         */
        public void onCameraChange();

        public void onCameraChangeFinish(int reason);

    }

    public interface OnMapClickListener {
        public void onMapClick(LatLng latLng);

        /**
         * Called from onPoiClick with the name, id and position of the tapped POI.
         */
        public boolean onMapPoiClick(MapPoi mapPoiInfo);

    }

    /**
     * 地图双击监听器
     */
    public interface OnMapDoubleClickListener {
        /**
         * 地图双击回调接口
         * 
         * @param latLng 双击处的经纬度
         */
        abstract public void onMapDoubleClick(LatLng latLng);
    }

    /**
     * 地图绘制帧回调
     *
     */
    public interface OnMapDrawFrameCallback {

        /**
         * 回调方法，在此方法内可做绘制操作
         * @param gl
         * @param status 当前地图状态
         */
        public void onMapDrawFrame(GL10 gl, CameraPosition status);

    }

    /**
     * Adapter handed to the surface view; on each frame it reads the current camera position and
     * passes it with the GL handle to the user callback.
     */
    class OnMapDrawFrameCallbackPrivate {

        OnMapDrawFrameCallback drawFrameListerner;

        public void onMapDrawFrame(GL10 gl) {
            drawFrameListerner.onMapDrawFrame(gl, getCameraPosition());
        }

    }

    /**
     * 地图加载完成的Listener
     * 该事件描述地图SDK加载完成，SDK渲染成功后回调
     * 
     */
    public interface OnMapLoadedListener {
        /**
         * 地图加载完成回调接口
         */
        public void onMapLoaded();
    }

    public interface OnMapLongClickListener {
        public void onMapLongClick(LatLng latLng);
    }

    /**
     * 地图拖拽监听器
     * 
     */
    public interface OnMapScrollListener {
        /**
         * 地图拖拽回调接口
         */
        abstract public void onMapScroll();
    }

    public interface OnMapTouchListener {
        public void onTouch(MotionEvent event);
    }

    /**
     * 地图Marker覆盖物点击事件监听者接口
     * 
     */
    public interface OnMarkerClickListener {
        /**
         * 覆盖物被点击时调用的回调函数
         * 
         * @param marker 被点击的覆盖物
         */
        public boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        /**
         * 当拖拽开始时，调用此方法
         * @param marker 被拖拽的Marker对象
         */
        public void onMarkerDragStart(Marker marker);

        /**
         * 当拖拽中时，调用此方法
         * @param marker 被拖拽的Marker对象
         */
        public void onMarkerDrag(Marker marker);

        /**
         * 当拖拽结束时，调用此方法
         * @param marker 被拖拽的Marker对象
         */
        public void onMarkerDragEnd(Marker marker);
    }

    /**
     * Called after the marker's display mode has been changed, with the resulting mode.
     */
    public interface OnMyLocationListener {
        void onMyLocationModeChanged(MyLocationConfiguration.LocationMode newMode);
    }

    /**
     * 地图截图的回调接口
     * 
     */
    public interface SnapshotReadyCallback {
        /**
         * 
         * @param bitmap 截图后的位图信息
         */
        public void onSnapshotReady(Bitmap bitmap);
    }

}
