/*
 * Serves each IServiceProxy call on the service side by forwarding it to the engine of the
 * BgService it wraps, once Stub.onTransact has unpacked the arguments. Each engine-backed method
 * first checks service.engine for null and returns a fixed value instead: false for the boolean
 * calls, -1 for nextId, getStatus and getUptime, null for getVersion, and nothing for stop and
 * setMode. register is handled apart: it builds service.config on first use and hands it to
 * BgService.register.
 */
package com.qihoo360.comm.service;

import android.os.RemoteException;

import com.qihoo360.comm.util.ClientConf;

/**
 * BgService的Binder实现
 *
 */
class BgServiceBinder extends IServiceProxy.Stub {

    /**
     * Shared with BgService; engine and config are read from it on every call, so a null engine
     * seen now may be set by a later call.
     */
    final BgService service;

    BgServiceBinder(final BgService service) {
        this.service = service;
    }

    @Override
    public void stop() throws RemoteException {
        if(service.engine != null) {
            service.engine.stop();
        }
    }

    @Override
    public boolean reportData(int event, long duration, byte[] data,
            int threshold) throws RemoteException {
        return service.engine != null ? service.engine.reportData(event, duration, data, threshold) : false;
    }

    @Override
    public long nextId() throws RemoteException {
        return service.engine != null ? service.engine.nextId() : -1;
    }

    @Override
    public void register(final String ownerKey, final String groupKey, final String extraKey,
            final int port, final String host, final String appId) throws RemoteException {
        // Only the first register builds the config, so port, host and appId passed on later calls
        // are not used by this method.
        if(service.config == null) {
            service.config = new ClientConf(port, host, appId, BgService.secret);
        }
        service.register(ownerKey, groupKey, extraKey, service.config);
    }

    @Override
    public boolean reportKeyed(String subKey, int event, long duration, byte[] data,
            int threshold) throws RemoteException {
        return service.engine == null ? false : service.engine.reportKeyed(subKey, event, duration, data, threshold);
    }

    @Override
    public boolean consumeTokens(final String keys, final long currentMs, final int delta)
            throws RemoteException {
        if(service.engine == null) {
            return false;
        }
        // 调用方通过"_"连接多个key
        final String[] keyArr = keys.split("_");
        // For example "a__b" splits to {"a","","b"} and "a_" to {"a"}, since trailing empty
        // strings are dropped; a null keys throws NullPointerException here.
        return service.engine.consumeTokens(keyArr, currentMs, delta);
    }

    @Override
    public void setMode(int mode) throws RemoteException {
        if(service.engine != null) {
            service.engine.setMode(mode);
        }
    }

    @Override
    public int getStatus() throws RemoteException {
        return service.engine != null ? service.engine.getStatus() : -1;
    }

    @Override
    public long getUptime() throws RemoteException {
        return service.engine == null ? -1 : service.engine.getUptime();
    }

    @Override
    public String getVersion() throws RemoteException {
        return service.engine == null ? null : service.engine.getVersion();
    }
}
