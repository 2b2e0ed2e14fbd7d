/*
 * Parcelable creator for QPWalletUnBindBankCardModel: createFromParcel builds a model through its
 * Parcel constructor, and newArray returns an array of nulls of the requested size, each going
 * through a helper.
 */
package com.valvifen.wallet.pay;

import android.os.Parcel;
import android.os.Parcelable;

class UnBindBankCardModelCreator implements Parcelable.Creator<QPWalletUnBindBankCardModel> {
    public QPWalletUnBindBankCardModel createModel(Parcel source) {
        return new QPWalletUnBindBankCardModel(source);
    }

    public QPWalletUnBindBankCardModel[] newModelArray(int count) {
        return new QPWalletUnBindBankCardModel[count];
    }

    @Override
    public QPWalletUnBindBankCardModel createFromParcel(Parcel source) {
        return createModel(source);
    }

    @Override
    public QPWalletUnBindBankCardModel[] newArray(int size) {
        return newModelArray(size);
    }
}
