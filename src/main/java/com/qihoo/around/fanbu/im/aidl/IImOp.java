package com.qihoo.around.fanbu.im.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the chat screens ask of ReceiveBusinessService (written like an AIDL interface). The
 * service runs in the app's process, so the binder a screen gets is the Stub itself.
 */
public interface IImOp extends IInterface {

    boolean registerCallback(IImMsgCallback callback) throws RemoteException;

    boolean registerStateCallback(IImStateCallback callback) throws RemoteException;

    void start(String account) throws RemoteException;

    void stop(String account) throws RemoteException;

    boolean unRegisterCallback(IImMsgCallback callback) throws RemoteException;

    boolean unRegisterStateCallback(IImStateCallback callback) throws RemoteException;

    boolean isConnected() throws RemoteException;

    long sendMsg(String toQid, String msg) throws RemoteException;

    long sendMsgWithType(String toQid, String msg, int type) throws RemoteException;

    boolean msgReceipt(String serial) throws RemoteException;

    int pullNewMsgs(String ident) throws RemoteException;

    void requestMsg(String selfQid, String perQid, long timeout) throws RemoteException;

    boolean removeMsgsByQid(String self, String qid) throws RemoteException;

    boolean removeMsgByMsgId(String msgId) throws RemoteException;

    long sendMsgWithModule(String toQid, String msg, int type, int module) throws RemoteException;

    void updateMsgUser(String qid, String name, String avatar, String sex, String tel) throws RemoteException;

    abstract class Stub extends android.os.Binder implements IImOp {
        private static final String DESCRIPTOR = "com.qihoo.around.fanbu.im.aidl.IImOp";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service's own Stub for a binder of this process; null for any other binder. */
        public static IImOp asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IImOp) {
                return (IImOp) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
