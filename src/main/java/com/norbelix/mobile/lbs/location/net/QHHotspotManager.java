/*
 * Runs network-based positioning for registered listeners. A timer ticks at the smallest listener
 * interval and posts each tick to the handler thread. Each request gathers cell and Wi-Fi scan
 * keys into a query string and hands a pooled task to a single-thread executor. A request can be
 * answered from the last location instead, when the previous request was recent or the scanned
 * signals barely changed. Success and failure callbacks post back to the handler, smooth the
 * position, estimate speed from a fix about 20 seconds old and notify listeners within their
 * intervals. Timing fields and lastLocation are static, so all instances share them.
 */
package com.norbelix.mobile.lbs.location.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.norbelix.mobile.lbs.location.QHLocation;
import com.norbelix.mobile.lbs.location.QHLocationClientOption;
import com.norbelix.mobile.lbs.location.offline.OfflineLocationManager;
import com.norbelix.mobile.lbs.util.LocationFilter;
import com.norbelix.mobile.lbs.util.QHCircleArray;
import com.norbelix.mobile.lbs.util.QHStorageUtil;
import com.norbelix.mobile.lbs.util.QHUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({"NewApi"})
final public class QHHotspotManager {
	// When false, filter skips the smoothing step but still records history and estimates speed.
	public static boolean usingFilter = true;
	// Timer period in ms. onListenerChanged replaces it with the smallest listener minInterval. It
	// is also the default window when a request has no explicit listener.
	private long scanSpan = 3000;
	private Context context;
	private String logPath = "";
	// lastRequestTime is the elapsed-realtime of the last request that built valid parameters, and
	// queryCache measures its window from it. lastFixTime is set only when a task is actually
	// sent.
	private static long lastRequestTime;
	private static long lastFixTime;
	private Location gpsLocation = null;
	// Copy of the latest successful location. queryCache and noChanged re-send it with refreshed
	// timestamps.
	static QHLocation lastLocation;
	boolean enabled = false;
	// 0 after a success, 1 after a failure, 2 when the failure detail is 1.
	private int failState = 0;
	OfflineLocationManager offlineManager;
	private LocationProvider hotspotCollector;
	static boolean sendQidHeaders = true;
	boolean needsRefresh = false;
	HashMap<String, String> httpHeaders = new HashMap<String, String>();
	private QHWifiMonitor wifiMonitor;

	boolean offlineEnabled = true;
	private boolean needAddress = true;

	// Each listener carries its own minInterval, option flags and lastNotifyTime, which
	// sendLocation reads.
	List<InnNetworkLocationListener> listeners = new ArrayList<InnNetworkLocationListener>();
	private String deviceId = "";
	int requestCount = 0;

	// History of recent filtered locations; filter asks it for a 20-second-old entry to estimate
	// speed.
	private QHCircleArray recentLocations = new QHCircleArray(10);

	// One worker thread, so tasks run one after another; sendTask also flags the previous task as
	// cancelled.
	private ExecutorService executor = Executors.newFixedThreadPool(1);
	private String separator = "+";

	// Finished tasks come back here through onEndTask after reset, and makeNewLocationTask reuses
	// them.
	List<NetworkLocateTask> taskPool = new LinkedList<NetworkLocateTask>();

	private TimerTask scheduleTask;
	private Timer timer = new Timer();

	private LocationFilter locationFilter = new LocationFilter();

	// Set while a request waits for scan results. startLocationRequest drops new requests within 5
	// s of it, and doLocationRequest clears it.
	private long lastScanRequestTime = 0;

