/*
 * Defines a three-method callback and its Binder plumbing. A caller holds either the local Stub or
 * a Proxy. The Proxy writes the interface token and any int arguments into a Parcel and transacts
 * by code. The Stub's onTransact checks the token, reads the same arguments in the same order and
 * dispatches to the implementation. Every Proxy call passes flags 0, so the caller blocks until
 * the remote method returns, and an exception recorded on the remote side is rethrown from the
 * reply.
 */
package com.qihoo.around.sharecore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written out as aidl would generate it) through which a ShareResourceFetcher
 * answers an asynchronous share: onProgress while it prepares, onStart when the share may go ahead,
 * onComplete when its own work has ended.
 */
public interface OnShareCallback extends IInterface {
    void onStart() throws RemoteException;

    void onComplete() throws RemoteException;

    void onProgress(int total, int current) throws RemoteException;

    abstract class Stub extends Binder implements OnShareCallback {
        /**
         * Proxy writes this descriptor first and onTransact checks it with enforceInterface, so
         * both sides must use the same string or every call is rejected.
         */
        private static final String DESCRIPTOR = "com.qihoo.around.sharecore.aidl.OnShareCallback";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION; renumbering on one side only
         * would dispatch calls to the wrong method.
         */
        static final int TRANSACTION_onStart = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onComplete = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process queryLocalInterface returns the Stub itself, so calls skip
         * parcelling entirely. From another process the binder is wrapped in a Proxy, and a null
         * binder gives null.
         */
        public static OnShareCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof OnShareCallback) {
                return (OnShareCallback) iin;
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
                // Answers the framework's descriptor query, which carries no interface token to
                // check.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onStart:
                    data.enforceInterface(DESCRIPTOR);
                    onStart();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onComplete:
                    data.enforceInterface(DESCRIPTOR);
                    onComplete();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onProgress:
                    data.enforceInterface(DESCRIPTOR);
                    // total is read first because Proxy writes total before current. For example,
                    // onProgress(10, 3) arrives as 10 then 3.
                    int total = data.readInt();
                    onProgress(total, data.readInt());
                    reply.writeNoException();
                    return true;
            }
            // Codes this interface does not define fall back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements OnShareCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Shared by all three proxy methods. The varargs are written after the token in the
             * order given, which is the order onTransact reads them back.
             */
            private void call(int code, int... args) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    for (int a : args) {
                        data.writeInt(a);
                    }
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side recorded; otherwise it consumes the
                    // no-exception marker that writeNoException put in the reply.
                    reply.readException();
                } finally {
                    // Both pooled parcels are returned in finally, even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onStart() throws RemoteException {
                call(TRANSACTION_onStart);
            }

            @Override
            public void onComplete() throws RemoteException {
                call(TRANSACTION_onComplete);
            }

            @Override
            public void onProgress(int total, int current) throws RemoteException {
                call(TRANSACTION_onProgress, total, current);
            }
        }
    }
}
