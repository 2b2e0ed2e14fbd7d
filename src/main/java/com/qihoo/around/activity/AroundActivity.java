/*
 * Hosts the app's main screen. onCreate registers with the event bus, stacks a splash fragment and
 * a tab fragment in one container, routes the launch intent through IntentDispatcher, then sets up
 * location, network listening and an idle handler. Most later work arrives as bus events, and each
 * handler's method name picks the thread it runs on. Network changes and restarts onto the home
 * tab post a FlagPair to request a new location. onDestroy undoes the registrations and records
 * whether this run was a first install or a normal open.
 */
package com.qihoo.around.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.iapppay.sdk.main.IAppPay;
import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.BridgeEvents;
import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.runtime.RuntimeFlags;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.util.AppStateUtil;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.config.Constants;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.dispatch.HomeConfigLoader;
import com.qihoo.around.dispatch.HomeEventHandler;
import com.qihoo.around.dispatch.IntentDispatcher;
import com.qihoo.around.dispatch.LocationHandler;
import com.qihoo.around.event.EventMessages;
import com.qihoo.around.fragment.BaseFragment;
import com.qihoo.around.fragment.RemoteSplashFragment;
import com.qihoo.around.fragment.TabBaseFragment;
import com.qihoo.around.fragment.TabHomePageFragment;
import com.qihoo.around.mywebview.network.NetworkState;
import com.qihoo.around.mywebview.network.NetworkStateListener;
import com.qihoo.around.plugin.MyPluginManager;
import com.qihoo.plugin.core.PluginManager;
import com.qihoo.around.update.PullDataManager;
import com.qihoo.around.util.IntentLauncher;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import java.net.URLDecoder;
import java.util.ArrayList;

public class AroundActivity extends BaseActivity implements NetworkStateListener {

    /**
     * Filled only on the main thread by the RunnableEvent handler. Being package-private, it can
     * be read by classes in this package, such as the idle handler built in initServices with this
     * activity.
     */
    ArrayList<Runnable> pendingTasks = new ArrayList<>();

    private HomeEventHandler pageNavigator = null;

    private LocationHandler locationHelper = null;

    /**
     * Bundle key that onSaveInstanceState always writes as true; on recreation, onCreate reads it
     * to dispatch the launch intent again in silent mode.
     */
    private final String splashFlagKey = "noSplash";


    /**
     * Compares the package of the top task's top activity with this app's package. Any failure,
     * such as an empty task list or a security exception, returns true.
     */
    private boolean isTopActivity(Context context) {
        boolean isTopActivity;

        try {
            ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
            String packageName = activityManager.getRunningTasks(1).get(0).topActivity
                .getPackageName();
            isTopActivity = packageName.equals(context.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
            isTopActivity = true;
        }
        return isTopActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same timer logs elapsed time after each startup phase below.
        Logger.PerfTimer perf = Logger.PerfTimer.start();
        // Registration comes first so that the RunnableEvent posted by queueDeferredSetup later in
        // this method finds this subscriber.
        QEventBus.getEventBus().register(this);
        setContentView(R.layout.activity_around);
        // Both fragments go into main_container, the splash first and the tabs second.
        addFragments();
        pageNavigator = new HomeEventHandler(this);

        QihooApplication.getInstance().attachActivity(this);
        // On a fresh start the intent is dispatched normally. On recreation the bundle carries
        // noSplash=true, so the same intent is dispatched again with silent set; a bundle without
        // the key dispatches nothing.
        if (savedInstanceState == null) {
            dispatchIntent(getIntent(), false, false);
        } else if (savedInstanceState.getBoolean(splashFlagKey)) {
            dispatchIntent(getIntent(), false, true);
        }

        perf.logElapsed();

        initServices();
        perf.logElapsed();

        queueDeferredSetup(this);
        perf.logElapsed();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.haosou.action_plugin_complete");

        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeDialogReceiver, filter);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QihooApplication.getInstance().attachActivity(this);
    }

    public void onEventMainThread(EventMessages.GreetEvent event) {
        if (event != null) {
            fetchUserInfo();
        }
    }

