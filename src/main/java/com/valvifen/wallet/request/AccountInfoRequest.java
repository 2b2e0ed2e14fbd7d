/*
 * Requests account info from the wallet API's getUserInfo endpoint. requestUserInfo builds the
 * parameters from a visit type and any number of query types. A new ApiClient sends them, and a
 * new AccountInfoCallback delivers the parsed result to the given listener.
 */
package com.valvifen.wallet.request;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.garvotor.framework.http.RequestParams;

public class AccountInfoRequest {

    public static final String HAS_MOBILE_PASSWD_KEY = "is_has_mobile_passwd";
    public static final String IS_REALNAME_VERIFIED_KEY = "is_realname_verified";
    public static final String REALNAME_KEY = "realname";
    public static final String LAST_DEPOSIT_CARD_KEY = "last_deposit_card";
    public static final String DEFAULT_VALUE = "";
    public static final String BINDPAY_CARDS_KEY = "bindpay_cards";
    public static final String QUC_MOBILE_KEY = "quc_mobile";
    public static final String BALANCE_KEY = "balance";
    public static final String HELPER_TITLE_KEY = "helper_title";
    public static final String HELPER_HREF_KEY = "helper_href";
    
    protected QPWalletBaseActivity activity;

    public AccountInfoRequest(QPWalletBaseActivity activity) {
        this.activity = activity;
    }

    public void requestUserInfo(String visit_type, AccountInfoListener listener, String... qry_type) {
        ApiClient httpTool = new ApiClient(activity);
        RequestParams params = new RequestParams();
        StringBuffer sb = new StringBuffer();
        // Each type is followed by a comma, so ("a", "b") builds "a,b," and the last comma is cut
        // below to give "a,b".
        for (String item : qry_type) {
            sb.append(item).append(",");
        }
        // With no query types the buffer stays empty and qry_type is left out, while visit_type is
        // always sent.
        if (sb.length() != 0) {
            params.put("qry_type", sb.substring(0, sb.length() - 1));
        }
        params.put("visit_type", visit_type);
        httpTool.sendRequest("https://api.wallet.example/mpack/getUserInfo/platform/YOUR_PLATFORM_ID", params, new AccountInfoCallback(this, listener));
    }
}
