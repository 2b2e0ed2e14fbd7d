package com.qihoo.around._public.callback;

/**
 * Result callback of FinalHttp. Subclasses override what they need; the defaults do nothing.
 */
public abstract class RequestCallback<T> {

    public RequestCallback() {
    }

    public void onStart() {
    }

    public void onSuccess(T result) {
    }

    public void onFailure(Throwable t, int errorNo, String msg) {
    }
}
