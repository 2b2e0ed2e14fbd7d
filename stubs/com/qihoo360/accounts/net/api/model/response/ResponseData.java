/* Stand-in for the account SDK's request answer: the value found under the requested key. */
package com.qihoo360.accounts.net.api.model.response;

public class ResponseData {
    private final String data;

    public ResponseData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
