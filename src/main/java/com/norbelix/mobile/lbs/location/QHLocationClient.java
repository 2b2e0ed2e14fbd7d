/*
 * Client side of a location service run as an Android Service. start starts and binds the service,
 * and once it is connected a RemoteListener is registered under this client's random request id
 * and the current option. Results arrive on binder threads through RemoteListener, move to the
 * handler's thread when one exists, and go to every registered IQHLocationListener; the last fix
 * is kept for getLastKnownLocation. Listeners may be added before the connection exists, and they
 * are then registered with the service in onServiceConnected. All mutable state is guarded by one
 * static lock shared by every instance.
 */
package com.norbelix.mobile.lbs.location;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Location service main class
 */
public final class QHLocationClient implements CompassDirectionListener {

    /**
     * if Tag=ProviderStatusChange and value=PROVIDER_OUT_OF_SERVICE,the callback will be triggered.
     */
    public static final int PROVIDER_OUT_OF_SERVICE = 0;
    
    /**
     * if Tag=ProviderStatusChange and value=PROVIDER_TEMPORARILY_UNAVAILABLE,the callback will be triggered.
     */
    public static final int PROVIDER_TEMPORARILY_UNAVAILABLE = 1;
    
    /**
     * if Tag=ProviderStatusChange and value=PROVIDER_AVAILABLE,the callback will be triggered.
     */
    public static final int PROVIDER_AVAILABLE = 2;
    
    /**
     * Gets the provider name in the GPS location.
     */
    public static final String GPS_PROVIDER = "gps";

    /**
     * Gets the provider name in the network location.
     */
    public static final String NETWORK_PROVIDER = "network";
    
    /**
     * Static, so every client in the process serializes on this one lock, listener callbacks
     * included.
     */
    private static Object LOCK = new Object();
    // Request ID
    private String requestId;
    // 测试配置url
    private String testUrl;
    // 上下文
    private Context context = null;
    // 远程（本地独立进程）服务
    private ILocationService service = null;
    // 与远程（本地独立进程）建立通信连接器
    private LocationServiceConnection connection = null;
    // 是否已启动
    private boolean started = false;
    // 配置信息
    private QHLocationClientOption option = null;
    // 定位信息回调接口
    private List<IQHLocationListener> listeners;
    // 将本地独立进程的回调回报做处理，再回调到外层
    private RemoteListener remoteListener = null;
    /**
     * Copy of the latest fix from the service; null until one arrives.
     */
    private QHLocation lastLocation = null;
    /**
     * Updating Location in response to event or messages came to main thread.
     */    
    private Handler handler;
    /**
     * User info and the test URL reach the service only in onServiceConnected.
     */
    private String userId = null;
    private String userKey = null;

    /**
     * Location service constructor
     * @param applicationContext  application context
     * @param locOption  configure parameter
     */
    public QHLocationClient(final Context applicationContext, final QHLocationClientOption locOption) {
        listeners = new ArrayList<IQHLocationListener>();
        try {
            // A handler is created only when the calling thread has a Looper; without one,
            // callbacks run directly on the thread that delivers them.
            if (Looper.myLooper() != null) {
                init(applicationContext, locOption, new Handler());
            } else {
                init(applicationContext, locOption, null);
            }
        } catch (Exception e) {
            // 如果抛异常,将不会构建定位服务进程
            e.printStackTrace();
        }
    }

    /**
     * Location service constructor
     * @param applicationContext  application context
     * @param locOption  configure parameter
     * @param looper    looper
     */
    public QHLocationClient(final Context applicationContext, final QHLocationClientOption locOption, 
            final Looper looper) {
        listeners = new ArrayList<IQHLocationListener>();
        try {
            // Callbacks are posted to the given looper's thread.
            init(applicationContext, locOption, new Handler(looper));
        } catch (Exception e) {
            // 如果抛异常,将不会构建定位服务进程
            e.printStackTrace();
        }
    }

    /**
     * Location service constructor
     * @param applicationContext application context
     */
    public QHLocationClient(final Context applicationContext) {
        this(applicationContext, new QHLocationClientOption());
    }

    /**
     * Stores the context and handler, creates the request ID and applies the option
     */
    private void init(final Context applicationContext, final QHLocationClientOption locOption, 
            final Handler hander) {
        context = applicationContext;
        if (hander != null) {
            handler = hander;
        } else {
            handler = null;
        }
        // A fresh id for each client keys this client's registration in the service.
        requestId = UUID.randomUUID().toString();
        // remoteListener is still null here, so this only stores the option.
        setLocOption(locOption);
    }

