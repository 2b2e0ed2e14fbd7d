// Stand-in for the plugin framework's class com.qihoo.plugin.update.PluginUpdateManager (not in
// the tree). It reads the update config files/plugin/config/update.xml:
//   <update><plugin tag="..." package="..." version="2" url="http://..." forced="false"/></update>
// and doUpdate downloads, on a worker thread, each listed plugin package that is newer than the
// installed one, installs it through ManiFestUpdateHandler and broadcasts
// "com.qihoo.haosou.action_plugin_complete" with its package name.
package com.qihoo.plugin.update;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Xml;

import com.qihoo.plugin.bean.UpdateInfo;
import com.qihoo.plugin.core.PluginManager;
import com.qihoo.plugin.infos.XmlManiFest;
import com.qihoo.plugin.manifest.ManiFestUpdateHandler;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PluginUpdateManager {

    private static final PluginUpdateManager instance = new PluginUpdateManager();

    private Context context;
    private List<UpdateInfo> config = new ArrayList<UpdateInfo>();
    private UpdateFilter globalListener;

    public static PluginUpdateManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        reload();
    }

    /** Reads the update config again; a missing or unreadable file means nothing to update. */
    public void reload() {
        List<UpdateInfo> list = new ArrayList<UpdateInfo>();
        if (context != null) {
            File file = new File(context.getFilesDir(), "plugin/config/update.xml");
            if (file.exists()) {
                try {
                    InputStream in = new FileInputStream(file);
                    try {
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(in, "UTF-8");
                        for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                            if (e == XmlPullParser.START_TAG && "plugin".equals(parser.getName())) {
                                String version = parser.getAttributeValue(null, "version");
                                list.add(new UpdateInfo(parser.getAttributeValue(null, "tag"),
                                        parser.getAttributeValue(null, "package"),
                                        version == null ? 0 : Integer.parseInt(version),
                                        parser.getAttributeValue(null, "url"),
                                        "true".equals(parser.getAttributeValue(null, "forced"))));
                            }
                        }
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    list.clear();
                }
            }
        }
        synchronized (this) {
            config = list;
        }
    }

    public boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The filter doUpdate uses when it is given none. */
    public synchronized void setGlobalUpdateListener(UpdateFilter listener) {
        globalListener = listener;
    }

    public void doUpdate(UpdateFilter filter) {
        final UpdateFilter f;
        final List<UpdateInfo> entries;
        synchronized (this) {
            f = filter != null ? filter : globalListener;
            entries = config;
        }
        final Context ctx = context;
        if (f == null || ctx == null) {
            return;
        }
        new Thread("PluginUpdate") {
            @Override
            public void run() {
                update(ctx, f, entries);
            }
        }.start();
    }

    void update(Context ctx, UpdateFilter filter, List<UpdateInfo> entries) {
        if (!filter.onCheckUpdate()) {
            return;
        }
        List<UpdateInfo> pending = new ArrayList<UpdateInfo>();
        for (UpdateInfo info : entries) {
            XmlManiFest installed = ManiFestUpdateHandler.getInstance().getPluginAppInfo(ctx, info.getPackageName());
            if (installed == null || installed.versionCode < info.getVersionCode()) {
                pending.add(info);
            }
        }
        if (pending.isEmpty() || !filter.onUpdateList(pending)) {
            return;
        }
        for (UpdateInfo info : pending) {
            if (!filter.onUpdate(info.isForced(), info)) {
                continue;
            }
            try {
                long start = SystemClock.elapsedRealtime();
                File apk = new File(PluginManager.pluginDir(ctx), info.getTag() + ".apk");
                download(info.getUrl(), apk);
                long took = SystemClock.elapsedRealtime() - start;
                XmlManiFest manifest = ManiFestUpdateHandler.getInstance().install(ctx, apk);
                Intent done = new Intent(PluginManager.ACTION_PLUGIN_COMPLETE);
                done.putExtra("packageName", manifest.packageName);
                ctx.sendBroadcast(done);
                filter.onComplete(info, apk, took);
            } catch (Exception e) {
                filter.onThrowException(info, e);
            }
        }
    }

    static void download(String url, File to) throws java.io.IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != 200) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
            }
            File tmp = new File(to.getPath() + ".tmp");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (!tmp.renameTo(to)) {
                throw new java.io.IOException("cannot write " + to);
            }
        } finally {
            conn.disconnect();
        }
    }
}
