/*
 * Defines the Binder contract between a client and a location service: register and unregister a
 * listener by key, request one location and get an int back, and set user details. Stub is the
 * receiving side: onTransact reads the arguments from the Parcel in a fixed order chosen by
 * transaction code, then calls the abstract methods. ILocationServiceProxy is the calling side and
 * writes the same arguments, so each write order in the proxy must match the read order in the
 * stub. asInterface picks the local object or a proxy, and a listener travels as a binder that
 * InnLocationListener.Stub.asInterface turns back into a callable object.
 */
package com.norbelix.mobile.lbs.location;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILocationService extends IInterface {
	
	abstract class Stub extends Binder implements ILocationService {
		
		//AIDL生成的接口定义标识
		private static final String DESCRIPTOR = "com.norbelix.mobile.lbs.location.ILocationService";
		
		/**
		 * These codes are the method numbers on the wire, counted up from FIRST_CALL_TRANSACTION;
		 * both sides must use the same numbering, or a call reaches the wrong method.
		 */
		static final int TRANSACTION_registerInnLocationListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregisterInnLocationListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_requestLocation = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_setUserInfo = (IBinder.FIRST_CALL_TRANSACTION + 3);
		
		public Stub() {
			// Registers this object under DESCRIPTOR, which lets queryLocalInterface in
			// asInterface find it within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}
		
		/**
		 * 将IBinder转换为ILocationService接口.
		 * 同进程时直接返回本地对象，否则返回远程代理.
		 * */
		public static ILocationService asInterface(IBinder obj) {
			if (obj == null) { return null; }
			// A non-null result means the binder lives in this process, so calls go straight to
			// the object without any parceling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ILocationService) {
				return (ILocationService) iin;
			} else {
				return new ILocationService.Stub.ILocationServiceProxy(obj);
			}
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			// Answers the standard interface query with the descriptor, so a caller can check
			// which contract the binder serves.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_registerInnLocationListener: {
				// Checks the token written by writeInterfaceToken on the calling side and throws
				// SecurityException on a mismatch, before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				/**
				 * data.readInt()标识QHLocationClientOption是否存在,
				 * 存在时通过QHLocationClientOption.CREATOR从包裹中重新组装实例
				 * */
				QHLocationClientOption _arg0;
				// 读取客户端传递的参数data,填充到_arg0(QHLocationClientOption
				// 对象)中
				if (0 != data.readInt()) {
					_arg0 = QHLocationClientOption.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				String _arg1;
				// 读取客户端传递的参数data,填充到_arg1中
				_arg1 = data.readString();
				InnLocationListener _arg2;
				// A null binder gives a null listener; otherwise the result is the caller's own
				// listener object or a proxy that calls back into the caller's process.
				_arg2 = InnLocationListener.Stub
						.asInterface(data.readStrongBinder());
				// 调用服务端定位的接口，并传入以上三个参数
				this.registerInnLocationListener(_arg0, _arg1, _arg2);
				// Writes the success header that the proxy's readException consumes first.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregisterInnLocationListener: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				// 读取客户端传递的参数data,填充到_arg0中
				_arg0 = data.readString();
				// 调用服务端注销监听的接口，传入参数_arg0
				this.unregisterInnLocationListener(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_requestLocation: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				// 读取客户端传递的参数data,填充到_arg0中
				_arg0 = data.readString();
				// 调用服务端手动请求一次定位的接口，传入参数_arg0
				int _result = this.requestLocation(_arg0);
				// The header must come before the result, since the proxy reads it with
				// readException before readInt.
				reply.writeNoException();
				// 把获取的返回值_result写出到reply中，返回给客户端
				reply.writeInt(_result);
				
				return true;
			}
			case TRANSACTION_setUserInfo: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0;
				_arg0 = data.readString();
				String _arg1;
				_arg1 = data.readString();
				String _arg2;
				_arg2 = data.readString();
				boolean _arg3;
				// Booleans travel as ints, 1 for true and 0 for false.
				_arg3 = 0 != data.readInt();
				// 调用服务端的setUserInfo并传入_arg0,_arg1,_arg2,_arg3
				this.setUserInfo(_arg0, _arg1, _arg2, _arg3);
				reply.writeNoException();
				
				return true;
			}
			}
			
			// Codes not handled above fall back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		
		/** 远程调用代理 */
		static final class ILocationServiceProxy implements
		ILocationService {
	    	private IBinder remote;
	    	
	    	ILocationServiceProxy(IBinder remoteProxy) {
	    		remote = remoteProxy;
	    	}
	    	
	    	@Override
	    	public final IBinder asBinder() {
	    		return remote;
	    	}
	    	
	    	@Override
	    	public final void registerInnLocationListener(
	    			QHLocationClientOption arg0, String arg1,
	    			InnLocationListener arg2) throws RemoteException {
	    		// Both parcels come from the shared pool and are recycled in finally, even when
	    		// transact or readException throws.
	    		Parcel request = Parcel.obtain();// 请求包裹
	    		Parcel response = Parcel.obtain();// 响应包裹
	    		try {
	    			// 写入数据到请求的parcel中
	    			request.writeInterfaceToken(DESCRIPTOR);
	    			// The int 1 or 0 before the payload tells the stub whether to rebuild an
	    			// option or pass null.
	    			if (arg0 != null) {
	    				request.writeInt(1);
	    				arg0.writeToParcel(request, 0);
	    			} else {
	    				request.writeInt(0);
	    			}
	    			request.writeString(arg1);
	    			// Sends the listener as its binder so the service can call back into this
	    			// process; a null listener is sent as a null binder.
	    			request.writeStrongBinder((arg2 != null) ? arg2.asBinder()
	    					: null);
	    			// 发送请求以使用远程接口
	    			remote.transact(Stub.TRANSACTION_registerInnLocationListener,
	    					request, response, 0);
	    			// 远程服务出现异常的话，抛出
	    			response.readException();
	    		} finally {
	    			// 回收parcel对象
	    			response.recycle();
	    			request.recycle();
	    		}
	    	}
	    	
	    	@Override
	    	public final void unregisterInnLocationListener(String arg0)
	    			throws RemoteException {
	    		Parcel request = Parcel.obtain();// 请求包裹
	    		Parcel response = Parcel.obtain();// 响应包裹
	    		try {
	    			// 写入数据到请求的parcel中
	    			request.writeInterfaceToken(DESCRIPTOR);
	    			request.writeString(arg0);
	    			// 发送请求以使用远程接口
	    			remote.transact(
	    					Stub.TRANSACTION_unregisterInnLocationListener, request,
	    					response, 0);
	    			// 远程服务出现异常的话，抛出
	    			response.readException();
	    		} finally {
	    			// 回收parcel对象
	    			response.recycle();
	    			request.recycle();
	    		}
	    	}
	    	
	    	@Override
	    	public final int requestLocation(String arg0) throws RemoteException {
	    		Parcel request = Parcel.obtain();// 请求包裹
	    		Parcel response = Parcel.obtain();// 响应包裹
	    		int _result;
	    		try {
	    			// 写入数据到请求的parcel中
	    			request.writeInterfaceToken(DESCRIPTOR);
	    			request.writeString(arg0);
	    			// 发送请求以使用远程接口
	    			remote.transact(Stub.TRANSACTION_requestLocation, request,
	    					response, 0);
	    			// 远程服务出现异常的话，抛出
	    			response.readException();
	    			// 读取返回包裹，并返回
	    			_result = response.readInt();
	    		} finally {
	    			response.recycle();
	    			request.recycle();
	    		}
	    		// _result is read before finally recycles the parcel, so recycling does not affect
	    		// the returned value.
	    		return _result;
	    	}
	    	
	    	@Override
	    	public final void setUserInfo(String arg0, String arg1, String arg2,
	    			boolean arg3) throws RemoteException {
	    		Parcel request = Parcel.obtain();// 请求包裹
	    		Parcel response = Parcel.obtain();// 响应包裹
	    		try {
	    			// 写入数据到请求的parcel中
	    			request.writeInterfaceToken(DESCRIPTOR);
	    			request.writeString(arg0);
	    			request.writeString(arg1);
	    			request.writeString(arg2);
	    			request.writeInt(arg3?1:0);
	    			// 发送请求以使用远程接口
	    			remote.transact(Stub.TRANSACTION_setUserInfo, request,
	    					response, 0);
	    			// Rethrows on this side any exception that the service wrote into the reply.
	    			response.readException();
	    		} finally {
	    			response.recycle();
	    			request.recycle();
	    		}
	    	}
	    }
		
	}
	
	/**
	 * Parameters are sent and read in declaration order; changing them means changing both the
	 * proxy method and the matching stub case.
	 */
	public void registerInnLocationListener(QHLocationClientOption client,
			String apikey, InnLocationListener listener) throws RemoteException;
	
	public void unregisterInnLocationListener(String apikey)
			throws RemoteException;
	
	public int requestLocation(String apikey) throws RemoteException;
	
	public void setUserInfo(String aid, String accountName, String phoneNumber,
			boolean bReport) throws RemoteException;
}
