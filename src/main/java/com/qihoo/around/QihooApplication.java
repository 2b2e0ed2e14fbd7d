/*
 * Sets up each app process at start and serves as a shared store and event hub for home-screen
 * data. onCreate first finds the current process name, because the main-process-only steps (intro
 * flag, delayed-task handler, account state, home configs) and the plugin branch all test it;
 * channel, SSO, wallet, crash handler and bus registration run in every process. Each
 * HomeConfigLoader is built with this object, and config beans are kept here behind setters and
 * getters. onAppReady marks readiness and posts events whose handlers load order, life-service and
 * sort configs and query histories. A plugin update sets a flag, and the next bridge request acts
 * on it by killing the plugin process.
 */
package com.qihoo.around;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.android.volley.toolbox.ImageRequest;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.events.BridgeEvents;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around._public.util.AppStateUtil;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around._public.order.OrderConfig;
import com.qihoo.around._public.plugin.base.PluginTimeHelper;
import com.qihoo.around.activity.BaseActivity;
import com.qihoo.around.io.PathUtil;
import com.qihoo.around.bean.BannerTypeCard;
import com.qihoo.around.bean.FirstPageBean;
import com.qihoo.around.bean.LifeServiceBean;
import com.qihoo.around.bean.NaviBean;
import com.qihoo.around.bean.filtration.FiltrationBarBean;
import com.qihoo.around.bean.gson.SortBean;
import com.qihoo.around.broadcast.OrderReceiver;
import com.qihoo.around.broadcast.TickReceiver;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.config.ShenbianUrls;
import com.qihoo.around.db.LocationHIstoryMgr;
import com.qihoo.around.db.ResidenceQueryHIstoryMgr;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.dispatch.EventRouter;
import com.qihoo.around.dispatch.HomeConfigLoader;
import com.qihoo.around.plugin.MyPluginManager;
import com.qihoo.around.service.PushService;
import com.qihoo.around.service.order.sms.SmsOrderManager;
import com.qihoo.around.usercenter.AccountStore;
import com.qihoo.around.util.AppUtil;
import com.qihoo.around.util.SharedPrefs;
import com.qihoo.haosou.msearchpublic.util.Log;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.haosou.msearchpublic.util.Logger.PerfTimer;
import com.qihoo.plugin.IStartPluginProcessListener;
import com.qihoo.plugin.base.PluginApplication;
import com.qihoo.plugin.core.PluginManager;
import com.valvifen.wallet.QPWalletEnv;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Application that is available in the start.
 */
public class QihooApplication extends PluginApplication {
	/** App Instance. */
	private static QihooApplication instance;
	/** Processes. */
	private String processName = "";
	/** Is App ready. */
	private boolean ready = false;
	/**
	 * Created lazily by the first attachActivity call, then only re-pointed at later activities;
	 * released in onTerminate.
	 */
	private EventRouter activityHelper = null;
	/** Handler for delayed tasks. */
	private DelayedTaskHandler pageManager;
	/** cache order config. */
	private OrderConfig orderConfig = null;
	/** Receiver for order broadcasts. */
	private OrderReceiver orderReceiver;
	/** Tick receiver. */
	private TickReceiver tickReceiver;
	/**
	 * Returned by getLifeServiceBean, which substitutes an empty bean while this is null.
	 */
	private LifeServiceBean lifeServiceBean;
	/**
	 * Sort data the screens read; replaced either by setSortBean directly or by a pruned copy of
	 * cachedSortBean in the SortRefreshEvent handler.
	 */
	private SortBean sortBean;
	/**
	 * Unpruned sort data kept as the source for SortRefreshEvent; the handler clones it, so
	 * pruning never changes this copy.
	 */
	private SortBean cachedSortBean;
    /**
     * Set by a BridgeEvents.ResponseEvent and cleared by the next RequestEvent, which then kills
     * the plugin process once per update.
     */
    private boolean mPluginApkUpdated = false;

	/**
	 * Core plugin manager, assigned in loadPlugins only when plugin loading is enabled; it stays
	 * null otherwise.
	 */
	private PluginManager pluginManager;

	/**
	 * Assigning the static here lets getInstance and getAppContext work before onCreate runs, for
	 * example from code the framework triggers between construction and onCreate.
	 */
	public QihooApplication() {
		instance = this;
	}

