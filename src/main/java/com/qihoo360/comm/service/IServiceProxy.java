/*
 * Defines the cross-process calls between BgServiceClient and the service, plus the Binder
 * plumbing that carries them. Stub is the receiving side: onTransact checks the interface token,
 * reads arguments from the Parcel in a fixed order, calls the matching method and writes the
 * result. Proxy is the sending side: each method writes the token and the arguments in that same
 * order, calls transact with the method's code, then reads back the exception header and the
 * result. asInterface hands back a direct reference when the binder belongs to this process and a
 * Proxy otherwise.
 */
package com.qihoo360.comm.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * 客户方使用的Binder接口
 *
 */
public interface IServiceProxy extends IInterface {
    public void stop() throws RemoteException;

    public boolean reportData(int state, long value, byte[] extra, int timeout)
            throws RemoteException;

    public boolean reportKeyed(String subKey, int state, long value, byte[] extra, int timeout)
            throws RemoteException;

    public long nextId() throws RemoteException;

    public void register(String m1, String m2, String m3, int port, String host, String appId)
            throws RemoteException;

    /**
     * key may hold several keys joined by "_"; BgServiceBinder splits them before use.
     */
    public boolean consumeTokens(String key, long current, int count)
            throws RemoteException;

    public void setMode(int mode) throws RemoteException;

    public int getStatus() throws RemoteException;

    public long getUptime() throws RemoteException;

    public String getVersion() throws RemoteException;

    /**
     * Subclasses supply the method bodies; the constructor ties this object to the descriptor
     * string so an in-process queryLocalInterface can find it.
     */
    public static abstract class Stub extends android.os.Binder implements IServiceProxy {

        public Stub() {
            attachInterface(this, "com.qihoo360.comm.service.IServiceProxy");
        }

