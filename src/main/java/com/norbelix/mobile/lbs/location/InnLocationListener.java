/*
 * Defines the Binder callback channel that carries location events to a listener in another
 * process: a location, a compass heading, provider on/off and status changes, GPS satellite status
 * and an error code. The proxy side writes each event into a Parcel under its own transaction code
 * and makes a synchronous call. The Stub side, which the receiving code extends, reads the values
 * back in the same order and invokes the matching abstract method. The methods carry the same
 * events as IQHLocationListener, but each can throw RemoteException.
 */
package com.norbelix.mobile.lbs.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InnLocationListener extends IInterface {
	
	abstract class Stub extends Binder implements InnLocationListener {
		
		private final static String DESCRIPTOR = "com.norbelix.mobile.lbs.location.InnLocationListener";
		
		/**
		 * The numbering follows the method order; the proxy and the stub must agree on it for each
		 * event to reach the right method.
		 */
		static final int TRANSACTION_onReceiveLocation = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_onReceiveCompass = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_onProviderServiceChanged = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_onProviderStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_onGpsSatelliteStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_onLocationError = (IBinder.FIRST_CALL_TRANSACTION + 5);
		
		public Stub() {
			// Registers under DESCRIPTOR so that asInterface in the same process returns this
			// object directly.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * Returns null for a null binder, the local object when it lives in this process, and a
		 * new proxy otherwise.
		 */
		public static InnLocationListener asInterface(IBinder obj) {
			if (obj == null) { return null; }
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof InnLocationListener) {
				return (InnLocationListener) iin;
			}
			return new InnLocationListener.Stub.InnLocationListenerProxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onReceiveLocation: {
				// Throws SecurityException when the caller's interface token differs from
				// DESCRIPTOR.
				data.enforceInterface(DESCRIPTOR);
				QHLocation location;
				
				// A leading 0 means the sender passed no location, so the method receives null.
				if (0 != data.readInt()) {
					location = QHLocation.CREATOR.createFromParcel(data);
				} else {
					location = null;
				}
				
				this.onReceiveLocation(location);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onReceiveCompass: {
				data.enforceInterface(DESCRIPTOR);
				float heading;
				
				heading = data.readFloat();
				this.onReceiveCompass(heading);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProviderServiceChanged: {
				data.enforceInterface(DESCRIPTOR);
				String name;
				
				name = data.readString();
				boolean isEnabled;
				
				// Reads back as a boolean the int written by the proxy, 1 for enabled and 0 for
				// disabled.
				isEnabled = 0 != data.readInt();
				this.onProviderServiceChanged(name, isEnabled);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onProviderStatusChanged: {
				data.enforceInterface(DESCRIPTOR);
				String provider;
				
				provider = data.readString();
				int status;
				
				// Order matters: the provider name was written first, then the status.
				status = data.readInt();
				this.onProviderStatusChanged(provider, status);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onGpsSatelliteStatusChanged: {
				data.enforceInterface(DESCRIPTOR);
				int status;
				
				status = data.readInt();
				this.onGpsSatelliteStatusChanged(status);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_onLocationError: {
				data.enforceInterface(DESCRIPTOR);
				int errorCode;
				
				errorCode = data.readInt();
				this.onLocationError(errorCode);
				reply.writeNoException();
				return true;
			}
			}
			// Other codes go to the default Binder handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		static final class InnLocationListenerProxy implements
				InnLocationListener {
			/**
			 * remote is the binder of the receiving process; every event method sends through it.
			 */
			private IBinder remote;
			
			InnLocationListenerProxy(IBinder remoteBinder) {
				remote = remoteBinder;
			}
			
			@Override
			public final IBinder asBinder() {
				return remote;
			}
			
			@Override
			public final void onReceiveLocation(QHLocation qhLocation)
					throws RemoteException {
				
				// Parcels come from the pool and are returned in finally on every path.
				Parcel request = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					request.writeInterfaceToken(DESCRIPTOR);
					// The 1/0 flag comes before the payload so the stub can tell null from a
					// location.
					if (qhLocation != null) {
						request.writeInt(1);
						qhLocation.writeToParcel(request, 0);
					} else {
						request.writeInt(0);
					}
					
					// Flags 0 make this a two-way call: the sender waits until the listener method
					// on the other side has returned.
					remote.transact(Stub.TRANSACTION_onReceiveLocation,
							request, reply, 0);
					// Rethrows any exception the receiving side recorded in the reply.
					reply.readException();
				} finally {
					reply.recycle();
					request.recycle();
				}
			}
			
			@Override
			public final void onReceiveCompass(float headingDegree)
					throws RemoteException {
				
				Parcel request = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					request.writeInterfaceToken(DESCRIPTOR);
					// The heading goes as a raw float, read back with readFloat from the same
					// position.
					request.writeFloat(headingDegree);
					remote.transact(Stub.TRANSACTION_onReceiveCompass, request,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					request.recycle();
				}
			}
			
			@Override
			public final void onProviderServiceChanged(String name,
					boolean isEnabled) throws RemoteException {
				
				Parcel request = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					request.writeInterfaceToken(DESCRIPTOR);
					request.writeString(name);
					// Same order as the stub reads it: the name first, then the flag as 1 or 0.
					request.writeInt(isEnabled ? 1 : 0);
					remote.transact(
							Stub.TRANSACTION_onProviderServiceChanged, request,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					request.recycle();
				}
			}
			
			@Override
			public final void onProviderStatusChanged(String name, int status)
					throws RemoteException {
				
				Parcel request = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					request.writeInterfaceToken(DESCRIPTOR);
					request.writeString(name);
					request.writeInt(status);
					remote.transact(
							Stub.TRANSACTION_onProviderStatusChanged, request, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					request.recycle();
				}
			}
			
			@Override
			public final void onGpsSatelliteStatusChanged(int status)
					throws RemoteException {
				
				Parcel request = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					request.writeInterfaceToken(DESCRIPTOR);
					request.writeInt(status);
					remote.transact(
							Stub.TRANSACTION_onGpsSatelliteStatusChanged, request, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					request.recycle();
				}
			}
			
			@Override
			public final void onLocationError(int errorCode)
					throws RemoteException {
				
				Parcel request = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					request.writeInterfaceToken(DESCRIPTOR);
					request.writeInt(errorCode);
					remote.transact(Stub.TRANSACTION_onLocationError, request,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					request.recycle();
				}
			}
		}
		
	}
	
	/**
	 * Each event method can throw RemoteException because, through the proxy, it is a
	 * cross-process call.
	 */
	public void onReceiveLocation(QHLocation location) throws RemoteException;
	
	public void onReceiveCompass(float heading) throws RemoteException;
	
	public void onProviderServiceChanged(String name, boolean isEnabled)
			throws RemoteException;
	
	public void onProviderStatusChanged(String provider, int status)
			throws RemoteException;
	
	public void onGpsSatelliteStatusChanged(int status) throws RemoteException;
	
	public void onLocationError(int errorCode) throws RemoteException;
}