	// Signal keys of the last sent request. lastWifiIds holds Wi-Fi keys and lastWifiNames holds
	// cell keys; noChanged copies both.
	private List<String> lastWifiIds = new ArrayList<String>();
	private List<String> lastWifiNames = new ArrayList<String>();
	private boolean batterySaving = false;
	private static long lastLocationTime;
	// onGetLocation moves this forward whenever speed exceeds 0.1, so lastLocationTime minus
	// speedSince is how long the device has looked stationary.
	private static long speedSince = 0;
	// Estimated speed in m/s, set by filter and divided by 3 each time noChanged reuses the last
	// location.
	private float speed = 2;
	private static String defaultUrl = "http://api.map.haosou.com/local";
	String url = defaultUrl;
	Handler handler;
	private NetworkLocateTask currentTask;
	static String logTag = "qhLocation";
	private static String storageTag = "360location";

	// Order matters: the Wi-Fi monitor tag and log tag come from the collector's device id, so the
	// collector is built first. Collection starts at once, but no timer runs until a listener
	// registers.
	public QHHotspotManager(Context context) {
		this.context = context;
		this.logPath = QHStorageUtil.findSuitableTagPath(context, storageTag, 0);
		QHUtil.setLogPath(logPath);
		if (QHUtil.sDebug) {
			Log.d("qhLocation", "log data path:" + logPath);
		}

		hotspotCollector = new LocationProvider(context, "log_");
		String tag = "log_" + hotspotCollector.getDeviceId();
		wifiMonitor = new QHWifiMonitor(context, tag);
		logTag = "qhLocation_" + tag;
		offlineManager = new OfflineLocationManager(context);
		offlineManager.setSotrePath(logPath);
		deviceId = hotspotCollector.getDeviceId();

		// new Handler() binds to the constructing thread's Looper, so the constructor must run on
		// a thread that has one. Every posted callback runs there.
		handler = new Handler();
		start();
		SignatureUtil.initialize(context);
	}

	private void start() {
		enabled = true;
		wifiMonitor.start();
		hotspotCollector.start();
	}