	/**
	 * @return App instance
	 */
	public static QihooApplication getInstance() {
		// Null only before the framework constructs the application.
		return instance;
	}

	/**
	 * Returns the application itself, so the context outlives any activity.
	 */
	public static Context getAppContext() {
		return instance;
	}

	/**
	 * Step order matters: processName must be set before any isMainProcess or isPluginProcess
	 * check, and GlobalState must have its context before the account and config loads below use
	 * it.
	 */
	@Override
	public void onCreate() {
		// load AsyncTask on the main thread first
		try {
			// Loading the class here ties AsyncTask's internal handler to the main thread's
			// looper, so its callbacks reach the main thread even when it is first used from a
			// worker thread; failures are ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable e) {
		}
		super.onCreate();
		QihooApplication.instance = this;
		Logger.init(QihooApplication.instance);
		// Returns an empty string when no running process matches, which makes both process checks
		// false, so only the steps shared by all processes run.
		processName = getCurrentProcessName(QihooApplication.instance);
		GlobalState.setContext(QihooApplication.instance);

		// The version name comes from resources and the version code from the package manager;
		// getVersionCode yields 0 if the lookup fails.
		GlobalState.setSdkInfo(
				QihooApplication.instance.getString(R.string.app_version_name),
				getVersionCode());

		// Computed before the process branch because initChannel also uses it, in every process.
		String appFirstOrOpen;
		if (AppConfig.isFirstSetup()) {
			appFirstOrOpen = "first_install";
		} else {
			appFirstOrOpen = "open";
		}

		if (isMainProcess()) {
			AppUtil.initForceDisplayIntroduce(getInstance());
			pageManager = new DelayedTaskHandler();
			PrefUtils.putString(getInstance(), "push_app_first_or_open",
					appFirstOrOpen);

			// if first install, clear last pull date
			if (!TextUtils.isEmpty(appFirstOrOpen)
					&& appFirstOrOpen.equals("first_install")) {
				// On first install both pull-date keys are reset to an empty string, so a previous
				// install's dates do not carry over.
				PrefUtils.putString(getInstance(), "last_pull_date",
						"");
				PrefUtils.putString(getInstance(),
						"last_pull_date_main_process", "");
			}
			// load states
			initAccount();
			// Each mark records the time one config load took, in the order first page, home
			// banner cache, navi, filtration.
			PerfTimer perfTimer = PerfTimer.start();
			HomeConfigLoader helper = new HomeConfigLoader(this);
			perfTimer.mark();
			helper.loadFirstPageConfig();
			perfTimer.mark();
			helper.loadBannerCache("banner_home");
			perfTimer.mark();
			helper.loadNaviConfig();
			perfTimer.mark();
			helper.loadFiltrationConfig();
			perfTimer.mark();
		}
		// Runs in every process; exceptions from the SSO setup are swallowed so startup continues.
		initSso();

		registerWalletHelper();

		// Must run before anything reads AppConfig.appTag or prefsName, since it sets both and the
		// GlobalState keys.
		initChannel(appFirstOrOpen);
		CrashHandler.getInstance().init(getApplicationContext());

		createCacheDir();
		QEventBus.getEventBus().register(this);
		reportUninstallInfo();
		// Last step, so plugin work starts only after the channel, crash handler and bus
		// registration are in place.
		loadPlugins();
	}
	private void registerWalletHelper() {
		QPWalletEnv.registHelper(this, new WalletHelperImpl(this));
	}

	private void reportUninstallInfo() {
		// Main process only; any exception, including a result array shorter than two entries, is
		// logged and startup continues.
		if (isMainProcess()) {
			try {
				String[] pubVals = ShenbianUrls.getUninstallUrls(getInstance());
				Log.d("UNINSTALL page=" + pubVals[0]);
				Log.d("UNINSTALL count=" + pubVals[1]);
				PushHelper.reportUninstall(getInstance(), pubVals[0],
						pubVals[1]);
			} catch (Exception e) {
				Logger.logError(e);
			}
		}
	}

