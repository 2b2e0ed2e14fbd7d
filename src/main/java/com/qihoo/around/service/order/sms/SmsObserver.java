/*
 * Watches the SMS content provider and, on each change, reads the newest unread inbox message. The
 * message's _id and an uppercase MD5 of its body are compared with the pair last stored through
 * OrderCache. Only when both differ is the new pair stored and the body posted on QEventBus as a
 * LocationBridge.TitleHolder. The single instance is created on the first getInstance call and
 * keeps the Context passed then.
 */
package com.qihoo.around.service.order.sms;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.qihoo.around._public.events.LocationBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around.service.cache.OrderCache;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 *   sms 监听
 */
public class SmsObserver extends ContentObserver {

	private static SmsObserver instance = null;

	private Context context = null;

	private SmsObserver(Context context) {
		// new Handler() binds to the calling thread's looper, so onChange is delivered on that
		// thread, and construction must happen on a thread that has a looper.
		super(new Handler());
		this.context = context;
	}

	public static SmsObserver getInstance(Context context) {
		if (instance == null)
			instance = new SmsObserver(context);
		return instance;
	}

	@Override
	public void onChange(boolean selfChange) {
		Logger.debug("order--------onchange coming");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.parse("content://sms/inbox"), // 短信数据库的地址
					new String[] { "_id", "body", "read", "date" }, // 查询那几列string[]
					"read=?", // 条件
					new String[] { "0" },
					"date desc");

			if (cursor != null) {
				if (cursor.moveToFirst()) { // 取第一条未读短信
					String smsContentBody = cursor.getString(cursor.getColumnIndex("body"));
					int smsContentId = cursor.getInt(cursor.getColumnIndex("_id"));
					String smsContentMd5 = Md5Utils.md5Upper(smsContentBody);
					//读取已保存的短信id和md5
					int currentSmsContentId = OrderCache.getOrderSmsId(context);
					String currentSmsContentMd5 = OrderCache.getOrderSmsMd5(context);
					Logger.debug("order--------smsContentId------>" + currentSmsContentId);
					Logger.debug("order--------smsContentMd5------>" + currentSmsContentMd5);
					// Requiring both a new id and a new MD5 skips repeated notifications for the
					// same message and also a new message whose text matches the last one.
					if (smsContentId != currentSmsContentId && !currentSmsContentMd5.equals(smsContentMd5)) {
						//保存本次短信id和md5
						OrderCache.setOrderSmsId(context,smsContentId);
						OrderCache.setOrderSmsMd5(context,smsContentMd5);
						QEventBus.getEventBus().post(new LocationBridge.TitleHolder(smsContentBody));
					} 
				}
			}

		} catch (Exception e) {
			Logger.error("order----onchange exception: " + e.getMessage());
		} finally {
			// Closes the cursor even when reading or posting throws.
			if (cursor != null)
				cursor.close();
		}
	}
}