	/**
	 * 关闭
	 */
	final public void close() {
		// Cancelling the Timer and shutting down the executor cannot be undone, so this instance
		// cannot schedule requests again after close.
		try {
			enabled = false;
			try {
				timer.cancel();
				executor.shutdown();

				listeners.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			hotspotCollector.stop();
			wifiMonitor.stop();
			offlineManager.close();
			QHUtil.log("qhLocation", "HotspotManager stop");
			QHUtil.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Disabling stops collectors and the periodic task but keeps listeners. Enabling again
	// rebuilds the schedule from them through onListenerChanged.
	final public void enable(boolean enable) {
		if (enable) {
			enabled = true;
			hotspotCollector.start();
			wifiMonitor.start();
			onListenerChanged();
		} else {
			hotspotCollector.stop();
			wifiMonitor.stop();
			if (scheduleTask != null) {
				scheduleTask.cancel();
				scheduleTask = null;
			}
			enabled = false;
		}
	}

	// Recomputes shared settings from all listeners: the minimum interval, and offline or address
	// support if any listener asks. For example, listeners at 5000 and 10000 ms give one timer
	// every 5000 ms. The old task is cancelled first so only one is scheduled, and with no
	// listeners the collectors stop.
	private void onListenerChanged() {
		try {
			if (enabled) {
				if (scheduleTask != null) {
					scheduleTask.cancel();
					scheduleTask = null;
				}
				if (listeners.size() == 0) {
					hotspotCollector.stop();
					this.wifiMonitor.stop();
				} else {
					this.wifiMonitor.start();
					hotspotCollector.start();

					// Starts at Integer.MAX_VALUE so the first listener's interval always replaces
					// it.
					long span = Integer.MAX_VALUE;
					boolean enable = false;
					boolean address = false;
					for (InnNetworkLocationListener l : listeners) {
						if (l.minInterval < span) {
							span = l.minInterval;
						}
						if (l.enableOfflineLocation) {
							enable = true;
						}
						if (l.needAddress) {
							address = true;
						}
					}
					this.scanSpan = span;
					this.offlineEnabled = enable;
					this.needAddress = address;

					// The timer thread only posts, so the request itself runs on the handler
					// thread with the other state changes.
					scheduleTask = new TimerTask() {
						@Override
						public void run() {
							if (enabled) {
								handler.post(new Runnable() {
									public void run() {
										try {
											if (QHUtil.sDebug) {
												QHUtil.log("qhLocation", requestCount + "start request");
											}
											startLocationRequest(null);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					};

					try {
						// Zero initial delay issues the first request at once.
						timer.scheduleAtFixedRate(scheduleTask, 0, scanSpan);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final public void requestLocationUpdates(long minInterval, InnNetworkLocationListener listener, QHLocationClientOption mOption) {
		// Intervals below the network minimum are raised to it.
		listener.minInterval = minInterval >= QHLocationClientOption.MIN_SCAN_SPAN_NETWORK ? minInterval : QHLocationClientOption.MIN_SCAN_SPAN_NETWORK;
		listener.enableOfflineLocation = mOption.isEnableOfflineLocation();
		listener.needAddress = mOption.getIsNeedAddress();
		listeners.add(listener);
		if (QHUtil.sDebug) {
			QHUtil.log("qhLocation", "network location add:" + listener + ", size=" + listeners.size());
		}
		onListenerChanged();
	}

	final public void removeLocationUpdates(InnNetworkLocationListener listener) {
		listeners.remove(listener);
		if (QHUtil.sDebug) {
			QHUtil.log("qhLocation", "network location remove:" + listener + ", size=" + listeners.size());
		}
		onListenerChanged();
	}

	// One-shot request: the listener is not added to the list. Its span becomes the cache window
	// in queryCache, and results go straight to it.
	final public void requestLocation(InnNetworkLocationListener listener, long span) {
		listener.minInterval = span;
		try {
			startLocationRequest(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final public void setGpsLocationInfo(Location location) {
		// A position of exactly 0,0 is treated as no fix and ignored. The value is copied into a
		// Location owned here.
		if (location.getLatitude() != 0 || location.getLongitude() != 0) {
			if (gpsLocation == null) {
				gpsLocation = new Location(location);
			} else {
				gpsLocation.set(location);
			}
		}
	}

	@SuppressLint({"NewApi"})
	private void fetchGps(NetworkLocateTask task) {
		if (gpsLocation != null) {
			long delay;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				long timestamp = gpsLocation.getElapsedRealtimeNanos() / QHUtil.MILLI_TO_NANO;
				delay = Math.abs(SystemClock.elapsedRealtime() - timestamp);
			} else {
				long timestamp = gpsLocation.getTime();
				delay = Math.abs(System.currentTimeMillis() - timestamp);
			}
			if (delay <= 8000) {
				boolean useGps = false;
				if (gpsLocation.hasSpeed() && gpsLocation.getSpeed() * 3.6f > 2) {
					useGps = true;
				}
				if (gpsLocation.hasAccuracy() && gpsLocation.getAccuracy() < 50) {
					useGps = true;
				}
				task.refLatitude = gpsLocation.getLatitude();
				task.refLongitude = gpsLocation.getLongitude();
				task.logGpsDiff = useGps;
			}
		}
	}

	// A non-empty qid64 re-keys SignatureUtil. A null url falls back to the default endpoint.
	final public void setUserInfo(String qid, String qid64, String url) {
		if (qid64 != null && qid64.length() > 0) {
			SignatureUtil.instance.initWithKey(context, qid64);
		}

		if (!sendQidHeaders) {
			httpHeaders.put("Http-Qid", qid);
			httpHeaders.put("Http-Qid64", qid64);
		}
		if (url != null) {
			this.url = url;
			needsRefresh = false;
		} else {
			this.url = defaultUrl;
			needsRefresh = false;
		}
		separator = "+";
	}

	/**
	 * 有网络,wifi?
	 */
	private boolean isNetActive() {
		// Either a connected Wi-Fi or the collector's network report counts as online.
		return wifiMonitor.isWifiConnected() || hotspotCollector.isNetworkAvailable();
	}

	/**
	 * 节省电
	 */
	private boolean saveBattery() {
		// Having no Wi-Fi connection switches noChanged to its looser battery-saving limits.
		return !wifiMonitor.isWifiConnected();
	}

	// Overlap is shared elements divided by union size. For {a,b,c} and {b,c,d}: union 4, shared
	// 3+3-4=2, so 0.5, which fails 0.57. Two nulls or two empty lists match, and null or empty
	// against non-empty does not.
	final boolean like(List<String> last, List<String> data, float threshold) {
		if (last == null || data == null) {
			return last == data;
		}

		if (last.size() == 0 || data.size() == 0) {
			return last.size() == data.size();
		}

		Set<String> all = new HashSet<String>();
		for (String s : last) {
			all.add(s);
		}
		for (String s : data) {
			all.add(s);
		}

		float like = (float) (last.size() + data.size() - all.size()) / all.size();
		if (like > threshold) {
			return true;
		}

		return false;
	}

	// Returns true when no new request should be made. The window is the listener interval or
	// scanSpan, a flat 15000 ms after a failure, and otherwise extended while stationary. A
	// request closer than the window minus 700 ms to lastRequestTime re-sends the last location.
	// After a failure with no location, it returns true without notifying anyone.
	private boolean queryCache(long uptime, InnNetworkLocationListener listener) {
		if (lastLocation == null && this.failState == 0) {
			return false;
		}

		long span = this.scanSpan;
		if (listener != null) {
			span = listener.minInterval;
		}
		if (this.failState != 0) {
			span = 15000;
		} else {
			long use = lastLocationTime - speedSince;
			long maxDiff = 13000;
			// Any use above 15000 is also above 13000, so the extension is exactly 13000 ms. For
			// example, scanSpan 3000 becomes 16000, and requests within 15300 ms hit the cache.
			if (use > 15000) {
				if (use > maxDiff) {
					use = maxDiff;
				}
				span += use;
			}
		}
		if (uptime - lastRequestTime < span - 700) {
			if (QHUtil.sDebug) {
				QHUtil.log("qhLocation", "request hit cache, span:" + span + ",speed:" + this.speed);
			}

			if (lastLocation != null) {
				// Refreshes timestamps so listeners see the cached location as current.
				lastLocation.setTime(System.currentTimeMillis());
				lastLocation.setElapsedRealtimeNanos(QHUtil.elapsedRealtimeNanos());
				sendLocation(lastLocation, listener);
			}
			return true;
		}

		return false;
	}

	// Reuses the last result when the last sent fix is recent, speed is low and the signals
	// overlap enough. Normal limits are speed < 2.5, overlap > 0.57 and 120 s. Battery saving uses
	// 8, 0.55 and 600 s. An offline fix quarters the window, and a failure with no location gives
	// 15 s.
	private boolean noChanged(long uptime, InnNetworkLocationListener listener, NetworkLocateTask task) {
		if (lastLocation != null || this.failState != 0) {
			float speedThreshold = 2.5f;
			float wifiThreshold = 0.57f;
			long effectiveDuration = 120000;
			batterySaving = saveBattery();

			if (batterySaving) {
				speedThreshold = 8;
				wifiThreshold = 0.55f;
				effectiveDuration = 600000;
			}

			if (lastLocation != null && lastLocation.getType() == QHLocation.eLocation_Type_Offline) {
				effectiveDuration /= 4;
			}
			if (lastLocation == null && this.failState == 1) {
				effectiveDuration = 15000;
			}
			boolean noneChanged = false;
			if (uptime - lastFixTime < effectiveDuration) {
				if (speed < speedThreshold) {
					noneChanged = true;
				}
			}

			if (noneChanged) {
				float bestThreshold = wifiThreshold;
				if (task.cellInfos != null && task.cellInfos.size() > 0) {
					// With cell data present, the Wi-Fi overlap needed drops by 0.7, for example
					// from 0.57 to about 0.40.
					bestThreshold *= 0.7f;
				}
				// no changes on cid and wifi
				if (like(task.cellInfos, lastWifiNames, wifiThreshold) && like(task.wifiInfos, lastWifiIds, bestThreshold)) {
					if (QHUtil.sDebug) {
						QHUtil.log(logTag, requestCount + ": wifi no changed");
					}

					if (lastLocation != null) {
						lastLocation.setTime(System.currentTimeMillis());
						lastLocation.setElapsedRealtimeNanos(QHUtil.elapsedRealtimeNanos());
						// Dividing speed by 3 on each unchanged reuse decays it toward zero while
						// the device seems still.
						speed /= 3;
						lastLocation.setSpeed(speed);
						try {
							filter(lastLocation);
						} catch (Exception e) {
							e.printStackTrace();
						}
						sendLocation(lastLocation, listener);
						onGetLocation(lastLocation);
					}
					// Returns true even with no lastLocation after a failure, which suppresses the
					// request.
					return true;
				}
			}
		}
		// The snapshot is taken only when a request will go out, so later comparisons use the
		// signals of the last sent request.
		lastWifiNames.clear();
		lastWifiNames.addAll(task.cellInfos);
		lastWifiIds.clear();
		lastWifiIds.addAll(task.wifiInfos);
		return false;
	}

	// requestParams freezes the buffer text, and taskId ties the task to the request count of this
	// round.
	private void sendTask(NetworkLocateTask task, InnNetworkLocationListener listener) {
		if (this.currentTask != null) {
			this.currentTask.cancelled = true;
			this.currentTask = null;
		}
		task.requestParams = task.dataBuffer.toString();
		if (QHUtil.sDebug) {
			QHUtil.log("qhLocation", requestCount + ": param:" + task.requestParams);
		}
		task.taskId = requestCount;
		task.cancelled = false;
		task.listener = listener;
		executor.execute(task);
		this.currentTask = task;
	}

	/**
	 * 网络定位
	 */
	final void doLocationRequest(InnNetworkLocationListener listener) {
		try {
			lastScanRequestTime = 0;
			long uptime = SystemClock.elapsedRealtime();
			try {
				hotspotCollector.updateLocation();
				wifiMonitor.updateScanResults();
			} catch (Exception e) {
				e.printStackTrace();
			}
			NetworkLocateTask task = makeNewLocationTask();
			fetchGps(task);

			boolean hasValidParam = buildRequestLocationParam(task.dataBuffer, task.refLatitude, task.refLongitude, task.logGpsDiff, task.wifiInfos,
					task.cellInfos);
			if (hasValidParam) {
				this.lastRequestTime = uptime;
				if (!noChanged(uptime, listener, task)) {
					GeoCellFix fix = hotspotCollector.getFix();
					if (fix != null && fix.hasPosition) {
						// A fallback of exactly 0,0 is treated as having no position.
						if (fix.latitude != 0 || fix.longitude != 0) {
							task.fallbackLatitude = fix.latitude;
							task.fallbackLongitude = fix.longitude;
							task.useFallbackLocation = true;
						}
					}
					sendTask(task, listener);
					lastFixTime = uptime;
				}
			} else {
				if (QHUtil.sDebug) {
					QHUtil.log(logTag, requestCount + ": build param fail:" + task.dataBuffer.toString());
				}
				onFailLocation(1, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			QHUtil.log("qhLocation", requestCount + ": error" + e.getMessage());
		}
	}

	// The wait is half the interval plus 2000 ms, limited to 4000–30000. For example, 3000 gives
	// 4000, 10000 gives 7000 and 60000 gives 30000.
	private long getWifiScanResultTime(InnNetworkLocationListener listener) {
		long span = this.scanSpan;
		if (listener != null) {
			span = listener.minInterval;
		}

		long wait = span / 2 + 2000;
		if (wait < 4000) {
			wait = 4000;
		}
		if (wait > 30000) {
			wait = 30000;
		}
		return wait;
	}

	// Readiness depends only on the collector's signal state. The Wi-Fi scan age is only logged in
	// debug builds.
	final boolean scanResultValid(long waitTime) {
		if (QHUtil.sDebug && this.wifiMonitor.isScanAvailable() && !this.wifiMonitor.hasRecentScan(waitTime)) {
			Log.d("qhLocation", "wifi out time");
		}
		return hotspotCollector.isSignalReady();
	}

	/**
	 * 开始请求位置信息
	 */
	final void startLocationRequest(final InnNetworkLocationListener listener) {
		if (!enabled) {
			return;
		}

		try {
			final long elapsedRealtime = SystemClock.elapsedRealtime();

			if (elapsedRealtime - lastScanRequestTime < 5000) {
				if (QHUtil.sDebug) {
					QHUtil.log("qhLocation", requestCount + "pending");
				}
				return;
			}
			wifiMonitor.requestScan();

			if (queryCache(elapsedRealtime, listener)) {
				return;
			}

			requestCount++;

			boolean needScanForNetwork = !isNetActive();

			// check network activation
			if (!offlineEnabled && needScanForNetwork) {
				if (QHUtil.sDebug) {
					QHUtil.log(logTag, requestCount + ": net inactive");
				}
				onFailLocation(2, 0);
			} else {
				long waitTime = 15000;
				if (this.scanResultValid(waitTime)) {
					if (QHUtil.sDebug) {
						QHUtil.log("qhLocation", requestCount + ":wait scanTime 0");
					}
					doLocationRequest(listener);
				} else {
					Runnable run = new Runnable() {
						public void run() {
							try {
								long interval = 15000;
								if (scanResultValid(interval)) {
									if (QHUtil.sDebug) {
										QHUtil.log("qhLocation", requestCount + ":wait scanTime:" + (SystemClock.elapsedRealtime() - elapsedRealtime));
									}
									doLocationRequest(listener);
								} else if (SystemClock.elapsedRealtime() - elapsedRealtime > 250) {
									if (QHUtil.sDebug) {
										QHUtil.log("qhLocation", requestCount + ":wait scanTime outTime");
									}
									doLocationRequest(listener);
								} else {
									handler.postDelayed(this, 100);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};
					handler.postDelayed(run, 100);
					// Marks the wait, so timer ticks arriving during polling are dropped as
					// pending.
					lastScanRequestTime = elapsedRealtime;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			QHUtil.log("qhLocation", requestCount + ": error" + e.getMessage());
		}
	}
	// Appends attr, then each signal key joined by separator, for example "&wf=k1+k2". Passing
	// separator as attr continues a list already started.
	private void addHotspotInfo(String attr, StringBuilder param, List<ScanEntry> topN) {
		if (topN != null && topN.size() != 0) {
			param.append(attr);
			for (int i = 0; i < topN.size(); ++i) {
				ScanEntry info = topN.get(i);
				if (i != 0) {
					param.append(separator);
				}
				param.append(info.getSignalKey());
			}
		}
	}

	// Collects plain keys for change detection, not for the query.
	private void addHotspotId(List<String> hotspots, List<ScanEntry> topN) {
		if (topN != null && topN.size() != 0) {
			for (int i = 0; i < topN.size(); ++i) {
				ScanEntry info = topN.get(i);
				hotspots.add(info.getKey());
			}
		}
	}

	// Each key is wrapped in single quotes with no separator between entries.
	private void addHotspotNames(String attr, StringBuilder param, List<ScanEntry> topN) {
		if (topN != null && topN.size() != 0) {
			param.append(attr);
			for (int i = 0; i < topN.size(); ++i) {
				ScanEntry info = topN.get(i);
				param.append('\'').append(info.getSignalKey()).append('\'');
			}
		}
	}
	// Builds the query: version, time, optional ip and device id, cell data under bt, connected
	// Wi-Fi under wm, scanned Wi-Fi under wf, optional gps, then the ad flag. It also fills both
	// key lists for noChanged. It returns false, leaving ad out, when there is no cell string,
	// cell candidate, connected Wi-Fi or Wi-Fi candidate.
	final private boolean buildRequestLocationParam(StringBuilder param, double refLatitude, double refLongitude, boolean useGps,
			List<String> wifiHotspots, List<String> cellHotspots) throws UnsupportedEncodingException {
		final long uptime = SystemClock.elapsedRealtime();
		long currentTime = System.currentTimeMillis();
		param.append("v=").append(QHUtil.getVersion());
		param.append("&t=").append(currentTime);

		boolean hasValidWifi = false;

		String deviceIp = hotspotCollector.getLocalIp();
		if (deviceIp != null && !deviceIp.isEmpty()) {
			param.append("&ip=").append(deviceIp);
		}

		if (deviceId != null && deviceId.length() > 0) {
			param.append("&ie=").append(deviceId);
		}

		if (hotspotCollector != null) {
			boolean hasFix = hotspotCollector.hasFix();
			if (hasFix) {
				String result = hotspotCollector.getLocationString();
				if (result != null && result.length() > 0) {
					hasValidWifi = true;
					param.append("&bt=").append(result);
				}
				String locationId = hotspotCollector.getLocationId();
				if (locationId != null && locationId.length() > 0) {
					// Adding the serving location id to the cell keys lets noChanged notice a
					// change of cell.
					cellHotspots.add(locationId);
				}
			}

			List<ScanEntry> candidates = hotspotCollector.getCandidates(uptime);
			if (candidates != null && candidates.size() > 0) {
				hasValidWifi = true;
				addHotspotId(cellHotspots, candidates);
				// When the fix string may already have opened bt, candidates are joined with
				// separator to continue that value.
				if (!hasFix) {
					addHotspotInfo("&bt=", param, candidates);
				} else {
					addHotspotInfo(separator, param, candidates);
				}
			}
		}

		if (wifiMonitor != null) {
			String connectedWifi = wifiMonitor.getConnectedWifiKey();
			if (connectedWifi != null && connectedWifi.length() > 0) {
				hasValidWifi = true;
				param.append("&wm=").append(connectedWifi);
			}

			List<ScanEntry> candidates = wifiMonitor.getCandidates(uptime);
			if (candidates != null && candidates.size() > 0) {
				hasValidWifi = true;
				addHotspotId(wifiHotspots, candidates);
				addHotspotInfo("&wf=", param, candidates);
			}
		}

		if (hasValidWifi) {
			if (useGps) {
				param.append("&gps=").append(refLatitude).append(",").append(refLongitude);
			}
			if (this.needAddress) {
				param.append("&ad=1");
			} else {
				param.append("&ad=0");
			}
			return true;
		}

		return false;
	}

	// Ignored while disabled. Errors go on the handler thread to registered listeners only, not to
	// a one-shot listener.
	final void onFailLocation(final int failReason, final int failDetail) {
		if (this.enabled) {
			this.failState = 1;
			if (failDetail == 1) {
				this.failState = 2;
				if (QHUtil.sDebug) {
					QHUtil.log("qhLocation", "locationOutService");
				}
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						for (int i = 0; i < listeners.size(); ++i) {
							listeners.get(i).onError(failReason);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// Resets speedSince whenever speed is above 0.1 m/s, so the stationary duration in queryCache
	// restarts after movement.
	final void onGetLocation(final QHLocation aLocation) {

		long uptime = SystemClock.elapsedRealtime();
		if (this.speed > 0.1f || this.speedSince == 0) {
			this.speedSince = uptime;
		}
		this.lastLocationTime = uptime;

		if (QHUtil.sDebug) {
			QHUtil.log("qhLocation", "lastSpeed:" + this.speed);
		}

	}

	// An explicit listener always gets the location, without updating its lastNotifyTime. A single
	// registered listener is always notified. With several, each gets it only if at least
	// minInterval minus 1000 ms has passed: with 10000 and 9500 elapsed, 9500 >= 9000, so it is
	// notified.
	final void sendLocation(final QHLocation aLocation, InnNetworkLocationListener listener) {
		long uptime = SystemClock.elapsedRealtime();

		if (listener != null) {
			listener.onNetworkLocationChanged(aLocation);
		} else if (listeners.size() == 1) {
			InnNetworkLocationListener l = listeners.get(0);
			l.onNetworkLocationChanged(aLocation);
			l.lastNotifyTime = uptime;
		} else {
			for (int i = 0; i < listeners.size(); ++i) {
				InnNetworkLocationListener l = listeners.get(i);
				if (uptime - l.lastNotifyTime >= l.minInterval - 1000) {
					l.onNetworkLocationChanged(aLocation);
					l.lastNotifyTime = uptime;
				} else {
					if (QHUtil.sDebug) {
						Log.d("qhLocation", "discart success location:" + listener);
					}
				}
			}
		}
	}

	/**
	 * 定位成功
	 */
	final void onSuccessLocation(final QHLocation location, final int fixType, final InnNetworkLocationListener listener) {
		if (this.enabled) {
			failState = 0;
			handler.post(new Runnable() {
				public void run() {
					try {
						if (lastLocation == null) {
							lastLocation = new QHLocation(location);
						} else {
							lastLocation.set(location);
						}

						try {
							filter(location);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (QHUtil.sDebug) {
							StringBuilder sb = new StringBuilder();
							sb.append("\r\n   ==>filter:").append(fixType).append("[").append(String.format("%.5f", location.getLatitude())).append(',')
									.append(String.format("%.5f", location.getLongitude())).append("]");
							QHUtil.dump(logTag, sb.toString());
						}

						sendLocation(location, listener);
						onGetLocation(location);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	// Takes a pooled task when one exists, otherwise creates one linked to this manager.
	private NetworkLocateTask makeNewLocationTask() {
		NetworkLocateTask task = null;
		if (taskPool.size() > 0) {
			task = taskPool.remove(0);
		}
		if (task == null) {
			task = new NetworkLocateTask(this);
		}
		return task;
	}

	/**
	 * 完成？
	 */
	final void onEndTask(final NetworkLocateTask task) {
		try {
			handler.post(new Runnable() {
				public void run() {
					try {
						task.reset();
						taskPool.add(task);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 平滑处理
	 */
	@SuppressLint({"NewApi"})
	final void filter(QHLocation location) {
		if (usingFilter) {
			try {
				int time = (int) (location.getTime() / 1000);
				double px = location.getLatitude();
				double py = location.getLongitude();
				LocationFilter.DPPoint dp = this.locationFilter.Filt(time, px, py);
				if (dp != null) {
					location.setLongitude(dp.lng);
					location.setLatitude(dp.lat);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		QHLocation backTo = this.recentLocations.getTimeAgo(20000);
		if (backTo == null) {
			this.recentLocations.add(location);
		} else {
			float speed = 2;
			if (backTo != null) {
				// Nanoseconds go to milliseconds and then to whole seconds by integer division.
				long duration = (location.getElapsedRealtimeNanos() - backTo.getElapsedRealtimeNanos()) / QHUtil.MILLI_TO_NANO / 1000;
				speed = backTo.distanceTo(location) / duration;
			}
			location.setSpeed(speed);
			this.speed = speed;
			this.recentLocations.add(location);
		}
	}
}
