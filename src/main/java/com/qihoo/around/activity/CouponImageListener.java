package com.qihoo.around.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class CouponImageListener implements ImageLoader.ImageListener {
    final CouponsActivity.CouponAdapter holder;
    final int position;
    final ImageView imageView;
    final String url;

    CouponImageListener(CouponsActivity.CouponAdapter holder, int position, ImageView imageView, String url) {
        this.holder = holder;
        this.position = position;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // On a load error the adapter's default icon is shown. The drawable must be a
        // BitmapDrawable or the cast throws.
        Drawable defaultIcon = holder.couponsActivity.getResources().getDrawable(
                holder.defaultIconRes);
        Bitmap bitmap = ((BitmapDrawable) defaultIcon).getBitmap();
        if (url.equals(imageView.getTag())) {
            holder.setBitmap(position, imageView, bitmap);
        }
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
        // Volley may first call this with a null bitmap when the image is not cached, and
        // setBitmap receives it as is. A reply for a row since reused for another coupon (its
        // tag now holds that coupon's url) is dropped.
        Bitmap bitmap = imageContainer.getBitmap();
        if (url.equals(imageView.getTag())) {
            holder.setBitmap(position, imageView, bitmap);
        }
    }
}