    /**
     * Does nothing when logged out. Otherwise it builds the order search URL from two account
     * fields, each URI-encoded so reserved characters cannot break the query, and queues a GET
     * whose listeners receive this activity.
     */
    final void fetchUserInfo() {
        if (GlobalState.isLoggedIn()) {
            QihooAccount account = GlobalState.getAccount();

            String orderSearchUrl =
                    String.format(ShenbianUrls.ORDER_SEARCH_URL, android.net.Uri.encode(account.c), android.net.Uri.encode(account.d));

            StringRequest request =
                    new StringRequest(com.android.volley.Request.Method.GET, orderSearchUrl,
                            new AroundDataResponseListener(this),
                            new AroundErrorListener(this));

            HttpManager.getInstance().addToRequestQueue(request);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only while the tab container is current and its inner page is the home page.
        if (getCurrentFragment() instanceof TabBaseFragment
            && ((TabBaseFragment) getCurrentFragment()).getCurrentFragment() instanceof TabHomePageFragment) {
            ActivityManager activityManager = (ActivityManager) (getSystemService(
                Context.ACTIVITY_SERVICE));
            try {
                // An exception here is swallowed, so the restart simply skips relocation.
                ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
                if (componentName != null
                    && componentName.equals(getComponentName())) {
                    // Sets the global relocation flag before posting FlagPair(true, false), so
                    // that anything reacting to the event already sees the flag.
                    Constants.mIsHomeRelocate = true;
                    QEventBus.getEventBus().post(new LocationBridge.FlagPair(true, false));
                }
            } catch (java.lang.Exception e) {

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        NetworkState.getInstance(QihooApplication.getInstance()).release();
        pageNavigator = null;
        locationHelper = null;
        // Unregistering throws if the receiver is not registered, so the error is logged rather
        // than crashing teardown.
        try {
            this.unregisterReceiver(closeDialogReceiver);
        } catch (Throwable ex) {
            Logger.error(ex);
        }

        QEventBus.getEventBus().unregister(this);

        // Runs on every destroy, not only the first one.
        reportInstallOrOpen();
    }

    private void initServices() {
        IAppPay.init(this, 1, "YOUR_IAPPPAY_APP_ID");

        // Cleared here so that onNetworkStateChanged keeps posting location requests until other
        // code sets the flag back to true.
        Constants.mHasLocated = false;
        locationHelper = new LocationHandler(this);

        NetworkState network = NetworkState.getInstance(QihooApplication.getInstance());
        network.register(this);

        // onCreate runs on the main thread, so this is the main queue. The idle handler fires only
        // when the queue has no pending messages, which pushes the deferred work until after
        // startup messages are handled.
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(new PendingTaskIdleHandler(this));

    }

    private void queueDeferredSetup(final Activity activity) {
        // The runnable is not run here; the main-thread RunnableEvent handler only appends it to
        // pendingTasks.
        EventMessages.RunnableEvent event = new EventMessages.RunnableEvent(new DelayedStartupRunnable(this));

        QEventBus.getEventBus().post(event);
    }

    private void addFragments() {
        addFragment(RemoteSplashFragment.class, R.id.main_container);
        addFragment(TabBaseFragment.class, R.id.main_container);
    }

    /**
     * The version code is saved and the first-setup-open flag is cleared before isFirstSetup is
     * read. The result is stored under push_app_first_or_open as either first_install or open.
     */
    private void reportInstallOrOpen() {
        AppConfig.saveVersionCode();
        AppConfig.setFirstSetupOpen(false);
        String state = "";
        if (AppConfig.isFirstSetup()) {
            state = "first_install";
        } else {
            state = "open";
        }
        PrefUtils.putString(QihooApplication.getInstance(), "push_app_first_or_open", state);
    }

    /**
     * A null intent is ignored. select is true only from onNewIntent, and silent is true only on
     * recreation.
     */
    private void dispatchIntent(Intent intent, boolean select, boolean silent) {
        if (intent != null) {
            IntentDispatcher.getInstance().dispatch(intent, this, select, silent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        dispatchIntent(intent, true, false);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getCurrentFragment();

        boolean consumed = false;

        // A null current fragment, or one that is not a BaseFragment, leaves consumed false, so
        // the default back handling runs.
        if (fragment != null && fragment instanceof BaseFragment) {
            boolean handled = ((BaseFragment) fragment).handleBackPressed();

            consumed = ((BaseFragment) fragment).getCallbackClass() != null
                && ((BaseFragment) fragment).getCallbackClass().equals(fragment.getClass()) ? handled : handled;
        }

        if (!consumed) {
            super.onBackPressed();
            // Posted after the default handling, so subscribers see the back navigation that has
            // just been carried out.
            QEventBus.getEventBus().post(new EventMessages.JumpEvent());
        }
    }

    /**
     * The Async variant is delivered off the main thread, so the banner request built here never
     * blocks the UI.
     */
    public void onEventAsync(AsyncEventTrigger event) {
        if (event != null) {
            HomeConfigLoader loader = new HomeConfigLoader(this);

            loader.requestBanners();
        }
    }

    /**
     * Starts the push service on a background thread instead of the main thread.
     */
    public void onEventBackgroundThread(AroundStatusEvent event) {
        QihooApplication application = QihooApplication.getInstance();
        application.startPushService();
    }

    public void onEventMainThread(AroundEvent event) {
        if (event != null) {
            PullDataManager.getInstance().refresh(true, false);
            // During first setup, a pending location request is also cancelled after the refresh
            // is started.
            if (AppConfig.isFirstSetup()) {
                QEventBus.getEventBus().post(new LocationBridge.CancelEvent());
            }
        }

    }

    public void onEventMainThread(EventMessages.ExitEvent event) {
        // The request event is posted and plugins are loaded before finish(), while the activity
        // is still alive.
        QEventBus.getEventBus().post(new BridgeEvents.RequestEvent());
        loadPluginsIfNeeded();
        finish();
    }

    public void onEventMainThread(EventMessages.FragmentEvent fragment) {
        showFragment(fragment.fragmentClass, fragment.addToBackStack);
    }

    public void onEventMainThread(WebViewBridge.ShareEvent event) {
        onBackPressed();
    }

    public void onEventMainThread(EventMessages.RunnableEvent event) {
        // Stores the runnable without running it; it waits for the idle handler.
        pendingTasks.add(event.runnable);
    }

    public void onEventMainThread(EventMessages.IntentEvent event) {
        if (event != null) {
            int reqCode = event.requestCode;
            Intent intent = event.data;

            // Request code 3 routes to the location result and 4 to the order result. Null data is
            // skipped in both cases, and any other code is dropped.
            switch (reqCode) {
                case 3:
                    if (intent != null) {
                        PullDataManager.getInstance().handleLocationResult(this, intent);
                    }
                    break;
                case 4:
                    if (intent != null) {
                        PullDataManager.getInstance().handleOrderResult(this, intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onEventMainThread(EventMessages.HideEvent hideEvent) {
        if (hideEvent != null) {
            // The AsyncEventTrigger comes back to onEventAsync, which turns it into a banner
            // request.
            QEventBus.getEventBus().post(new AsyncEventTrigger());
            QEventBus.getEventBus().post(new QihooApplication.SortRefreshEvent());
        }
    }

    public void onEventMainThread(LocationBridge.ResultEvent event) {
        IntentLauncher launcher = new IntentLauncher(this);
        launcher.setTargetClass(MyOrderActivity.class).start();
    }

    public void onEventMainThread(LocationBridge.StopLocateEvent event) {
        if (event != null) {

            // The flag acts once: it shows the all-success toast and then resets, so the next
            // StopLocateEvent takes the other branch.
            if (RuntimeFlags.enabled) {
                Toast.makeText(this, this.getText(R.string.my_order_all_success),
                    Toast.LENGTH_LONG).show();
                RuntimeFlags.enabled = false;
            } else {

                // The top app name is URL-decoded as UTF-8. If decoding fails, packName stays
                // empty and no toast is shown.
                String topPackageName = PushHelper.getTopAppName(QihooApplication.getInstance());
                String packName = "";
                if (!TextUtils.isEmpty(topPackageName)) {
                    try {
                        packName = URLDecoder.decode(topPackageName, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                Logger.debug("order------------------topApp: " + packName);

                // The toast appears only when the decoded name equals this app's app_name string.
                if (!TextUtils.isEmpty(packName) && packName.equals(
                    getString(R.string.app_name))) {
                    Toast.makeText(this, this.getText(R.string.my_order_success), Toast.LENGTH_LONG)
                        .show();
                }

            }
        }

    }

    final void loadPluginsIfNeeded() {
        // Any Throwable is swallowed, so a plugin loading failure cannot stop the exit path that
        // calls this method.
        try {
            if (!AppStateUtil.canLoadPlugins()) {
                return;
            }
            // A total memory below 1.0 MB (none read, e.g. without a context) returns early.
            if (ShenbianUrls.getTotalMemoryMb() < 1.0) {
                return;
            }

            MyPluginManager.getInstance().loadPlugins(PluginManager.getInstance(), getApplicationContext());
        } catch (Throwable ignored) {
        }
    }

    /**
     * An empty marker event. Being static, it can be created without an activity instance, unlike
     * the two inner event classes below.
     */
    public static class AsyncEventTrigger {

    }

    class AroundEvent {

    }

    class AroundStatusEvent {

    }

    @Override
    public void onNetworkStateChanged(int result) {
        // -1 is treated as no connection. Any other result posts a location request, unless a
        // location has already been found.
        if (-1 != result) {

            if (Constants.mHasLocated) {
                return;
            }
            QEventBus.getEventBus().post(new LocationBridge.FlagPair(true, false));

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key is put before calling super, so it is stored together with the fragment state
        // that super saves.
        outState.putBoolean(splashFlagKey, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Created when the activity is constructed, so it already exists when onCreate registers it
     * for ACTION_CLOSE_SYSTEM_DIALOGS.
     */
    private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);
}
