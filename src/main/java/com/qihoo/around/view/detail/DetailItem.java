/*
 * Provides the base for detail card rows: a layout id, a visibility flag and an optional parent
 * item, all set through chaining setters. It also offers null-tolerant helpers that subclasses
 * call from bindView to fill text, images, drawables, ratings and colors. Subclasses override
 * bindView and, for tappable rows, isClickable and onClick; the defaults do nothing and report the
 * row as not clickable. openUrl and loadImage hand work off to the event bus and the shared image
 * loader.
 */
package com.qihoo.around.view.detail;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qihoo.around._public.http.ImageLoader;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.http.MAroundImageRequest;
import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around.view.CardImageListener;
import com.qihoo.around.view.MaskImageView;

public abstract class DetailItem implements RowItem {

    private int layoutId;
    private boolean visible;
    private DetailItem parent = null;

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * getViewId returns the same value as getLayoutId, so the id given to setLayoutId serves both
     * roles.
     */
    public int getViewId() {
        return layoutId;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isClickable() {
        return false;
    }

    /**
     * The setters return this so card code can chain them, as in
     * setLayoutId(...).setVisible(...).setParent(...).
     */
    public DetailItem setParent(DetailItem parent) {
        this.parent = parent;
        return this;
    }

    public DetailItem getParent() {
        return parent;
    }

    public DetailItem setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DetailItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public void onClick(View view) {

    }

    public void bindView(View view) {

    }

    public void loadImage(String imageUrl, MaskImageView iv) {
        ImageLoader imageLoader = HttpManager.getInstance().getImageLoader();
        // tag the view with its url so a recycled view ignores stale responses
        if(iv != null && iv.getImageView() != null){
            iv.getImageView().setTag(imageUrl);
        }

        // No request is made when the loader is unavailable or the URL is empty, even though the
        // tag has already been set above.
        if (imageLoader != null && !TextUtils.isEmpty(imageUrl)) {
            CardImageListener imageListener = new CardImageListener(iv,
                    QihooApplication.getInstance(), ImageView.ScaleType.CENTER_CROP, false, imageUrl);
            imageLoader.get(imageUrl, imageListener, 0, 0, MAroundImageRequest.class);
        }
    }

    public void setImageResource(int resId, View view) {
        if (view != null) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    /**
     * Each view helper ignores a null view and otherwise casts it, so a view of the wrong widget
     * type throws ClassCastException; null or empty text is shown as an empty string.
     */
    public void setText(String text, View view) {
        if (view != null) {
            if (TextUtils.isEmpty(text)) {
                ((TextView) view).setText("");
            } else {
                ((TextView) view).setText(text);
            }
        }
    }

    public void setTextRes(int textId, View view) {
        if (view != null) {
            ((TextView) view).setText(textId);
        }
    }

    public void setTextColor(int color, View view) {
        if (view != null) {
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * A left drawable clears any top, right and bottom compound drawables because those slots are
     * passed as null, and setRightDrawable clears the left slot the same way.
     */
    public void setLeftDrawable(Drawable drawable, View view) {
        if (view != null) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    public void setDrawablePadding(int padding, View view) {
        if (view != null) {
            ((TextView) view).setCompoundDrawablePadding(padding);
        }
    }

    public void setRightDrawable(Drawable drawable, View view) {
        if (view != null) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Adds strike-through to the paint's existing flags.
     */
    public void setStrikeText(String text, View view) {
        if (view != null) {
            setText(text, view);
            ((TextView) view).getPaint().setFlags(((TextView) view).getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Opens a link by posting a ConfigData event on the event bus; empty or null URLs are dropped
     * without posting.
     */
    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            QEventBus.getEventBus().post(new ConfigData(url, false, null, false));
        }
    }

    public void setRating(float rating, View view) {
        if (view != null) {
            ((RatingBar) view).setRating(rating);
        }
    }

    public void setBackgroundColor(int color, View view) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }
}
