/*
 * Abstract base for the app's map markers. It holds MarkerOptions that the setters fill and the
 * getters read, plus a type code, a render view, a click listener and a data object. Subclasses
 * build the Marker from those options in addToAMap and drop them in onDestory.
 */
package com.qihoo.around.qiangfanbu.map.module;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;

public abstract class MyMapMarker
{
    protected OnMarkEvent mListener;
    protected MarkerOptions mOptions;
    /**
     * The type code is given by the subclass constructor and read back through getType.
     */
    protected int mType;
    protected View mView;
    /** The user or shop this marker shows. */
    protected Object mData;
    
    /**
     * The subclasses shown return null when the map is null.
     */
    public abstract Marker addToAMap(final AMap p0);
    
    public abstract void onDestory();
    
    public abstract void onMarkerClick(final AMap p0, final Marker p1);
    
    public abstract View onRenderView();
    
    /**
     * The setters write only to mOptions, which addToAMap hands to AMap.addMarker. A marker that
     * is already added is changed through its Marker, as updateIcon does.
     */
    public void setAnchor(final float u, final float v) {
        this.mOptions.anchor(u, v);
    }
    
    public void setDraggable(final boolean draggable) {
        this.mOptions.draggable(draggable);
    }
    
    public void setIcon(final BitmapDescriptor bitmapDescriptor) {
        this.mOptions.icon(bitmapDescriptor);
    }
    
    public void setIcons(final ArrayList<BitmapDescriptor> list) {
        this.mOptions.icons(list);
    }
    
    public void setPosition(final LatLng latLng) {
        this.mOptions.position(latLng);
    }
    
    public void setSnippet(final String snippet) {
        this.mOptions.snippet(snippet);
    }
    
    public void setTitle(final String title) {
        this.mOptions.title(title);
    }
    
    public abstract void updateIcon(final Marker marker, final int resId);
    
    public LatLng getPosition() {
        return this.mOptions.getPosition();
    }
    
    public String getSnippet() {
        return this.mOptions.getSnippet();
    }
    
    public String getTitle() {
        return this.mOptions.getTitle();
    }
    
    public int getType() {
        return this.mType;
    }
    
    public Object getData() {
        return this.mData;
    }

    public void setData(final Object data) {
        this.mData = data;
    }

    /** Whether the marker shows a user (a UserData) rather than a shop. */
    public boolean getIsUser() {
        return this.mData instanceof com.qihoo.around.qiangfanbu.map.beans.MapUserBean.UserData;
    }

    public boolean isDraggable() {
        return this.mOptions.isDraggable();
    }
    
    public interface OnMarkAMap
    {
        void onMarkAdd(final Marker p0);
    }
    
    /**
     * The subclasses shown pass the marker's position and its Marker title on a click.
     */
    public interface OnMarkEvent
    {
        void onMarkClick(final LatLng p0, final String p1);
    }
}
