/*
 * Resolves an Intent or a plugin package name to a plugin activity using manifest data stored in
 * the plugin SQLite database, then loads that plugin in a separate plugin process and launches the
 * activity through a bridging proxy intent. Resolution runs getActivityName (explicit component,
 * then VIEW data matching, then action lookup) and then findActivityPackage to find the owning
 * package. The package-and-class startActivity checks the manifest row and APK file before handing
 * off to loadRemotePlugin. Loading is asynchronous, and the load listener's onComplete builds the
 * proxy with makeProxyIntent and starts it with launchPluginIntent.
 */
package com.qihoo.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import com.qihoo.sqlite.orm.DatabaseQuery;
import com.qihoo.sqlite.orm.FieldNameUtil;
import com.qihoo.plugin.aidl.IPluginProcess;
import com.qihoo.plugin.db.PluginDatabaseHelper;
import com.qihoo.plugin.error.PluginErrorCode;
import com.qihoo.plugin.bean.Plugin;
import com.qihoo.plugin.core.PluginManager;
import com.qihoo.plugin.core.ProxyActivity;
import com.qihoo.plugin.infos.XmlAction;
import com.qihoo.plugin.infos.XmlActivity;
import com.qihoo.plugin.infos.XmlData;
import com.qihoo.plugin.infos.XmlIntentFilter;
import com.qihoo.plugin.infos.XmlManiFest;
import com.qihoo.plugin.util.PluginUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * api封装, 用于插件化开发方便使用, 更加类似原生api
 * 
 */
public class PluginOpenFilter {
	
	public static final String TAG = PluginOpenFilter.class.getSimpleName();
	
