/*
 * Listener interface for the five IM connection states; a listener subclasses Stub and implements
 * each method.
 */
package com.qihoo.around.fanbu.im.aidl;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Told when the IM connection's state changes (written like an AIDL callback interface).
 */
public interface IImStateCallback extends android.os.IInterface {

    void connected() throws RemoteException;

    void connecting() throws RemoteException;

    void authFailed() throws RemoteException;

    void disconnected() throws RemoteException;

    void loggedInElsewhere() throws RemoteException;

    abstract class Stub extends android.os.Binder implements IImStateCallback {
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface return this object itself to
            // callers in the same process.
            attachInterface(this, "com.qihoo.around.fanbu.im.aidl.IImStateCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
