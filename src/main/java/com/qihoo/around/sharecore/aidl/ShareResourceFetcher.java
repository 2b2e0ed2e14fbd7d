/*
 * Defines the content queries a share service makes back into the app, one channel string per
 * call, plus onAsyncShare and onCancel. Every query sends the token and the channel. The reply is
 * a no-exception marker followed by one value: a string, a string array, or a presence flag with a
 * Bitmap. The Stub reads the channel once for all codes except T_CANCEL and then dispatches by
 * code. The Proxy funnels every method through call(), which writes exactly the fields the Stub
 * reads for that code, so both sides must change together.
 */
package com.qihoo.around.sharecore.aidl;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (written out as aidl would generate it) through which the share service reads
 * the content to share from the app, per share channel ("qq", "qzone", "weixinfriends",
 * "weixintimeline", "weibo", "douban", "com.android.mms", "share_more", "copy_link").
 */
public interface ShareResourceFetcher extends IInterface {
    String getShareFrom(String channel) throws RemoteException;

    String getShareTitle(String channel) throws RemoteException;

    String getShareSummary(String channel) throws RemoteException;

    String getShareUrl(String channel) throws RemoteException;

    Bitmap getShareThumbImg(String channel) throws RemoteException;

    Bitmap getShareImg(String channel) throws RemoteException;

    String getShareImgUrl(String channel) throws RemoteException;

    String[] getShareWebImgs(String channel) throws RemoteException;

    String getShareLocalImg(String channel) throws RemoteException;

    String[] getShareLocalImgs(String channel) throws RemoteException;

    void onAsyncShare(String channel, OnShareCallback callback) throws RemoteException;

    void onCancel() throws RemoteException;

