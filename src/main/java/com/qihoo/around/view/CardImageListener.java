package com.qihoo.around.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * The image listener of the cards and list rows: ImageLoadListener's url-checked loading, with the
 * url the view was tagged with.
 */
public class CardImageListener extends ImageLoadListener {

    public CardImageListener(ImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, String url) {
        super(view, context, scaleType, fadeIn, url);
    }

    public CardImageListener(MaskImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, String url) {
        super(view, context, scaleType, fadeIn, url);
    }

    public CardImageListener(ImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, int defaultImageRes, String url) {
        super(view, context, scaleType, fadeIn, defaultImageRes, url);
    }
}
