/*
 * Opens app links described by scheme strings or URLs, preferring a plugin process and falling
 * back to a system view intent. handleSchemeUrl extracts a JSON descriptor, and parseAndOpen opens
 * its app URL or launches its package. openUrlWithFlags then takes one of three paths: it starts
 * the plugin process and replays itself through PluginStartCallback once connected, hands the URL
 * to openInPlugin, or fires an ACTION_VIEW intent. The context and the web and leidian URLs from
 * the last descriptor are kept as fields. Those URLs are reported through the optional
 * LaunchCallback when a launch fails.
 */
package com.qihoo.around._public.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.around._public.util.AppStateUtil;
import com.qihoo.around._public.plugin.base.PluginBaseUtil;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.PluginOpenFilter;
import com.qihoo.plugin.core.PluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SchemeUrlHandler {
    /**
     * Results are reported only when a callback has been set; every call site checks for null.
     */
    public interface LaunchCallback {
        void onError(String info);

        void onOpened();

        void onFallback(String webUrl, String leidianUrl);
    }

    private LaunchCallback callback;

    public void setCallback(LaunchCallback callback) {
        this.callback = callback;
    }

    private Context context;
    /**
     * Starts with one DefaultLaunchListener, added by the list's constructor.
     */
    List<BaseLaunchListener> listeners = new LaunchListenerList(this);
    private String appUrl;
    private String webUrl;
    private String leidianUrl;
    private String pkgName;

    /**
     * Both listeners forward to the same PluginLoadTracker, so a load begun through either one is
     * seen as loading by the other.
     */
    private ManualPluginLoadListener manualListener = new ManualPluginLoadListener();
    private PluginLoadDelegate pluginListener = new PluginLoadDelegate();

    public void handleSchemeUrl(Context context, String url) {
        // Strings without this prefix are ignored and nothing is reported.
        if (url.startsWith("$web_app#scheme_url:")) {
            String[] split = null;
            try {
                this.context = context;
                // Splitting on "#{" consumes the brace, so it is restored before parsing: for
                // "$web_app#scheme_url:#{"app_url":"a"}" split[1] is "app_url":"a"} and the parsed
                // text becomes {"app_url":"a"}. Strings with no marker or several markers are
                // dropped silently.
                split = url.split("#\\{");
                if (split.length == 2) {
                    parseAndOpen("{" + split[1]);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onError(e + "");
                }
            }
        }
    }

    private void parseAndOpen(String desc) {
        try {
            JSONObject jsonObject = new JSONObject(desc);
            appUrl = jsonObject.optString("app_url", "");
            webUrl = jsonObject.optString("web_url", "");
            leidianUrl = jsonObject.optString("leidian_url", "");
            pkgName = jsonObject.optString("pkg_name", "");
            // app_url wins over pkg_name. When both are empty nothing opens and no callback fires,
            // but the fields still hold this descriptor's fallback URLs.
            if (!TextUtils.isEmpty(appUrl)) {
                openUrl(context, appUrl, null);
            } else if (!TextUtils.isEmpty(pkgName)) {
                launchPackage(pkgName);
            }
        } catch (JSONException e) {
            if (callback != null) {
                callback.onError(e + "");
            }
        }
    }

    /**
     * 启动程序包的主要Activity
     */
    public void launchPackage(String pkg) {
        try {
            //取得此包名的启动intent
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // Uses the context saved by handleSchemeUrl; a missing launch intent or any start
            // failure goes to onFallback with the stored URLs.
            context.startActivity(intent);
        } catch (Exception e) {
            if (callback != null) {
                callback.onFallback(webUrl, leidianUrl);
            }
        }
    }

    public boolean openUrl(Context context, String url, HashMap<String, String> params) {
        return openUrlWithFlags(context, url, params, null);
    }

    public boolean openUrlWithFlags(Context context, String url, HashMap<String, String> params, Integer flags) {
        // When the stored preference is false, nothing opens and no callback is told; with no
        // stored value it defaults to enabled.
        if (!context.getSharedPreferences("loadplugin", Context.MODE_PRIVATE).getBoolean("loadnovel", true)) {
            return false;
        }
        if (AppStateUtil.isPluginEnabled()) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = am.getRunningAppProcesses();
            // The plugin is detected as a separate process named after the app package with a
            // :plugin suffix.
            String pluginName = context.getPackageName() + ":plugin";
            boolean isPluginExist = false;
            for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
                if (info.processName.equals(pluginName)) {
                    isPluginExist = true;
                    break;
                }
            }

            // Initialization runs whether or not that process is already up, before either plugin
            // path.
            PluginBaseUtil.ensureInit(context);
            PluginBaseUtil.ensureLoaded(context);

            if (!isPluginExist) {
                if (params != null && params.containsKey("URL_PARAM")) {
                    Toast.makeText(context, "全屏看图", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "正在启动，请稍候", Toast.LENGTH_LONG).show();
                }
                // the url is opened again once the plugin process is connected
                PluginManager.getInstance().startPluginProcess(new PluginStartCallback(this, context, url, params, flags));
                // Reports success before the plugin has opened anything.
                return true;
            } else {
                // A false result drops through to the system intent below.
                if (openInPlugin(context, url, params, flags)) {
                    return true;
                }
            }
        }


        try {
            Uri uri = Uri.parse(url);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the activity start from a non-Activity context; the caller's flags are
            // not applied on this path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (params != null) {
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue());
                    }
                } catch (Exception e) {
                    // A failing extra is logged and the launch goes ahead with the extras added so
                    // far.
                    Logger.error(e);
                }
            }
            context.startActivity(intent);
            if (callback != null) {
                callback.onOpened();
            }
            return true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFallback(webUrl, leidianUrl);
            }
            return false;
        }
    }

    public boolean openInPlugin(Context context, String url, HashMap<String, String> params, Integer flags) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (params != null) {
                for (String key : params.keySet()) {
                    intent.putExtra(key, params.get(key));
                }
            }
            // setFlags replaces every flag on the intent rather than adding to it.
            if (flags != null) {
                intent.setFlags(flags);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        boolean result = true;
        if (intent != null) {
            if (manualListener != null && manualListener.isQmapUrl(url)) {
                // While a load is running, or on a tap within two seconds, the map launch is
                // skipped yet reported as handled. Because of short-circuiting, isDoubleTap only
                // runs, and so only updates the tap time, when no load is running.
                if (manualListener.isLoading() || manualListener.isDoubleTap()) {
                    return true;
                }
                // Launch errors are swallowed here, so map URLs report true even when nothing
                // started.
                try {
                    PluginOpenFilter.startActivity(context, intent, manualListener);
                } catch (Exception e) {
                }
            } else {
                result = PluginOpenFilter.startActivity(context, intent);
            }
        } else {
            // Reached only when building the intent failed; a map URL still counts as handled.
            return manualListener != null && manualListener.isQmapUrl(url);
        }
        return result;
    }


    public void openInPluginIfReady(Context context, String url, HashMap<String, String> params) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (params != null) {
                for (String key : params.keySet()) {
                    intent.putExtra(key, params.get(key));
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // Only map URLs are opened, and only when no load is running and the tap is not a repeat;
        // anything else is dropped with no fallback.
        if (intent != null && pluginListener != null && pluginListener.isQmapUrl(url)) {
            if (!pluginListener.isLoading()) {
                if (!pluginListener.isDoubleTap()) {
                    PluginBaseUtil.ensureInit(context);
                    PluginBaseUtil.ensureLoaded(context);
                    PluginOpenFilter.startActivity(context, intent, pluginListener);
                }
            }
        }
    }
}