	/**
	 * Works only for debug builds on API 19 or newer; the call goes through reflection and any
	 * failure is ignored.
	 */
	public void enableWebViewDebugging() {
		if (Logger.isDebug()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				try {
					Method method = WebView.class.getDeclaredMethod(
							"setWebContentsDebuggingEnabled", boolean.class);
					if (method != null) {
						// The method is static, so the receiver argument has no effect; true turns
						// on remote debugging for every WebView in the process.
						method.invoke(WebView.class, true);
					}
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * Does nothing unless AppStateUtil allows plugin loading. The local MyPluginManager hides the
	 * field of the same name, which is set to the core PluginManager instead.
	 */
	private void loadPlugins() {
        if (!AppStateUtil.isLoadPluginsEnabled()) {
            return ;
        }
        final MyPluginManager pluginManager = MyPluginManager.getInstance();
        this.pluginManager = PluginManager.getInstance();
        if (isMainProcess()) {
            pluginManager.onIdle(this);
        } else if (isPluginProcess()) {
            pluginManager.registerUpdateReceivers(this);
            MyPluginManager.getInstance().loadPlugins(this.pluginManager, this);
            Log.d("AAA", "loadDefaultPlugins .....");
        } else {
            // Other processes load plugins at idle time only when the last recorded time is within
            // three days: 3*24*60*60*1000 = 259,200,000 ms, which still fits in an int.
            final long lastTime = PluginTimeHelper.getLastTime(this);
            if (System.currentTimeMillis() - lastTime < 3 * 24 * 60 * 60 * 1000) {
                loadPluginsWhenIdle(pluginManager, this.pluginManager, null);
            }
        }
    }

	private void loadPluginsWhenIdle(final MyPluginManager pluginManager, final PluginManager manager, final IStartPluginProcessListener listener) {
		// Uses the calling thread's looper queue, so it needs a thread with a looper; here it is
		// always the thread running onCreate.
		Looper.myQueue().addIdleHandler(new PluginStartIdleHandler(this, pluginManager, manager, listener));
	}

	private void initAccount() {
		// A null account means logged out; otherwise the login flag is set and security info is
		// requested.
		GlobalState.setAccount(AccountStore.loadAccount(getInstance()));
		if (GlobalState.getAccount() != null) {
			GlobalState.setLoggedIn(true);

			// get secmobile
			requestSecurityInfo();
		} else {
			GlobalState.setLoggedIn(false);
		}
	}

	/**
	 * Attach to the activity.
	 **/
	public void attachActivity(BaseActivity activity) {
		// The router is bound to the first attached activity and then re-pointed on each call, so
		// it always follows the latest one.
		if (activityHelper == null)
			activityHelper = new EventRouter(activity);
		activityHelper.setActivity(activity);
	}

	private final String securityInfoMethod = "CommonAccount.getSecurityInfo";
	/**
	 * Built once at construction with this application and passed to every security-info request.
	 */
	private final com.qihoo360.accounts.a.a.a.e accountListener = new AccountListener(this);

	private void requestSecurityInfo() {
		// Sends a request only when logged in and no phone number is stored yet, so once a number
		// is saved later starts make no call.
		if (GlobalState.isLoggedIn()) {
			if (TextUtils.isEmpty(SharedPrefs.getShouzhuPhone())) {
				final com.qihoo360.accounts.a.a.c.b cf = new com.qihoo360.accounts.a.a.c.b(
						"YOUR_APP_ID", "YOUR_SIGN_KEY",
						"YOUR_CRYPT_KEY");
				final com.qihoo360.accounts.a.a.p sr = new com.qihoo360.accounts.a.a.p(
						getInstance(), // context
						cf,
						getMainLooper(),
						accountListener);
				final ArrayList<NameValuePair> ps = new ArrayList<NameValuePair>();
				// The qid pair and the Q and T map entries are taken from the stored account;
				// results reach accountListener on the main looper.
				ps.add(new BasicNameValuePair("qid", GlobalState
						.getAccount().b));
				final HashMap<String, String> hs = new HashMap<String, String>();
				hs.put("Q", GlobalState.getAccount().c);
				hs.put("T", GlobalState.getAccount().d);
				sr.a(securityInfoMethod, ps, hs, null,
						com.qihoo360.accounts.a.a_2.a_3.RESPONSE_STRING, "secmobile");
			}
		}
	}

	private void initSso() {
		try {
			// Exceptions are swallowed so a failed SSO setup does not stop startup.
			com.qihoo360.accounts.sso.svc.a_2.a("YOUR_APP_ID", "YOUR_SIGN_KEY",
					"YOUR_CRYPT_KEY");
		} catch (Exception e) {
		}
	}

	/**
	 * 创建缓存目录
	 */
	private void createCacheDir() {
		File rootDir = new File(AppConfig.rootDir);
		if (!rootDir.exists()) {
			// mkdir creates only the last path element, so this depends on AppConfig.rootDir's
			// parent existing; the result is not checked.
			rootDir.mkdir();
		}
	}

	private void initChannel(final String appFirstOrOpen) {
		// Channel priority: one found in the APK path, then the saved channel, then the asset
		// property, and finally the fixed "MAROUND_APP" fallback.
		String channel = getChannelFromApk();
		if (!TextUtils.isEmpty(channel)) {
			AppConfig.appTag = channel;
			Logger.info("app", "动态获取助手渠道");
		} else {
			channel = AppConfig.getChannel();
			AppConfig.appTag = channel;
			if (TextUtils.isEmpty(AppConfig.getChannel())) {
				Logger.info("app", "首次安装");
				try {
					AppConfig.appTag = AppUtil.readAssetProperty(
							getApplicationContext(), "MAROUND_CHANNEL",
							"channel");
				} catch (Exception e) {
					AppConfig.appTag = "MAROUND_APP";
				} finally {
					// Runs whether or not the asset read failed, so the saved channel is never
					// left empty after this branch.
					AppConfig.setChannel(AppConfig.appTag);
				}
			}
		}

		// Read again on first install, in every process, to store the asset value that is later
		// handed to GlobalState.setOrderId.
		if ("first_install".equals(appFirstOrOpen)) {//read star value from asset
			String assetsStarValue = AppUtil.readAssetProperty(getApplicationContext() , "MAROUND_CHANNEL", "channel");
			AppConfig.setChanelAssetsStarValue(assetsStarValue);
		}
		// Prefs name, app key and app secret all take the channel value, so a different channel
		// selects a different preferences file.
		AppConfig.prefsName = AppConfig.appTag;
		GlobalState.setAppKey(AppConfig.appTag);
		GlobalState.setAppSecret(AppConfig.prefsName);
		GlobalState.setOrderId(AppConfig.getChanelAssetsStarValue());//set asset star value
	}

	/**
	 * 获取apk名称里面含有 me的apk名称为渠道名 例如：  MAROUND_me0552.apk
	 */
	private String getChannelFromApk() {
		// Returns an empty string when the path has no "me", which sends initChannel to the saved
		// channel.
		String channel = "";
		String sourceDir = getInstance().getPackageResourcePath();
		if (!TextUtils.isEmpty(sourceDir)) {
			sourceDir = PathUtil.normalizePath(sourceDir);
			// Example: "/data/app/MAROUND_me0552.apk" splits into "/data/app/MAROUND_" and
			// "0552.apk", giving "me0552.apk". Each piece after the first is joined without the
			// "me" separators, so "a/meXmeY" gives "meXY".
			String[] results = sourceDir.split("me");
			if (results != null) {
				if (results.length > 1) {
					String temp = "";
					for (int i = 1; i < results.length; i++) {
						temp += results[i];
					}
					channel = "me" + temp;
					channel.trim();
				}
			}
		}
		return channel;
	}

	@Override
	public void onTerminate() {
		// Undoes onCreate's bus registration and onAppReady's order receiver, then releases the
		// router if attachActivity ever created it.
		QEventBus.getEventBus().unregister(this);
		unregisterOrderReceiver();
		if (activityHelper != null)
			activityHelper.release();
		super.onTerminate();
	}

	/**
	 * @see android.app.Application#onConfigurationChanged(android.content.res.Configuration)
	 */
	/* TypeBannerCard Begin **/

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
	}

	public void setOrderConfig(final OrderConfig orderConfig) {
		// Kept both here and in GlobalState so code that only sees GlobalState reads the same
		// object.
		this.orderConfig = orderConfig;
		GlobalState.setOrderConfig(this.orderConfig);
	}

	private BannerTypeCard bannerCard;

	/**
	 * Stores the reference as given; later changes to the bean are visible through getBannerCard.
	 */
	public void setBannerCard(final BannerTypeCard bannerCardBean) {
		this.bannerCard = bannerCardBean;
	}

	public BannerTypeCard getBannerCard() {
		return bannerCard;
	}

	private BannerTypeCard secondBannerCard;

	public BannerTypeCard getSecondBannerCard() {
		return secondBannerCard;
	}

	public void setSecondBannerCard(BannerTypeCard secondBannerCard) {
		this.secondBannerCard = secondBannerCard;
	}

	private NaviBean naviBean;

	public NaviBean getNaviBean() {
		return naviBean;
	}

	private List<FiltrationBarBean> filtrationBars;

	public void setFiltrationBars(
			final List<FiltrationBarBean> filtrationBars) {
		this.filtrationBars = filtrationBars;
	}

	/* TypeBannerCard End **/

	private FirstPageBean firstPageBean;

	public FirstPageBean getFirstPageBean() {
		return firstPageBean;
	}

	public void setFirstPageBean(FirstPageBean firstPageBean) {
		this.firstPageBean = firstPageBean;
	}

	public List<FiltrationBarBean> getFiltrationBars() {
		return filtrationBars;
	}

	public void setNaviBean(final NaviBean naviBean) {
		this.naviBean = naviBean;
	}

	/**
	 * Static so callers without a context can test the process; it returns an empty string until
	 * an instance exists.
	 */
	public static String getProcessName() {
		if (instance == null) {
			return "";
		} else {
			return instance.processName;
		}
	}

	public void startPushService() {
		// Starts the service and then registers a new TickReceiver; calling this twice registers
		// two receivers.
		Intent serviceIntent = new Intent(this, PushService.class);
		startService(serviceIntent);
		registerTickReceiver();
	}

	public void registerTickReceiver() {
		// The new receiver replaces the field's reference, and nothing in the shown code
		// unregisters it.
		tickReceiver = new TickReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_TICK);
		this.registerReceiver(tickReceiver, filter);
	}

	public void registerOrderReceiver() {
		// Each call makes a new receiver for the three order actions; unregisterOrderReceiver
		// removes only the most recent one.
		orderReceiver = new OrderReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.qihoo.around.order.observer");
		filter.addAction("com.qihoo.around.order.arrived");
		filter.addAction("com.qihoo.around.myorder.alrm");
		this.registerReceiver(orderReceiver, filter);
	}

	public void unregisterOrderReceiver() {
		if (orderReceiver != null) {
			try {
				// If the receiver is not registered, IllegalArgumentException is logged and the
				// field stays set.
				unregisterReceiver(orderReceiver);
				orderReceiver = null;
			} catch (IllegalArgumentException e) {
				Logger.logError(e);
			}
		}
	}

	/**
	 * 获取当前进程号对应的进程名
	 * 
	 * @param context
	 *            上下文
	 * @return 进程名
	 */
	public static String getCurrentProcessName(Context context) {
		// Matches this pid against the running processes; returns an empty string for a null
		// context or when no entry matches.
		if (context == null)
			return "";
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return "";
	}

	private int getVersionCode() {
		PackageManager packageManager = getPackageManager();
		if (packageManager != null) {
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(
						getPackageName(), 0);
				return packageInfo.versionCode;
			} catch (Exception e) {
				Logger.logError(e);
			}
		}
		// 0 is returned when the package manager is missing or the lookup throws.
		return 0;
	}