	/**
	 * Looks up the manifest row for the package, then its ACTION_MAIN rows, and starts the first
	 * listed activity. It returns false when either lookup is empty or anything throws; otherwise
	 * it returns startActivity's result, which is true once the asynchronous load has been
	 * scheduled.
	 */
	public static boolean openPlugin(Context context, String pluginPackageName, IPluginLoadListener listener) {
		PluginDatabaseHelper dbHelper = new PluginDatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		try {
			Class<XmlManiFest> clz = XmlManiFest.class;
			// Column names come from the ORM field mapping rather than literals. getField throws
			// NoSuchFieldException for a field that is not public or not present, and the catch
			// below turns that into false.
			String packageNameCol = FieldNameUtil.getColumnName(clz.getField("packageName"));
			
			XmlManiFest mainfest = DatabaseQuery.queryFirst(db, clz, new XmlManiFest().getTabName(),
					packageNameCol + " = ? ",
					new String[] {pluginPackageName});
			
			if (mainfest == null) {
				return false;
			}
			
			Class<XmlAction> actionClz = XmlAction.class;
			String pkgCol = FieldNameUtil.getColumnName(actionClz.getField("pkgName"));
			String name = FieldNameUtil.getColumnName(actionClz.getField("name"));
			
			// Filters on the manifest's pkgName together with ACTION_MAIN, so only that plugin's
			// launcher entries are returned.
			List<XmlAction> actions = DatabaseQuery.queryList(db, actionClz, new XmlAction().getTabName(), 
					pkgCol + " = ? and " + name + " = ?", new String[]{mainfest.pkgName, Intent.ACTION_MAIN});
			if (actions == null || actions.size() == 0) {
				return false;
			}
			
			// Several MAIN entries are only logged; the first row in query order is the one
			// launched.
			if (actions.size() > 1) {
				String activities = "";
				for (XmlAction action: actions) {
					activities += "\t\t" + action.pkgName + ": " + action.activityName + "\n";
				}
				Log.e(TAG, "this plugin has multi main activities: " + activities);
			}
			
			XmlAction launchAction = actions.get(0);
			
			// A fresh ACTION_MAIN intent without a component is enough, because makeProxyIntent
			// sets the target class on it later.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			return startActivity(context, launchAction.pkgName, launchAction.activityName, intent, listener);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return false;
	}
	

	/**
	 * 启动一个Activity
	 */
	public static boolean startActivity(Context context, Intent intent) {
		return startActivity(context, intent, null);
	}

	/**
	 * Each resolution step returns false on a null or empty result without calling the listener;
	 * the listener is only used once a package and class are known.
	 */
	public static boolean startActivity(Context context, Intent intent, IPluginLoadListener listener) {
		if (intent == null) return false;
		String activityName = getActivityName(context, intent);
		if (TextUtils.isEmpty(activityName)) return false;
		String packageName = findActivityPackage(context, intent, activityName);
		if (packageName == null) return false;
		return startActivity(context, packageName, activityName, intent, listener);
	}

	/**
	 * An explicit component's class name wins outright. Otherwise ACTION_VIEW goes to data
	 * matching, and any other action is looked up by name, so an intent with action "com.x.OPEN"
	 * and no component becomes findActivityName(context, "com.x.OPEN"). An intent with neither a
	 * component nor an action yields null.
	 */
	public static String getActivityName(Context context, Intent intent) {
		if (context == null || intent == null) {
			return null;
		}

		String activity = null;
		ComponentName comp = intent.getComponent();
		if ((comp != null) && ((activity = comp.getClassName()) != null))
			return activity;

		String action = intent.getAction();
		if (action == null) {
			activity = null;
		} else {
			if (action.equals(Intent.ACTION_VIEW)) {
				activity = findViewActivityName(context, intent);
			} else {
				activity = findActivityName(context, intent.getAction());
			}

		}
		return activity;
	}

	/**
	 * Queries the action table for rows with this action name whose scope is ACTIVITY and returns
	 * the first row's activityName. It returns null on an empty result or on any exception, and
	 * the database is closed in every case.
	 */
	static String findActivityName(Context context, String action) {
		if (context == null || TextUtils.isEmpty(action)) {
			return null;
		}
		SQLiteDatabase db = null;
		try {
			PluginDatabaseHelper dbHelper = new PluginDatabaseHelper(context);
			db = dbHelper.getReadableDatabase();
			Class<XmlAction> clz = XmlAction.class;
			String name = FieldNameUtil.getColumnName(clz.getField("name"));
			String scope = FieldNameUtil.getColumnName(clz.getField("scope"));
			List<XmlAction> list = DatabaseQuery.queryList(db, clz, new XmlAction().getTabName(),
					name + " = ? and " + scope + " = ? ",
					new String[] {action, XmlIntentFilter.IntentFilterScope.ACTIVITY.name()});
			if (list == null || list.size() == 0) {
				return null;
			}

			if (list.size() > 1) {
				StringBuilder sb = new StringBuilder();
				for (XmlAction act : list) {
					sb.append("\t\t").append(act.pkgName).append(": ")
					.append(act.activityName).append("\n");
				}
				// Duplicate registrations of one action across activities are logged, not treated
				// as errors.
				Log.e(TAG, String.format("action--%1$s has multi activities :  %2$s\n", action, sb.toString()));
			}
			return list.get(0).activityName;
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		
		return null;
	}

	static String findViewActivityName(Context context, Intent intent) {
		// Repeats the caller's ACTION_VIEW check so the method gives null when called directly
		// with any other action.
		if (context == null || intent == null || Intent.ACTION_VIEW.equals(intent.getAction()) == false) {
			return null;
		}
		Uri data = intent.getData();
		if (data == null) {
			return null;
		}

		String activity = null;
		String scheme = data.getScheme();
		String host = data.getHost();		
		// A URI with a scheme or host is matched against stored data filters; one with neither
		// falls through to the action-name lookup in the else branch.
		if (scheme != null || host != null) {
			PluginDatabaseHelper dbHelper = new PluginDatabaseHelper(
					context);
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getReadableDatabase();
				Class<XmlData> clz = XmlData.class;
				String hostCol = FieldNameUtil.getColumnName(clz.getField("host"));
				String schemeCol = FieldNameUtil.getColumnName(clz.getField("scheme"));
				List<XmlData> dataInfos = DatabaseQuery.queryList(db, clz, new XmlData().getTabName(), 
						 host != null ? schemeCol + "=? and " + hostCol + "=?" : schemeCol + "=?",
						 host != null ? new String[] {scheme, host} : new String[] {scheme});
				if (dataInfos == null || dataInfos.size() == 0) {
					return null;
				}

				// Rows come back already equal on scheme, and on host when the URI has one, so this
				// loop mainly tests the path pattern. The first matching row wins.
				for (XmlData dataInfo: dataInfos) {

					String filterScheme = dataInfo.scheme;
					String filterHost = dataInfo.host;
					String filterPathPattern = dataInfo.pathPattern;

					// A throwaway IntentFilter is built per row so Android's own data matching
					// applies the stored path as a simple glob; a pattern "/item/.*" would match
					// the path "/item/5".
					IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
					filter.addDataScheme(filterScheme);
					if (filterHost != null) {
						filter.addDataAuthority(filterHost, null);
					}
					filter.addDataPath(filterPathPattern,
							PatternMatcher.PATTERN_SIMPLE_GLOB);
					// IntentFilter.match returns a positive match category on success and a
					// negative NO_MATCH code otherwise, so only values above zero count.
					int matchResult = filter.match(Intent.ACTION_VIEW, null,
							filterScheme, data, null, "test");
					if (matchResult > 0) {
						activity = dataInfo.activityName;
						break;
					}
				}
				// When no row matches, or the query throws, activity stays null and the method
				// returns null below.
				if (activity != null) {
					return activity;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					try {
						db.close();
					} catch (Exception ex) {
					}
				}
			}

		} else {
			// 没有scheme和host时, 把整个data字符串当作action查找
			activity = findActivityName(context, intent.getDataString());
		}

		return activity;
	}

	/**
	 * Looks up the activity table by class name and returns the first row's pkgName. The same
	 * class name declared by several plugins is logged, and the first row in query order wins;
	 * null is returned on no rows or on any exception.
	 */
	static String findActivityPackage(Context context, Intent intent, String activityName) {
		SQLiteDatabase db = null;
		try {
			PluginDatabaseHelper dbHelper = new PluginDatabaseHelper(context);
			db = dbHelper.getReadableDatabase();
			Class<XmlActivity> clz = XmlActivity.class;
			String name = FieldNameUtil.getColumnName(clz.getField("name"));
			List<XmlActivity> activities = DatabaseQuery.queryList(db, clz, new XmlActivity().getTabName(),
					name + "=?", new String[] {activityName});
			if (activities == null || activities.size() == 0) {
				return null;
			}

			if (activities.size() > 1) {
				StringBuilder sb = new StringBuilder();
				for (XmlActivity activity : activities) {
					sb.append("\t\t").append(activity.pkgName).append(": ")
							.append(activity.name).append("\n");
				}
				Log.e(TAG, String.format("activity--%1$s has multi activities :  %2$s\n",
								activityName, sb.toString()));
			}

			return activities.get(0).pkgName;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return null;
	}
	
	/**
	 * Fails fast on a missing manifest row (NO_SUITABLE_PLUGIN) or a missing APK file
	 * (APK_FILE_NOT_EXISTS), reporting through the listener when one is given. Otherwise it starts
	 * the load and returns true, so later failures arrive only through listener callbacks. Only
	 * NoSuchFieldException is caught here; other exceptions propagate to the caller.
	 */
	public static boolean startActivity(final Context context, String pluginPackageName,
			final String className, final Intent intent, 
			final IPluginLoadListener listener) {
		// The helper is given the application context rather than the caller's context.
		PluginDatabaseHelper dbHelper = new PluginDatabaseHelper(context.getApplicationContext());
		SQLiteDatabase db = null;
		
		try {
			db = dbHelper.getReadableDatabase();
			
			Class<XmlManiFest> clz = XmlManiFest.class;
			String packageNameCol = FieldNameUtil.getColumnName(clz.getField("packageName"));
			
			XmlManiFest mainfest = DatabaseQuery.queryFirst(db, clz, new XmlManiFest().getTabName(),
					packageNameCol + " = ?",
					new String[] {pluginPackageName});
			
			if (mainfest == null) {
				if (listener != null) {
					listener.onError(pluginPackageName, PluginErrorCode.NO_SUITABLE_PLUGIN.getCode());
				}
				return false;
			}
			
			if (mainfest.apkPath == null 
					|| new File(mainfest.apkPath).exists() == false) {
				if (listener != null) {
					listener.onError(pluginPackageName, PluginErrorCode.APK_FILE_NOT_EXISTS.getCode());
				}
				return false;
			}
			
			// The plugin is loaded and cached under the manifest's tag, not under the package name
			// passed in.
			final String pkgName = mainfest.tag;
			// The wrapper forwards start, progress, error and exception callbacks to the caller's
			// listener when present, and handles completion itself.
			loadRemotePlugin(context, new IPluginLoadListener() {
				@Override
				public void onThrowException(String pkgName, Throwable ex) {
					if (listener != null)
						listener.onThrowException(pkgName, ex);
				}
				
				@Override
				public void onStart(String pluginPackageName) {
					if (listener != null)
						listener.onStart(pluginPackageName);
				}
				
				@Override
				public void onLoading(String pluginPackageName, int progress) {
					if (listener != null)
						listener.onLoading(pluginPackageName, progress);
				}
				
				@Override
				public void onError(String pluginPackageName, int error) {
					if (listener != null)
						listener.onError(pluginPackageName, error);
				}
				
				@Override
				public void onComplete(String pluginPackageName, Plugin plugin) {
					// The proxy intent is built before deciding whether to launch. Building it
					// also sets the target class on the caller's intent.
					Intent proxyIntent = makeProxyIntent(context, plugin, intent, className);
					// With no listener, the activity is launched directly. A
					// DefaultPluginLoadListenner is notified and then the activity is launched
					// unless isManual is set. Any other listener is only notified, which leaves
					// launching to it.
					if (listener == null) {
						launchPluginIntent(context, plugin, proxyIntent, (DefaultPluginLoadListenner)null);
					} else if (listener instanceof DefaultPluginLoadListenner) {
						DefaultPluginLoadListenner dplListener = (DefaultPluginLoadListenner)listener;
						
						listener.onComplete(pluginPackageName, plugin);
						
						// 非手动触发时, 启动Activity
						if (dplListener.isManual() == false) {
							launchPluginIntent(context, plugin, proxyIntent, dplListener);
						}
					} else {
						listener.onComplete(pluginPackageName, plugin);
					}
				}
			} , pkgName, mainfest.apkPath);
			
		} catch (NoSuchFieldException ex) {
			ex.printStackTrace();
			return false;
		}finally {
			if (db != null) {
				db.close();
			}
		}
			
		return true;
	}
	
	
	/**
	 * A plugin already known to PluginManager completes at once on the calling thread. Otherwise
	 * the plugin process is started or connected first, and then the APK is loaded there or the
	 * existing plugin is reported. Any exception from that step is sent to onThrowException.
	 */
	static void loadRemotePlugin(Context ctx, final IPluginLoadListener listener, final String pkgName, final String apkPath) {
		
		Plugin plugin = PluginManager.getInstance().getRemotePlugin(pkgName);
		if (plugin != null)  {
			listener.onComplete(pkgName, plugin);
		} else {
			IStartPluginProcessListener startListener = new IStartPluginProcessListener() {
				
				@Override
				public void onConnected(IPluginProcess process) {
					try {
						// Asks the plugin process itself whether the package is loaded, so a
						// plugin loaded there but not yet cached locally is not loaded a second
						// time.
						if (process.isLoaded(pkgName) == false) {
							PluginManager.getInstance().loadApkRemote(pkgName, apkPath, null, listener);
						} else {
							Plugin plugin = PluginManager.getInstance().getRemotePlugin(pkgName);
							listener.onComplete(pkgName, plugin);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						listener.onThrowException(pkgName, ex);
					}
				}
			};
			
			PluginManager.getInstance().startPluginProcess(startListener);
		}
	}
	
	/**
	 * Points the caller's intent at the target plugin class, then wraps it in an intent for the
	 * plugin's default bridging activity. Action, categories, data and extras are then copied from
	 * the original intent onto the proxy.
	 */
	static Intent makeProxyIntent(Context ctx, Plugin plugin, Intent intent, String bridgingLaunchActivityName) {
		intent.setClassName(ctx, bridgingLaunchActivityName);
		Intent proxyIntent = PluginUtil.makeIntent(ctx, plugin, intent, plugin.getDefaultBridgingActivityClass());
		// Application and Service contexts have no activity task of their own, so NEW_TASK is
		// required for the start to be accepted; CLEAR_TOP is added with it.
		if (ctx instanceof Application 
				|| ctx instanceof Service) {
			proxyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		String action = intent.getAction();
		// Copies the action only when it is non-empty, so an empty action does not replace what
		// makeIntent set.
		if (TextUtils.isEmpty(action) == false) {
			proxyIntent.setAction(intent.getAction());
		}
		
		Set<String> categories = intent.getCategories();
		if (categories != null) {
			for (String category: categories) {
				proxyIntent.addCategory(category);
			}
		}
		
		proxyIntent.setData(intent.getData());
		proxyIntent.putExtras(intent);
		return proxyIntent;
	}
	
	/**
	 * Without a listener, or when isForResult is false, the plugin starts the activity itself.
	 * For-result launches need an activity context: a ProxyActivity routes through
	 * startPluginActivityForResult and a plain Activity uses startActivityForResult. Any other
	 * context throws AndroidRuntimeException.
	 */
	static void launchPluginIntent(final Context ctx, final Plugin plugin, final Intent intent, 
			final DefaultPluginLoadListenner listenner) {
		if (listenner == null) {
			plugin.startActivityAlone(ctx, intent);
		} else {
			if (listenner.isForResult() == false) {
				plugin.startActivityAlone(ctx, intent);
			} else {
				int requestCode = listenner.getRequestCode();
				if (ctx instanceof ProxyActivity) {
					ProxyActivity pa = (ProxyActivity)ctx;
					pa.startPluginActivityForResult(intent, requestCode);
				} else if (ctx instanceof Activity) {
					Activity da = (Activity)ctx;
					da.startActivityForResult(intent, requestCode);
				} else {
					throw new AndroidRuntimeException("context is not activity, "
							+ "cannot handle start activity for result ");
				}				
			}
		}
	}
	
	/**
	 * Delegates to the listener overload with a null listener.
	 */
	public static boolean startActivityForResult(Intent intent, int requestCode) {
		return startActivityForResult(intent, requestCode, null);
	}
	
	public static boolean startActivityForResult(Intent intent, int requestCode, IPluginLoadListener listener) {
	    return false;
	}
	
	/**
	 * Delegates to the listener overload with a null listener.
	 */
	public static boolean bindService(Intent intent, ServiceConnection conn, int flags) {
		return bindService(intent, conn, flags, null);
	}
	
	public static boolean bindService(Intent intent, ServiceConnection conn, int flags, IPluginLoadListener listener) {
		return false;
	}
	
	/**
	 * Delegates to the listener overload with a null listener.
	 */
	public static boolean startService(Intent intent) {
		return startService(intent, null);
	}
	
	public static boolean startService(Intent intent, IPluginLoadListener listener) {
		return false;
	}
	
	/**
	 * Delegates to the listener overload with a null listener.
	 */
	public static boolean sendBroadcast(Intent intent) {
		return sendBroadcast(intent, null);
	}
	
	public static boolean sendBroadcast(Intent intent, IPluginLoadListener listener) {
		return false;
	}

}
