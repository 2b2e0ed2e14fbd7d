package com.valvifen.wallet;

import android.content.Context;

import org.json.JSONObject;

/**
 * Answer of one wallet request (ApiClient). Three hooks, each known under several names that
 * forward to one another, so a subclass overrides whichever name it likes:
 * <ul>
 * <li>success: onSuccess(JSONObject) -> onOrderResponse(JSONObject);</li>
 * <li>request failure (network, bad data): onFailure(int, String) -> onError(int, String) ->
 * onRequestFailed(int, String);</li>
 * <li>server answered with an error code: onResult -> onResponseError -> onError(String, String,
 * JSONObject) -> onServerError -> onCodeError, which ends in the request-failure hook with
 * CODE_SERVER_ERROR.</li>
 * </ul>
 * fail(int) and its other names turn a local error code into its message and call the
 * request-failure hook.
 */
public abstract class ApiCallback {

    /** No connection or no answer. */
    public static final int CODE_NETWORK = -1;
    /** The connection timed out. */
    public static final int CODE_TIMEOUT = 3;
    /** The answer could not be read or is incomplete. */
    public static final int CODE_DATA_INVALID = 5;
    /** The server answered with an error code. */
    public static final int CODE_SERVER_ERROR = 7;
    /** The answer could not be decrypted or parsed. */
    public static final int CODE_SIGN_INVALID = 8;
    /** The account is not signed in. */
    public static final int CODE_ACCOUNT_INVALID = 9;

    /** Set by ApiClient before any hook runs. */
    protected Context context;

    /** When true, the answer is dropped once the requesting activity is finishing. */
    private final boolean cancelable;

    public ApiCallback() {
        this(false);
    }

    public ApiCallback(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    void setContext(Context context) {
        this.context = context;
    }

    // ---- success

    public void onSuccess(JSONObject data) {
        onOrderResponse(data);
    }

    public void onOrderResponse(JSONObject data) {
    }

    // ---- request failure

    public void onFailure(int code, String message) {
        onError(code, message);
    }

    public void onError(int code, String message) {
        onRequestFailed(code, message);
    }

    public void onRequestFailed(int code, String message) {
    }

    // ---- server error code

    public void onResult(String code, String message, JSONObject data) {
        onResponseError(code, message, data);
    }

    public void onResponseError(String code, String message, JSONObject data) {
        onError(code, message, data);
    }

    public void onError(String code, String message, JSONObject data) {
        onServerError(code, message, data);
    }

    public void onServerError(String code, String message, JSONObject data) {
        onCodeError(code, message, data);
    }

    public void onCodeError(String code, String message, JSONObject data) {
        onFailure(CODE_SERVER_ERROR, message);
    }

    // ---- local error codes

    public void fail(int code) {
        onFailure(code, messageOf(code));
    }

    public void onFailure(int code) {
        fail(code);
    }

    public void onErrorCode(int code) {
        fail(code);
    }

    public void reportError(int code) {
        fail(code);
    }

    public void notifyFailure(int code) {
        fail(code);
    }

    public void notifyError(int code) {
        fail(code);
    }

    public void handleError(int code) {
        fail(code);
    }

    protected String messageOf(int code) {
        int res;
        switch (code) {
            case CODE_SIGN_INVALID:
                res = QPWalletR.string.qp_wallet_error_sign_invalid;
                break;
            case CODE_ACCOUNT_INVALID:
                res = QPWalletR.string.qp_wallet_error_account_invalid;
                break;
            default:
                res = QPWalletR.string.qp_wallet_error_data_invalid;
                break;
        }
        if (context == null) {
            return "";
        }
        return context.getString(res);
    }
}
