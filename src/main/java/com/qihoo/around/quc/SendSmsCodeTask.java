package com.qihoo.around.quc;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * The send-code request: the same GET task as the commit, with its reply marked as what=1
 * (BindPhoneNumberActivity's sendCodeMessage).
 */
class SendSmsCodeTask extends CommitSmsCodeTask {
    SendSmsCodeTask(BindPhoneNumberActivity activity, HttpClient client, HttpGet request) {
        super(activity, client, request);
        what = 1;
    }
}
