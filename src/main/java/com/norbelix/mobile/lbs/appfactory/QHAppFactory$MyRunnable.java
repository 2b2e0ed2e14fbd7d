package com.norbelix.mobile.lbs.appfactory;

class QHAppFactory$MyRunnable
        implements Runnable
{

    /**
     * Runs on the handler's thread and passes the current factory handle and this runnable's own
     * param to native code.
     */
    public void run()
    {
        QHAppFactory.runOnMainThread(QHAppFactory$SingletonClassInstance.sAppinstance.mHandleFactory, param);
    }

    long param;
}
