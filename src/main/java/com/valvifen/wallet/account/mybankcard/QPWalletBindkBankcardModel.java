/*
 * Built from a server record, then filled in by the bind screens and passed between them as a
 * Parcelable. The constructor splits page_inputs at commas into the input list. The parcel
 * constructor and writeToParcel move the six fields in one fixed order.
 */
package com.valvifen.wallet.account.mybankcard;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Card-binding session (getBindCardInput record: token, page_inputs) passed between the bind
 * screens. bindType 1 binds, 2 binds to withdraw; bindTime carries the withdraw amount, isBound
 * whether the account has a pay password; smsCodeToken is set once the SMS code is checked.
 */
public class QPWalletBindkBankcardModel implements Parcelable {

    public String token;
    public int bindType;
    public long bindTime;
    public boolean isBound;
    /**
     * Starts empty, so a record with no page_inputs, or with the text "null" there, still gives an
     * empty list.
     */
    public List inputs = new ArrayList();
    public String smsCodeToken;

    public QPWalletBindkBankcardModel(JSONObject record) {
        token = record.optString("token");
        String pageInputs = record.optString("page_inputs");
        if (!(TextUtils.isEmpty(pageInputs) || "null".equalsIgnoreCase(pageInputs))) {
            // For example, "a,b" becomes ["a", "b"]. The values are copied into an ArrayList
            // because Arrays.asList returns a fixed-size list.
            inputs = new ArrayList(Arrays.asList(pageInputs.split(",")));
        }
    }

    QPWalletBindkBankcardModel(Parcel in) {
        token = in.readString();
        bindType = in.readInt();
        bindTime = in.readLong();
        isBound = in.readInt() != 0;
        // Reads go into the empty list made above. Every read must follow the order in
        // writeToParcel, or each later field is read wrong.
        in.readList(inputs, String.class.getClassLoader());
        smsCodeToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeInt(bindType);
        dest.writeLong(bindTime);
        dest.writeInt(isBound ? 1 : 0);
        dest.writeList(inputs);
        dest.writeString(smsCodeToken);
    }

    public static final Creator<QPWalletBindkBankcardModel> CREATOR = new Creator<QPWalletBindkBankcardModel>() {
        @Override
        public QPWalletBindkBankcardModel createFromParcel(Parcel source) {
            return new QPWalletBindkBankcardModel(source);
        }

        @Override
        public QPWalletBindkBankcardModel[] newArray(int size) {
            return new QPWalletBindkBankcardModel[size];
        }
    };
}
