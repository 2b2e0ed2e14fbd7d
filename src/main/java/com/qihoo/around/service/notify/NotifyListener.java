package com.qihoo.around.service.notify;

import com.qihoo.around._public.push.PushMessageListener;

/**
 * Adds nothing to PushMessageListener; NotifyManager implements it to receive push messages.
 */
public interface  NotifyListener extends PushMessageListener {

}
