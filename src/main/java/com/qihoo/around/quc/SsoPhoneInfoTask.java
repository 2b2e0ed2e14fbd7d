/*
 * Fetches the phone info with one blocking GET and routes the outcome to SsoUCActivity. A 200 body
 * goes to activity.handler as a string, and anything else goes to sendLogoutMessage.
 */
package com.qihoo.around.quc;

import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Every failure path, including non-200 and exceptions, calls sendLogoutMessage on this worker
 * thread.
 */
class SsoPhoneInfoTask implements Runnable{
    final SsoUCActivity activity;
    final HttpClient client;
    final HttpGet request;
    SsoPhoneInfoTask(SsoUCActivity ssoUC, HttpClient client, HttpGet request){
        this.activity = ssoUC;
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            // execute blocks until the reply arrives, so run must be called off the main thread.
            HttpResponse httpResponse = client.execute(request);
            if (httpResponse.getStatusLine().getStatusCode() == 200){
                HttpEntity httpEntity = httpResponse.getEntity();
                // toString can also fail while reading the body; the general catch below turns
                // that into a logout.
                String result = EntityUtils.toString(httpEntity, "utf-8");
                Message message = Message.obtain();
                // what=3 marks this reply and must stay in step with the value activity.handler
                // checks.
                message.what = 3;
                message.obj = result;
                // The handler processes the message on its own thread, not this one.
                activity.handler.sendMessage(message);
            }else {
                 activity.sendLogoutMessage();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            activity.sendLogoutMessage();
        } catch (Exception e) {
            e.printStackTrace();
            activity.sendLogoutMessage();
        }
    }
}
