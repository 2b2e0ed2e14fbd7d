/*
 * Generic data source whose results arrive through OnDataRequest: onDataLoaded receives a code and
 * the data of type T, and onDataFailed receives a code and a message.
 */
package com.qihoo.around.qiangfanbu.map.module;

import com.norbelix.mobile.lbs.location.QHLocation;

public class ModelManager<T>
{
    public void requestData(final OnDataRequest<T> onDataRequest, final QHLocation qhLocation, final float n) {
    }
    
    /**
     * An int last argument selects this overload; a float selects the other one.
     */
    public void requestData(final OnDataRequest<T> onDataRequest, final QHLocation qhLocation, final int n) {
    }
    
    public interface OnDataRequest<T>
    {
        void onDataFailed(final int p0, final String p1);
        
        void onDataLoaded(final int p0, final T p1);
    }
}
