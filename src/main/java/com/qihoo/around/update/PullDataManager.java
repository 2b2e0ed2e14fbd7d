package com.qihoo.around.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.qihoo.around.QihooApplication.RefreshEvents;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.network.PushPreferences;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around.event.EventMessages;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Asks the update server for the newest client (update.ini: key=value lines version_code,
 * version_name, url, force, desc) and tells the screens through EventMessages.IntentEvent:
 * 0 no update, 1 timeout, 2 error, 3 update, 4 forced update (data carries the ini values).
 * It also pulls the app's data files from the same server; each one that changed is written
 * through AssetJsonStore and its refresh event makes QihooApplication re-read it.
 */
public class PullDataManager {

    private static final String UPDATE_URL = "http://update.example/shenbian/update.ini?";
    private static final String DATA_URL = "http://update.example/shenbian/";
    /** The cached data files, each with the refresh event whose handler reads it (same order). */
    private static final String[] DATA_FILES = {"navi3.json", "filtrtion.json", "first_page.json",
            "lifeservice.json", "around_order_config.json", "sort.json"};
    private static final long PULL_INTERVAL = 24 * 60 * 60 * 1000L;
    private static final int TIMEOUT = 10 * 1000;

    private static PullDataManager instance;

    public static synchronized PullDataManager getInstance() {
        if (instance == null) {
            instance = new PullDataManager();
        }
        return instance;
    }

    /** The daily check at start-up; a manual call always checks. */
    public void refresh(boolean silence, boolean manual) {
        PushPreferences prefs = PushPreferences.getInstance(GlobalState.getContext());
        if (manual || System.currentTimeMillis() - prefs.getLastPullDate() > PULL_INTERVAL) {
            pullData(silence, manual);
        }
    }

    public void checkUpdate(boolean silence, boolean manual) {
        pullData(silence, manual);
    }

    /**
     * Fetches update.ini, then the data files, off the main thread; "no update" and failures are
     * posted only to a manual check.
     */
    public void pullData(final boolean silence, final boolean manual) {
        new Thread("PullDataManager") {
            @Override
            public void run() {
                int code;
                Intent data = null;
                try {
                    data = fetch();
                    PushPreferences.getInstance(GlobalState.getContext()).setLastPullDate(System.currentTimeMillis());
                    int newest = Integer.parseInt(data.getStringExtra("version_code").trim());
                    if (newest <= DeviceIdUtil.getVersionCode()) {
                        code = 0;
                    } else {
                        data.putExtra("silence", silence);
                        code = "1".equals(data.getStringExtra("force")) ? 4 : 3;
                    }
                } catch (SocketTimeoutException e) {
                    code = 1;
                } catch (Exception e) {
                    Logger.logException(e);
                    code = 2;
                }
                if (code >= 3 || manual) {
                    QEventBus.getEventBus().post(new EventMessages.IntentEvent(code, data));
                }
                pullFiles();
            }
        }.start();
    }

    private Intent fetch() throws Exception {
        Intent data = new Intent();
        for (String line : get(UPDATE_URL + PushHelper.buildBaseQuery() + "&type=update").split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                data.putExtra(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return data;
    }

    /** Writes each data file the server holds that differs from the cached one and posts its event. */
    private void pullFiles() {
        Object[] events = {new RefreshEvents.CacheRefreshEvent(), new RefreshEvents.NaviRefreshEvent(),
                new RefreshEvents.FirstPageRefreshEvent(), new RefreshEvents.LifeServiceRefreshEvent(),
                new RefreshEvents.OrderConfigRefreshEvent(), new RefreshEvents.SortReloadEvent()};
        AssetJsonStore store = new AssetJsonStore(GlobalState.getContext());
        for (int i = 0; i < DATA_FILES.length; i++) {
            try {
                String text = get(DATA_URL + DATA_FILES[i] + "?" + PushHelper.buildBaseQuery());
                if (!text.equals(store.readText(DATA_FILES[i])) && store.writeText(DATA_FILES[i], text)) {
                    QEventBus.getEventBus().post(events[i]);
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT);
        conn.setReadTimeout(TIMEOUT);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException(url + ": HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    /** A timed-out check is retried on the next start. */
    public void handleTimeout(Context context) {
        PushPreferences.getInstance(context).setLastPullDate(0);
    }

    public void handleUpdate(Activity activity, Intent data) {
        showUpdate(activity, data, false);
    }

    /** As handleUpdate, but declining closes the screen. */
    public void handleForceUpdate(Activity activity, Intent data) {
        showUpdate(activity, data, true);
    }

    /** The IntentEvent of code 3 as AroundActivity receives it. */
    public void handleLocationResult(Activity activity, Intent data) {
        handleUpdate(activity, data);
    }

    /** The IntentEvent of code 4 as AroundActivity receives it. */
    public void handleOrderResult(Activity activity, Intent data) {
        handleForceUpdate(activity, data);
    }

    private void showUpdate(final Activity activity, final Intent data, final boolean force) {
        UpdateDialog dialog = new UpdateDialog(activity);
        dialog.showNewVersion(data.getBooleanExtra("silence", false), data.getStringExtra("version_name"));
        dialog.setContentText(data.getStringExtra("desc"));
        dialog.setEnsureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = data.getStringExtra("url");
                if (url != null) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        if (force) {
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        dialog.show();
    }
}