	/**
	 * @return Handler for delayed tasks
	 */
	public DelayedTaskHandler getPageManager() {
		// Null in every process except the main one, because onCreate creates it only there.
		return pageManager;
	}

	/**
	 * @return App is ready for use
	 */
	public boolean isReady() {
		return ready;
	}

	/**
	 * @return main process
	 */
	public boolean isMainProcess() {
		// Case-insensitive match against the main process name; an empty name is never treated as
		// the main process.
		return (!TextUtils.isEmpty(processName) && processName
				.equalsIgnoreCase("com.qihoo.around"));
	}

	public boolean isPluginProcess() {
		// Matches the process named with the ":plugin" suffix, the same name killPluginProcess
		// looks for.
		return (!TextUtils.isEmpty(processName) && processName
				.equalsIgnoreCase("com.qihoo.around:plugin"));
	}

	/**
	 * Posting PrivateEvent leads to onEventAsync, which uses pageManager, so this relies on
	 * running in the main process, where that handler exists.
	 */
	public void onAppReady() {
		ready = true;
		QEventBus.getEventBus().post(new RefreshEvents());
		QEventBus.getEventBus().post(new PrivateEvent());

		PerfTimer perfTimer = PerfTimer.start();
		enableWebViewDebugging();
		perfTimer.mark();
		// Receivers and SMS observers are registered only here, so order broadcasts go unhandled
		// until the app reports it is ready.
		registerOrderReceiver();
		perfTimer.mark();
		SmsOrderManager smsOrderManager = SmsOrderManager.getInstance(QihooApplication.instance);
		smsOrderManager.registerSmsObserver();
		smsOrderManager.scheduleDailyAlarm();
		perfTimer.mark();
	}

