/* Stand-in for the account SDK's AccountRequest callback. */
package com.qihoo360.accounts.net.api.listener;

import com.qihoo360.accounts.net.api.model.response.ResponseData;

public interface ResultCallback {
    void onResponse(ResponseData rd);

    void onError(int errorCode, int errorNo, String errorMessage, ResponseData rd);
}
