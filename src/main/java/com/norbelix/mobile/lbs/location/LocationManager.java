/*
 * Runs all location bookkeeping on one background HandlerThread: the public methods check that the
 * thread exists, then post their work to its handler, so the clients map and the hotspot manager
 * are only changed by tasks queued there. Each registered listener maps to a LastLocation client
 * built with the shared QHHotspotManager. requestLocationUpdates creates a client, doLocation asks
 * it for a one-off fix, and removeUpdates or stop tear it down. The constructor posts onStart
 * before any other task can be queued, so the map exists before later requests run.
 */
package com.norbelix.mobile.lbs.location;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.norbelix.mobile.lbs.location.net.QHHotspotManager;
import com.norbelix.mobile.lbs.util.QHStorageUtil;
import com.norbelix.mobile.lbs.util.QHUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LocationManager {

	/**
	 * Guards creation and reset of the static singleton.
	 */
	private static Object lock;
	/**
	 * Set to true in the static block, so the constructor always starts its own HandlerThread,
	 * which checkValid requires.
	 */
	private static boolean useLooperThread;
	private static LocationManager instance;
	/**
	 * Keyed by the caller's own listener, never the LooperListener wrapper, so removal and
	 * doLocation find the entry with the object passed at registration.
	 */
	Map<IQHLocationListener, LastLocation> clients;
	private HandlerThread looperThread;
	QHHotspotManager hotspotManager = null;// 热点
	/**
	 * Holds option.workOnScreenOff from the most recent registration; enableNetLocation reads it.
	 */
	boolean netLocationEnabled =true;
   final Context context ;
   private Handler handler;
	
	static {
		// Prefers a copy of the native library under QHStorageUtil.getLibPath(), falling back to a
		// lookup by library name when that path is empty or the file is absent; if either load
		// throws, class initialization fails.
		String appLocationLibPath = null;
		if(QHStorageUtil.getLibPath().length()>0){
			appLocationLibPath =QHStorageUtil.getLibPath()+"/libqhapplocation.so";
		}
		if (appLocationLibPath != null && new File(appLocationLibPath).exists()) {
			System.load(appLocationLibPath);
			if (QHUtil.sDebug)
				Log.d("qhLocation", "LocationManager=======>"+appLocationLibPath);
		} else {
			System.loadLibrary("qhapplocation");
			if (QHUtil.sDebug)
				Log.d("qhLocation", "LocationManager=======>qhapplocation");
		}
		lock = new Object();
		useLooperThread = true;
		instance = null;
	}

	/**
	 * Package-private; LocationService calls it directly rather than makeInstance, so such a
	 * manager is never the static singleton.
	 */
	LocationManager(Context context) {
		this.context = context;
		try{
		if (useLooperThread) {
			startLooper();
		}  else {
			handler = new Handler();
		}
		if (QHUtil.sDebug)
			Log.d("qhLocation", "new LocationManager");
		// Posted first, so onStart runs before any task queued by later calls.
		handler.post(new Runnable() {
			public final void run() {
				onStart();
			}
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startLooper() {
		looperThread = new HandlerThread("innLooperThread");
		looperThread.start();
		handler = new Handler(looperThread.getLooper());
	}

	/**
	 * Returns an existing singleton whatever context is passed; a null context yields null only
	 * when none exists yet.
	 */
	public static LocationManager makeInstance(Context context) {
		synchronized(lock) {
			if(instance != null) {
				return instance;
			}
			if( context == null) return null;
			LocationManager ms = new LocationManager(context);
			instance = ms;
			return instance;
		}
	}
	
	/**
	 * Only the manager that is the singleton resets it, so a manager built directly leaves the
	 * singleton alone.
	 */
	private static void  clearInstance(LocationManager man) {
		if( man == instance)
			synchronized(lock) {
				instance = null;
		    }
	}

	final void onStart() {
		try {
			this.clients = new HashMap<IQHLocationListener, LastLocation>();
			hotspotManager = new QHHotspotManager(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached through destory this runs on the handler thread after all earlier queued tasks.
	 * Every client is stopped before the map is cleared. Once looperThread is null, checkValid
	 * fails and later public calls do nothing, with doLocation returning -1.
	 */
	final void stop() {		
		try {
			if (QHUtil.sDebug)
				Log.d("qhLocation", "will destoryed");
			Iterator<Map.Entry<IQHLocationListener, LastLocation>> it = this.clients.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<IQHLocationListener, LastLocation> entry = it.next();
				LastLocation client = entry.getValue();
				if (client != null)
					client.stop();
			}
			this.clients.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// A separate try, so a failure while stopping clients still lets the hotspot manager close
		// and the thread quit.
		try{		
			if(hotspotManager!=null){
				hotspotManager.close();
				hotspotManager = null;
			}
			if (looperThread != null) {
				this.looperThread.quit();
				this.looperThread = null;
			}	
			if (QHUtil.sDebug)
				Log.d("qhLocation",  "did destoryed");
		}catch (Exception e) {
			e.printStackTrace();
		}	
		clearInstance(this);
	}
	
	private boolean checkValid() {
		if (null != looperThread && null != handler) {
			return true;
		}
		return false;
	}
	
	/**
	 * Posting stop lets already queued requests finish first; if posting throws, stop runs at once
	 * on the calling thread.
	 */
	public void destory() {
		try {
		if (checkValid()){		
			handler.post(new Runnable() {
				public final void run() {
					stop();
				}
			});
		}
		} catch (Exception e) {
			e.printStackTrace();
			stop();
		}
	}
	
	void enableNetLocation(final boolean enabled) {
		handler.post(new Runnable() {
			public final void run() {
				try {
					// Forwards only while the most recent registration had workOnScreenOff false
					// and the hotspot manager exists.
					if(!netLocationEnabled &&hotspotManager != null){
						hotspotManager.enable(enabled);
					}
				} catch (Exception e) {
					e.printStackTrace();					
				}
			}
		});
	}

	public void requestLocationUpdates(QHLocationClientOption option, IQHLocationListener listener) {
		requestLocationUpdates(option, listener, null);
	}

	/**
	 * A null option or listener throws inside the try, so the catch logs it and destroys the whole
	 * manager.
	 */
	public void requestLocationUpdates(final QHLocationClientOption option, final IQHLocationListener listener, final Looper looper) {
		try {
			if (checkValid()) {
				if (option == null || listener == null)
					throw new NullPointerException("option=" + option + ",listener=" + listener);

				handler.post(new Runnable() {
					@Override
					public final void run() {
						try {
							// Registering the same listener again stops its old client first,
							// keeping one client per listener.
							if (clients.containsKey(listener)) {
								if (QHUtil.sDebug)
									Log.d("qhLocation", "Requested location updates with a listener that is already in use. Removing.");
								LastLocation oldClient = clients.remove(listener);
								if (oldClient != null)
									oldClient.stop();
							}
							// With a looper, callbacks are re-posted to it; the map key stays the
							// unwrapped listener.
							IQHLocationListener clientListener = looper != null ? new LooperListener(listener, looper) : listener;
							netLocationEnabled = option.workOnScreenOff;					
							LastLocation client = new LastLocation(context, option, clientListener,hotspotManager,LocationManager.this);
							clients.put(listener, client);
							if (QHUtil.sDebug)
								Log.d("qhLocation", "registerLocationListener:" + clients.size());
							// Gives the binder wrapper its client so it can stop that client when
							// a remote callback fails.
							if (listener instanceof LocationService.BinderListener) {
								((LocationService.BinderListener)listener).client = client;
							}
							// In interval mode no request is made here; otherwise one fix is
							// requested at once.
							if (!option.isIntervalMode()) {
								client.requestLocation();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			destory();
		}
	}

	/**
	 * Must run on the handler thread; returns false when the listener has no client, and clears a
	 * BinderListener's back-reference after stopping it.
	 */
	boolean remove(IQHLocationListener listener) {
		boolean removed = false;
		try {
			LastLocation client = this.clients.remove(listener);
			if (client == null)
				return removed;
			if (QHUtil.sDebug)
				Log.d("qhLocation", "unregisterLocationListener:" + clients.size());		
			client.stop();
			removed = true;
			if (listener instanceof LocationService.BinderListener) {
				((LocationService.BinderListener)listener).client = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return removed;
	}
	
	public void removeUpdates(final IQHLocationListener listener) {
		try {
			if (checkValid()) {
				handler.post(new Runnable() {
					public final void run() {
						try {
							if ((!remove(listener)) && QHUtil.sDebug) {
								Log.d("qhLocation", "Wasn't uregistered in this instance, at " + listener);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			destory();
		}
	}

	/**
	 * Returns -1 when the thread is gone, 0 once the task is posted, and stays 2 only if posting
	 * throws. An unregistered listener is accepted and the posted task then does nothing.
	 */
	public int doLocation(final IQHLocationListener listener) {
		int result = 2;
		try {
			if (!checkValid())
				return -1;
			else {
				handler.post(new Runnable() {
					public final void run() {
						try {
							LastLocation client = clients.get(listener);
							if (client != null)
								client.requestLocation();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				result = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			destory();
		}
		return result;
	}
	
	public void setUserInfo(final String token, final String uid) {
		setUserInfo(token, uid,null);
	}

	public void setUserInfo(final String token, final String uid, final String share) {
		try {
			if (checkValid()) {
				handler.post(new Runnable() {
					public final void run() {
						try {							
							// Dropped silently before onStart creates the hotspot manager or after
							// stop closes it.
							if (hotspotManager != null) {
								hotspotManager.setUserInfo(token, uid, share);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Captures each callback's arguments and replays the call on the given looper's thread.
	 */
	static final class LooperListener implements IQHLocationListener {
		public IQHLocationListener listener = null;
		private Handler handler;

		public LooperListener(IQHLocationListener listener, Looper looper) {
			this.listener = listener;
			this.handler = new Handler(looper);
		}

		public final void onReceiveLocation(final QHLocation location) {
			this.handler.post(new Runnable() {
				public final void run() {
					LocationManager.LooperListener.this.listener.onReceiveLocation(location);
				}
			});
		}

		public final void onReceiveCompass(final float f) {
			this.handler.post(new Runnable() {
				public final void run() {
					LocationManager.LooperListener.this.listener.onReceiveCompass(f);
				}
			});
		}

		public final void onProviderStatusChanged(final String provider, final int status) {
			this.handler.post(new Runnable() {
				public final void run() {
					LocationManager.LooperListener.this.listener.onProviderStatusChanged(provider, status);
				}
			});
		}

		public final void onProviderServiceChanged(final String provider, final boolean flag) {
			this.handler.post(new Runnable() {
				public final void run() {
					LocationManager.LooperListener.this.listener.onProviderServiceChanged(provider, flag);
				}
			});
		}

		public final void onGpsSatelliteStatusChanged(final int satellites) {
			this.handler.post(new Runnable() {
				public final void run() {
					LocationManager.LooperListener.this.listener.onGpsSatelliteStatusChanged(satellites);
				}
			});
		}

		public final void onLocationError(final int errorCode) {
			this.handler.post(new Runnable() {
				public final void run() {
					LocationManager.LooperListener.this.listener.onLocationError(errorCode);
				}
			});
		}
	}

	/**
	 * Sets a static flag, so it changes logging for every manager and the service alike.
	 */
	public void setDebug(boolean debug) {
		QHUtil.sDebug = debug;
	}
}