	/**
	 * Private, so only this class can post it; it triggers the async history load.
	 */
	private class PrivateEvent {
	}

	public static class HistoryLoadedEvent {
	}

	/**
	 * Each loaded event is posted right after its own file loads, so life-service listeners do not
	 * wait for the sort load.
	 */
	public void onEventBackgroundThread(final RefreshEvents event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			PerfTimer perfTimer = PerfTimer.start();
			perfTimer.mark();
			helper.loadOrderConfig();
			helper.loadSortConfig("lifeservice.json");
			QEventBus.getEventBus().post(new Events.LifeServiceLoadedEvent());
			helper.loadSortConfig("sort.json");
			QEventBus.getEventBus().post(new Events.SortLoadedEvent());
		}
	}

	/**
	 * Reloads only the order config, with no completion event.
	 */
	public void onEventBackgroundThread(
			final RefreshEvents.OrderConfigRefreshEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			helper.loadOrderConfig();
		}
	}

	public void onEventBackgroundThread(
			final RefreshEvents.LifeServiceRefreshEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			helper.loadSortConfig("lifeservice.json");
			QEventBus.getEventBus().post(new Events.LifeServiceLoadedEvent());
		}
	}

	public void onEventBackgroundThread(
			final RefreshEvents.SortReloadEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			helper.loadSortConfig("sort.json");
			QEventBus.getEventBus().post(new Events.SortLoadedEvent());
		}
	}

	/**
	 * Works on a clone so pruning the header leaves cachedSortBean intact; does nothing while no
	 * cached bean is set, and a failed clone only prints the trace.
	 */
	public void onEventBackgroundThread(final SortRefreshEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			SortBean temp;
			try {
				if (cachedSortBean != null) {
					temp = (SortBean) cachedSortBean.clone();

					helper.pruneSortHeader(temp);
					QihooApplication.getInstance().setSortBean(temp);
					QEventBus.getEventBus().postSticky(
							new Events.SortLoadedEvent());
				}
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the filtration config, then announces it with NaviLoadedEvent.
	 */
	public void onEventBackgroundThread(final RefreshEvents.NaviRefreshEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			helper.loadFiltrationConfig();
			QEventBus.getEventBus().post(new Events.NaviLoadedEvent());
		}
	}
	
	/**
	 * The image event is posted only when the bean and its image_url are present, which
	 * showFirstPageImage relies on because it dereferences both.
	 */
	public void onEventBackgroundThread(final RefreshEvents.FirstPageRefreshEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			helper.loadFirstPageConfig();
			if (firstPageBean != null  && !TextUtils.isEmpty(firstPageBean.image_url)) {
					QEventBus.getEventBus().post(new Events.FirstPageImageEvent());
			} 
			
		}
	}
	
	public static class Events {
		public static class FirstPageImageEvent {
			
		}
		
		public static class NaviLoadedEvent {

		}

		public static class CacheLoadedEvent {

		}

		public static class LifeServiceLoadedEvent {

		}

		public static class SortLoadedEvent {

		}
	}

	/**
	 * Incremented on each first-page image load start.
	 */
	int startCount;

	public void onEventMainThread(Events.FirstPageImageEvent event) {
		showFirstPageImage();
	}
	
	/**
	 * Asks for the image sized to the screen's pixel width and height; the result goes to an
	 * ImageLoadListener bound to this application.
	 */
	final void showFirstPageImage() {
		startCount++;
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		HttpManager
			.getInstance()
			.getFirstPageImageLoader()
			.get(firstPageBean.image_url, new ImageLoadListener(QihooApplication.this), displayMetrics.widthPixels, displayMetrics.heightPixels, ImageRequest.class);
	}

	/**
	 * Loads the navi config and posts CacheLoadedEvent as a sticky event.
	 */
	public void onEventBackgroundThread(final RefreshEvents.CacheRefreshEvent event) {
		if (event != null) {
			HomeConfigLoader helper = new HomeConfigLoader(this);
			helper.loadNaviConfig();
			QEventBus.getEventBus().postSticky(new Events.CacheLoadedEvent());
		}
	}
	
	public static class CityEvents {
		/** The user chose another city. */
		public static class CityChangedEvent {
		}
	}

	public static class LifeServiceEvents {
		/** The life-service data changed; the life-service screens redraw. */
		public static class LifeServiceChangedEvent {
		}
	}

	public static class RefreshEvents {
		public static class NaviRefreshEvent {
			
		}
		
		public static class FirstPageRefreshEvent {
			
		}
		
		public static class CacheRefreshEvent {

		}
		
		public static class OrderConfigRefreshEvent {
			
		}

		public static class LifeServiceRefreshEvent {

		}

		public static class SortReloadEvent {

		}
	}
	
	public static class SortRefreshEvent {
		
	}

	/**
	 * Schedules the crash report and shortcut, loads three query histories from files in turn,
	 * then posts a sticky HistoryLoadedEvent only after all three loads return.
	 */
	public void onEventAsync(final PrivateEvent event) {
		pageManager.scheduleCrashReport();
		pageManager.scheduleShortcut();

		StoreQueryHIstoryMgr.LoadFromFile(getInstance());
		ResidenceQueryHIstoryMgr.LoadFromFile(getInstance());
		LocationHIstoryMgr.LoadFromFile(getInstance());
		QEventBus.getEventBus().postSticky(new HistoryLoadedEvent());
	}
	
	public void killPluginProcess() {
		if (Logger.isDebug()) {
			android.util.Log.i("rjh", "ExitPluginProcess: kill plugin process... \t杀掉插件进程");
		}

		// Stops the plugin process through PluginManager first, then kills it by pid; the loop
		// ends at the first match.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infoList = am
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : infoList) {
			if ("com.qihoo.around:plugin".equals(info.processName)) {
				PluginManager.getInstance().stopPluginProcess();
				android.os.Process.killProcess(info.pid);
				break;
			}
		}
	}

	/**
	 * Acts only after an update response has set the flag, and clears the flag first, so each
	 * update kills the plugin process once.
	 */
	public void onEventBackgroundThread(BridgeEvents.RequestEvent event){
		android.util.Log.i("AAA", "mPluginApkUpdated=" + mPluginApkUpdated);
		if (mPluginApkUpdated) {
			mPluginApkUpdated = false;
			killPluginProcess();
		}
	}

	/**
	 * Only records the update; the kill waits until the next bridge request event.
	 */
	public void onEventBackgroundThread(BridgeEvents.ResponseEvent event) {
		Log.d("AAA", "PluginEvents.OnPluginUpdateEvent");
		mPluginApkUpdated = true;
		if (Logger.isDebug()) {
			android.util.Log.i("rjh", "OnPluginUpdateEvent: on receive plugin update event... \t接收到插件更新的消息");
		}
	}

	public void setSortBean(SortBean sortBean) {
		this.sortBean = sortBean;
	}
	
	public void setCachedSortBean(SortBean cachedSortBean) {
		this.cachedSortBean = cachedSortBean;
	}

	public SortBean getSortBean() {
		// Never returns null; while unset each call makes a new empty bean that is not stored, so
		// changes to it are lost.
		return sortBean != null ? sortBean : new SortBean();
	}

	public void setLifeServiceBean(LifeServiceBean lifeServiceBean) {
		this.lifeServiceBean = lifeServiceBean;
	}

	public LifeServiceBean getLifeServiceBean() {
		// Same rule as getSortBean: a fresh, unstored empty bean while none is set.
		return lifeServiceBean != null ? lifeServiceBean
				: new LifeServiceBean();
	}
}
