/*
 * Request callback for the crash upload; it adds nothing to RequestCallback except a reference to
 * its UploadTask.
 */
package com.qihoo.around;

import com.qihoo.around._public.callback.RequestCallback;

class UploadCallback extends RequestCallback<Object> {

    UploadCallback(UploadTask uploadTask) {
        task = uploadTask;
    }

    final UploadTask task;
}
