package com.qihoo.around.qiangfanbu.map.module;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

/**
 * One animation frame, reposted every 16 ms.
 */
class MyJumpImageMarker$1 implements Runnable
{
    final MyJumpImageMarker jumpMarker;
    final AMap val$aMap;
    final Interpolator val$interpolator;
    final Marker val$marker;
    final LatLng val$startLatLng;
    final long val$start;
    final Handler val$handler;
    
    MyJumpImageMarker$1(final MyJumpImageMarker jumpMarker, final long val$start, final Interpolator val$interpolator, final LatLng val$startLatLng, final Marker val$marker, final AMap val$aMap, final Handler val$handler) {
        this.jumpMarker = jumpMarker;
        this.val$start = val$start;
        this.val$interpolator = val$interpolator;
        this.val$startLatLng = val$startLatLng;
        this.val$marker = val$marker;
        this.val$aMap = val$aMap;
        this.val$handler = val$handler;
    }
    
    @Override
    public void run() {
        // Progress is elapsed time over 1500 ms. For example, 750 ms elapsed gives an input of 0.5
        // to the bounce interpolator.
        final float interpolation = this.val$interpolator.getInterpolation((SystemClock.uptimeMillis() - this.val$start) / 1500.0f);
        // Each coordinate is blended linearly. At 0 the marker sits at the raised point, at 1 on
        // the marker's own position.
        this.val$marker.setPosition(new LatLng((1.0f - interpolation) * this.val$startLatLng.b + interpolation * this.jumpMarker.getPosition().b, this.val$startLatLng.c * (1.0f - interpolation) + interpolation * this.jumpMarker.getPosition().c));
        this.val$aMap.g();
        // Frames stop once the interpolated value reaches 1.0.
        if (interpolation < 1.0) {
            this.val$handler.postDelayed(this, 16L);
        }
    }
}
