/*
 * Map marker drawn from a drawable resource that bounces when tapped. The constructor stores the
 * view, type, listener and resource and writes the position into fresh MarkerOptions. addToAMap
 * decodes the resource into the icon and adds the marker; a click animates it and then tells the
 * listener. getPosition and the setters need mOptions, so they can't be used after onDestory.
 */
package com.qihoo.around.qiangfanbu.map.module;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.qihoo.around._public.session.GlobalState;

public class MyJumpImageMarker extends MyMapMarker
{
    protected int mResId;
    
    public MyJumpImageMarker(final LatLng position, final int mResId, final int mType, final View mView, final OnMarkEvent mListener) {
        // The options must exist before setPosition runs, because it writes into them.
        this.mOptions = new MarkerOptions();
        this.mListener = mListener;
        this.mView = mView;
        this.mType = mType;
        this.mResId = mResId;
        this.setPosition(position);
    }
    
    // Bounces the marker down from 100px above its position back onto it.
    private void jumpPoint(final AMap aMap, final Marker marker) {
        // The Handler binds to the calling thread's Looper, so jumpPoint must run on a thread that
        // has one, and every frame then runs on that thread.
        final Handler handler = new Handler();
        final long uptimeMillis = SystemClock.uptimeMillis();
        final Projection projection = aMap.getProjection();
        // The start point is the marker's screen position moved 100 px up and turned back into a
        // LatLng, so the jump height is fixed in pixels at any zoom.
        final Point point = projection.toScreenLocation(this.getPosition());
        point.offset(0, -100);
        final LatLng jumpLatLng = projection.fromScreenLocation(point);
        final Interpolator bounceInterpolator = new BounceInterpolator();
        // The first frame runs on the handler's thread; the frame reposts itself every 16 ms until
        // the bounce ends.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Progress is the elapsed time divided by 1500 ms, fed through the bounce curve;
                // for example, at 750 ms the input is 0.5.
                final float interpolation = bounceInterpolator.getInterpolation((SystemClock.uptimeMillis() - uptimeMillis) / 1500.0f);
                // Each coordinate blends start and target by the curve value: 0 puts the marker at
                // the raised point and 1 on its real position.
                marker.setPosition(new LatLng((1.0f - interpolation) * jumpLatLng.latitude + interpolation * getPosition().latitude, jumpLatLng.longitude * (1.0f - interpolation) + interpolation * getPosition().longitude));
                aMap.invalidate();
                if (interpolation < 1.0) {
                    handler.postDelayed(this, 16L);
                }
            }
        });
    }
    
    @Override
    public Marker addToAMap(final AMap aMap) {
        Marker marker = null;
        if (aMap != null) {
            // The resource is decoded again on every add, and setIcon replaces any icon set
            // earlier.
            this.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(GlobalState.getContext().getResources(), this.mResId)));
            marker = aMap.addMarker(this.mOptions);
            // Storing this wrapper on the Marker lets map callbacks get back from a Marker to its
            // MyMapMarker.
            marker.setObject(this);
        }
        return marker;
    }
    
    @Override
    public void onDestory() {
        this.mOptions = null;
        this.mListener = null;
        this.mView = null;
    }
    
    @Override
    public void onMarkerClick(final AMap aMap, final Marker marker) {
        // Without a map no bounce runs, but the listener is still told.
        if (aMap != null) {
            this.jumpPoint(aMap, marker);
        }
        if (this.mListener != null) {
            // The title comes from the live Marker, not from mOptions.
            this.mListener.onMarkClick(this.getPosition(), marker.getTitle());
        }
    }
    
    @Override
    public View onRenderView() {
        return this.mView;
    }
    
    @Override
    public void updateIcon(final Marker marker, final int resId) {
        // Unlike MyPhotoMaker, this makes the resource the whole icon, with no avatar drawn in.
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(GlobalState.getContext().getResources(), resId)));
    }
}
