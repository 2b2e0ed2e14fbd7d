/*
 * Carries one call, onEvent with a nullable IntentInfo, between processes. asInterface wraps a
 * remote binder in a Proxy, which parcels the argument and sends it to the listener's Stub, whose
 * onTransact unpacks it and calls onEvent. When caller and listener share a process, asInterface
 * returns the Stub itself and nothing is parcelled.
 */
package com.qihoo.around.sharecore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written out as aidl would generate it) that the share service calls for each
 * share event (see ShareCore.registShareEventListener).
 */
public interface IOnShareEvent extends IInterface {
    void onEvent(IntentInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IOnShareEvent {
        private static final String DESCRIPTOR = "com.qihoo.around.sharecore.aidl.IOnShareEvent";
        static final int TRANSACTION_onEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IOnShareEvent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IOnShareEvent) {
                return (IOnShareEvent) iin;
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
                case TRANSACTION_onEvent:
                    // Rejects a parcel whose interface token does not match DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    // The leading int marks presence: 0 means the caller passed null, and any
                    // other value is followed by the IntentInfo data.
                    onEvent(data.readInt() != 0 ? IntentInfo.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IOnShareEvent {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onEvent(IntentInfo info) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call that waits for the reply; readException
                    // then rethrows an exception reported by the listener's side.
                    remote.transact(TRANSACTION_onEvent, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
