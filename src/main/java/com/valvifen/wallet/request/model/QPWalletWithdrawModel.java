package com.valvifen.wallet.request.model;

import java.io.Serializable;

/**
 * What the withdraw screen needs: the balance that may be withdrawn (fen, the unit of the amount
 * sent), the hint and notice lines, and the token of a passed password check.
 */
public class QPWalletWithdrawModel implements Serializable {

    public String balance;
    public String hint;
    public String notice;
    public String verifiedToken;

    public QPWalletWithdrawModel(long balanceFen, String hint, String notice) {
        this.balance = String.valueOf(balanceFen);
        this.hint = hint;
        this.notice = notice;
    }
}
