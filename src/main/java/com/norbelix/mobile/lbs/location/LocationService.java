/*
 * Android service that exposes location over a binder: remote callers register callback objects
 * under string ids, and each is wrapped in a BinderListener that serves as the listener key inside
 * a LocationManager the service creates itself. onCreate builds the binder and manager and
 * registers a screen on/off receiver that toggles network location; onDestroy destroys the manager
 * and unregisters the receiver. The binder methods skip all manager work while the manager is
 * null.
 */
package com.norbelix.mobile.lbs.location;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LocationService extends Service {

	private LocationServiceBinder binder = null;
	private LocationManager locationManager = null;
	private ActionScreenReceiver screenReceiver = null;

	@Override
	public IBinder onBind(Intent intent) {
		if (QHUtil.sDebug)
			Log.d("qhLocation", "onBind()" + binder);
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered on the application context, so onDestroy unregisters through
		// that same context.
		Context appcontext = getApplicationContext();
		// If construction throws, locationManager stays null, so binder calls skip it; a null
		// binder makes onBind return null.
		try {
			binder = new LocationServiceBinder();
			locationManager = new LocationManager(appcontext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			screenReceiver = new ActionScreenReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			appcontext.registerReceiver(screenReceiver, filter);
		} catch (Exception e) {
			if (QHUtil.sDebug)
				Log.d("qhLocation", "registerReceiver error:" + e.getMessage());
		}
		Log.d("qhLocation", "onCreate()");
	}

	@Override
	public void onDestroy() {
		if (QHUtil.sDebug)
			Log.d("qhLocation", "begin onDestroy()");
		super.onDestroy();
		try {
			// Only posts stop, so teardown finishes on the manager's thread after this returns.
			locationManager.destory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			getApplicationContext().unregisterReceiver(screenReceiver);
		} catch (Exception e) {
			if (QHUtil.sDebug)
				Log.d("qhLocation", "unregisterReceiver error:" + e.getMessage());
		}
		Log.d("qhLocation", "onDestroy()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// The system does not recreate the service after killing it unless start intents are still
		// pending.
		return START_NOT_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (QHUtil.sDebug)
			Log.d("qhLocation", "onUnbind()");
		return super.onUnbind(intent);
	}

	public class LocationServiceBinder extends ILocationService.Stub {

		private LocationService service;
		/**
		 * Synchronized map keyed by caller id; the explicit blocks make get-then-put and remove
		 * atomic.
		 */
		private Map<String, BinderListener> listeners;

		public LocationServiceBinder() {
			super();
			this.service = LocationService.this;
			this.listeners = Collections.synchronizedMap(new HashMap<String, BinderListener>());
		}

		@Override
		public void registerInnLocationListener(QHLocationClientOption option, String id, InnLocationListener listener) throws RemoteException {
			if (service.locationManager != null) {
				BinderListener binderListener;
				synchronized (listeners) {
					binderListener = listeners.get(id);
					if (binderListener == null) {
						binderListener = new BinderListener(listener);
						listeners.put(id, binderListener);
					}
					// An existing id keeps the same BinderListener and only swaps its remote
					// callback, so the manager sees the same key and replaces the old client
					// instead of adding one.
					binderListener.innListener = listener;
				}
				service.locationManager.requestLocationUpdates(option, binderListener);
			}
		}

		@Override
		public void unregisterInnLocationListener(String id) throws RemoteException {
			if (service.locationManager != null) {
				BinderListener binderListener;
				synchronized (listeners) {
					binderListener = listeners.remove(id);
				}
				if (binderListener != null) {
					service.locationManager.removeUpdates(binderListener);
					// Removal is only posted, so callbacks delivered before it runs find no remote
					// callback and are dropped.
					binderListener.innListener = null;
				}
			}
		}

		@Override
		public int requestLocation(String id) throws RemoteException {
			if (service.locationManager != null) {
				BinderListener binderListener = listeners.get(id);
				if (binderListener != null) {
					service.locationManager.doLocation(binderListener);
				}
			}
			return 2;
		}

		@Override
		public void setUserInfo(String token, String uid, String share,boolean debug) throws RemoteException {
			if (service.locationManager != null) {
				service.locationManager.setUserInfo(token, uid, share);
			}
			// Applied even when the manager is missing.
			QHUtil.sDebug  = debug;
		}
	}

	/**
	 * Forwards each callback to the current remote listener; when it is null the event is dropped,
	 * and a RemoteException stops the linked client so it stops producing updates.
	 */
	static final class BinderListener implements IQHLocationListener {
		public InnLocationListener innListener;
		public LastLocation client;

		public BinderListener(InnLocationListener listener) {
			this.innListener = listener;
		}

		@Override
		public final void onReceiveLocation(QHLocation location) {
			try {
				if (innListener != null) {
					innListener.onReceiveLocation(location);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				if (client != null)
					client.stop();
			}
		}

		@Override
		public final void onReceiveCompass(float f) {
			try {
				if (innListener != null) {
					innListener.onReceiveCompass(f);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				if (client != null)
					client.stop();
			}
		}

		@Override
		public final void onProviderStatusChanged(String provider, int flag) {
			try {
				if (innListener != null) {
					innListener.onProviderStatusChanged(provider, flag);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				if (client != null)
					client.stop();
			}
		}

		@Override
		public final void onProviderServiceChanged(String provider, boolean service) {
			try {
				if (innListener != null) {
					innListener.onProviderServiceChanged(provider, service);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				if (client != null)
					client.stop();
			}
		}

		@Override
		public final void onGpsSatelliteStatusChanged(int status) {
			try {
				if (innListener != null) {
					innListener.onGpsSatelliteStatusChanged(status);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				if (client != null)
					client.stop();
			}
		}

		@Override
		public final void onLocationError(int errorCode) {
			try {
				if (innListener != null) {
					innListener.onLocationError(errorCode);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				if (client != null)
					client.stop();
			}
		}
	}

	public class ActionScreenReceiver extends BroadcastReceiver {
		private LocationService service;

		public ActionScreenReceiver() {
			super();
			this.service = LocationService.this;

		}

		/**
		 * Screen on passes true and screen off passes false; any exception, such as a null manager
		 * or action, is logged and ignored.
		 */
		public void onReceive(Context context, Intent intent) {
			try {
				if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					service.locationManager.enableNetLocation(true);
					if (QHUtil.sDebug)
						Log.d("qhLocation", "ActionScreenReceiver()--ON");
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					service.locationManager.enableNetLocation(false);
					if (QHUtil.sDebug)
						Log.d("qhLocation", "ActionScreenReceiver()--OFF");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
