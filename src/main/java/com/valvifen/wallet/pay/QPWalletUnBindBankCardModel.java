/*
 * Carries a bank card and the input fields its card form needs, built either from an account
 * number plus a comma-separated field list or from a JSON object, and passes between activities as
 * a Parcelable. viewNameList holds the field names; the JSON constructor first strips cardpwd,
 * idno and accname from page_inputs through stripField. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.valvifen.wallet.pay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garvotor.framework.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class QPWalletUnBindBankCardModel implements Parcelable {
    /**
     * Comma-separated field lists in the format the account constructor accepts.
     */
    public static final String FULL_FIELDS = "cardno,accname,idno,cardphone,cvv2,cardexpire";

    public static final String BASIC_FIELDS = "cardno,accname,idno,cardphone";

    public String cardNo;

    public String accName;

    public String idNo;

    public String bankType;

    public String bankCode;

    public String channelType;

    public String pageType;

    public String cardType;

    public String bankLogoUrl;

    public String bankName;

    /**
     * Field names for the form; it starts as an empty list, which stays in place when no usable
     * field list is given.
     */
    public List viewNameList = new ArrayList();

    public QPWalletUnBindBankCardModel(String account, String fields) {
        cardNo = account;

        // Empty input or the literal text "null" keeps the empty default; otherwise BASIC_FIELDS,
        // for example, becomes [cardno, accname, idno, cardphone]. The list from Arrays.asList is
        // fixed-size, so add calls on it would throw.
        if (!(TextUtils.isEmpty(fields) || "null".equalsIgnoreCase(fields))) {
            try {
                viewNameList = Arrays.asList(fields.split(","));
            } catch (Exception e) {
                Logger.e(getClass().getSimpleName(), e);
            }
        }
    }

    /**
     * optString gives an empty string for a missing key, so absent fields become "" rather than
     * null; cardNo, accName and idNo stay null here.
     */
    public QPWalletUnBindBankCardModel(JSONObject jsonObject) {
        channelType = jsonObject.optString("channel_type");
        pageType = jsonObject.optString("page_type");
        cardType = jsonObject.optString("cardtype");
        bankType = jsonObject.optString("banktype");
        bankCode = jsonObject.optString("bank_code");
        bankLogoUrl = jsonObject.optString("bank_logo_url");
        bankName = jsonObject.optString("bank_name");
        String pageInputs = jsonObject.optString("page_inputs");
        if (!(TextUtils.isEmpty(pageInputs) || "null".equalsIgnoreCase(pageInputs))) {
            try {
                // The three strips run in order before splitting, so "cardno,idno,cvv2" loses
                // "idno," and becomes [cardno, cvv2].
                pageInputs = stripField(pageInputs, "cardpwd", ",");
                pageInputs = stripField(pageInputs, "idno", ",");
                pageInputs = stripField(pageInputs, "accname", ",");
                viewNameList = Arrays.asList(pageInputs.split(","));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes a field name from a separated list. When the first match sits at the very end, the
     * name is removed without a separator: "cardno,idno" becomes "cardno,", and split drops the
     * trailing empty entry. Otherwise the name plus the separator is removed, so "idno,cardno"
     * becomes "cardno". replace removes every occurrence of the pattern.
     */
    String stripField(String pageInputs, String stripField, String sep) {
        // Empty text, an empty name, or a name that is not present returns the input unchanged.
        if (TextUtils.isEmpty(pageInputs) || TextUtils.isEmpty(stripField) || !pageInputs.contains(stripField)) {
            return pageInputs;
        }

        if (pageInputs.indexOf(stripField) == pageInputs.length() - stripField.length()) {
            pageInputs = pageInputs.replace(stripField, "");
        } else {
            pageInputs = pageInputs.replace(stripField + sep, "");
        }

        return pageInputs;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public String toString() {
        return "VerifyBankcardNoModel [banktype=" + bankType + ", bank_code="
                + bankCode + ", channel_type=" + channelType + ", page_type="
                + pageType + ", cardtype=" + cardType + ", bank_logo_url="
                + bankLogoUrl + ", bank_name=" + bankName + ", view_name_list="
                + viewNameList + "]";
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, with
     * viewNameList last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(accName);
        dest.writeString(idNo);
        dest.writeString(bankType);
        dest.writeString(bankCode);
        dest.writeString(channelType);
        dest.writeString(pageType);
        dest.writeString(cardType);
        dest.writeString(bankLogoUrl);
        dest.writeString(bankName);
        dest.writeList(viewNameList);
    }

    /**
     * The Parcelable creator that Android uses to rebuild instances from a Parcel.
     */
    public static final Creator CREATOR = new UnBindBankCardModelCreator();

    public QPWalletUnBindBankCardModel(Parcel parcel) {
        cardNo = parcel.readString();
        accName = parcel.readString();
        idNo = parcel.readString();
        bankType = parcel.readString();
        bankCode = parcel.readString();
        channelType = parcel.readString();
        pageType = parcel.readString();
        cardType = parcel.readString();
        bankLogoUrl = parcel.readString();
        bankName = parcel.readString();
        // viewNameList is already an empty ArrayList from its initializer, so readList fills it in
        // place.
        parcel.readList(viewNameList, String.class.getClassLoader());
    }
}
