/*
 * Receives the fetched icon for NotificationModel1, stores it (or the default icon when the fetch
 * yields null), then builds and posts the notification.
 */
package com.qihoo.around.service.notify.notification;

import android.graphics.Bitmap;

import com.qihoo.around._public.image.BitmapCallback;

class NotificationModel1IconCallback implements BitmapCallback
{
	final NotificationModel1 owner;
	NotificationModel1IconCallback(final NotificationModel1 model)
	{
		owner = model;
	}
	@Override
	public void onBitmap(Bitmap bitmap) {
		if(bitmap!=null)
		owner.mModel.setBigIcon(bitmap);
		else
			owner.mModel.setBigIcon(owner.getDefaultIcon());
		// Building happens only after the icon is set, because setContetView reads it.
		owner.initNotification();
		owner.sendNotification();
	}
	
}
