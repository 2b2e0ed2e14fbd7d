package com.qihoo.around._public.push;

public interface PushMessageListener {
    /**
     * Implementers must match the capital-O name OnMessage exactly, or they add a new method
     * instead of implementing this one.
     */
    void OnMessage(PushResponseBase pushResponseBase, String json);
}
