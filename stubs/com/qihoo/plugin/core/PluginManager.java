// Stand-in for the plugin framework's class com.qihoo.plugin.core.PluginManager (not in the tree).
// A plugin host is not rebuilt: plugins are the app's own classes, described by stand-in plugin
// packages (see ManiFestUpdateHandler). The manager installs the packages bundled in the app's
// assets under "plugins/", keeps the records in PluginDatabaseHelper, "loads" a plugin by checking
// its record and package file, and connects callers to the plugin process by binding
// PluginStartupService.
package com.qihoo.plugin.core;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.qihoo.plugin.IPluginLoadListener;
import com.qihoo.plugin.IStartPluginProcessListener;
import com.qihoo.plugin.aidl.IPluginProcess;
import com.qihoo.plugin.bean.Plugin;
import com.qihoo.plugin.error.PluginErrorCode;
import com.qihoo.plugin.infos.XmlManiFest;
import com.qihoo.plugin.manifest.ManiFestUpdateHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginManager implements IPluginProcess {

    public static final String ACTION_PLUGIN_COMPLETE = "com.qihoo.haosou.action_plugin_complete";
    static final String ACTION_UPDATE_CONFIG_NOTIFY = "com.qihoo.haosou.plugin.update.config.notify";
    static final String ASSET_DIR = "plugins";

    private static final PluginManager instance = new PluginManager();
    private static Handler mainHandler;

    private Application application;
    private final Map<String, Plugin> loaded = new HashMap<String, Plugin>();
    private final List<IStartPluginProcessListener> waiting = new ArrayList<IStartPluginProcessListener>();
    private boolean bound;
    private boolean connected;
    private boolean updateOnConnect;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            onProcessConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (PluginManager.this) {
                connected = false;
            }
        }
    };

    public static PluginManager getInstance() {
        return instance;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Called by PluginApplication.onCreate. */
    public void attach(Application app) {
        application = app;
    }

    public Application getApplicationContext() {
        return application;
    }

    /** Whether PluginStartupService is up (bound from this process, or running anywhere in the app). */
    public static boolean isPluginServiceRunning(Context context) {
        synchronized (instance) {
            if (instance.connected) {
                return true;
            }
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (PluginStartupService.class.getName().equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Binds PluginStartupService (which the manifest puts in the ":plugin" process). The listener
     * is told on the main thread once the service is connected; when it already is, right after
     * this call returns.
     */
    public void startPluginProcess(IStartPluginProcessListener listener) {
        boolean now;
        synchronized (this) {
            now = connected;
            if (!now && listener != null) {
                waiting.add(listener);
            }
        }
        if (now) {
            if (listener != null) {
                final IStartPluginProcessListener l = listener;
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        l.onConnected(PluginManager.this);
                    }
                });
            }
            return;
        }
        bind();
    }

    /** Starts the plugin process so that it checks the update config once connected. */
    public void startPluginProcessForUpdate() {
        synchronized (this) {
            updateOnConnect = true;
        }
        startPluginProcess(null);
        synchronized (this) {
            if (connected) {
                updateOnConnect = false;
                sendUpdateNotify();
            }
        }
    }

    private void bind() {
        Context ctx = application;
        synchronized (this) {
            if (bound || ctx == null) {
                return;
            }
            bound = true;
        }
        if (!ctx.bindService(new Intent(ctx, PluginStartupService.class), connection, Context.BIND_AUTO_CREATE)) {
            synchronized (this) {
                bound = false;
            }
        }
    }

    void onProcessConnected() {
        List<IStartPluginProcessListener> listeners;
        boolean update;
        synchronized (this) {
            connected = true;
            listeners = new ArrayList<IStartPluginProcessListener>(waiting);
            waiting.clear();
            update = updateOnConnect;
            updateOnConnect = false;
        }
        if (application != null) {
            installDefaultPlugins(application, null);
        }
        if (update) {
            sendUpdateNotify();
        }
        for (IStartPluginProcessListener l : listeners) {
            l.onConnected(this);
        }
    }

    private void sendUpdateNotify() {
        if (application != null) {
            application.sendBroadcast(new Intent(ACTION_UPDATE_CONFIG_NOTIFY));
        }
    }

    public void stopPluginProcess() {
        boolean unbind;
        synchronized (this) {
            unbind = bound;
            bound = false;
            connected = false;
            loaded.clear();
            waiting.clear();
        }
        if (unbind && application != null) {
            application.unbindService(connection);
        }
    }

    @Override
    public synchronized boolean isLoaded(String tag) {
        return loaded.containsKey(tag);
    }

    public synchronized Plugin getRemotePlugin(String tag) {
        return loaded.get(tag);
    }

    /**
     * Loads the installed plugin with this tag from its package file. The listener hears
     * onStart, then onLoading and onComplete, or onError with a PluginErrorCode.
     */
    public void loadApkRemote(String tag, String apkPath, Object options, IPluginLoadListener listener) {
        if (listener != null) {
            listener.onStart(tag);
        }
        Context ctx = application;
        XmlManiFest manifest = ctx == null ? null : ManiFestUpdateHandler.getInstance().getPluginByTag(ctx, tag);
        if (manifest == null) {
            if (listener != null) {
                listener.onError(tag, PluginErrorCode.NO_SUITABLE_PLUGIN.getCode());
            }
            return;
        }
        String path = apkPath != null ? apkPath : manifest.apkPath;
        if (path == null || !new File(path).exists()) {
            if (listener != null) {
                listener.onError(tag, PluginErrorCode.APK_FILE_NOT_EXISTS.getCode());
            }
            return;
        }
        Plugin plugin = new Plugin(tag);
        synchronized (this) {
            loaded.put(tag, plugin);
        }
        if (listener != null) {
            listener.onLoading(tag, 100);
            listener.onComplete(tag, plugin);
        }
    }

    /**
     * Installs and loads the plugin packages bundled in the assets. The listener hears each
     * package by its file name.
     */
    public void loadDefaultPlugins(Context context, IPluginLoadListener listener) {
        installDefaultPlugins(context, listener);
    }

    void installDefaultPlugins(Context context, IPluginLoadListener listener) {
        String[] names;
        try {
            names = context.getAssets().list(ASSET_DIR);
        } catch (Exception e) {
            names = null;
        }
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (listener != null) {
                listener.onStart(name);
            }
            try {
                ManiFestUpdateHandler handler = ManiFestUpdateHandler.getInstance();
                InputStream in = context.getAssets().open(ASSET_DIR + "/" + name);
                XmlManiFest bundled;
                try {
                    bundled = handler.read(in).manifest;
                } finally {
                    in.close();
                }
                // An installed copy of the same or a newer version (an update) is kept.
                XmlManiFest manifest = handler.getPluginAppInfo(context, bundled.packageName);
                if (manifest == null || manifest.versionCode < bundled.versionCode
                        || manifest.apkPath == null || !new File(manifest.apkPath).exists()) {
                    File apk = new File(pluginDir(context), name);
                    copyAsset(context, ASSET_DIR + "/" + name, apk);
                    manifest = handler.install(context, apk);
                    Intent done = new Intent(ACTION_PLUGIN_COMPLETE);
                    done.putExtra("packageName", manifest.packageName);
                    context.sendBroadcast(done);
                }
                if (listener != null) {
                    listener.onLoading(name, 50);
                }
                Plugin plugin = new Plugin(manifest.tag);
                synchronized (this) {
                    loaded.put(manifest.tag, plugin);
                }
                if (listener != null) {
                    listener.onComplete(name, plugin);
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onError(name, PluginErrorCode.APK_PARSE_ERROR.getCode());
                    listener.onThrowException(name, e);
                }
            }
        }
    }

    public static File pluginDir(Context context) {
        File dir = new File(context.getFilesDir(), "plugin");
        dir.mkdirs();
        return dir;
    }

    private static void copyAsset(Context context, String asset, File to) throws java.io.IOException {
        InputStream in = context.getAssets().open(asset);
        try {
            File tmp = new File(to.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
            }
            if (!tmp.renameTo(to)) {
                throw new java.io.IOException("cannot write " + to);
            }
        } finally {
            in.close();
        }
    }
}