        /**
         * Returns null for a null binder, the local object when one is attached under the same
         * descriptor, and a new Proxy wrapping the binder otherwise.
         */
        public static IServiceProxy asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder created in this process whose
            // attachInterface used this descriptor.
            android.os.IInterface iin = (android.os.IInterface) obj
                    .queryLocalInterface("com.qihoo360.comm.service.IServiceProxy");
            if (((iin != null) && (iin instanceof IServiceProxy))) {
                return ((IServiceProxy) iin);
            }
            // A binder from another process gets a fresh Proxy, so calls go through transact and
            // Parcels.
            return new IServiceProxy.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches an incoming call by its transaction code; returning true tells Binder that
         * the code was handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the descriptor query without enforceInterface, since this code carries
                // no token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.qihoo360.comm.service.IServiceProxy");
                    return true;
                }
                case TRANSACTION_nextId: {
                    // Every method case starts this way: it reads the token written by
                    // writeInterfaceToken and throws SecurityException if it differs from this
                    // descriptor.
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    long result = this.nextId();
                    // The no-exception header comes before the result because Proxy.readException
                    // consumes it first; if the method throws, this line is not reached.
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
                case TRANSACTION_getVersion: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    String result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_register: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    // Reads three strings, an int and two strings, the exact order Proxy.register
                    // writes them; changing one side without the other shifts every later value.
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    String _arg2;
                    _arg2 = data.readString();
                    int _arg3;
                    _arg3 = data.readInt();
                    String _arg4;
                    _arg4 = data.readString();
                    String _arg5;
                    _arg5 = data.readString();
                    this.register(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_reportKeyed: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    long _arg2;
                    _arg2 = data.readLong();
                    byte[] _arg3;
                    // createByteArray returns null when the sender wrote a null array, so the
                    // method can receive null here.
                    _arg3 = data.createByteArray();
                    int _arg4;
                    _arg4 = data.readInt();
                    boolean result = this.reportKeyed(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    // The boolean travels as 1 or 0; Proxy treats any nonzero int as true.
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_reportData: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    int _arg0;
                    _arg0 = data.readInt();
                    long _arg1;
                    _arg1 = data.readLong();
                    byte[] _arg2;
                    _arg2 = data.createByteArray();
                    int _arg3;
                    _arg3 = data.readInt();
                    boolean result = this.reportData(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_consumeTokens: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    String _arg0;
                    _arg0 = data.readString();
                    long _arg1;
                    _arg1 = data.readLong();
                    int _arg2;
                    _arg2 = data.readInt();
                    boolean result = this.consumeTokens(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMode: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    int _arg0;
                    _arg0 = data.readInt();
                    this.setMode(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getStatus: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    int result = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getUptime: {
                    data.enforceInterface("com.qihoo360.comm.service.IServiceProxy");
                    long result = this.getUptime();
                    reply.writeNoException();
                    reply.writeLong(result);
                    return true;
                }
            }
            // Unknown codes fall through to Binder.onTransact, which handles system codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side used across processes; it holds only the remote binder and keeps no other
         * state between calls.
         */
        private static class Proxy implements com.qihoo360.comm.service.IServiceProxy {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder, not this object, so callers can pass it on or
                // watch it.
                return mRemote;
            }

            @Override
            public long nextId() throws android.os.RemoteException {
                android.os.Parcel _data;
                // Both Parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    // Flags 0 make the call synchronous, so the calling thread blocks until the
                    // service replies.
                    mRemote.transact(Stub.TRANSACTION_nextId, _data, _reply, 0);
                    // Rethrows an exception that the service side wrote into the reply; otherwise
                    // it consumes the no-exception header so the result can be read next.
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String getVersion() throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
                    _reply.readException();
                    // readString returns whatever the service wrote, including null when its
                    // engine is absent.
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void register(String m1, String m2, String m3, int port, String host, String appId)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                try {
                    // Write order must match the read order in the TRANSACTION_register case:
                    // token, three strings, port, host, appId.
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    _data.writeString(m1);
                    _data.writeString(m2);
                    _data.writeString(m3);
                    _data.writeInt(port);
                    _data.writeString(host);
                    _data.writeString(appId);
                    mRemote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
                    // No result follows; the header is still read so a remote failure surfaces as
                    // an exception here.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean reportKeyed(String subKey, int state, long value, byte[] extra,
                    int timeout) throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    _data.writeString(subKey);
                    _data.writeInt(state);
                    _data.writeLong(value);
                    // writeByteArray accepts null, and the service side then receives null.
                    _data.writeByteArray(extra);
                    _data.writeInt(timeout);
                    mRemote.transact(Stub.TRANSACTION_reportKeyed, _data, _reply, 0);
                    _reply.readException();
                    // Reads the 1 or 0 written by Stub; any nonzero value counts as true.
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public boolean reportData(int state, long value, byte[] extra, int timeout)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    _data.writeInt(state);
                    _data.writeLong(value);
                    // Same layout as reportKeyed minus the leading string, matching the
                    // TRANSACTION_reportData case.
                    _data.writeByteArray(extra);
                    _data.writeInt(timeout);
                    mRemote.transact(Stub.TRANSACTION_reportData, _data, _reply, 0);
                    _reply.readException();
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public boolean consumeTokens(String key, long current, int count)
                    throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                boolean result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    // The key string is sent as one value; splitting by "_" happens only on the
                    // service side.
                    _data.writeString(key);
                    _data.writeLong(current);
                    _data.writeInt(count);
                    mRemote.transact(Stub.TRANSACTION_consumeTokens, _data, _reply, 0);
                    _reply.readException();
                    result = (0 != _reply.readInt());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public void stop() throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    // Blocks until the service has finished handling stop, since the flags are 0.
                    mRemote.transact(Stub.TRANSACTION_stop, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setMode(int mode) throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    // The mode is sent as a raw int; the service side passes it on unchanged.
                    _data.writeInt(mode);
                    mRemote.transact(Stub.TRANSACTION_setMode, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getStatus() throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    mRemote.transact(Stub.TRANSACTION_getStatus, _data, _reply, 0);
                    _reply.readException();
                    // A service with no engine answers -1 here, which arrives as a normal value
                    // rather than an exception.
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public long getUptime() throws android.os.RemoteException {
                android.os.Parcel _data;
                _data = android.os.Parcel.obtain();
                android.os.Parcel _reply;
                _reply = android.os.Parcel.obtain();
                long _result;
                try {
                    _data.writeInterfaceToken("com.qihoo360.comm.service.IServiceProxy");
                    mRemote.transact(Stub.TRANSACTION_getUptime, _data, _reply, 0);
                    _reply.readException();
                    // BgServiceConnection stores the first value read here in
                    // BgServiceClient.remoteId.
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Each code is FIRST_CALL_TRANSACTION plus an offset, and offsets 0 to 9 are each used
         * once; with FIRST_CALL_TRANSACTION equal to 1, stop is 7. Both sides read these same
         * constants, so changing an offset changes which method handles a call from any peer using
         * the old value.
         */
        static final int TRANSACTION_stop = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_reportData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

        /**
         * Offset 0 gives code 1, the first code available to user transactions.
         */
        static final int TRANSACTION_nextId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_register = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_reportKeyed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_consumeTokens = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_setMode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

        static final int TRANSACTION_getStatus = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);

        static final int TRANSACTION_getUptime = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);

        /**
         * Offset 1 gives code 2; getUptime at offset 9 is the highest, code 10.
         */
        static final int TRANSACTION_getVersion = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

}
