package com.qihoo.around.usercenter;

import android.os.Message;
import android.widget.Toast;

import com.qihoo.around.R;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * Runs one GET; only a 200 body reaches activity.handler. A non-200 shows a toast, and exceptions
 * are only printed, so the activity hears nothing.
 */
class BindPhoneHttpTask implements Runnable{
final HttpClient client;
final HttpGet request;
final BindPhoneNumberActivity activity;

BindPhoneHttpTask(BindPhoneNumberActivity activity, HttpClient client, HttpGet request){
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
            String sms_result = EntityUtils.toString(httpEntity, "utf-8");
            Message message = Message.obtain();
            // what=2 marks this reply and must stay in step with the value activity.handler
            // checks.
            message.what = 2;
            message.obj = sms_result;
            activity.handler.sendMessage(message);
        }else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.net_bad_work),
                    Toast.LENGTH_SHORT).show();
        }
    } catch (ClientProtocolException e) {
        e.printStackTrace();
    } catch (Exception e) {
        e.printStackTrace();
    }
}
}
