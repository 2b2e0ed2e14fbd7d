/*
 * Carries one name/value pair of request parameters between the pay screens through a Parcel. The
 * pair is written and read back in a fixed order, key first and then value.
 */
package com.valvifen.wallet.pay.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One request parameter (name and value) carried between the pay screens.
 */
public class QPWalletStringPair implements Parcelable {

    /**
     * Either field may be null, because Parcel writes and reads null strings as they are.
     */
    public String key;
    public String value;

    public QPWalletStringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns 0 because the pair holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    public static final Creator<QPWalletStringPair> CREATOR = new Creator<QPWalletStringPair>() {
        @Override
        public QPWalletStringPair createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first readString gets the key and the
            // second gets the value, matching writeToParcel.
            return new QPWalletStringPair(source.readString(), source.readString());
        }

        @Override
        public QPWalletStringPair[] newArray(int size) {
            return new QPWalletStringPair[size];
        }
    };
}
