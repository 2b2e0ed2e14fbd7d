/*
 * Shows a bitmap that Volley's ImageLoader delivers in one ImageView, fading it in when asked, or
 * a fallback drawable when the response has no bitmap. With issettag on, the bitmap is drawn only
 * if the view's tag equals the request URL, so a view whose tag now names another URL is left
 * unchanged. Either way the view gets mScaleType for a bitmap and FIT_XY for the fallback.
 * mIsImmediate records the isImmediate flag of the last bitmap-less response and is read back
 * through isImmediate().
 */
package com.qihoo.around.qiangfanbu.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo.around.fanbu.R;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class FadeInImageListener implements ImageLoader.ImageListener{

	/**
	 * Written only on the bitmap-less branch of onResponse, so it stays false until such a
	 * response arrives.
	 */
	public boolean mIsImmediate;
    /**
     * Zero means no drawable was given, and the fallback becomes R.drawable.default_download.
     */
    public int mResId = 0;
    public Bitmap mDefBitmap = null;
    public boolean issettag =false;
	public Context mContext;
	public ImageView mImageView;
	public ImageView.ScaleType mScaleType;
	public boolean mAnimation;

    public FadeInImageListener(ImageView imageView, Context context, ImageView.ScaleType scaleType, boolean animation){
    	mContext=context;
    	mImageView=imageView;
    	mScaleType= scaleType;
    	mAnimation=animation;
    }
    public FadeInImageListener(ImageView imageView, Context context, ImageView.ScaleType scaleType, boolean animation,int resId){
        this(imageView, context, scaleType, animation);
        mResId = resId;
    }
    
    /**
     * With isTag true, the view's tag must hold the request URL as a String for a bitmap to be
     * drawn.
     */
    public FadeInImageListener(ImageView imageView, Context context, ImageView.ScaleType scaleType, boolean animation,int resId,boolean isTag){
        this(imageView, context, scaleType, animation);
        mResId = resId;
		issettag=isTag;
    }

	public void setDefaultImageResource(int resId) {
		this.mResId = resId;
		
	}

	@Override
	public void onErrorResponse(VolleyError error) {
	    // Errors are only logged; the view keeps whatever drawable it last got, such as the
	    // fallback set by a bitmap-less onResponse.
	    Logger.error("volley error! " + error.getMessage());	
	}
	@Override
	public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
		if(mImageView==null) return;
		if (imageContainer.getBitmap() != null) {
			        if(issettag){
				    // only draw if the view still expects this url
				    if(mImageView.getTag() != null && imageContainer.getRequestUrl().equals((String)mImageView.getTag()))
				    {
                      mImageView.setScaleType(mScaleType);
                      // Volley passes isImmediate true when the bitmap came back during the get()
                      // call itself, so only later network loads fade in, and only if mAnimation
                      // is set.
                      if(!isImmediate && mAnimation) {
                          mImageView.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.image_fade_in));
                      }
                      mImageView.setImageBitmap(imageContainer.getBitmap());
                    }
			      }else{
                      mImageView.setScaleType(mScaleType);
                      if(!isImmediate && mAnimation) {
                          mImageView.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.image_fade_in));
                      }
                      mImageView.setImageBitmap(imageContainer.getBitmap());
			      }
		} else{
			// No bitmap yet: the fallback is shown stretched with FIT_XY, regardless of
			// mScaleType.
			this.mIsImmediate = isImmediate;
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (mResId == 0) {
                mImageView.setImageResource(R.drawable.default_download);
            } else {
                mImageView.setImageResource(mResId);
            }
		}
	}
	public boolean isImmediate() {
		return mIsImmediate;
	}
}
