/* Stand-in for the account SDK's SMS code reader: when a new SMS arrives, the first 4 to 8 digit
 * run of the newest inbox message goes into the code field. */
package com.qihoo360.accounts.ui.dialog;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsContentObserver extends ContentObserver {
    private final Context context;
    private final EditText codeInput;

    public SmsContentObserver(Context context, EditText codeInput) {
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
        this.codeInput = codeInput;
    }

    @Override
    public void onChange(boolean selfChange) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[]{"body"},
                    null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                Matcher m = Pattern.compile("(?<![0-9])[0-9]{4,8}(?![0-9])").matcher(cursor.getString(0));
                if (m.find()) {
                    codeInput.setText(m.group());
                }
            }
        } catch (RuntimeException e) {
            // no SMS access: the user types the code
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
