package com.qihoo.around.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.qihoo.around.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the banks whose credit cards the user has, from the SMS inbox: a bank counts when an
 * SMS mentions its name (R.array.around_creditcard_items) together with "信用卡". Reports to the
 * handler with message 65553: arg1 = number of banks found, obj = their indexes joined by "-"
 * (null when none).
 */
public class SmsLoader extends Thread {

    public static final int MSG_LOADED = 65553;
    private static final int MAX_SMS = 2000;

    private final Context context;
    private final Handler handler;

    public SmsLoader(Context context, Handler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.handler = handler;
    }

    @Override
    public void run() {
        List<Integer> found = new ArrayList<Integer>();
        try {
            String[] banks = context.getResources().getStringArray(R.array.around_creditcard_items);
            boolean[] seen = new boolean[banks.length];
            Cursor c = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date DESC");
            if (c != null) {
                try {
                    int n = 0;
                    while (c.moveToNext() && n++ < MAX_SMS) {
                        String body = c.getString(0);
                        if (body == null || !body.contains("信用卡")) {
                            continue;
                        }
                        for (int i = 0; i < banks.length; i++) {
                            if (!seen[i] && banks[i] != null && banks[i].length() > 0 && body.contains(banks[i])) {
                                seen[i] = true;
                                found.add(i);
                            }
                        }
                    }
                } finally {
                    c.close();
                }
            }
        } catch (Exception e) {
            // no permission or no SMS store: nothing found
        }
        if (handler == null) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Integer id : found) {
            if (ids.length() > 0) {
                ids.append('-');
            }
            ids.append(id);
        }
        Message msg = handler.obtainMessage(MSG_LOADED, found.size(), 0, found.isEmpty() ? null : ids.toString());
        handler.sendMessage(msg);
    }
}