    /**
     * 判断当前线程
     * @return 当前是否是UI线程
     */
    private boolean isUiThread() {
        // True on the handler's looper thread, or always when there is no handler, so callers then
        // run callbacks inline instead of posting.
        return handler != null ? Thread.currentThread().equals(handler.getLooper().getThread()) : true;
    }

    /**
     * 注册远程（本地独立进程）定位回调
     */
    private void registerRemote() {
        synchronized (LOCK) {
            // Does nothing when already registered or not yet connected; onServiceConnected calls
            // this again once the connection is made.
            if (remoteListener != null || service == null) {
                return;
            }
            try {
                // Assigned before the remote call. If that call throws, it is cleared again so a
                // later registerRemote can register.
                remoteListener = new RemoteListener();
                service.registerInnLocationListener(option, requestId, remoteListener);
            } catch (Exception e) {
                remoteListener = null;
                e.printStackTrace();
            }
        }
    }

    /**
     * 注销远程（本地独立进程）定位回调
     */
    private void unregisterRemote() {
        synchronized (LOCK) {
            if (remoteListener == null) {
                return;
            }
            try {
                if (service != null) {
                    service.unregisterInnLocationListener(requestId);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            // Cleared even when the remote call fails or the service is gone, so a later
            // registerRemote starts fresh.
            remoteListener = null;
        }
    }

    /**
     * 判断进程是否正在运行
     * @param serviceName 进程类名
     * @return 是否正在运行
     */
    private boolean isServiceRunning(final String serviceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; matching is by full class name.
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> it = services.iterator();
        while (it != null && it.hasNext()) {
            ActivityManager.RunningServiceInfo info = it.next();
            if (serviceName.equals(info.service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * Location service starts to work
     * you can start the location service work,
     * and can also be working in the background
     */
    public final void start() {
        start(LocationService.class);
    }

    /**
     * Location service starts to work
     * you can start the location service work,
     * and can also be working in the background
     */
    public final void start(final Class<?> androidServiceLocation) {
        synchronized (LOCK) {
            // Does nothing when already started or when no context was stored.
            if (context == null || started) {
                return;
            }
            try {
                Intent intent = new Intent(context, androidServiceLocation);
                // startService is called only when the service is not running yet; a started
                // service keeps running after unbinding until it is stopped.
                if (!isServiceRunning(androidServiceLocation.getName())) {
                    boolean result = context.startService(intent) != null;
                    if (!result) {
                        Log.e("qhLocation", "service not found:" + androidServiceLocation + ".");
                    }
                }
                // Binding is asynchronous: service stays null, and requestLocation returns 1,
                // until onServiceConnected runs.
                if (connection == null) {
                    connection = new LocationServiceConnection();
                    context.bindService(intent, connection, Context.BIND_AUTO_CREATE); // 绑定，保持与独立进程的通信连接
                }
                if (listeners.size() > 0) {
                    startDeviceDirect(); // 启动方向角监听
                }
                // Marked started right after the bind request, before any connection exists.
                started = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startDeviceDirect() {
    }

    private void stopDeviceDirect() {
    }

    /**
     * Location service stops working
     */
    public final void stop() {
        stop(LocationService.class);
    }

    /**
     * Location service stops working
     */
    public final void stop(final Class<?> androidServiceLocation) {
        // Clears every listener, so callers must register again after a restart, then unregisters,
        // unbinds and drops the service.
        synchronized (LOCK) {
            if (!started) {
                return;
            }
            try {
                listeners.clear();
                unregisterRemote();
                if (connection != null && context != null) {
                    context.unbindService(connection);
                    // service is cleared here because an explicit unbind does not trigger
                    // onServiceDisconnected.
                    connection = null;
                    service = null;
                }
                // The service is stopped only when the option has GPS open; otherwise it keeps
                // running after the unbind.
                if (option.openGps && context != null) {
                    try {
                        Intent intent = new Intent(context, androidServiceLocation);
                        context.stopService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                started = false;
            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 注册定位回调
     * @param listener 定位接口
     */
    public final void registerLocationListener(final IQHLocationListener listener) {
        // Null is ignored. A listener added twice receives each callback twice. Registration with
        // the service happens now if connected, otherwise when the connection is made.
        synchronized (LOCK) {
            if (listener == null) {
                return;
            }
            try {
                listeners.add(listener);
                registerRemote();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * unregistered listener
     * @param listener
     */
    public final void unregisterLocationListener(final IQHLocationListener listener) {
        synchronized (LOCK) {
            if (listener == null) {
                return;
            }
            try {
                // Removes one occurrence; the remote registration ends only when no listener is
                // left.
                listeners.remove(listener);
                if (listeners.size() == 0) {
                    unregisterRemote();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * set location service parameters
     * @param locOption
     */
    public final void setLocOption(final QHLocationClientOption locOption) {
        synchronized (LOCK) {
            option = locOption;
            try {
                // When already registered, the same id is registered again to push the new option
                // to the service; otherwise the option is used at the next registration.
                if (remoteListener != null && service != null) { // 注册时情况
                    try {
                        service.registerInnLocationListener(option, requestId, remoteListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * get current location service configuration information
     * @return
     */
    public final QHLocationClientOption getLocOption() {
        // Returns the stored option object; a changed option reaches the service only through
        // setLocOption.
        return option;
    }

    /**
     * 请求一次定位.
     * @return 1 服务不可用；2 未注册回调或请求异常；否则为服务返回值
     */
    public final int requestLocation() {
        synchronized (LOCK) {
            if (service == null) { // 服务不可用
                return 1;
            }
            if (remoteListener == null) {
                return 2;
            }
            try {
                return service.requestLocation(requestId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 2;
        }
    }

    /**
     * location service is working, or the stop of work
     * @return the work state
     */
    public final boolean isStarted() {
        // Follows start and stop calls, not whether the service connection is up.
        return started;
    }

    /**
     * 上一次已定位到的数据
     * @return
     */
    public final QHLocation getLastKnownLocation() {
        // Returns the stored copy itself, so changes made by the caller show up in later reads.
        return lastLocation;
    }

    /**
     * 获取版本号
     */
    public final String getVersion() {
        return QHUtil.getVersion();
    }

    /**
     * 设置是否输出debug信息
     */
    public final void setDebug(final boolean sDebug) {
        // A static flag, so it affects every client; it is also sent to the service with the user
        // info on connection.
        QHUtil.sDebug = sDebug;
    }

    /**
     * 设置用户信息
     * @param uId 用户ID
     * @param uKey 秘钥
     */
    public final void setUserInfo(final String uId, final String uKey) {
        synchronized (LOCK) {
            // Takes effect only at the next service connection.
            userId = uId;
            userKey = uKey;
        }
    }

    /**
     * @param test 是否测试使用
     * 注意：建议在start前使用
     */
    public final void setTestUrl(final boolean test) {
        // Not guarded by the lock; the value is read in onServiceConnected.
        if (test) {
            testUrl = "http://api.maptest.example/local";
        } else {
            testUrl = null;
        }
    }

    /**
     * 处理远程（本地独立进程）重连连接使用
     * @see  RemoteListener 当前类的一个回调
     */
    final class LocationServiceConnection implements ServiceConnection {

        /**
         * The enclosing client whose fields this callback fills.
         */
        private QHLocationClient owner;

        private LocationServiceConnection() {
            owner = QHLocationClient.this;
        }

        @Override
        public final void onServiceConnected(final ComponentName name, final IBinder ibinder) {
            synchronized (LOCK) {
                try {
                    // Converts the binder into the service interface; the shared lock orders this
                    // with start, stop and registration.
                    owner.service = ILocationService.Stub.asInterface(ibinder);
                    if (owner.service != null) {
                        // User info goes to the service only when a test URL or key was set,
                        // together with the current debug flag.
                        if (owner.testUrl != null || owner.userKey != null) {
                            try {
                                owner.service.setUserInfo(owner.userId, owner.userKey, owner.testUrl, 
                                        QHUtil.sDebug);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Listeners added before the connection are registered with the service
                        // here.
                        if (owner.listeners.size() > 0) {
                            owner.registerRemote(); // 已有回调时，连接后向远程注册
                        }
                        if (QHUtil.sDebug) {
                            Log.d("qhLocation", "Nimbus location service is running, version:"
                                    + owner.getVersion());
                        }
                    }
                    if (QHUtil.sDebug) {
                        Log.d("qhLocation", 
                                "onServiceConnected():" + owner.userId + "," + name + "," + owner.service);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onServiceDisconnected(final ComponentName name) {
            synchronized (LOCK) {
                if (QHUtil.sDebug) {
                    Log.d("qhLocation", "onServiceDisconnected():" + name + "," + owner.service);
                }
                // The service reference and the remote registration are dropped. requestLocation
                // returns 1 until onServiceConnected sets it again.
                owner.service = null;
                owner.remoteListener = null;
            }
        }
    }

    /**
     * 独立进程数据回传接口实现类,回调方法将输出到定位结果到定位回调接口中，也会将
     * 方向角度数、GPS状态及错误通知到定位回调接口
     */
    final class RemoteListener extends InnLocationListener.Stub {

        private QHLocationClient owner;

        private RemoteListener() {
            owner = QHLocationClient.this;
        }

        /**
         * Stores a copy of a non-null fix as the last known location, then calls every listener in
         * order; an exception from one listener is printed and the rest still run. A null fix is
         * not stored but is still delivered.
         */
        private void notifyLocation(final QHLocation location) {
            synchronized (LOCK) {
                try {
                    if (location != null) {
                        lastLocation = new QHLocation(location); 
                    }
                    for (int i = 0; i < listeners.size(); i++) {
                        IQHLocationListener listener = listeners.get(i);
                        try {
                            listener.onReceiveLocation(location);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void onReceiveLocation(final QHLocation location) throws RemoteException {
            // When called off the handler thread, the work is posted to it; with no handler it
            // runs here.
            if (isUiThread()) {
                notifyLocation(location);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        notifyLocation(location);
                    }
                });
            }
        }

        private void notifyCompass(float direction) {
            synchronized (LOCK) {
                try {
                    for (int i = 0; i < listeners.size(); i++) {
                        IQHLocationListener listener = listeners.get(i);
                        try {
                            listener.onReceiveCompass(direction);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        final public void onReceiveCompass(final float direction) throws RemoteException {
            // Same thread hand-off as onReceiveLocation.
            if (isUiThread()) {
                notifyCompass(direction);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        notifyCompass(direction);
                    }
                });
            }
        }

        private void notifyProviderService(boolean on) {
            synchronized (LOCK) {
                try {
                    for (int i = 0; i < listeners.size(); i++) {
                        IQHLocationListener listener = listeners.get(i);
                        try {
                            // The provider name from the service is dropped; listeners always see
                            // GPS_PROVIDER.
                            listener.onProviderServiceChanged(GPS_PROVIDER, on);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        final public void onProviderServiceChanged(final String provider, final boolean on) throws RemoteException {
            if (isUiThread()) {
                notifyProviderService(on);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        notifyProviderService(on);
                    }
                });
            }
        }

        private void notifyProviderStatus(int status) {
            synchronized (LOCK) {
                int state = 0;
                // Maps service codes to the public constants: 1 becomes PROVIDER_OUT_OF_SERVICE
                // (0), 2 becomes PROVIDER_TEMPORARILY_UNAVAILABLE (1), and any other value, 0
                // included, becomes PROVIDER_AVAILABLE (2).
                switch (status) {
                case 1:
                    state = PROVIDER_OUT_OF_SERVICE;
                    break;
                case 2:
                    state = PROVIDER_TEMPORARILY_UNAVAILABLE;
                    break;
                default:
                    state = PROVIDER_AVAILABLE;
                }
                try {
                    for (int i = 0; i < listeners.size(); i++) {
                        IQHLocationListener listener = listeners.get(i);
                        try {
                            // As with service changes, the provider is always reported as
                            // GPS_PROVIDER.
                            listener.onProviderStatusChanged(GPS_PROVIDER, state);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        final public void onProviderStatusChanged(final String provider, final int status) throws RemoteException {
            if (isUiThread()) {
                notifyProviderStatus(status);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        notifyProviderStatus(status);
                    }
                });
            }
        }

        final void notifyGpsSatellites(int satellites) {
            synchronized (LOCK) {
                try {
                    for (int i = 0; i < listeners.size(); i++) {
                        IQHLocationListener listener = listeners.get(i);
                        try {
                            listener.onGpsSatelliteStatusChanged(satellites);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        final public void onGpsSatelliteStatusChanged(final int satellites) throws RemoteException {
            if (isUiThread()) {
                notifyGpsSatellites(satellites);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        notifyGpsSatellites(satellites);
                    }
                });
            }
        }

        final void notifyError(final int error) {
            synchronized (LOCK) {
                try {
                    for (int i = 0; i < listeners.size(); i++) {
                        IQHLocationListener listener = listeners.get(i);
                        try {
                            listener.onLocationError(error);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        final public void onLocationError(final int error) throws RemoteException {
            if (isUiThread()) {
                notifyError(error);
            } else {
                handler.post(new Runnable() {
                    public void run() {
                        notifyError(error);
                    }
                });
            }
        }
    }

    /**
     * Sends a compass reading to every listener on the caller's thread, without the handler
     * hand-off used for service callbacks.
     */
    @Override
    public final void onCompassDirectionChanged(float direction) {
        synchronized (LOCK) {
            for (int i = 0; i < listeners.size(); i++) {
                IQHLocationListener listener = listeners.get(i);
                try {
                    listener.onReceiveCompass(direction);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
