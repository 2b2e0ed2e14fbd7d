package com.qihoo.around.fanbu.im.aidl;

import android.os.IBinder;

/**
 * A message listener registered with ReceiveBusinessService (written like an AIDL callback
 * interface); messages themselves reach the screens as broadcasts.
 */
public interface IImMsgCallback extends android.os.IInterface {

    abstract class Stub extends android.os.Binder implements IImMsgCallback {
        public Stub() {
            attachInterface(this, "com.qihoo.around.fanbu.im.aidl.IImMsgCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
