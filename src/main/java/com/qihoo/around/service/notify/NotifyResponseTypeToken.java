package com.qihoo.around.service.notify;

import com.google.gson.reflect.TypeToken;
import com.qihoo.around._public.push.PushResponseBase;
import com.qihoo.around.service.notify.bean.NotifyPushBean;

/**
 * Gson type token that captures the generic type PushResponse<NotifyPushBean>, so fromJson can
 * build that type; the manager argument is only stored.
 */
class NotifyResponseTypeToken extends TypeToken<PushResponseBase.PushResponse<NotifyPushBean>> {
    final NotifyManager manager;

    NotifyResponseTypeToken(NotifyManager _m) {
        super();
        this.manager = _m;
    }
}
