/*
 * Defines the share service's two calls and their Binder plumbing. share passes a
 * ShareResourceFetcher binder plus two flags, and registShareEventListener passes an IOnShareEvent
 * binder. The Proxy writes the token and then each argument in a fixed order, and the Stub's
 * onTransact reads them back in that order before calling the implementation. Binder arguments are
 * turned back into objects with each interface's own Stub.asInterface. The service therefore
 * receives a Proxy to the caller's object, or the object itself when both sides run in one
 * process.
 */
package com.qihoo.around.sharecore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written out as aidl would generate it) of the share service: share() opens the
 * share screen for the content a ShareResourceFetcher supplies; registered IOnShareEvent listeners
 * hear each share event, whose "targetPackage" is one of the SHARE_TARGET_* channels.
 */
public interface ShareCore extends IInterface {
    /**
     * Interface fields are implicitly public static final, so callers and implementations share
     * these values without any instance.
     */
    String SHARE_TARGET_WEIXIN = "weixinfriends";
    String SHARE_TARGET_WEIXIN_TIMELINE = "weixintimeline";
    String SHARE_TARGET_SINA = "weibo";
    String SHARE_TARGET_QZONE = "qzone";

    void share(ShareResourceFetcher data, boolean isAsync, boolean isNightMode) throws RemoteException;

    void registShareEventListener(IOnShareEvent listener) throws RemoteException;

    abstract class Stub extends Binder implements ShareCore {
        private static final String DESCRIPTOR = "com.qihoo.around.sharecore.aidl.ShareCore";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION and must match on both sides
         * of the connection.
         */
        static final int TRANSACTION_share = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_registShareEventListener = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ShareCore asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ShareCore) {
                return (ShareCore) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_share: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null binder yields a null fetcher, because asInterface returns null for
                    // null, and the implementation receives it as is.
                    ShareResourceFetcher fetcher = ShareResourceFetcher.Stub.asInterface(data.readStrongBinder());
                    // Booleans travel as ints, 1 for true and 0 for false, and any non-zero value
                    // reads as true. The first int is isAsync because Proxy.share writes it before
                    // isNightMode.
                    boolean isAsync = data.readInt() != 0;
                    // This second readInt is the isNightMode flag.
                    share(fetcher, isAsync, data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registShareEventListener:
                    data.enforceInterface(DESCRIPTOR);
                    // The listener arrives as a binder and is wrapped so the implementation can
                    // call back into the registering process.
                    registShareEventListener(IOnShareEvent.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ShareCore {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void share(ShareResourceFetcher fetcher, boolean isAsync, boolean isNightMode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The fetcher's binder is sent rather than the object, so the service can make
                    // the per-channel queries back into this process; a null fetcher goes as a
                    // null binder.
                    data.writeStrongBinder(fetcher != null ? fetcher.asBinder() : null);
                    data.writeInt(isAsync ? 1 : 0);
                    data.writeInt(isNightMode ? 1 : 0);
                    // With flags 0 this call blocks, and the calling thread waits until share
                    // returns in the service.
                    remote.transact(TRANSACTION_share, data, reply, 0);
                    // Rethrows any exception the service recorded, after transact has returned.
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned in finally, whether or not transact or
                    // readException threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registShareEventListener(IOnShareEvent listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder, which onTransact turns back into
                    // null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_registShareEventListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