    abstract class Stub extends Binder implements ShareResourceFetcher {
        private static final String DESCRIPTOR = "com.qihoo.around.sharecore.aidl.ShareResourceFetcher";
        /**
         * T_FROM is the base and the other codes are consecutive offsets from it, so T_FROM
         * through T_CANCEL form one contiguous range. onTransact tests that range with two
         * comparisons, and a code placed outside it would go to Binder's default handler.
         */
        static final int T_FROM = IBinder.FIRST_CALL_TRANSACTION;
        static final int T_TITLE = T_FROM + 1;
        static final int T_SUMMARY = T_FROM + 2;
        static final int T_URL = T_FROM + 3;
        static final int T_THUMB = T_FROM + 4;
        static final int T_IMG = T_FROM + 5;
        static final int T_IMG_URL = T_FROM + 6;
        static final int T_WEB_IMGS = T_FROM + 7;
        static final int T_LOCAL_IMG = T_FROM + 8;
        static final int T_LOCAL_IMGS = T_FROM + 9;
        /**
         * T_ASYNC is the only code whose request carries a binder after the channel.
         */
        static final int T_ASYNC = T_FROM + 10;
        /**
         * T_CANCEL is the only code whose request carries no channel.
         */
        static final int T_CANCEL = T_FROM + 11;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ShareResourceFetcher asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ShareResourceFetcher) {
                return (ShareResourceFetcher) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is handled before the range check and needs no token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside the contiguous range, including system codes, go to Binder's default
            // handling.
            if (code < T_FROM || code > T_CANCEL) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token is checked once for every in-range code, before any argument is read.
            data.enforceInterface(DESCRIPTOR);
            // onCancel returns before a channel is read because the Proxy writes none for
            // T_CANCEL.
            if (code == T_CANCEL) {
                onCancel();
                reply.writeNoException();
                return true;
            }
            // The channel is read once here and used by every remaining case.
            String channel = data.readString();
            switch (code) {
                case T_FROM:
                    writeString(reply, getShareFrom(channel));
                    break;
                case T_TITLE:
                    writeString(reply, getShareTitle(channel));
                    break;
                case T_SUMMARY:
                    writeString(reply, getShareSummary(channel));
                    break;
                case T_URL:
                    writeString(reply, getShareUrl(channel));
                    break;
                case T_THUMB:
                    writeBitmap(reply, getShareThumbImg(channel));
                    break;
                case T_IMG:
                    writeBitmap(reply, getShareImg(channel));
                    break;
                case T_IMG_URL:
                    writeString(reply, getShareImgUrl(channel));
                    break;
                // writeStringArray writes a length before the elements, and createStringArray on
                // the Proxy side restores either the array or null.
                case T_WEB_IMGS: {
                    String[] r = getShareWebImgs(channel);
                    reply.writeNoException();
                    reply.writeStringArray(r);
                    break;
                }
                case T_LOCAL_IMG:
                    writeString(reply, getShareLocalImg(channel));
                    break;
                case T_LOCAL_IMGS: {
                    String[] r = getShareLocalImgs(channel);
                    reply.writeNoException();
                    reply.writeStringArray(r);
                    break;
                }
                case T_ASYNC:
                    // The callback binder follows the channel in the request and is wrapped so the
                    // fetcher can report onProgress, onStart and onComplete back to the caller; a
                    // null binder gives a null callback.
                    onAsyncShare(channel, OnShareCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
            }
            // Every in-range code has written its reply by this point, so the transaction is
            // reported as handled.
            return true;
        }

        /**
         * The marker must come before the value, because the Proxy's readException consumes it
         * before reading the string.
         */
        private static void writeString(Parcel reply, String value) {
            reply.writeNoException();
            reply.writeString(value);
        }

        /**
         * A leading int marks presence: 1 followed by the bitmap's parcel form, or 0 alone. For a
         * null bitmap the reply holds the marker and 0, and the Proxy's bitmap() then returns null
         * without touching Bitmap.CREATOR.
         */
        private static void writeBitmap(Parcel reply, Bitmap value) {
            reply.writeNoException();
            if (value != null) {
                reply.writeInt(1);
                value.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
        }

        private static class Proxy implements ShareResourceFetcher {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends code with the channel (and the callback binder, if any); returns the reply to read. */
            private Parcel call(int code, String channel, IBinder callback, Parcel data) throws RemoteException {
                // On success the reply passes to the caller. On a RemoteException or
                // RuntimeException it is recycled here and the exception rethrown, which leaves
                // the caller's reply variable null, so its finally recycles only data.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Skipping the channel for T_CANCEL matches onTransact, which returns before
                    // reading one.
                    if (code != T_CANCEL) {
                        data.writeString(channel);
                    }
                    // The callback goes after the channel, which is the order onTransact reads
                    // them for T_ASYNC.
                    if (code == T_ASYNC) {
                        data.writeStrongBinder(callback);
                    }
                    remote.transact(code, data, reply, 0);
                    // Consumes the marker the Stub wrote first, leaving the reply positioned at
                    // the returned value.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                }
            }

            /**
             * Used by every method that returns one string: it builds the request, then reads a
             * single string after the marker.
             */
            private String string(int code, String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    reply = call(code, channel, null, data);
                    return reply.readString();
                } finally {
                    // reply stays null when call threw, because call has already recycled it; data
                    // was obtained here and is always recycled here.
                    if (reply != null) reply.recycle();
                    data.recycle();
                }
            }

            private String[] strings(int code, String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    reply = call(code, channel, null, data);
                    // Returns null when the Stub wrote a null array.
                    return reply.createStringArray();
                } finally {
                    if (reply != null) reply.recycle();
                    data.recycle();
                }
            }

            private Bitmap bitmap(int code, String channel) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    reply = call(code, channel, null, data);
                    // The presence flag decides whether a Bitmap follows; 0 means the fetcher
                    // returned null.
                    return reply.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(reply) : null;
                } finally {
                    if (reply != null) reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Used by the two void methods, whose reply holds only the marker that call already
             * read.
             */
            private void plain(int code, String channel, IBinder callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = null;
                try {
                    reply = call(code, channel, callback, data);
                } finally {
                    if (reply != null) reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getShareFrom(String channel) throws RemoteException {
                return string(T_FROM, channel);
            }

            @Override
            public String getShareTitle(String channel) throws RemoteException {
                return string(T_TITLE, channel);
            }

            @Override
            public String getShareSummary(String channel) throws RemoteException {
                return string(T_SUMMARY, channel);
            }

            @Override
            public String getShareUrl(String channel) throws RemoteException {
                return string(T_URL, channel);
            }

            @Override
            public Bitmap getShareThumbImg(String channel) throws RemoteException {
                return bitmap(T_THUMB, channel);
            }

            @Override
            public Bitmap getShareImg(String channel) throws RemoteException {
                return bitmap(T_IMG, channel);
            }

            @Override
            public String getShareImgUrl(String channel) throws RemoteException {
                return string(T_IMG_URL, channel);
            }

            @Override
            public String[] getShareWebImgs(String channel) throws RemoteException {
                return strings(T_WEB_IMGS, channel);
            }

            @Override
            public String getShareLocalImg(String channel) throws RemoteException {
                return string(T_LOCAL_IMG, channel);
            }

            @Override
            public String[] getShareLocalImgs(String channel) throws RemoteException {
                return strings(T_LOCAL_IMGS, channel);
            }

            @Override
            public void onAsyncShare(String channel, OnShareCallback callback) throws RemoteException {
                // The callback's binder is sent so the remote fetcher can call its three methods;
                // a null callback is sent as a null binder.
                plain(T_ASYNC, channel, callback != null ? callback.asBinder() : null);
            }

            @Override
            public void onCancel() throws RemoteException {
                // The null channel is never written, since call skips the channel for T_CANCEL.
                plain(T_CANCEL, null, null);
            }
        }
    }
}
