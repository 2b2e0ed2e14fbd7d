/*
 * Holds a share event's named string values in one Bundle so the event can cross a Binder boundary
 * as a Parcelable. writeToParcel and the private Parcel constructor move the whole Bundle as a
 * unit, so sender and receiver agree only on the extra names.
 */
package com.qihoo.around.sharecore.aidl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A share event as IOnShareEvent carries it: named values such as "type" and "targetPackage".
 */
public class IntentInfo implements Parcelable {
    private final Bundle extras;

    public IntentInfo() {
        extras = new Bundle();
    }

    private IntentInfo(Parcel in) {
        // The class's own loader is handed to readBundle so the Bundle has a loader for
        // unparcelling its values in the receiving process.
        extras = in.readBundle(IntentInfo.class.getClassLoader());
    }

    public IntentInfo putExtra(String name, String value) {
        extras.putString(name, value);
        // Returning this lets several putExtra calls be chained while one event is built.
        return this;
    }

    public Object getExtra(String name) {
        return extras.get(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(extras);
    }

    public static final Creator<IntentInfo> CREATOR = new Creator<IntentInfo>() {
        @Override
        public IntentInfo createFromParcel(Parcel in) {
            return new IntentInfo(in);
        }

        @Override
        public IntentInfo[] newArray(int size) {
            return new IntentInfo[size];
        }
    };
}
