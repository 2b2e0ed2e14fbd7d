package com.qihoo.around.qiangfanbu.map.module;

import android.graphics.BitmapFactory;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo.around._public.session.GlobalState;

/**
 * Image callback for updatePhoto(marker). Errors are ignored and the marker keeps its current
 * icon.
 */
class MyPhotoMaker$1 implements ImageLoader.ImageListener
{
    final MyPhotoMaker photoMaker;
    final Marker val$marker;
    
    MyPhotoMaker$1(final MyPhotoMaker photoMaker, final Marker val$marker) {
        this.photoMaker = photoMaker;
        this.val$marker = val$marker;
    }
    
    @Override
    public void onErrorResponse(final VolleyError volleyError) {
    }
    
    @Override
    public void onResponse(final ImageLoader.ImageContainer imageContainer, final boolean b) {
        // Volley may deliver a container without a bitmap first; only a real bitmap marks the
        // photo as loaded.
        if (imageContainer != null && imageContainer.getBitmap() != null) {
            this.photoMaker.isLoaded = true;
            this.photoMaker.mUserPhoto = imageContainer.getBitmap();
            // The badge background is decoded again from mResId on every delivered photo.
            this.val$marker.setIcon(BitmapDescriptorFactory.fromBitmap(this.photoMaker.toRoundBitmap(this.photoMaker.mUserPhoto, BitmapFactory.decodeResource(GlobalState.getContext().getResources(), this.photoMaker.mResId))));
        }
    }
}
