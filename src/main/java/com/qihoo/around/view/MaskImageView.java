/*
 * Inflates the mask_image layout into a FrameLayout and hands out its image view and its second
 * view through getters, so callers set the picture and control the other view directly.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.around.R;

public class MaskImageView extends FrameLayout{

    ImageView imageView;
    View maskView;

    public MaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MaskImageView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Shared by all three constructors; the getters return null if the layout lacks either id.
     */
    private void initView(Context context) {
        inflate(context,R.layout.mask_image,this);
        imageView = (ImageView) findViewById(R.id.mask_image);
        maskView = findViewById(R.id.mask_image_view);
    }

    public ImageView getImageView(){
        return imageView;
    }

    public View getMaskImg(){
        return maskView;
    }

    /**
     * The attach and detach overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
