/*
 * Map marker whose icon is a round avatar painted onto a background resource. addToAMap first
 * draws a default avatar; updatePhoto later fetches the photo URL through the shared Volley
 * ImageLoader and repaints the marker with it. mUserPhoto keeps the last avatar, so updateIcon can
 * swap the background and keep the face. isLoaded records whether a fetched photo has arrived, and
 * that decides how updatePhoto treats a new URL.
 */
package com.qihoo.around.qiangfanbu.map.module;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.fanbu.R;
import com.qihoo.around._public.http.HttpManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class MyPhotoMaker extends MyJumpImageMarker
{
    /**
     * The last avatar drawn: the default one after addToAMap, the fetched one after a successful
     * load, and null before adding and after onDestory.
     */
    Bitmap mUserPhoto;
    private Marker mMarker;
    private String mUrl;
    /**
     * Set to true by the first fetched photo and reset by addToAMap.
     */
    boolean isLoaded;
    
    public MyPhotoMaker(final LatLng latLng, final int resId, final int type, final String url, final View view, final OnMarkEvent onMarkEvent) {
        super(latLng, resId, type, view, onMarkEvent);
        this.mUrl = null;
        this.isLoaded = false;
        this.mUrl = url;
        this.isLoaded = false;
        super.mResId = resId;
    }
    
    /**
     * Crops the middle of bitmap and fits it into an n by n circle. The source rect spans n on
     * each side of the centre, clamped to the bitmap's edges. For example, a 100 by 100 bitmap
     * with n = 60 clamps to the whole 0..100 square, which is then scaled down to 60 by 60.
     */
    public static Bitmap getCircleBitmap(final Bitmap bitmap, final int n) {
        final Bitmap bitmap2 = Bitmap.createBitmap(n, n, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap2);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int n2 = width / 2;
        final int n3 = height / 2;
        final float n4 = (float)n;
        final float n5 = (float)n;
        float n6;
        if (n2 - n < 0) {
            n6 = 0.0f;
        }
        else {
            n6 = (float)(n2 - n);
        }
        float n7;
        if (n3 - n < 0) {
            n7 = 0.0f;
        }
        else {
            n7 = (float)(n3 - n);
        }
        float n8;
        if (n2 + n > width) {
            n8 = (float)width;
        }
        else {
            n8 = (float)(n2 + n);
        }
        float n9;
        if (n3 + n > height) {
            n9 = (float)height;
        }
        else {
            n9 = (float)(n3 + n);
        }
        final Rect rect = new Rect((int)n6, (int)n7, (int)n8, (int)n9);
        final Rect rect2 = new Rect((int)0.0f, (int)0.0f, (int)n4, (int)n5);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Clearing to transparent keeps the pixels outside the circle see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-3421237);
        // The filled disc acts as a mask: SRC_ATOP below draws the photo only over pixels this
        // disc covered.
        canvas.drawCircle(n / 2.0f, n / 2.0f, n / 2.0f, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // Passing a source rect and a destination rect scales the cropped region into the n by n
        // square.
        canvas.drawBitmap(bitmap, rect, rect2, paint);
        // With STROKE style and width 2, the same paint now draws a 2 px ring in its colour along
        // the disc's edge, again only where the disc is.
        canvas.drawCircle(n / 2.0f, n / 2.0f, n / 2.0f, paint);
        return bitmap2;
    }
    
    @Override
    public Marker addToAMap(final AMap aMap) {
        Marker mMarker = null;
        if (aMap != null) {
            try {
                // Resetting isLoaded makes the next updatePhoto(marker, url) refetch the stored URL.
                this.isLoaded = false;
                // The background comes from the resource given to the constructor; the avatar
                // starts as the bundled default.
                final Bitmap decodeResource = BitmapFactory.decodeResource(GlobalState.getContext().getResources(), super.mResId);
                this.mUserPhoto = BitmapFactory.decodeResource(GlobalState.getContext().getResources(), R.drawable.map_default_avatar);
                this.mOptions.icon(BitmapDescriptorFactory.fromBitmap(this.toRoundBitmap(this.mUserPhoto, decodeResource)));
                this.mMarker = aMap.addMarker(this.mOptions);
                this.mMarker.setObject(this);
                mMarker = this.mMarker;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return mMarker;
    }
    
    public Marker getMarker() {
        return this.mMarker;
    }
    
    @Override
    public View onRenderView() {
        return super.mView;
    }
    
    @Override
    public void onDestory() {
        // The parent clears the options, listener and view; this override also drops the avatar
        // and the Marker.
        super.onDestory();
        this.mUserPhoto = null;
        this.mMarker = null;
    }
    
    /**
     * Draws bitmap_bg unchanged and puts the circular avatar on top. The avatar is 6/8 of the
     * width, inset 1/8 of the width from the left and 1/20 of the height from the top, so it is
     * centred across. For example, an 80 by 100 background gets a 60 px avatar at (10, 5).
     */
    public Bitmap toRoundBitmap(final Bitmap avatar, final Bitmap bitmap_bg) {
        final Bitmap bitmap = Bitmap.createBitmap(bitmap_bg.getWidth(), bitmap_bg.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bitmap_bg, 0.0f, 0.0f, (Paint)null);
        final int n = bitmap_bg.getWidth() * 6 / 8;
        final int n2 = bitmap_bg.getWidth() / 8;
        final int n3 = bitmap_bg.getHeight() / 20;
        canvas.drawBitmap(getCircleBitmap(avatar, n), n2, n3, (Paint)null);
        return bitmap;
    }
    
    @Override
    public void updateIcon(final Marker marker, final int resId) {
        // Does nothing before addToAMap has set an avatar or after onDestory.
        if (marker != null && this.mUserPhoto != null) {
            marker.setIcon(BitmapDescriptorFactory.fromBitmap(this.toRoundBitmap(this.mUserPhoto, BitmapFactory.decodeResource(GlobalState.getContext().getResources(), resId))));
        }
    }
    
    /**
     * Image callback of both updatePhoto forms. Errors are ignored and the marker keeps its
     * current icon.
     */
    private ImageLoader.ImageListener photoListener(final Marker marker) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
            }

            @Override
            public void onResponse(final ImageLoader.ImageContainer imageContainer, final boolean b) {
                // Volley's ImageLoader can answer at once with no bitmap when the image isn't
                // cached, so only a call that carries a bitmap repaints.
                if (imageContainer != null && imageContainer.getBitmap() != null) {
                    MyPhotoMaker.this.isLoaded = true;
                    MyPhotoMaker.this.mUserPhoto = imageContainer.getBitmap();
                    // The background is decoded from mResId again, so the icon matches what
                    // addToAMap drew, apart from the face.
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(MyPhotoMaker.this.toRoundBitmap(MyPhotoMaker.this.mUserPhoto, BitmapFactory.decodeResource(GlobalState.getContext().getResources(), MyPhotoMaker.this.mResId))));
                }
            }
        };
    }

    /**
     * Fetches the stored URL whenever it is non-empty, whatever isLoaded says, so it can repaint
     * the same photo again.
     */
    public void updatePhoto(final Marker marker) {
        if (!TextUtils.isEmpty(this.mUrl)) {
            HttpManager.getInstance().getImageLoader().get(this.mUrl, photoListener(marker));
        }
    }
    
    public void updatePhoto(final Marker marker, final String url) {
        // Before the first successful load, url is ignored and the stored URL is fetched. After it,
        // a fetch runs only for a new non-empty URL.
        if (this.isLoaded) {
            if (TextUtils.isEmpty(url) || url.equals(this.mUrl)) {
                return;
            }
            // For example, after a photo from URL a has loaded, a call with b stores b and fetches
            // it, and a later call with b returns at once.
            this.mUrl = url;
        }
        else if (TextUtils.isEmpty(this.mUrl)) {
            return;
        }
        HttpManager.getInstance().getImageLoader().get(this.mUrl, photoListener(marker));
    }
}
