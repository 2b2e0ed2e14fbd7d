package com.qihoo.around.quc;

import android.os.Message;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Runs one GET; only a 200 body reaches activity.resultHandler (as what). A non-200 or an
 * exception sends the net-error message (3).
 */
class CommitSmsCodeTask implements Runnable{
final HttpClient client;
final HttpGet request;
final BindPhoneNumberActivity activity;
int what = 2;

CommitSmsCodeTask(BindPhoneNumberActivity activity, HttpClient client, HttpGet request){
    this.activity = activity;
    this.client = client;
    this.request = request;
}

@Override
public void run() {
    try {
        HttpResponse httpResponse = client.execute(request);
        if (httpResponse.getStatusLine().getStatusCode() == 200){
            HttpEntity httpEntity = httpResponse.getEntity();
            // UTF-8 is used only when the response names no charset of its own.
            String result = EntityUtils.toString(httpEntity, "utf-8");
            Message message = Message.obtain();
            // what (2 commit, 1 send) marks this reply and must stay in step with the values
            // activity.resultHandler checks.
            message.what = what;
            message.obj = result;
            activity.resultHandler.sendMessage(message);
        }else {
            activity.resultHandler.sendEmptyMessage(3);
        }
    } catch (ClientProtocolException e) {
        e.printStackTrace();
        activity.resultHandler.sendEmptyMessage(3);
    } catch (Exception e) {
        e.printStackTrace();
        activity.resultHandler.sendEmptyMessage(3);
    }
}
}
