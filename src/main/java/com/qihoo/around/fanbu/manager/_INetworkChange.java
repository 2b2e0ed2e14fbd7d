/*
 * Callback interface that is told an integer network status whenever connectivity changes.
 */
package com.qihoo.around.fanbu.manager;

/**
 * 网络状态 接口
 */
public interface _INetworkChange
{
    void onNetworkChanged(int netstatus);
}
