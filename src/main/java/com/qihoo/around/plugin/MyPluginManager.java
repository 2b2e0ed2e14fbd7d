/*
 * Glues the host app to the plugin framework: it starts and stops the plugin process, loads the
 * default plugins with a PluginLoadListener, and runs plugin update checks. notifyUpdateConfig
 * broadcasts the v5 action. V5NotifyReceiver then either starts the plugin process for update or
 * forwards the config-notify action. UpdateBroadcastReceiver handles that action, and Wi-Fi
 * connectivity changes, by calling checkUpdate, which runs doUpdate through a PluginUpdateFilter.
 * registerUpdateReceivers initializes the update manager and must run before this process can
 * react to config-notify or connectivity broadcasts.
 */
package com.qihoo.around.plugin;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.IStartPluginProcessListener;
import com.qihoo.plugin.core.PluginManager;
import com.qihoo.plugin.core.PluginStartupService;
import com.qihoo.plugin.core.ProxyActivity;
import com.qihoo.plugin.update.PluginUpdateManager;

import java.io.File;

public class MyPluginManager {

    private static MyPluginManager instance;

    private MyPluginManager(){}

    /**
     * Creates the single instance on the first call; later calls return that same object.
     */
    public static MyPluginManager getInstance(){
        if (instance == null){
            instance = new MyPluginManager();
        }
        return instance;
    }

    private static Object[] extras = null;

    private static int connectTimeoutMs = 5 * 1000;        //5s
    private static int readTimeoutMs = 10 * 1000;           //10s

    /**
     * 插件启动
     */
    public void startProcess(PluginManager pluginManager, IStartPluginProcessListener listener){
        // A null listener is replaced by ProcessStartListener, so startPluginProcess always gets a
        // non-null callback.
        if (listener == null) {
            listener = new ProcessStartListener(this);
        }
        pluginManager.startPluginProcess(listener);
    }

    /**
     * 插件加载
     * @param pluginManager
     * @param context
     */
    public void loadPlugins(PluginManager pluginManager, Context context){
        // The caller's context goes to PluginLoadListener, which hands it to PluginLoadNotifier
        // when a plugin finishes loading.
        pluginManager.loadDefaultPlugins(context, new PluginLoadListener(context));
    }

    /**
     * Removes files/plugin/config/update.xml; PluginUpdateFilter.onThrowException calls this after
     * an update fails.
     */
    public static void deleteUpdateConfig(Context context) {
        File update = new File(context.getFilesDir().getAbsolutePath() + "/plugin/config/" + "update.xml");
        update.delete();
    }

    public void stopPluginService(Context context){
        // The process is stopped through the manager first, then the exit action is sent to
        // PluginStartupService as a separate request.
        PluginManager.getInstance().stopPluginProcess();

        //杀插件进程
        Intent serviceIntent = new Intent(context,PluginStartupService.class);
        serviceIntent.setAction("haosou_exit_plugin_process");
        context.startService(serviceIntent);
    }

    /**
     * 判断栈顶Activity是否为插件代理Activity
     *
     * @param context
     * @return
     */
    public boolean isProxyActivityOnTop(Context context) {
        boolean flag = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for at most one task, so only the top task's top activity is
        // examined.
        ComponentName cName = am.getRunningTasks(1).get(0).topActivity;
        // Activities from other packages return false without loading any class.
        if (cName.getPackageName().equals(context.getPackageName())) {
            Class<?> cls;
            try {
                cls = Class.forName(cName.getClassName());
                // Climbs the superclass chain until it hits ProxyActivity or Object, so subclasses
                // count too: for X extends ProxyActivity, the loop stops at ProxyActivity and flag
                // becomes true.
                while (cls != null && !cls.equals(Object.class) && !cls.equals(ProxyActivity.class)) {
                    cls = cls.getSuperclass();
                }
                flag = cls.equals(ProxyActivity.class);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * Receives the v5 action that notifyUpdateConfig broadcasts.
     */
    public static class V5NotifyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            intent.getStringExtra("PATH");

            if ("action.plugin.v5.notify".equals(action)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // If the plugin service is not running, the process is started in update mode;
                    // otherwise the config-notify action goes to UpdateBroadcastReceiver. Below
                    // API 14 nothing happens.
                    if (false == PluginManager.isPluginServiceRunning(context)) {
                        PluginManager.getInstance().startPluginProcessForUpdate();
                    } else {
                        context.sendBroadcast(new Intent("com.qihoo.haosou.plugin.update.config.notify"));
                    }
                }
            }
        }

    }

    /**
     * Handles the three actions that registerUpdateReceivers puts in its filter.
     */
    public static class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("MapPlugin", "UpdateBroadcastReceiver onReceive " + intent);
            if (null == intent) {
                return;
            }

            PluginUpdateManager updateManager = PluginUpdateManager.getInstance();

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Connectivity changes trigger a check only while Wi-Fi is connected, so
                // mobile-data connections are ignored.
                if (updateManager.isWifiConnected(context)) {
                    checkUpdate(updateManager, context);
                }
            } else if ("com.qihoo.haosou.plugin.update.config.notify".equals(action)) {
                checkUpdate(updateManager, context);
            }else if ("com.qihoo.haosou.plugin.start.notify".equals(action)){
                Logger.info("AAA", "UpdateBroadcastReceiver ACTION_PLUGIN_START_NOTIFY...");
                // A plugin-start notice clears the manager's global update listener.
                updateManager.setGlobalUpdateListener(null);
            }
        }

    }

    /**
     * Reloads the update manager before doUpdate; the PluginUpdateFilter decides per update
     * whether to proceed, and any exception is logged instead of reaching the receiver.
     */
    public static void checkUpdate(PluginUpdateManager updateManager, Context context) {
        try {
            updateManager.reload();
            Logger.debug("AAA", "checkUpdate..........111111111");
            updateManager.doUpdate(new PluginUpdateFilter(context, updateManager));
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public void onIdle(Context context) {
        return;
    }

    public void registerUpdateReceivers(Context context) {
        // 自动更新监听
		PluginUpdateManager pluginUpdateManager = PluginUpdateManager.getInstance();
        try {
            // An init failure is only printed, and registration continues afterward.
            pluginUpdateManager.init(context);
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        IntentFilter ifilter = new IntentFilter("com.qihoo.haosou.plugin.update.config.notify");
        ifilter.addAction("com.qihoo.haosou.plugin.start.notify");
        ifilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Each call registers a new receiver instance with the given context.
        context.registerReceiver(new UpdateBroadcastReceiver(), ifilter);
    }

    public void notifyUpdateConfig(Context context, String pluginStoragePath) {
        Logger.debug("AAA","notifyUpdateConfig");
        // Only broadcasts the v5 action; V5NotifyReceiver decides whether to start the plugin
        // process or forward to the update check.
        context.sendBroadcast(new Intent("action.plugin.v5.notify"));
    }
    


}
